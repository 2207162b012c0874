package t3.eldanex.gui.tabs;

/**
 * Tab content with a button of its own just left of the tab's close icon, which is drawn hovered
 * while the mouse is over it.
 */
public interface CloseableTabContent {

	/**
	 * True while the mouse is over the button, false once it leaves.
	 */
	void setButtonHovered( boolean hovered );
}
