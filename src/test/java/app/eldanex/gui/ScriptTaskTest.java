/*
 * One test builds an IntelliShell script task in its dialog from the collections app.a and app.b.
 * It saves the task through the task registry and reads it back from its XML file. It then checks
 * the units, runs the task to see both target files written, and checks the element names XStream
 * writes for the job.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.thoughtworks.xstream.XStream;

import app.tasks.BaseTask;
import app.tasks.IntelliShellTask;
import app.tasks.TaskRegistry;
import t3.eldanex.gui.model.ScriptJobUnit;
import t3.tasks.ui.JobType;

/** The IntelliShell script task: two units made in its editor, saved, read back and run. */
class ScriptTaskTest extends StandInWindowTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void seed() {
        // Two collections in app give the tree two items, a and b, in that order.
        client.getDatabase("app").getCollection("a").insertOne(new Document("x", 1));
        client.getDatabase("app").getCollection("b").insertOne(new Document("x", 2));
    }

    @Test
    void scriptTaskIsSavedReadBackAndRun() throws Exception {
        openWindow("test-script");
        window.startJob(JobType.INTELLISHELL_SCRIPT);
        ScriptJobDialog dialog = (ScriptJobDialog) Arrays.stream(window.shell.getShells())
                .filter(s -> s.getData() instanceof ScriptJobDialog).findFirst().orElseThrow().getData();
        Button add = find(dialog.shell, Button.class, "Add selected collections");
        TreeItem app = window.objectTree.tree.getItem(0).getItem(0);
        for (int i = 0; i < 2; i++) {
            // Each collection is selected and clicked in the tree, then added, which makes it the
            // next unit of the dialog.
            window.objectTree.tree.setSelection(app.getItem(i));
            click(window.objectTree.tree);
            click(add);
        }
        for (int i = 0; i < 2; i++) {
            assertEquals(Integer.toString(i + 1), dialog.units.getTable().getItem(i).getText(0));
            // (char) ('a' + i) gives a for the first unit and b for the second.
            assertEquals("test-script (127.0.0.1:" + server.getPort() + ") > app > " + (char) ('a' + i),
                    dialog.units.getTable().getItem(i).getText(1));
            // The script and target fields edit the unit selected in the viewer, so each pair of
            // texts is set right after selecting its unit.
            dialog.units.setSelection(new StructuredSelection(dialog.items.get(i)));
            dialog.script.setText("db.s" + i + ".find()");
            dialog.target.setText(dir.resolve("s" + i + ".js").toString());
        }

        // Saved past the licence check of the task toolbar, then read back from its file.
        TaskRegistry registry = TaskRegistry.getInstance();
        // The task is built under the name scripts, stored, read back from tasks/<id>.xml in the
        // data folder and then removed from the registry.
        BaseTask saved = dialog.createTask("scripts");
        registry.add(saved, null);
        IntelliShellTask task = (IntelliShellTask) registry.read(MainWindow.dataFolder().resolve("tasks/" + saved.getId() + ".xml"));
        registry.remove(saved);
        List<ScriptJobUnit> units = task.getJob().getUnits();
        assertEquals(List.of("db.s0.find()", "db.s1.find()"), units.stream().map(ScriptJobUnit::getScript).collect(Collectors.toList()));
        assertEquals(List.of(1, 2), units.stream().map(ScriptJobUnit::getUnitNumber).collect(Collectors.toList()));

        List<String> written = new ArrayList<>();
        // Each unit reports the path it writes, in the order written.
        units.forEach(u -> u.addListener(written::add));
        // applyState(true) runs the task; the units write s0.js and then s1.js, each holding its
        // own script.
        task.applyState(true);
        assertEquals(List.of(dir.resolve("s0.js").toString(), dir.resolve("s1.js").toString()), written);
        assertEquals("db.s1.find()", Files.readString(dir.resolve("s1.js")));

        // The stored aliases of the script job stay as they were.
        XStream xstream = new XStream();
        // The job's converters are registered on a new XStream before serializing, as the registry
        // needs them to read the file back.
        t3.eldanex.gui.model.ScriptJob.registerConverters(xstream);
        String xml = xstream.toXML(task.getJob());
        // The root, unit and script element names are compared as they stand, and the XML is shown
        // on failure.
        assertTrue(xml.startsWith("<t3.eldanex.gui.h.a.b.a>") && xml.contains("<t3.eldanex.gui.h.a.b.b>") && xml.contains("<Jc>db.s0.find()</Jc>"), xml);
    }
}
