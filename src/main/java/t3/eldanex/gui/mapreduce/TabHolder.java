package t3.eldanex.gui.mapreduce;

/**
 * The map-reduce editor a window button closes.
 */
class TabHolder {
    /**
     * The editor the button closes, kept for the button's handler.
     */
    final MapReduceEditor tab;

    TabHolder(MapReduceEditor tab) {
        this.tab = tab;
    }
}
