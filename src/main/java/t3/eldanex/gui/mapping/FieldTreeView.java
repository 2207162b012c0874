/*
 * Shows a FieldTreeInput as an editable three-column tree: field name, source dataset and source
 * column, with in-place editing, drag-and-drop moves, a context menu and a bound remove shortcut.
 * Everything the user can do comes from buildActions, which inspects the current selection and
 * maps each applicable FieldAction to a Runnable that calls the controller. The context menu and
 * the remove shortcut both rebuild that map when used, so the offered actions follow the selection
 * at that moment. The controller is read only when an action runs, so setController must be called
 * before any action is triggered. Static helpers map a FieldNode to its icon, label, colours,
 * description and child entries.
 */
package t3.eldanex.gui.mapping;

import static t3.eldanex.gui.mapping.FieldAction.*;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.MenuUtils;
import app.eldanex.gui.MenuGroup;
import t3.utils.TreeUtils;
import t3.utils.ViewSettings;
import t3.utils.actions.ActionBinder;
import t3.utils.actions.ActionId;
import t3.utils.actions.ActionRegistry;
import app.utils.document.FieldType;
import t3.utils.gui.ColorUtils;
import t3.utils.gui.ViewerEditorActivation;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.ThemeSettings;
import t3.utils.structure.ArrayNode;
import t3.utils.structure.DataField;
import t3.utils.structure.FieldNode;
import t3.utils.structure.FieldTreeIndex;
import t3.utils.structure.FieldTreeInput;
import t3.utils.structure.ObjectNode;
import t3.utils.structure.Relationship;
import t3.utils.structure.RelationshipEnd;
import t3.utils.structure.RelationshipItem;
import t3.utils.structure.display.ColorPredicate;
import t3.utils.structure.display.DisplayMode;
import t3.utils.structure.display.GroupColorPredicate;
import t3.utils.tabs.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

class FieldTreeView extends Composite {

	private final TreeViewer treeViewer;
	/**
	 * Set through setController; every action lambda dereferences it at run time, so actions fail
	 * while it is still null.
	 */
	FieldTreeController controller;
	/**
	 * Starts with the tree defaults until setSettings replaces it.
	 */
	ViewSettings settings = TreeUtils.defaultSettings();
	/**
	 * Kept here and also pushed into the content provider by setDisplayMode.
	 */
	private DisplayMode displayMode = DisplayMode.DEFAULT;
	ObjectFieldEntry selectedItem;

	public FieldTreeView(Composite parent, int style) {
		super(parent, style);
		TreeColumnLayout layout = new TreeColumnLayout();
		setLayout(layout);
		Tree tree = (Tree) WidgetFactory.TREE.create(this);

		treeViewer = new TreeViewer(tree);
		// Hash lookup speeds up the mapping from element to tree item, but it requires entries
		// whose equals and hashCode stay consistent while they are shown.
		treeViewer.setUseHashlookup(true);

		TreeViewerColumn c1 = new TreeViewerColumn(treeViewer, SWT.NONE);
		// All three columns have weight 1, so they share the tree's width equally.
		layout.setColumnData(c1.getColumn(), new ColumnWeightData(1));
		c1.getColumn().setText("Field name");
		c1.setLabelProvider(new FieldLabelProvider(this));

		TreeViewerColumn c2 = new TreeViewerColumn(treeViewer, SWT.NONE);
		layout.setColumnData(c2.getColumn(), new ColumnWeightData(1));
		c2.getColumn().setText("Source dataset");
		c2.setLabelProvider(new SourceDatasetLabelProvider(this));

		TreeViewerColumn c3 = new TreeViewerColumn(treeViewer, SWT.NONE);
		layout.setColumnData(c3.getColumn(), new ColumnWeightData(1));
		c3.getColumn().setText("Source column");
		c3.setLabelProvider(new SourceColumnLabelProvider(this));

		// Only the name column edits the field itself; the two source columns each get their own
		// SourceEditingSupport instance.
		c1.setEditingSupport(new FieldNameEditingSupport(this, treeViewer));
		Lists
				.newArrayList(c2, c3)
				.forEach(cc -> cc.setEditingSupport(new SourceEditingSupport(this, treeViewer)));

		TreeViewerEditor.create(treeViewer, new ViewerEditorActivation(treeViewer), 40);

		// The content provider is set before any input, and setInput relies on it to build the
		// rows.
		treeViewer.setContentProvider(new FieldTreeContentProvider());
		treeViewer.getTree().setHeaderVisible(true);

		ColumnViewerToolTipSupport.enableFor(treeViewer);

		Menu menu = new Menu(tree);
		tree.setMenu(menu);
		menu.addMenuListener(new ContextMenuListener(this, menu));

		setupDragAndDrop();

		ActionRegistry ar = new ActionRegistry();
		ar
				.forAction(ActionId.GENERAL_REMOVE_ITEM)
				.setHandler(
						() -> {
							// Rebuilds the action map for the current selection; at most one
							// remove key is ever present, and nothing happens when no
							// ObjectFieldEntry is selected.
							Map map = buildActions();

							if (map.containsKey(REMOVE_ONE_FIELD)) {
								((Runnable) map.get(REMOVE_ONE_FIELD)).run();
							} else if (map.containsKey(REMOVE_MULTIPLE_FIELDS)) {
								((Runnable) map.get(REMOVE_MULTIPLE_FIELDS)).run();
							}
						});

		ActionBinder.bind(treeViewer.getControl(), ar);
	}

	/**
	 * Only move operations are allowed, carried as text; both listeners get this view so they can
	 * reach the selection and the controller.
	 */
	private void setupDragAndDrop() {
		Transfer[] transferTypes = new Transfer[] { TextTransfer.getInstance() };
		treeViewer.addDragSupport(DND.DROP_MOVE, transferTypes, new FieldDragListener(this));
		treeViewer.addDropSupport(DND.DROP_MOVE, transferTypes, new FieldDropListener(this, treeViewer));
	}

	/**
	 * Collects the distinct relationships of all selected entries and returns one only when they
	 * all share it, e.g. two fields of the same relationship give that relationship; an empty
	 * selection or mixed relationships give null.
	 */
	public Relationship getSingleRelationship() {
		List rels = getSelectedEntries()
				.stream()
				.map(TreeEntry::getRelationship)
				.distinct()
				.collect(Collectors.toList());

		return rels.size() == 1 ? (Relationship) rels.get(0) : null;
	}

	/**
	 * Builds the menu in groups separated by separators, adding only the items whose key
	 * buildActions produced; the & marks the mnemonic letter.
	 */
	final void fillContextMenu(Menu menu) {
		Map map = buildActions();
		MenuGroup tg = new MenuGroup();

		if (map.containsKey(ADD_ONE_TO_ONE)) {
			tg.add("Add &one-to-one relationship", (Runnable) map.get(ADD_ONE_TO_ONE));
		}

		tg.addSeparator();

		if (map.containsKey(ADD_FINAL_FIELD)) {
			tg.add("Add &field", (Runnable) map.get(ADD_FINAL_FIELD));
		}

		if (map.containsKey(ADD_ARRAY_FIELD)) {
			tg.add("Add &array field", (Runnable) map.get(ADD_ARRAY_FIELD));
		}

		if (map.containsKey(ADD_OBJECT_FIELD)) {
			tg.add("Add &object field", (Runnable) map.get(ADD_OBJECT_FIELD));
		}

		if (map.containsKey(SET_OBJECT_AS_CONTENT_OF_ARRAY)) {
			tg.add("Add object as content of the array", (Runnable) map.get(SET_OBJECT_AS_CONTENT_OF_ARRAY));
		}

		if (map.containsKey(SET_FINAL_VALUE_AS_CONTENT_OF_ARRAY)) {
			tg.add("Add final value as content of the array", (Runnable) map.get(SET_FINAL_VALUE_AS_CONTENT_OF_ARRAY));
		}

		if (map.containsKey(SET_ARRAY_AS_CONTENT_OF_ARRAY)) {
			tg.add("Add sub-array as content of the array", (Runnable) map.get(SET_ARRAY_AS_CONTENT_OF_ARRAY));
		}

		tg.addSeparator();

		// When both keys exist, the single combined item runs the EDIT action, not the rename.
		if (map.containsKey(EDIT) && map.containsKey(RENAME)) {
			tg.add("&Edit / Rename", (Runnable) map.get(EDIT));
		} else if (map.containsKey(EDIT)) {
			tg.add("&Edit", (Runnable) map.get(EDIT));
		} else if (map.containsKey(RENAME)) {
			tg.add("R&ename", (Runnable) map.get(RENAME));
		}

		tg.addSeparator();

		if (map.containsKey(CLEAR_ARRAY)) {
			tg.add("&Clear content", (Runnable) map.get(CLEAR_ARRAY));
		}

		if (map.containsKey(REMOVE_ONE_FIELD)) {
			// Shows the same accelerator that the constructor binds to the remove shortcut, so the
			// menu and the key stay consistent.
			tg.add("&Remove this field", ActionId.GENERAL_REMOVE_ITEM.getFirstAccelerator(), (Runnable) map.get(REMOVE_ONE_FIELD));
		}

		if (map.containsKey(REMOVE_MULTIPLE_FIELDS)) {
			tg.add("&Remove selected fields", ActionId.GENERAL_REMOVE_ITEM.getFirstAccelerator(), (Runnable) map.get(REMOVE_MULTIPLE_FIELDS));
		}

		// Clearing first keeps items from earlier openings from piling up.
		MenuUtils.clear(menu);
		MenuUtils.fill(menu, tg);
	}

	/**
	 * Returns an EnumMap, so each FieldAction has at most one Runnable, and a later put for the
	 * same key replaces an earlier one. Each lambda captures the nodes found now, not the
	 * selection at run time.
	 */
	public Map buildActions() {
		FieldTreeInput input = (FieldTreeInput) treeViewer.getInput();
		// A fresh index is built on each call from the current input, so parent lookups match the
		// tree as it is now.
		FieldTreeIndex index = new FieldTreeIndex(input);
		Map map = new EnumMap(FieldAction.class);
		final RelationshipItem relItem = findRelationship();

		if (relItem != null) {
			map.put(ADD_ONE_TO_ONE, (Runnable) () -> controller.addOneToOne(relItem));
		}

		final ObjectNode parentObject = findObjectField(index);

		if (parentObject != null) {
			map.put(ADD_FINAL_FIELD, (Runnable) () -> controller.addFinalField(parentObject));
			map.put(ADD_ARRAY_FIELD, (Runnable) () -> controller.addArrayField(parentObject));
			map.put(ADD_OBJECT_FIELD, (Runnable) () -> controller.addObjectField(parentObject));
		}

		final ObjectFieldEntry fieldEntry = getSingleFieldItem();

		if (fieldEntry != null) {
			// Captured now so the edit runs on the object that owned the field when the map was
			// built.
			final ObjectNode fieldObject = fieldEntry.object;

			if (fieldEntry.node instanceof DataField) {
				map.put(EDIT, (Runnable) () -> {
					controller.editField(fieldObject, fieldEntry.fieldName);
				});
			}

			map.put(RENAME, (Runnable) () -> {
				// Starts in-place editing of column 0, the field name column.
				treeViewer.editElement(fieldEntry, 0);
			});
		}

		ArrayNode array = findArrayField();

		if (array != null) {
			// An empty array offers the three content kinds, and a filled one offers only
			// clearing, so the two sets never appear together.
			if (array.getContent() == null) {
				map.put(SET_OBJECT_AS_CONTENT_OF_ARRAY, (Runnable) () -> controller.setObjectContent(array));
				map.put(SET_FINAL_VALUE_AS_CONTENT_OF_ARRAY, (Runnable) () -> controller.setFinalValueContent(array));
				map.put(SET_ARRAY_AS_CONTENT_OF_ARRAY, (Runnable) () -> controller.setArrayContent(array));
			} else {
				map.put(CLEAR_ARRAY, (Runnable) () -> controller.clearArray(array));
			}
		}

		TreeEntry entry = getSingleSelection();

		if (entry instanceof FieldEntry) {
			final FieldNode finalField = ((FieldEntry) entry).node;

			if (finalField instanceof DataField) {
				// If the selection also qualified for the earlier EDIT put, this editValue action
				// replaces that editField action.
				map.put(EDIT, (Runnable) () -> controller.editValue((DataField) finalField));
			}
		}

		if (entry instanceof ObjectFieldEntry) {
			final ObjectFieldEntry objectFieldEntry = (ObjectFieldEntry) entry;
			// Fields for which the index finds no parent object get no move actions.
			final ObjectNode o = index.findParent(objectFieldEntry.node);

			if (o != null) {
				map.put(MOVE_FIELD_UP, (Runnable) () -> controller.moveFieldUp(o, objectFieldEntry.fieldName));
				map.put(MOVE_FIELD_DOWN, (Runnable) () -> controller.moveFieldDown(o, objectFieldEntry.fieldName));
			}
		}

		// One (object, field name) pair per selected ObjectFieldEntry; other entry types are
		// ignored. Both remove keys run the same controller call, and the key only decides the
		// menu label: one pair gives REMOVE_ONE_FIELD, two or more give REMOVE_MULTIPLE_FIELDS.
		List fieldPairs = getSelectedFieldPairs();

		if (!fieldPairs.isEmpty()) {
			if (fieldPairs.size() == 1) {
				map.put(REMOVE_ONE_FIELD, (Runnable) () -> controller.removeFields(fieldPairs));
			} else {
				map.put(REMOVE_MULTIPLE_FIELDS, (Runnable) () -> controller.removeFields(fieldPairs));
			}
		}

		return map;
	}

	/**
	 * Picks the object that new fields are added to, in order of precedence: a relationship's
	 * target object, the selected object field itself, the object content of a selected array,
	 * then the parent of the selected field. For example, selecting a DataField inside object O
	 * fails the first three checks and returns O, so the new field becomes a sibling.
	 */
	private ObjectNode findObjectField(FieldTreeIndex index) {
		final TreeEntry treeEntry = getSingleSelection();

		if (treeEntry instanceof RelationshipEntry) {
			final RelationshipEntry relationshipEntry = (RelationshipEntry) treeEntry;
			return relationshipEntry.item.getTargetObject();
		}

		if (treeEntry instanceof ObjectFieldEntry) {
			final ObjectFieldEntry objectFieldEntry = (ObjectFieldEntry) treeEntry;
			final FieldNode field = objectFieldEntry.node;

			if (field instanceof ObjectNode) {
				return (ObjectNode) field;
			}
		}

		final ArrayNode arrayNode = findArrayField();

		if (arrayNode != null && arrayNode.getContent() instanceof ObjectNode) {
			return (ObjectNode) arrayNode.getContent();
		}

		if (treeEntry instanceof ObjectFieldEntry) {
			final ObjectFieldEntry objectFieldEntry = (ObjectFieldEntry) treeEntry;
			final ObjectNode parent = index.findParent(objectFieldEntry.node);

			if (parent != null) {
				return parent;
			}
		}

		return null;
	}

	private ObjectFieldEntry getSingleFieldItem() {
		final TreeEntry treeEntry = getSingleSelection();

		if (treeEntry instanceof ObjectFieldEntry) {
			return (ObjectFieldEntry) treeEntry;
		}

		return null;
	}

	/**
	 * Finds the relationship item behind a relationship entry, or behind a field entry whose node
	 * is itself a RelationshipItem; anything else gives null.
	 */
	private RelationshipItem findRelationship() {
		final TreeEntry treeEntry = getSingleSelection();

		if (treeEntry == null) {
			return null;
		}

		if (treeEntry instanceof RelationshipEntry) {
			return ((RelationshipEntry) treeEntry).item;
		}

		if (treeEntry instanceof ObjectFieldEntry) {
			final FieldNode field = ((ObjectFieldEntry) treeEntry).node;

			if (field instanceof RelationshipItem) {
				return (RelationshipItem) field;
			}
		}

		if (treeEntry instanceof FieldEntry) {
			final FieldNode field = ((FieldEntry) treeEntry).node;

			if (field instanceof RelationshipItem) {
				return (RelationshipItem) field;
			}
		}

		return null;
	}

	/**
	 * First looks at the selection itself. For EmptyContentEntry and ObjectEntry placeholders it then
	 * looks at the parent entry, so a placeholder inside an array still finds that array.
	 */
	private ArrayNode findArrayField() {
		final TreeEntry treeEntry = getSingleSelection();

		if (treeEntry == null) {
			return null;
		}

		final ArrayNode arrayFromEntry = findArrayIn(treeEntry);

		if (arrayFromEntry != null) {
			return arrayFromEntry;
		}

		if (treeEntry instanceof EmptyContentEntry) {
			final ArrayNode arrayFromEmptyContent = findArrayIn(treeEntry.getParent());

			if (arrayFromEmptyContent != null) {
				return arrayFromEmptyContent;
			}
		}

		if (treeEntry instanceof ObjectEntry) {
			final ArrayNode arrayFromObject = findArrayIn(treeEntry.getParent());

			if (arrayFromObject != null) {
				return arrayFromObject;
			}
		}

		if (treeEntry instanceof FieldEntry) {
			final FieldNode field = ((FieldEntry) treeEntry).node;

			if (field instanceof ArrayNode) {
				return (ArrayNode) field;
			}
		}

		return null;
	}

	/**
	 * A null entry fails both instanceof checks and gives null, which makes it harmless to pass
	 * the parent of a top-level entry.
	 */
	private ArrayNode findArrayIn(TreeEntry treeEntry) {
		if (treeEntry instanceof ObjectFieldEntry) {
			final FieldNode field = ((ObjectFieldEntry) treeEntry).node;

			if (field instanceof ArrayNode) {
				return (ArrayNode) field;
			}
		}

		if (treeEntry instanceof FieldEntry) {
			final FieldEntry fieldEntry = (FieldEntry) treeEntry;

			if (fieldEntry.node instanceof ArrayNode) {
				return (ArrayNode) fieldEntry.node;
			}
		}

		return null;
	}

	/**
	 * Null for both an empty and a multiple selection, so with several rows selected every find
	 * method gives null and only the remove action is offered.
	 */
	final TreeEntry getSingleSelection() {
		List selection = getSelectedEntries();
		return selection.size() == 1 ? (TreeEntry) selection.get(0) : null;
	}

	private List getSelectedFieldPairs() {
		return TreeUtils
				.filter(getSelectedEntries(), ObjectFieldEntry.class)
				.stream()
				.map(oi -> new Pair(oi.object, oi.fieldName))
				.collect(Collectors.toList());
	}

	/**
	 * Expands all rows so the whole structure is visible right after loading.
	 */
	public void setInput(FieldTreeInput input) {
		treeViewer.setInput(input);
		treeViewer.expandAll();
	}

	/**
	 * Remembers the selected entry before refreshing; if the selection holds something that is not
	 * a TreeEntry, the error is logged and no restore is attempted.
	 */
	public void refresh() {
		boolean hasSelectionBefore = hasSelection();
		TreeEntry selectedEntry = null;
		try {
			selectedEntry = (TreeEntry) WidgetUtils.selectedElement(treeViewer);
		} catch (ClassCastException e) {
			Logger.error(e);
		}

		treeViewer.refresh();
		treeViewer.expandAll();
		boolean hasSelectionAfter = hasSelection();

		// Restore the previous selection if the refresh cleared it
		if (!hasSelectionAfter && hasSelectionBefore && selectedEntry != null) {
			treeViewer.setSelection(new StructuredSelection(selectedEntry));
		}

	}

	private boolean hasSelection() {
		return !treeViewer.getStructuredSelection().isEmpty();
	}

	public void setController(FieldTreeController controller) {
		this.controller = controller;
	}

	/**
	 * The runnable gets no event, so listeners must read the selection themselves, e.g. through
	 * buildActions or getSingleRelationship.
	 */
	public void addSelectionListener(Runnable runnable) {
		treeViewer.addSelectionChangedListener(e -> runnable.run());
	}

	public void setSettings(ViewSettings settings) {
		this.settings = settings;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		((FieldTreeContentProvider) treeViewer.getContentProvider()).setDisplayMode(displayMode);
	}

	/**
	 * Casts each selected element to TreeEntry; any other element type throws ClassCastException.
	 */
	private List<TreeEntry> getSelectedEntries() {
		return new ArrayList<Object>(treeViewer.getStructuredSelection().toList())
				.stream()
				.map(i -> (TreeEntry) i)
				.collect(Collectors.toList());
	}

	/**
	 * Looks only at the top-level items and selects the first RelationshipEntry, if there is one;
	 * otherwise the selection is left unchanged.
	 */
	public void selectFirstObject() {
		TreeItem[] items = treeViewer.getTree().getItems();
		Optional<RelationshipEntry> res = new ArrayList<>(Arrays.asList(items))
				.stream()
				.map(Widget::getData)
				.filter(RelationshipEntry.class::isInstance)
				.map(RelationshipEntry.class::cast)
				.findFirst();

		if (res.isPresent()) {
			RelationshipEntry entry = res.get();
			treeViewer.setSelection(new StructuredSelection(entry));
		}

	}


//	================================================================================================================
//	Statics
//	================================================================================================================

	static Image imageFor(FieldNode field) {
		// DataFields use the icon of their own field type, arrays and objects a fixed type icon;
		// any other node gets no image.
		if (field instanceof DataField) {
			return IconProvider.getImage(((DataField) field).getFieldType());
		}

		if (field instanceof ArrayNode) {
			return IconProvider.getImage(FieldType.ARRAY);
		}

		return field instanceof ObjectNode ? IconProvider.getImage(FieldType.OBJECT) : null;
	}

	/**
	 * A relationship shows its source name plus the number of its ends, e.g. source "orders" with
	 * 2 ends gives "orders + 2", and with 0 ends just "orders". Objects and all other nodes give
	 * an empty string.
	 */
	static String labelFor(FieldNode field) {
		if (field instanceof DataField) {
			return ((DataField) field).getInfo().getLabel();
		} else if (field instanceof RelationshipItem) {
			Relationship rel = ((RelationshipItem) field).getRelationship();
			String s = rel.getSource().getName();
			int size = rel.getEnds().size();
			if (size > 0) {
				s += " + " + size;
			}

			return s;
		} else if (!(field instanceof ObjectNode)) {
			return "";
		} else {
			return "";
		}
	}

	/**
	 * Gives null for non-relationships and for relationships without ends; otherwise the source
	 * name followed by each end's target name in iteration order, joined as "orders, customers,
	 * items".
	 */
	static String relationshipNames(FieldNode field) {
		if (field instanceof RelationshipItem) {
			Relationship rel = ((RelationshipItem) field).getRelationship();
			if (rel.getEnds().isEmpty()) {
				return null;
			} else {
				List names = new ArrayList();
				names.add(rel.getSource().getName());
				Iterator i = rel.getEnds().iterator();

				while (i.hasNext()) {
					Object o = i.next();
					names.add(((RelationshipEnd) o).getTarget().getName());
				}

				return String.join(", ", names);
			}
		} else {
			return null;
		}
	}

	/**
	 * Red when the predicate flags a relationship's source or a DataField. Unflagged relationships
	 * get blue, or rgb(0, 114, 225) in dark mode. Everything else gets null, meaning the default
	 * colour. Display.getCurrent is null off the UI thread, so this must run there.
	 */
	static Color colorFor(FieldNode field, ColorPredicate colored) {
		boolean b = false;
		if (field instanceof RelationshipItem) {
			b = colored.isSourceColored(((RelationshipItem) field).getRelationship().getSource());
		} else if (field instanceof DataField) {
			b = colored.isFieldColored(field);
		}

		return b ? Display.getCurrent().getSystemColor(SWT.COLOR_RED) : (field instanceof RelationshipItem ? (ThemeSettings.INSTANCE.isDarkMode() ? ColorUtils.rgb(0, 114, 225) : Display.getCurrent().getSystemColor(SWT.COLOR_BLUE)) : null);
	}

	/**
	 * Only DataFields can be flagged red; every other node gets null, the default colour.
	 */
	static Color colorForGroup(FieldNode field, GroupColorPredicate colored) {
		boolean b = false;
		if (field instanceof DataField) {
			b = colored.isGroupColored(field);
		}

		return b ? Display.getCurrent().getSystemColor(SWT.COLOR_RED) : null;
	}

	/**
	 * Only DataFields carry a description; every other node gives an empty string.
	 */
	static String descriptionFor(FieldNode field) {
		if (field instanceof DataField) {
			return ((DataField) field).getInfo().getDescription();
		} else {
			return "";
		}
	}

	/**
	 * An object with fields becomes one entry per field. An empty object becomes a single
	 * ObjectEntry so it stays visible and selectable. DataField and ArrayNode each become one
	 * FieldEntry. Null becomes an EmptyContentEntry placeholder, and any other node type yields no entries.
	 */
	static List wrapEntries(TreeEntry parent, FieldNode object) {
		if (object instanceof ObjectNode) {
			final ObjectNode objectNode = (ObjectNode) object;
			if (objectNode.getFieldPairs().isEmpty()) {
				return Collections.singletonList(new ObjectEntry(parent, objectNode));
			} else {
				// Entries follow the object's field-pair order, and each keeps its owning object
				// and key so that remove and move can address it as (object, field name).
				return objectNode.getFieldPairs()
						.stream()
						.map(e -> new ObjectFieldEntry(parent, objectNode, e.getKey(), e.getValue()))
						.collect(Collectors.toList());
			}
		} else if (object instanceof DataField) {
			return Collections.singletonList(new FieldEntry(parent, object));
		} else if (object instanceof ArrayNode) {
			return Collections.singletonList(new FieldEntry(parent, object));
		} else {
			return object == null ? Collections.singletonList(new EmptyContentEntry(parent)) : Collections.emptyList();
		}
	}

}
