/*
 * Holds the container a unit's script output goes to, plus a validation state that starts valid
 * with no message, and converts both to and from a map form. The map carries the container's own
 * map under "container" and has an "invalidPath" entry only while the target is invalid. Equality
 * and hashing use only the container and ignore the validation state.
 */
package t3.eldanex.gui.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import t3.utils.export.ContainerRef;

/** The script export output target
 */
public class ScriptTarget {

    /** Validation flag of this target; an invalid path name is stored
     *  as its message
     */
    private final ValidationState ajR = ValidationState.createDefault();

    /** The container the script output goes to */
    private ContainerRef ajS;

    public ScriptTarget(ContainerRef container) {

        this.ajS = container;
    }

    public ContainerRef getContainer() {
        return ajS;
    }

    public String getContainerType() {
        return ajS.getType();
    }

    public Map toMap() {

        var result = new HashMap<String,Object>();
        result.put("container",ajS.toMap());

        if (!isValid())
            result.put("invalidPath", getInvalidPath());

        return result;
    }

    public static ScriptTarget fromMap(final Map fields) {

        var result = new ScriptTarget(ContainerRef.fromMap((Map) fields.get("container")));

        // The key's presence alone marks the target invalid, so an empty message written for an
        // invalid target still restores as invalid.
        if (null != fields.get("invalidPath"))  {
            result.setInvalidPath((String) fields.get("invalidPath"));
            result.setValid(false);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ScriptTarget that = (ScriptTarget)o;
        return Objects.equals(ajS, that.ajS);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ajS);
    }

    /** Describes the script target for human readers */
    public String describe() {
        return ajS.toString();
    }

    public void setValid( boolean valid ) {
        ajR.setValid(valid);
    }

    public void setInvalidPath( String invalidPath ) {
        // Setting a message leaves the flag unchanged; callers set both, as fromMap does.
        this.ajR.setMessage(invalidPath);
    }

    public boolean isValid() {
        return this.ajR.isValid();
    }

    public String getInvalidPath() {
        return this.ajR.getMessage();
    }

}
