/*
 * Appends one timestamped line per user action to a usage file in the program's data folder. It
 * falls back to the program's log when that file cannot be written. Each public method names one
 * event and passes its values to a single private method that builds and writes the line.
 */
package t3.utils.analytics;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;

/**
 * The usage log: one line per user action (time, event, values) appended to usage.log in the
 * data folder; if that file can't be written, the line goes to the program's log.
 */
public enum UsageLogger {
  /**
   * The only instance; every caller logs through it, and its lock serializes all writes.
   */
  INSTANCE;

  static final String FILE_NAME = "usage.log";

  /** Appends one usage line. */
  private synchronized void log(String event, Object... values) {
    // The line is the instant, the event name, then each value after one space. For example, tool
    // "find", success true and 12 ms give "<instant> AiHelperToolExecution find true 12", and a
    // null value prints as "null".
    String line = Instant.now() + " " + event
        + Arrays.stream(values).map(v -> " " + v).collect(Collectors.joining()) + System.lineSeparator();
    Path file = MainWindow.dataFolder().resolve(FILE_NAME);
    try {
      // Creates the data folder if it is missing. CREATE with APPEND makes the first call create
      // the file and later calls add to its end.
      Files.createDirectories(file.getParent());
      Files.writeString(file, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    } catch (IOException e) {
      // A failed write still records the line, without its line break, in the program log. The
      // exception never reaches the caller.
      Logger.info("Usage: {}", line.trim());
    }
  }

  public void logOpenedConnectionFromToolbarDropDown() {
    log("OpenedConnectionFromToolbarDropDown");
  }

  public void logAiHelperToolExecution(String toolName, boolean success, long millis) {
    log("AiHelperToolExecution", toolName, success, millis);
  }

  public void logUseCase(Object useCase) {
    log("UseCase", useCase);
  }

  public void logBookmarkApplied(Enum<?> source, Enum<?> trigger) {
    log("BookmarkApplied", source, trigger);
  }

  public void logExecutedInputToStageInMapReduceScreen(String stage, boolean retainTabs, String session) {
    log("ExecutedInputToStageInMapReduceScreen", stage, retainTabs, session);
  }

  public void logExecutedOutputFromStageInMapReduceScreen(String stage, boolean retainTabs, String session) {
    log("ExecutedOutputFromStageInMapReduceScreen", stage, retainTabs, session);
  }

  public void logAiHelperGlobalNewConversation(String result, int countBefore, int countAfter) {
    log("AiHelperGlobalNewConversation", result, countBefore, countAfter);
  }

  public void logAiHelperGlobalDeleteConversation(String result, int countBefore, int countAfter) {
    log("AiHelperGlobalDeleteConversation", result, countBefore, countAfter);
  }

  public void logAiHelperGlobalEvictionPromptDecision(String result, int count, int limit) {
    log("AiHelperGlobalEvictionPromptDecision", result, count, limit);
  }

  public void logAiHelperGlobalSwitchConversation(String result, String source, int count) {
    log("AiHelperGlobalSwitchConversation", result, source, count);
  }

  public void logAiHelperGlobalRenameConversation(String result) {
    log("AiHelperGlobalRenameConversation", result);
  }

  public void logAiHelperGlobalDrawGraph(String chart) {
    // Only the chart text's length is logged, not the text itself. A null chart throws
    // NullPointerException.
    log("AiHelperGlobalDrawGraph", chart.length());
  }

  public void logAiHelperSettingsOpened(String component) {
    log("AiHelperSettingsOpened", component);
  }
}
