/*
 * Restores dump output by running an external tool. The command is built from the tool path
 * setting, the host and port of the namespace's saved connection, the stored options and then the
 * file. Options are saved under "options" as a list of [name, value] pairs and read back in the
 * same form. run merges the tool's error output into its standard output, reads all of it and
 * returns it trimmed. It throws with that text when the exit code is not zero.
 */
package t3.utils.export.units;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import t3.utils.CommandOption;
import t3.utils.CommandOptions;
import t3.utils.connman.ConnectionInfo;
import t3.utils.prefs.PropertyStores;

/**
 * Restores mongodump output (a folder, a .bson file, or an archive given as the --archive option)
 * by running the MongoDB restore tool, whose path is the setting {@code restore.tool}.
 */
public class BsonImportUnit extends ImportUnit {
    /**
     * A settings key, read each time run builds the command.
     */
    public static final String TOOL_SETTING = "restore.tool";

    private final CommandOptions options = new CommandOptions();

    @Override
    public String getType() {
        return "BSONImportUnit";
    }

    public CommandOptions getOptions() {
        return options;
    }

    @Override
    protected void load(Map map) {
        super.load(map);
        if (map.get("options") != null) {
            // Each stored entry is a two-element list: index 0 is the name and index 1 is the
            // value.
            for (List<String> option : (List<List<String>>) map.get("options")) {
                options.add(new CommandOption(option.get(0), option.get(1)));
            }
        }
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = super.toMap();
        List<List<String>> stored = new ArrayList<>();
        for (CommandOption option : options) {
            // Wrapped in an ArrayList so the stored pair can be changed, unlike the fixed-size
            // list from Arrays.asList.
            stored.add(new ArrayList<>(Arrays.asList(option.getName(), option.getValue())));
        }
        result.put("options", stored);
        return result;
    }

    @Override
    public String getDescription() {
        // For example, with options --drop and file dump gives "--drop dump"; with no file, only
        // the arguments.
        return String.join(" ", options.toArguments()) + (file == null ? "" : " " + file);
    }

    /** Runs the restore tool against the target connection's server; a failure throws its output. */
    @Override
    public String run() throws IOException {
        ConnectionInfo info = getNamespace().getConnectionInfo();
        if (info == null) {
            throw new IOException("The target connection of " + getDescription() + " is not saved");
        }
        List<String> command = new ArrayList<>();
        // Uses "mongorestore" from the PATH when the setting is not set.
        command.add(PropertyStores.settings().getString(TOOL_SETTING, "mongorestore"));
        command.add("--host=" + info.getHost());
        command.add("--port=" + info.getPort());
        command.addAll(options.toArguments());
        if (file != null) {
            command.add(file);
        }
        // Merging stderr means one stream carries all output, so reading it cannot stall on an
        // unread second pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads until the tool closes its output, which normally means it has finished, before
        // waitFor checks the exit code.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        try {
            if (process.waitFor() != 0) {
                throw new IOException("The restore tool failed: " + output);
            }
        } catch (InterruptedException e) {
            // Stops the tool so it does not keep running after the caller gave up.
            process.destroy();
            throw new IOException("The restore was cancelled", e);
        }
        return output;
    }
}
