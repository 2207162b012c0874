package t3.eldanex.gui.mapreduce;

/**
 * A tab of the map-reduce editor whose input and output can be sampled.
 */
public interface SampleableTab {

    void sampleInput();

    void sampleOutput();

    default String getInputHelp() {
        return "Sample the input of this stage";
    }

    /**
     * Unlike the input help, the output help has no default, so every tab gives its own.
     */
    String getOutputHelp();
}
