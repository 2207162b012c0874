/*
 * Lays out a breadcrumb header for a data node: user name, server, optional database, an optional
 * collection-like item, then either a view row or a file row. Subclasses supply the composites
 * beside the server, database, collection and view icons, and react to changes through
 * refreshContent. The constructor only stores names; build must run before any method that touches
 * the labels, since those fields stay null until then. Each part's visibility follows whether its
 * name is empty, through setExcluded.
 */
package app.eldanex.gui;

import com.google.common.base.Strings;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

import org.apache.tika.utils.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

import t3.eldanex.gui.storage.DataObject;
import t3.eldanex.gui.query.aggregation.AggregationKind;
import t3.eldanex.gui.shell.ScriptKind;
import t3.eldanex.gui.sql.SqlKind;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.TextUtils;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;
import t3.utils.widgets.TitleLabel;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionIcons;
import t3.utils.query.QueryKind;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.security.access.policy.WritePolicy;

/**
 * Provides breadcrumb elements for a node, intended as a Composite header for a view
 */
public abstract class NodeHeaderComposite extends Composite {

	/**
	 * Subclass create a server composite wtih desired content
	 */
	protected abstract Composite createServerComposite();
	
	/**
	 * Subclass create a db composite with desired content
	 */
	protected abstract Composite createDatabaseComposite();
	
	/**
	 * Subclass create a collection composite with desired content
	 */
	protected abstract Composite createCollectionComposite(ItemKind kind);

	/**
	 * Subclass create a view composite with desired content
	 */
	protected abstract Composite createViewComposite();
	
	/**
	 * Refresh new node type content
	 */
	public abstract void refreshContent();

	private Label userIcon;
	private Label nameLabel;
	private Label serverIcon;
	private Label databaseIcon;
	private Label kindIcon;
	private Label fileIcon;
	private Label lockIcon;
	private Composite serverComposite;
	private Composite databaseComposite;
	private Composite collectionComposite;
	private Composite viewComposite;
	private Composite bookmarkComposite;
	private TitleLabel titleField;
	private Label fileSeparator;
	private Label nameSeparator;
	protected Label serverSeparator;
	protected Label databaseSeparator;
	protected Label collectionSeparator;
	
	private Connection connection;
	private String nodeName;
	private String databaseName;
	private String collectionName;
	private String optionalName;
	private String filePath;
	private DataObject dataObject;
	/**
	 * Tri-state cache: null means not yet known. refreshCollection fills it from the connection
	 * only while it is null, so setting null forces a new lookup.
	 */
	private Boolean collectionEnabled;
	private String defaultName;
	/**
	 * True only after setFilePath gets a non-blank path; setDataObject and a blank path reset it.
	 */
	private boolean fileBacked = false;
	/**
	 * Whether the title currently carries the trailing asterisk added by setDirty.
	 */
	private boolean dirty;
	private Menu nameMenu;
	private ItemKind itemKind;

	/**
	 * NodeHeaderComposite constructor. 
	 *
	 *  @param control the parent control
	 *  @param flags control flags
	 *  @param connection a connection describing the node
	 *  @param databaseName optional string for database node
	 *  @param collectionName optional string for collection node
	 *  @param optionalName optional string for a view
	 */
	protected NodeHeaderComposite(Composite control, int flags, Connection connection, String databaseName, String collectionName, Optional<String> optionalName) {
		super(control, flags);
		this.connection = connection;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		// Runs before build, while the collection widgets are still null. setExcluded skips null
		// controls, so this call only triggers a layout.
		updateVisibility();
		// An absent optional name leaves the field null, which later makes build choose the file
		// row over the view row.
		optionalName.ifPresent(value -> this.optionalName = value);
	}

	/**
	 * Build tree node header
	 * @param itemKind item kinds with associated icons
	 */
	protected void build(ItemKind itemKind) {
		this.itemKind = itemKind;
		// Children are created in breadcrumb order because SWT lays out a composite's children in
		// creation order; reordering these calls reorders the header.
		buildNameRow();
		buildServerRow();
		buildDatabaseRow();
		buildKindRow(itemKind);
		// A view row replaces the file row, so a header built with an optional name gets no title
		// field, file icon or lock icon.
		if (optionalName != null) {
			buildViewRow();
		} else {
			buildFileRow();
		}
		addDisposeListener(e -> clear());
	}

	/**
	 * Build a name label showing the display name
	 */
	private void buildNameRow() {
		userIcon = new Label(this, SWT.NONE);
		userIcon.setImage(IconProvider.getImage(IconId.UserColor));
		userIcon.setLayoutData(GridDataBuilderFactory.newData().build());
		nameLabel = new Label(this, SWT.NONE);
		nameLabel.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).span(0, 1).grab(false, false).build());
		nameMenu = DisplayProvider.createContextMenu(nameLabel);
		nameSeparator = createSeparator();
		createEmptyLabel();
		// Shows the connection's root item name, or hides the whole name part when no name is
		// known.
		refreshName();
	}

	/**
	 * Build the server row
	 */
	private void buildServerRow() {
		serverIcon = new Label(this, SWT.NONE);
		updateServerIcon();
		serverComposite = createServerComposite();
		serverSeparator = createSeparator();
		createEmptyLabel();
		// Without a database name nothing follows the server, so its trailing separator is hidden.
		if (Strings.isNullOrEmpty(databaseName)) {
			setExcluded(serverSeparator, true);
		}
	}

	/**
	 * Build the database row
	 */
	private void buildDatabaseRow() {
		databaseIcon = new Label(this, SWT.NONE);
		databaseIcon.setImage(IconProvider.getImage(IconId.Database));
		databaseComposite = createDatabaseComposite();
		if (Strings.isNullOrEmpty(databaseName)) {
			setExcluded(databaseIcon, true);
		}
		databaseSeparator = createSeparator();
		// The empty label is kept as collectionSeparator so it can be hidden together with the
		// collection. The updateVisibility call below affects only the separators, because
		// kindIcon and collectionComposite are created later in buildKindRow, which repeats the
		// call.
		collectionSeparator = createEmptyLabel();
		updateVisibility();
	}

    /**
     * Removes the server part. Afterwards isServerDisposed returns true and updateServerIcon
     * returns without touching the icon.
     */
    public void disposeServerRow() {
        serverIcon.dispose();
        disposeChildren(serverComposite);
        serverSeparator.dispose();
    }

    public boolean isServerDisposed() {
        return serverSeparator.isDisposed();
    }

    /**
     * Only excludes the two separators and triggers no layout, so callers must lay out the
     * composite for the change to show.
     */
    public void hideBreadcrumbs() {
        this.setExcluded(serverSeparator, true);
        this.setExcluded(databaseSeparator, true);
    }

	/**
	 * Create a navigation separator
	 */
	private Label createSeparator() {
		Label separator = new Label(this, SWT.NONE);
		separator.setImage(IconProvider.getImage(IconId.BreadcrumbSeparator));
		separator.setLayoutData(GridDataBuilderFactory.newData().build());
		return separator;
	}
	
	/**
	 * Create an empty label
	 */
	private Label createEmptyLabel() {
		return new Label(this, SWT.NONE);
	}

	public Boolean getCollectionEnabled() {
		return collectionEnabled;
	}

	public void setCollectionEnabled(Boolean collectionEnabled) {
		this.collectionEnabled = collectionEnabled;
	}

	/**
	 * Build a kind row with associate icon
	 * @param itemKind the item kind
	 */
	private void buildKindRow(ItemKind itemKind) {
		kindIcon = new Label(this, SWT.NONE);
		// Both collection kinds get the collection icon through refreshCollection, which also
		// caches the connection's collection check. Views get the view icon, and every other kind
		// gets the bucket icon.
		if (ItemKind.COLLECTION.equals(itemKind) || ItemKind.COLLECTION_MODIFIABLE.equals(itemKind)) {
			refreshCollection();
		} else if (ItemKind.VIEW.equals(itemKind)) {
			kindIcon.setImage(IconProvider.getImage(IconId.View));
		} else {
			kindIcon.setImage(IconProvider.getImage(IconId.GridFsBucket));
		}
		collectionComposite = createCollectionComposite(itemKind);
		updateVisibility();
	}

	/**
	 * Build a view row
	 */
	private void buildViewRow() {
		createSeparator();
		createEmptyLabel();
		Label viewLabel = new Label(this, SWT.NONE);
		viewLabel.setImage(IconProvider.getImage(IconId.Index));
		viewComposite = createViewComposite();
	}

	/**
	 * Build a file row with associate icon and title text
	 */
	private void buildFileRow() {
		fileSeparator = createSeparator();
		createEmptyLabel();
		Composite rowComposite = new Composite(this, SWT.NONE);
		rowComposite.setLayout(LayoutBuilderFactory.newLayout().columns(3).build());
		rowComposite.setLayoutData(GridDataBuilderFactory.newData().build());
		fileIcon = new Label(rowComposite, SWT.NONE);
		fileIcon.setImage(IconProvider.getImage(IconId.LoadBookmark));
		bookmarkComposite = createBookmarkComposite(rowComposite);
		lockIcon = new Label(rowComposite, SWT.NONE);
		lockIcon.setImage(IconProvider.getImage(IconId.LockLocked));
		// The file parts start hidden. They appear once setFilePath gets a non-blank path or
		// setDataObject gets a non-null object.
		setExcluded(fileSeparator, true);
		setExcluded(fileIcon, true);
		setExcluded(lockIcon, true);
	}

	/**
	 * Create a bookmark composite holding the title field
	 */
	protected Composite createBookmarkComposite(Composite rowComposite) {
		// Creates the title field that setFilePath, setDataObject and setDirty dereference. An
		// override that does not call this version leaves that private field null.
		Composite composite = new Composite(rowComposite, SWT.NONE);
		titleField = new TitleLabel(composite, SWT.NONE);
		titleField.setLayoutData(GridDataBuilderFactory.newData().grab(true, false).align(SWT.FILL, SWT.CENTER).build());
		composite.setLayout(LayoutBuilderFactory.rowBuilder().build());
		DisplayProvider.createContextMenu(titleField);
		return composite;
	}

	/**
	 * Set the connection backing the view
	 */
	public abstract void setConnection(Connection connection);

	/**
	 * @return the display name
	 */
	protected String getDisplayName() {
		// Prefers the connection's root item name. Otherwise it falls back to the last non-empty
		// name passed to updateName, then to an empty string.
		if (connection != null && connection.getRootItem() != null) {
			return connection.getRootItem().getName();
		}
		return Objects.requireNonNullElse(nodeName, "");
	}	

	/**
	 * Sets the name
	 */
	protected void refreshName() {
		updateName(getDisplayName());
	}

	protected void updateName(String value) {
		// An empty value hides the icon, label and separator and drops the context menu. nodeName
		// keeps its previous value, so getDisplayName can still return it later.
		if (Strings.isNullOrEmpty(value)) {
			nameLabel.setText("");
			setExcluded(userIcon, true);
			setExcluded(nameLabel, true);
			setExcluded(nameSeparator, true);
			if (nameMenu != null) {
				nameMenu.dispose();
			}
			nameMenu = null;
		} else {
			this.nodeName = value;
			nameLabel.setText(value);
			setExcluded(userIcon, false);
			setExcluded(nameLabel, false);
			setExcluded(nameSeparator, false);
			// A new menu is created on every non-empty update, in place of the previous one.
			if (nameMenu != null) {
				nameMenu.dispose();
			}
			nameMenu = DisplayProvider.createContextMenu(nameLabel);
		}
	}

	/**
	 * Hides the control. When its layout data is GridData, it is also excluded from the grid so it
	 * takes no space; controls with other layout data stay in the layout while invisible. Null
	 * controls are ignored, and no layout is triggered here.
	 */
	protected void setExcluded(Control control, boolean flag) {
		if (control == null) {
			return;
		}
		control.setVisible(!flag);
		if (!(control.getLayoutData() instanceof GridData)) {
			return;
		}
		GridData gridData = (GridData)control.getLayoutData();
		gridData.exclude = flag;
	}

	private void clear() {
		// State is reset first through the setters. Note that setCollectionName also reruns
		// updateVisibility and a layout during disposal.
		itemKind = null;
		assignConnection(null);
		setDatabaseName(null);
		setCollectionName(null);
		setOptionalName(null);
		userIcon.dispose();
		nameLabel.dispose();
		serverIcon.dispose();
		databaseIcon.dispose();
		kindIcon.dispose();
		if (nameMenu != null) {
			nameMenu.dispose();
		}
		disposeChildren(serverComposite);
		disposeChildren(databaseComposite);
		disposeChildren(collectionComposite);
		disposeChildren(viewComposite);
		disposeChildren(bookmarkComposite);
	}

	/**
	 * Dispose composite children
	 * @param composite the composite with children to dispose
	 */
	private void disposeChildren(Composite composite) {
		// Skips null or already disposed composites, so clear can pass parts that were never
		// built, such as viewComposite in a file header.
		if (composite != null && !composite.isDisposed()) {
			Control[] children = composite.getChildren();
			for (Control child : children) {
				child.dispose();
			}
			composite.dispose();
		}
	}

	/**
	 * Update the server icon from the read-only state of the connection
	 */
	public void updateServerIcon() {
		if (serverIcon.isDisposed()) {
			return;
		}
		if (connection != null) {
			// The read-only state picks the icon only when the READ_ONLY_LOCK feature is on;
			// otherwise false is passed, as if the connection were not read-only.
			boolean readOnlyLockEnabled = FeatureChecker.hasFeature(FeatureFlag.READ_ONLY_LOCK);
			serverIcon.setImage(ConnectionIcons.getServerIcon(readOnlyLockEnabled ? connection.getSettings().isReadOnly() : Boolean.FALSE));
		} else {
			Image image = IconProvider.getImage(IconId.Server);
			serverIcon.setImage(image);
		}
	}

	/**
	 * Refresh the collection icon
	 */
	public void refreshCollection() {
		// The connection is asked only while the cached value is null. A header without a
		// connection keeps null.
		if (collectionEnabled == null && connection != null) {
			collectionEnabled = connection.checkCollection(databaseName, collectionName);
		}
		updateKindIcon(collectionEnabled);
	}

	/**
	 * Update the kind icon
	 */
	private void updateKindIcon(Boolean enabled) {
		final IconId iconId;
		iconId = IconId.Collection;
		Image image = IconProvider.getImage(iconId);
		kindIcon.setImage(image);
	}

	protected static int iconSize = 18;

	public Connection getConnection() {
		return connection;
	}
	
	public String getDatabaseName() {
		return databaseName;
	}
	
	public String getCollectionName() {
		return collectionName;
	}

	public String getOptionalName() {
		return optionalName;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isFileBacked() {
		return fileBacked;
	}
	
	public DataObject getDataObject() {
		return dataObject;
	}
	
	protected String getDefaultName() {
		// An empty default name falls back to the connection settings' default. With no
		// connection, the stored value is returned, possibly null or empty.
		if (Strings.isNullOrEmpty(defaultName) && connection != null) {
			return connection.getSettings().getDefaultName();
		}
		return defaultName;
	}
	
	protected Composite getServerComposite() {
		return serverComposite;
	}

	protected Composite getDatabaseComposite() {
		return databaseComposite;
	}

	protected Composite getCollectionComposite() {
		return collectionComposite;
	}

	protected Composite getViewComposite() {
		return viewComposite;
	}

	protected Label getServerIcon() {
		return serverIcon;
	}

	protected Label getDatabaseIcon() {
		return databaseIcon;
	}

	protected Label getKindIcon() {
		return kindIcon;
	}
	
	protected ItemKind getItemKind() {
		return itemKind;
	}
	
	protected void assignConnection(Connection connection) {
		this.connection = connection;
	}
	
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	
	protected void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
		updateVisibility();
	}
	
	protected void setOptionalName(String value) {
		this.optionalName = value;
	}
	
	protected void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}
	
	protected void updateVisibility() {
		// A null or empty collection name hides the collection composite, the kind icon, the
		// database separator and the empty label stored as collectionSeparator. The whole tree is
		// then laid out so the hidden parts give up their space.
		boolean empty = Strings.isNullOrEmpty(collectionName);
		setExcluded(collectionComposite, empty);
		setExcluded(kindIcon, empty);
		setExcluded(databaseSeparator, empty);
		setExcluded(collectionSeparator, empty);
		layout(true, true);
	}

	/**
	 * Set the node file path
	 * @param filePath the node file path
	 */
	public void setFilePath(String filePath) {
		// The title text is replaced below, so any asterisk disappears and dirty restarts as
		// false. A blank path clears the file row and title but leaves dataObject untouched.
		dirty = false;
		if (StringUtils.isBlank(filePath)) {
			fileBacked = false;
			setExcluded(fileSeparator, true);
			setExcluded(fileIcon, true);
			setExcluded(lockIcon, true);
			titleField.setText("");
			this.filePath = null;
			layout(true, true);
			refreshContent();
			return;
		}
		fileBacked = true;
		// A non-blank path drops the data object, so both are not held at once through this
		// method.
		dataObject = null;
		setExcluded(fileSeparator, false);
		setExcluded(fileIcon, false);
		setExcluded(lockIcon, false);
		// Only the last path element is shown: /work/scripts/report.js gives report.js. The stored
		// filePath is then replaced by TextUtils.toDisplayName of that name, so the title and
		// getFilePath can differ.
		this.filePath = new File(filePath).getName();
		titleField.setText(this.filePath);
		this.filePath = TextUtils.toDisplayName(this.filePath);
		fileIcon.setImage(IconProvider.getImage(IconId.File));
		lockIcon.setImage(null);
		refreshContent();
		updateVisibility();
	}

	/**
	 * Set the node data object
	 * @param dataObject the data object
	 */
	public void setDataObject(DataObject dataObject) {
		// Always clears fileBacked, even for a non-null object, so isFileBacked is true only after
		// setFilePath. Here filePath holds the object's own path, while the title shows its name.
		dirty = false;
		fileBacked = false;
		this.dataObject = dataObject;
		if (dataObject == null) {
			setExcluded(fileSeparator, true);
			setExcluded(fileIcon, true);
			setExcluded(lockIcon, true);
			titleField.setText("");
			this.filePath = null;
			layout(true, true);
			refreshContent();
			return;
		}
		setExcluded(fileSeparator, false);
		setExcluded(fileIcon, false);
		setExcluded(lockIcon, false);
		this.filePath = dataObject.getPath();
		titleField.setText(dataObject.getName());
		// The icon is chosen by the object's kind: query, SQL, aggregation or script. Any other
		// kind keeps the bookmark icon.
		IconId iconId = IconId.LoadBookmark;
		if (QueryKind.getKind().equals(dataObject.getKind())) {
			iconId = IconId.Query;
		}else if (SqlKind.getKind().equals(dataObject.getKind())) {
			iconId = IconId.SQL;
		}else if (AggregationKind.getKind().equals(dataObject.getKind())) {
			iconId = IconId.Aggregation;
		}else if (ScriptKind.getKind().equals(dataObject.getKind())) {
			iconId = IconId.IntelliShell;
		}
		fileIcon.setImage(IconProvider.getImage(iconId));
		// WritePolicy decides from the object's read-only flag whether the lock image is shown.
		// When it is hidden, the label stays included but has no image.
		lockIcon.setImage(WritePolicy.isLockHidden(dataObject.isReadOnly()) ? null : IconProvider.getImage(IconId.LockLocked));
		refreshContent();
		updateVisibility();
	}

	/**
	 * Marks unsaved changes with a trailing asterisk. With title report.js, setDirty(true) shows
	 * report.js* and setDirty(false) cuts the last character back to report.js. Nothing changes
	 * when the state already matches or the title is blank.
	 */
	public void setDirty(boolean value) {
		String title = titleField.getText();
		if (dirty == value || StringUtils.isBlank(title)) {
			return;
		}
		dirty = value;
		if (dirty) {
			titleField.setText(titleField.getText() + "*");
		} else {
			title = title.substring(0, title.length() -1);
			titleField.setText(title);
		}
		layout(true, true);
	}

}
