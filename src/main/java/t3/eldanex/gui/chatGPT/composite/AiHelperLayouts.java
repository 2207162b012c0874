/*
 * Static helpers for the global AI helper view: a feature-flag guard, a container that fills its
 * parent, the tab title with the session name as subtitle, opening the settings dialog with a
 * usage log entry, and theme-based colours and border painting.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.chatGPT.AiHelperUtils;
import t3.utils.analytics.UsageLogger;
import t3.utils.gui.ColorUtils;
import t3.utils.gui.dialogs.settings.DialogUtils;
import t3.utils.gui.dialogs.settings.pages.DialogKind;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;

/**
 * Static layout and styling helpers for the {@link GlobalAiHelpComposite}.
 */
final class AiHelperLayouts {

	private AiHelperLayouts() {
	}

	/**
	 * Callers must pass this check before building the view; a disabled flag throws
	 * IllegalStateException.
	 */
	static void checkAiHelperEnabled() {
		if (!t3.utils.FeatureToggles.AI_HELPER_GLOBAL.isEnabled()) {
			throw new IllegalStateException(
					"GlobalAiHelpComposite requires AI_HELPER_GLOBAL feature flag to be enabled.");
		}
	}

	static Composite createContainer(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(LayoutBuilderFactory.newLayout().columns(1).margins(0, 0).build());
		container.setLayoutData(GridDataBuilderFactory.newFillData().build());
		return container;
	}

	/**
	 * Any failure reading the session name is logged and the subtitle stays empty, so TabTitle
	 * shows the bare title.
	 */
	static TabTitle createTabTitle(String title) {
		String connectionName = "";
		try {
			connectionName = t3.utils.settings.session.AppSession.current().name();
		} catch (Exception e) {
			Logger.error(e);
		}
		return new TabTitle(title, connectionName);
	}

	static void openSettings(Shell shell) {
		// The usage event is logged before the dialog opens.
		UsageLogger.INSTANCE.logAiHelperSettingsOpened(
				AiHelperUtils.componentName(GlobalAiHelpComposite.class));
		DialogUtils.open(ShellHandle.of(shell), DialogKind.AIHELPER);
	}

	static Color getBackgroundColor() {
		var baseColor = Theme.getColor("primary-background", ColorUtils.rgb(227, 227, 227));
		// Dark themes lift each channel by 6, so a base of (30, 30, 30) becomes (36, 36, 36);
		// light themes keep the base, which falls back to (227, 227, 227).
		int lightenAmount = ThemeManager.INSTANCE.isDark() ? 6 : 0;
		return ColorUtils.rgb(
				baseColor.getRed() + lightenAmount,
				baseColor.getGreen() + lightenAmount,
				baseColor.getBlue() + lightenAmount);
	}

	/**
	 * Apply the composite-level styling: grid layout, paint listener for smooth
	 * borders, themed background, and full-size GridData.
	 */
	static void styleComposite(Composite composite) {
		composite.setLayout(LayoutBuilderFactory.newLayout().columns(1).spacing(0, 0).margins(0, 0).build());
		// The border is redrawn on every paint on all four sides, using the smooth-border theme
		// colour or system gray.
		composite.addPaintListener(event -> {
			DisplayProvider.drawBorder(event.gc, composite,
					Theme.getColor("smooth-border", Display.getDefault().getSystemColor(SWT.COLOR_GRAY)), true, true, true, true);
		});
		composite.setBackground(Theme.getColor("primary-background", ColorUtils.rgb(227, 227, 227)));
		composite.setLayoutData(GridDataBuilderFactory.newData().grab(true, true).build());
	}
}
