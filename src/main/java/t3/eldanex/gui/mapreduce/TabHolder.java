package t3.eldanex.gui.mapreduce;

/**
 * The map-reduce editor a window button closes.
 */
class TabHolder {
    final AiHelperDialog tab;

    TabHolder(AiHelperDialog tab) {
        this.tab = tab;
    }
}
