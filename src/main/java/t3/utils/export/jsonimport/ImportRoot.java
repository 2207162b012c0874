/*
 * Top-level node of an import tree that owns its child nodes and takes its path when it is
 * constructed. refreshCheckState sets the root's own check state from the distinct states of its
 * children.
 */
package t3.utils.export.jsonimport;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import t3.utils.CheckState;

/**
 * A root element in a collection tree.
 */
public class ImportRoot extends ImportNode {
    private final List<ImportNode> children = new ArrayList<>();

    public ImportRoot(String name, CheckState checkState, Path path) {
        super(name, checkState);

        setPath(path);
    }

    @Override
    public List<ImportNode> getChildren() {
        // Returns the live list, so callers see later additions.
        return children;
    }

    protected void addChild(CollectionNode child) {
        children.add(child);
    }

    public void refreshCheckState() {
        // Determine whether all children are in the same check state
        List childStates = getChildren().stream()
                .map(ImportNode::getCheckState)
                .distinct()
                .collect(Collectors.toList());

        // Example: if all children share one state, the root takes that state; if they are in two
        // different states, the root becomes MIDDLE. With no children, the root's state is left
        // unchanged.
        if (childStates.size() == 1)
            setCheckState((CheckState) childStates.get(0));
        else if (childStates.size() > 1)
            setCheckState(CheckState.MIDDLE);
    }
}
