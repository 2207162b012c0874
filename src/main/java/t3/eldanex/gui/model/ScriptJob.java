package t3.eldanex.gui.model;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.pmw.tinylog.Logger;

import t3.utils.export.ContainerRef;
import t3.utils.export.ExportSettings;

/** A set of job units that are serialized together.
 *
 */
public class ScriptJob {

    /** Version written to the map form. */
    private static final int VERSION = 2;

    /** The unique id of this job data. */
    UUID ajG;

    /** The list of units in the job */
    private List ajH;

    /**
     * Starts with an empty, mutable unit list.
     */
    public ScriptJob(UUID jobId) {

        ajH = new ArrayList<ScriptJobUnit>();
        this.ajG = jobId;
    }

    /**
     * Rebuilds the job from its map form, also reading older versions.
     *
     * @param fields the map form of the job
     */
    public ScriptJob(final Map fields) {

        ajH = new ArrayList<ScriptJobUnit>();

        // The version is read only when jobId is present; a missing version then throws
        // NullPointerException while unboxing.
        if (fields.containsKey("jobId") && ((Integer) fields.get("version")) > 1)
            ajG = UUID.fromString((String) fields.get("jobId"));
        else if (fields.containsKey("jobId") && ((Integer) fields.get("version")) == 1)
            ajG = (UUID) fields.get("jobId");
        else {
            // A map without jobId, or with an unexpected version, gets a fresh random id.
            ajG = UUID.randomUUID();
        }

        // The unit list must be present, or the loop throws NullPointerException.
        for (Map unitFields : (List<Map>)fields.get("intelliShellScriptJobUnits") ) {
            ajH.add(ScriptJobUnit.fromMap(unitFields));
        }
    }

    public UUID getJobId() {
        return ajG;
    }

    /**
     * Stores the list itself, so later changes by the caller show up in the job.
     */
    public void setUnits(List units) {
        this.ajH = units;
    }

    public List getUnits() {
        return ajH;
    }

    /** Converts the job and its units to a map.
     *
     * @return the map form of the job
     */
    public Map toMap() {
        var result = new HashMap<>();

        result.put("version", VERSION);
        result.put("jobId", ajG.toString());

        // Every element must be a ScriptJobUnit with source and target set.
        result.put("intelliShellScriptJobUnits", ((List<ScriptJobUnit>)ajH).stream().map(ScriptJobUnit::toMap).collect(Collectors.toList()));

        return result;
    }

    /** Creates a copy through the map form */
    public ScriptJob copy() {
        return new ScriptJob(this.toMap());
    }

    /** Copies the object with a new unique id */
    public ScriptJob copyWithNewId() {
        // The copy keeps the old ids until regenerateIds replaces them.
        var result = this.copy();
        result.regenerateIds();
        return result;
    }

    /** Reassigns the id for the job and all job units */
    public void regenerateIds() {
        // Gives the job and each unit new ids, for example so a duplicated job does not share ids
        // with its original.
        this.ajG = UUID.randomUUID();

        for ( ScriptJobUnit unit : (List<ScriptJobUnit>)ajH ) {
            unit.regenerateId();
        }
    }


    /**
     * Simplify the XML serialization of the job data using user defined aliases.
     */
    public static void registerConverters(XStream xStream) {

        try {

            xStream.aliasField("IZ", ScriptJob.class, ScriptJob.class.getDeclaredField("ajG").getName());
            xStream.aliasField("Ja", ScriptJob.class, ScriptJob.class.getDeclaredField("ajH").getName());

            xStream.aliasField("Jb", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("ajI").getName());
            xStream.aliasField("fJ", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("Uq").getName());
            xStream.aliasField("Jc", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("ajJ").getName());
            xStream.aliasField("Jd", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("ajK").getName());
            xStream.aliasField("Je", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("ajL").getName());
            // SourceLabel reuses the same alias for its own data source field.
            xStream.aliasField("IA", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("ajm").getName());
            xStream.aliasField("Jf", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("ajM").getName());
            xStream.aliasField("Jg", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("ajN").getName());
            xStream.aliasField("Jh", ScriptJobUnit.class, ScriptJobUnit.class.getDeclaredField("ajO").getName());



            xStream.aliasField("IA", SourceLabel.class, SourceLabel.class.getDeclaredField("ajm").getName());

            xStream.aliasField("Ji", UnitItem.class, UnitItem.class.getDeclaredField("ajP").getName());
            xStream.aliasField("Gb", UnitItem.class, UnitItem.class.getDeclaredField("agu").getName());
            xStream.aliasField("Jj", UnitItem.class, UnitItem.class.getDeclaredField("ajQ").getName());

            xStream.aliasField("Jk", ScriptTarget.class, ScriptTarget.class.getDeclaredField("ajR").getName());
            xStream.aliasField("Jl", ScriptTarget.class, ScriptTarget.class.getDeclaredField("ajS").getName());

            xStream.aliasField("Jm", ValidationState.class, ValidationState.class.getDeclaredField("ajT").getName());
            xStream.aliasField("Jn", ValidationState.class, ValidationState.class.getDeclaredField("ajU").getName());

            xStream.aliasField("bsa", ExportSettings.class, ExportSettings.class.getDeclaredField("aJg").getName());
            xStream.aliasField("boa", ExportSettings.class, ExportSettings.class.getDeclaredField("ciH").getName());

            // Short type aliases instead of the actual class names
            xStream.aliasType("t3.eldanex.gui.h.a.b.a", ScriptJob.class);
            xStream.aliasType("t3.eldanex.gui.h.a.b.b", ScriptJobUnit.class);
            xStream.aliasType("t3.eldanex.gui.h.a.b.d", UnitItem.class);
            xStream.aliasType("t3.eldanex.gui.h.a.b.e", ScriptTarget.class);
            xStream.aliasType("t3.eldanex.gui.h.a.b.f", ValidationState.class);


            xStream.aliasType("t3.utils.export.u", ContainerRef.class);
            xStream.aliasType("t3.utils.export.w", ExportSettings.class);
        }
        catch (NoSuchFieldException e) {
            // The error is only logged, and aliases after the failing one are not registered.
            Logger.error(e,"Field not found");
        }
    }
}
