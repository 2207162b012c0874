package t3.utils.usecases;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.analytics.UsageLogger;

/**
 * Tags menu items with the use case they start: choosing a tagged item writes a usage line.
 */
public final class UseCaseTagger {

  private static final String KEY = "useCase";

  private UseCaseTagger() {
  }

  public static void tag(MenuItem item, UseCase useCase) {
    tag(item, useCase, null);
  }

  public static void tag(MenuItem item, UseCase useCase, UseCaseArea area) {
    // The listener is added only on the first tag, so tagging again does not log twice. It reads
    // the data when chosen, so the latest tag is the one logged.
    if (item.getData(KEY) == null) {
      item.addListener(SWT.Selection, e -> UsageLogger.INSTANCE.logUseCase(item.getData(KEY)));
    }
    // With an area the value is a String; without one it is the UseCase itself.
    item.setData(KEY, area == null ? useCase : useCase + " " + area);
  }
}
