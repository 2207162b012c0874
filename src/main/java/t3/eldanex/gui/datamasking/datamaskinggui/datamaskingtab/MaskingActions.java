package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

/**
 * What the masking tab's menus ask the tab to do: give the selected columns a masking type (the
 * type's name as payload), or make the example anew.
 */
public enum MaskingActions {
   /**
    * The payload is the type's label or map name, exactly as the menu builder offers it.
    */
   SET_TYPE,
   EXAMPLE_UPDATE
}
