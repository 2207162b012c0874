package t3.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The options an external tool is run with, in order.
 */
public class CommandOptions extends ArrayList<CommandOption> {

  /** Whether the options sign in to the server (a user name is given). */
  public boolean requiresAuth() {
    // Only the exact names count. A null name throws.
    return stream().anyMatch(o -> o.getName().equals("--username") || o.getName().equals("-u"));
  }

  /** The options as command-line arguments: a flag alone, else name=value. */
  public List<String> toArguments() {
    List<String> result = new ArrayList<>();
    for (CommandOption option : this) {
      // For example, ("--port", "27017") gives "--port=27017", and ("--quiet", null) gives
      // "--quiet".
      result.add(option.getValue() == null ? option.getName() : option.getName() + "=" + option.getValue());
    }
    return result;
  }
}
