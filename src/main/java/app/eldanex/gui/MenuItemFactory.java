package app.eldanex.gui;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.Nullable;

import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.docsview.DocumentPermissions;
import t3.utils.gui.TextMenuItem;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.usecases.UseCase;
import t3.utils.usecases.UseCaseArea;
import t3.utils.usecases.UseCaseTagger;

/**
 * Factory for creating and managing menu items.
 */
public class MenuItemFactory
{
    /**
     * Creates a disabled radio-style menu item tagged with a use case.
     * 
     * @param menu The parent menu
     * @param text The text to display
     * @return The created menu item
     */
    protected static TextMenuItem createHeaderItem(Menu menu, String text, UseCase useCase, UseCaseArea appFeature)
    {
        // Radio style with setEnabled(false) lets the item act as a non-clickable section header.
        TextMenuItem menuItem = new TextMenuItem(menu, SWT.RADIO);
        menuItem.setText(text);
        menuItem.setEnabled(false);
        UseCaseTagger.tag(menuItem, useCase, appFeature);
        return menuItem;
    }
    
    /**
     * Creates a disabled action menu item.
     * 
     * @param menu The parent menu
     * @param text The text to display
     * @param action The action to run when selected
     * @return The created menu item
     */
    protected static TextMenuItem createDisabledActionItem(Menu menu, String text, Runnable action)
    {
        TextMenuItem menuItem = createActionItem(menu, text, action, SWT.NONE);
        menuItem.setEnabled(false);
        return menuItem;
    }
    
    /**
     * Creates a menu item only if the feature is available.
     * 
     * @param menu The parent menu
     * @param text The text to display
     * @param featureFlag The feature flag to check
     * @param action The action to run when selected
     * @return The created menu item or null if feature is not available
     */
    protected static @Nullable TextMenuItem createFeatureItem(Menu menu, String text, FeatureFlag featureFlag, Runnable action)
    {
        // When the flag is off, no item is added to the menu and callers get null, so they must
        // check it.
        if (!FeatureChecker.hasFeature(featureFlag))
        {
            return null;
        }
        
        // Enabled features get a plain push item wired to the given action.
        return createActionItem(menu, text, action, SWT.PUSH);
    }
    
    /**
     * Creates a menu item with an associated command.
     * 
     * @param menu The parent menu
     * @param text The text to display
     * @param action The action to run when selected
     * @param style The menu item style (e.g., SWT.PUSH, SWT.CHECK)
     * @return The created menu item
     */
    protected static TextMenuItem createActionItem(Menu menu, String text, Runnable action, int style)
    {
        // The style is passed straight to the widget, so callers choose push, check, radio or
        // none.
        TextMenuItem menuItem = new TextMenuItem(menu, style);
        menuItem.setText(text);
        menuItem.addSelectionListener(new RunnableSelectionListener(action));
        return menuItem;
    }
    
    /**
     * Creates a menu item with no selection handler.
     * 
     * @param menu The parent menu
     * @param text The text to display
     * @return The created menu item
     */
    protected static TextMenuItem createLabelItem(Menu menu, String text)
    {
        TextMenuItem menuItem = new TextMenuItem(menu, SWT.PUSH);
        menuItem.setText(text);
        return menuItem;
    }

    /**
     * Creates a submenu with a label and links it to the parent menu.
     * 
     * @param menu The parent menu
     * @param text The submenu label
     * @return The created submenu
     */
    protected static Menu createSubMenu(Menu menu, String text)
    {
        // A cascade item plus a drop-down menu on the same shell is what SWT needs to show a
        // submenu.
        MenuItem subMenuItem = new MenuItem(menu, SWT.CASCADE);
        subMenuItem.setText(text);
        Menu subMenu = new Menu(menu.getShell(), SWT.DROP_DOWN);
        subMenuItem.setMenu(subMenu);
        return subMenu;
    }

    /**
     * Sets enabled state for all menu items in a menu except those specified.
     * 
     * @param menu The menu containing the items
     * @param enabled The enabled state to set
     * @param exceptItems Menu items that should not be modified
     */
    protected static void setItemsEnabledExcept(Menu menu, boolean enabled, MenuItem... exceptItems)
    {
        // The except list is compared by identity for each item. With no exceptions given, every
        // item is changed.
        MenuItem[] items = menu.getItems();
        for (MenuItem item : items)
        {
            if (!Arrays.asList(exceptItems).contains(item))
            {
                item.setEnabled(enabled);
            }
        }
    }

    /**
     * Clears accelerators for all menu items in a menu except those specified.
     * 
     * @param menu The menu containing the items
     * @param exceptItems Menu items whose accelerators should be preserved
     */
    protected static void clearAcceleratorsExcept(Menu menu, MenuItem... exceptItems)
    {
        // Setting the accelerator to 0 removes the shortcut. Items in the except list keep theirs.
        MenuItem[] items = menu.getItems();
        for (MenuItem item : items)
        {
            if (!Arrays.asList(exceptItems).contains(item))
            {
                item.setAccelerator(0);
            }
        }
    }

    /**
     * Updates the state of collection menu items based on document permissions.
     * 
     * @param menus The collection menus container
     * @param perms The document permissions
     * @param isMainDb Additional condition required for the items to be enabled
     */
    protected static void updateCollectionMenus(CollectionMenus menus, DocumentPermissions perms, boolean isMainDb)
    {
        // All three items are disabled outside the main database, whatever the permissions. Update
        // and remove both depend on canModify.
        menus.getInsertDocumentItem().setEnabled(perms.canInsert() && isMainDb);
        UseCaseTagger.tag(menus.getInsertDocumentItem(), UseCase.MAIN_MENU_COLLECTION_INSERT_DOCUMENT);
        
        menus.getUpdateDialogItem().setEnabled(perms.canModify() && isMainDb);
        UseCaseTagger.tag(menus.getUpdateDialogItem(), UseCase.MAIN_MENU_COLLECTION_UPDATE_DIALOG);

        menus.getRemoveDialogItem().setEnabled(perms.canModify() && isMainDb);
        UseCaseTagger.tag(menus.getRemoveDialogItem(), UseCase.MAIN_MENU_COLLECTION_REMOVE_DIALOG);
    }

    /**
     * @return True if isMainDb is true and any of the given items is removable
     */
    protected static boolean isAnyRemovable(boolean isMainDb, ItemCapabilities first, ItemCapabilities second, ItemCapabilities third)
    {
        // Exactly three capability sets must be passed. A false isMainDb short-circuits before any
        // of them is read, so none are dereferenced.
        return isMainDb && (first.removable || second.removable || third.removable);
    }
    
    /**
     * @return True if isMainDb is true and any of the given items is editable
     */
    protected static boolean isAnyEditable(boolean isMainDb, ItemCapabilities first, ItemCapabilities second, ItemCapabilities third)
    {
        return isMainDb && (first.editable || second.editable || third.editable);
    }
    
    /**
     * @return True if isMainDb is true and any of the given items is available
     */
    protected static boolean isAnyAvailable(boolean isMainDb, ItemCapabilities first, ItemCapabilities second, ItemCapabilities third)
    {
        return isMainDb && (first.available || second.available || third.available);
    }
    
    /**
     * Creates the Query Profiler menu item if the feature is enabled.
     * 
     * @param menu The parent menu
     * @param action The action to run when selected
     * @return The created menu item or null if feature is not available
     */
    protected static TextMenuItem createQueryProfilerItem(Menu menu, Runnable action)
    {
        // The action runs only while a current selection exists. Otherwise a click does nothing.
        TextMenuItem queryProfilerMenuItem = createFeatureItem(menu, "Query Profiler", FeatureFlag.QUERY_PROFILER, () -> {
            if (null != MainWindow.getInstance().getCurrentSelection())
            {
                action.run();
            }
        });
        
        // The icon is set only when the feature flag allowed the item to be created.
        if (queryProfilerMenuItem != null) {
            queryProfilerMenuItem.setImage(IconProvider.getImage(IconId.QueryProfiler));
        }
        return queryProfilerMenuItem;
    }
}
