package t3.eldanex.gui.model;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import t3.utils.connman.ConnectionRegistry;
import t3.utils.export.source.SourceType;
import t3.utils.export.source.DataSource;
import t3.utils.export.source.SourceFactory;
import t3.utils.version.files.PathExporter;

/** The unit contains the full information for exporting text via IntelliShell.
 * <p>
 * The field names are referenced by name in the XStream aliases of ScriptJob.
 */
public class ScriptJobUnit {

    /** The unique id of this unit data */
    UUID ajI;

    /** The id of the datasource this unit uses */
    UUID Uq;

    /** The contents of the script */
    String ajJ;

    /** The file name for the export */
    String ajK;

    /** The label representing the source */
    SourceLabel ajL;

    /** The data source object */
    DataSource ajm;

    /** the target destination of this unit's exported text */
    ScriptTarget ajM;

    /**
     * Holds export path listeners; it is never serialized through toMap, so listeners are lost on
     * copy or reload.
     */
    private List ajN = new ArrayList<Consumer<String>>();

    /** The number of the job unit. */
    private Integer ajO;

    /** Used to rebuild the unit from its map form
     */
    private ScriptJobUnit( UUID unitUuid,
                           String script,
                           String targetFilePath,
                           DataSource source,
                           Integer unitNumber,
                           ScriptTarget target) {
        this.ajI = unitUuid;
        // The source id is copied from the source, so the two always agree after construction.
        this.Uq = source.getId();
        this.ajJ = script;
        this.ajK = targetFilePath;
        this.ajm = source;
        this.ajO = unitNumber;
        this.ajM = target;
        setLabel(new SourceLabel(source));
    }

    /** Creates a unit for the given source
     */
    private ScriptJobUnit(UUID unitUuid, DataSource source) {
        // Script, file path, number and target stay null until they are set.
        this.ajI = unitUuid;
        this.Uq = source.getId();
        this.ajm = source;
        setLabel(new SourceLabel(source));
    }

    /**
     * Use this method to create the unit.
     *
     * @param uuid UUID to use for this unit. If not specified (null) one will
     *             be generated
     * @param source the data source of the unit
     * @return the ScriptJobUnit
     */
    public static ScriptJobUnit create( UUID uuid, DataSource source ) {
        // Passing null gets a random id; source must not be null.
        return new ScriptJobUnit( null != uuid ? uuid : UUID.randomUUID(), source );
    }

    public UUID getUnitId() {
        return ajI;
    }

    public void setLabel(SourceLabel label) {
        this.ajL = label;
    }

    public Integer getUnitNumber() {
        return ajO;
    }

    public void setUnitNumber(Integer unitNumber) {
        this.ajO = unitNumber;
    }

    public SourceLabel getSourceLabel() {
        return ajL;
    }

    public UUID getSourceId() {
        return Uq;
    }

    public void setSourceId(UUID sourceId) {
        this.Uq = sourceId;
    }

    public String getScript() {
        return ajJ;
    }

    public void setScript(String script) {
        this.ajJ = script;
    }

    public DataSource getSource() {
        return ajm;
    }

    public String getTargetFilePath() {
        return ajK;
    }
    
    public void setTargetFilePath(String targetFilePath) {
        this.ajK = targetFilePath;
    }

    /**
     * Keeps the source id and label in step with the new source; a null source throws.
     */
    public void setSource(DataSource source) {
        this.ajm = source;
        this.Uq = source.getId();
        setLabel(new SourceLabel(source));
    }

    /**
     * False both when there is no source and when the source reports itself invalid.
     */
    public boolean hasSource() {
        return (null != ajm) && ajm.isValid();
    }

    public ScriptTarget getTarget() {
        return ajM;
    }

    /**
     * Also overwrites the target file path with the target description, so a path set earlier is
     * replaced.
     */
    public void setTarget(ScriptTarget target) {
        this.ajM = target;
        this.ajK = target.describe();
    }

    /** Lists the job unit data */
    public String describe() {

        // Looks up the connection by source id; a missing connection prints a placeholder instead
        // of failing.
        var sourceConnection = ConnectionRegistry.getInstance().findById(getSourceId());

        StringBuilder result = new StringBuilder();
        result.append("Source connection (MongoDB):\n\t").append( sourceConnection != null ? sourceConnection.getDescription() : "<Connection not found>");
        // Throws NullPointerException when no target is set.
        result.append("\nTarget File path:\n\t ").append(getTarget().describe());

        return result.toString();
    }

    public String getFileExtension() {
        return ".txt";
    }

    /** Assigns a new unique id to the unit */
    public void regenerateId() {
        this.ajI = UUID.randomUUID();
    }

    /** Registers a listener for the resulting file export path.
     */
    public void addListener(Consumer<String> listener)
    {
        ajN.add(listener);
    }

    /**
     * Exports to the given path and notifies any listener(s) of the
     * resulting file export path.
     *
     * @param exportPath The output path to export the data
     * @return The path to the exported file
     */
    public Path export(Path exportPath) {

        // Listeners are told only after the export call returns; if it throws, none are notified.
        var resultPath = PathExporter.export(exportPath, ajJ);
        notifyListeners(resultPath);
        return resultPath;
    }

    /** Notifies all listeners of the path to the file that was just exported
     */
    public void notifyListeners(Path exportPath) {
        // Each listener gets the path as a string, in registration order.
        ajN.forEach(( listener ) -> ((Consumer<String>) listener).accept(exportPath.toString()));
    }

    /** Version written to the map form. */
    private static final int VERSION = 2;

    /** Converts any fields required for XStream serialization to the map
     */
    public Map toMap() {
        // Writes id and source as a string and a nested map, which fromMap reads back only when
        // version is above 1.
        var result = new HashMap<>();
        result.put("version", VERSION);
        result.put("unitId", ajI.toString());
        result.put("script", ajJ);
        result.put("targetFilePath", ajK);
        // Both source and target must be set, or this throws NullPointerException.
        result.put("source", ajm.toMap());
        result.put("unitNumber", ajO);
        result.put("intelliShellScriptTarget", ajM.toMap());
        return result;
    }

    /** Rebuild the job unit from the map filled fields
     */
    public static ScriptJobUnit fromMap(final Map fields) {

        UUID unitId;
        String script;
        String targetFilePath;
        Integer unitNumber;
        ScriptTarget target;
        DataSource source;

        // Version 2 maps hold the id as a string; a missing version or version 1 holds a UUID
        // object.
        if ((null != fields.get("version")) && ((Integer)fields.get("version")) > 1) {
            unitId = UUID.fromString((String)fields.get("unitId"));
        }
        else {
            unitId = (UUID)fields.get("unitId");
        }

        script = (String)fields.get("script");
        targetFilePath = (String)fields.get("targetFilePath");

        // Same version rule for the source: version 2 rebuilds it from its type name and fields,
        // older maps hold the object itself.
        if ((null != fields.get("version")) && ((Integer)fields.get("version")) > 1) {
            var sourceFields = (Map)fields.get("source");
            // An unknown type name makes valueOf throw IllegalArgumentException.
            var sourceType = SourceType.valueOf((String)sourceFields.get("type"));
            source = SourceFactory.create(sourceType, sourceFields);
        }
        else {
            source = (DataSource)fields.get("source");
        }

        unitNumber = (Integer)fields.get("unitNumber");

        // The target map is required; ScriptTarget.fromMap reads it without a null check.
        target = ScriptTarget.fromMap((Map)fields.get("intelliShellScriptTarget"));

        // The label is rebuilt from the source rather than read from the map.
        return new ScriptJobUnit(unitId,
                               script,
                               targetFilePath,
                               source,
                               unitNumber,
                               target);
    }
}
