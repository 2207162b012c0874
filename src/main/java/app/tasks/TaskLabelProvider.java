/*
 * Tree label provider for tasks: each element is cast to BaseTask and shown with its name, with
 * its description as the tooltip and with the icon named by its own icon id. Folder nodes use the
 * dialog title font, and other elements use the default font.
 */
package app.tasks;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

import t3.utils.gui.FontIds;
import t3.utils.gui.FontProvider;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.swt.DisplayProvider;

class TaskLabelProvider extends ColumnLabelProvider {
	private static final Image localFolderIcon = IconProvider.getImage(IconId.LocalFolder);
	private static final Image openConnectionsFolderIcon = IconProvider.getImage(IconId.OpenConnectionsTreeFolder);
	private static final Image taskImportIcon = IconProvider.getImage(IconId.TaskImport);
	private static final Image taskExportIcon = IconProvider.getImage(IconId.TaskExport);
	private static final Image dataMaskingIcon = IconProvider.getImage(IconId.DataMasking);
	private static final Image intelliShellIcon = IconProvider.getImage(IconId.IntelliShell);
	private static final Image dcsIcon = IconProvider.getImage(IconId.DCS);
	private static final Image reschemaIcon = IconProvider.getImage(IconId.Reschema);
	private static final Image sqlMigrationIcon = IconProvider.getImage(IconId.SQLMigration);

	@Override
	public Image getImage(Object element) {
		IconId iconId = ((BaseTask) element).getIcon();
		// A task with no icon id gets no image.
		if (iconId == null) {
			return null;
		}
		return IconProvider.getImage(iconId);
	}

	@Override
	public String getText(Object element) {
		return ((BaseTask) element).getName();
	}

	@Override
	public String getToolTipText(Object element) {
		return ((BaseTask) element).getDescription();
	}

	@Override
	public Font getFont(Object element) {
		if (element instanceof FolderNode) {
			return FontProvider.getFont(FontIds.DIALOG_TITLE_MAIN_FONT, DisplayProvider.getDisplay());
		}
		return super.getFont(element);
	}
}
