package t3.utils.gui.icons;

/**
 * Icons of the tab folders (close, pin, split, collapse and the chevron).
 */
public enum IconKey {
	/**
	 * These are names only; IconProvider maps every key to a blank image.
	 */
	CollapseUp,
	ExpandDown,
	ShowMore,
	SmallPinPinned,
	SmallPinPinnedHovered,
	SmallPinUnpinned,
	SmallPinUnpinnedHovered,
	SplitHorizontally,
	SplitVertically,
	TabClose,
	TabCloseHover
}
