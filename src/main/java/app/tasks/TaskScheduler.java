package app.tasks;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;

/**
 * The saved tasks' schedules: a cron expression ("minute hour day-of-month month day-of-week") per
 * task id, kept in the property store "taskSchedules". Once started, a timer on the display checks
 * them every minute and runs each task whose expression matches the time.
 */
public final class TaskScheduler {
	private static final TaskScheduler INSTANCE = new TaskScheduler();

	private final PropertyStore store = PropertyStores.instance().store("taskSchedules");
	private boolean started;

	public static TaskScheduler getInstance() {
		return INSTANCE;
	}

	/** The test of a time for the expression; IllegalArgumentException if it is not one. */
	public static Predicate<ZonedDateTime> parse(String expression) {
		// The expression is split on any run of whitespace after trimming. For example, "30 2 * *
		// 1-5" gives five fields.
		String[] parts = expression.trim().split("\\s+");
		if (parts.length != 5) {
			throw new IllegalArgumentException("A schedule has five fields: minute hour day month weekday");
		}
		// These match the fields of the expression by position.
		DateTimeField[] fields = { new MinuteCronField("minute"), new ChronoCronField("hour", ChronoField.HOUR_OF_DAY),
				new ChronoCronField("day", ChronoField.DAY_OF_MONTH), new ChronoCronField("month", ChronoField.MONTH_OF_YEAR),
				new DayOfWeekField("weekday") };
		// The expression holds only when every field holds.
		Predicate<ZonedDateTime> result = date -> true;
		for (int i = 0; i < fields.length; i++) {
			result = result.and(fields[i].parse(parts[i]));
		}
		return result;
	}

	/** Keeps the schedule of the task (checked first); an empty expression removes it. */
	public void schedule(UUID taskId, String expression) {
		// The expression is checked before anything is kept. One that fails throws
		// IllegalArgumentException, and the old schedule stays.
		if (!expression.isBlank()) {
			parse(expression);
		}
		store.putString(taskId.toString(), expression.isBlank() ? null : expression.trim());
	}

	public String getSchedule(UUID taskId) {
		return store.getString(taskId.toString());
	}

	/** Asks for the task's schedule, the current one shown, and keeps it; false when cancelled. */
	public static boolean promptSchedule(Shell shell, BaseTask task) {
		InputDialog dialog = new InputDialog(shell, "Schedule Task",
				"Schedule of \"" + task.getName() + "\" as minute hour day month weekday (e.g. 30 2 * * 1-5);\nempty to remove it:",
				Objects.toString(INSTANCE.getSchedule(task.getId()), ""), text -> {
					// A non-null message is shown in the dialog and keeps OK from closing it with
					// that text.
					try {
						if (!text.isBlank()) {
							parse(text);
						}
						return null;
					} catch (RuntimeException e) {
						return e.getMessage();
					}
				});
		if (dialog.open() != Window.OK) {
			return false;
		}
		INSTANCE.schedule(task.getId(), dialog.getValue());
		return true;
	}

	/** Starts the timer that runs the scheduled tasks, once, when the licence grants scheduling. */
	public void start(Display display) {
		// Scheduling is checked once, when the timer starts. A second call does nothing.
		if (!started && FeatureChecker.hasFeature(FeatureFlag.TASK_SCHEDULING)) {
			started = true;
			tick(display);
		}
	}

	private void tick(Display display) {
		ZonedDateTime now = ZonedDateTime.now();
		// Truncated to the minute, so expressions are tested against whole minutes only.
		runDue(now.truncatedTo(ChronoUnit.MINUTES));
		// This is the time left to the next full minute. At 10:15:42.300 it is 17,700 ms. The
		// extra 1 ms makes the next tick land past the minute, not just before it.
		long wait = ChronoUnit.MILLIS.between(now, now.truncatedTo(ChronoUnit.MINUTES).plusMinutes(1));
		display.timerExec((int) wait + 1, () -> tick(display));
	}

	/** Runs, in the background, every task whose schedule matches the time. */
	void runDue(ZonedDateTime time) {
		// Every expression is parsed again each minute.
		for (BaseTask task : TaskRegistry.getInstance().getTasks()) {
			String expression = getSchedule(task.getId());
			try {
				// A stored expression that no longer parses, or a task that fails, is logged and
				// does not stop the others.
				if (expression != null && parse(expression).test(time)) {
					Logger.info("Running the scheduled task {}", task.getName());
					task.applyState(false);
				}
			} catch (RuntimeException e) {
				Logger.error(e, "The scheduled task {} failed", task.getName());
			}
		}
	}
}
