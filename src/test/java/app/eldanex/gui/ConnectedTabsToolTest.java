/*
 * Checks that the list_connected_tabs tool reports the query tab opened on shop.orders and leaves
 * out the SQL tab opened on the same collection. The tool is looked up by name among the tool
 * service's tools and executed on a pool thread while the test thread pumps events. The shared
 * McpTabs registry is then checked directly.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;

import org.bson.Document;
import org.junit.jupiter.api.Test;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import t3.mcp.context.ToolServiceProvider;
import t3.mcp.tabs.McpTabs;
import t3.mcp.tools.Studio3TToolService;
import t3.utils.connman.Connection;
import t3.utils.tree.TreeItemNode;

/** The AI helper's list_connected_tabs tool, run off the UI thread, over the main window's open tabs. */
class ConnectedTabsToolTest extends StandInWindowTest {

  @Test
  void listsTheConnectedQueryTabsButNotTheSqlTab() {
    // Inserting one document makes shop.orders exist on the server before the window connects to
    // it.
    client.getDatabase("shop").getCollection("orders").insertOne(new Document("n", 1));
    openWindow("tabs");
    Connection connection = window.getConnectionManager().getConnection(info.getId());
    window.openSqlTab(new TreeItemNode(TreeItemNode.Type.COLLECTION, connection, "orders", "shop", "orders"));
    window.openQueryTab(new TreeItemNode(TreeItemNode.Type.COLLECTION, connection, "orders", "shop", "orders"));
    Studio3TToolService service = new Studio3TToolService(ToolServiceProvider.provide());
    // supplyAsync keeps the tool call off the test thread. orElseThrow fails the test if no tool
    // has that name. The request carries empty JSON arguments and a null second argument.
    CompletableFuture<String> result = CompletableFuture.supplyAsync(() -> service.getAiServicesTools().entrySet()
        .stream().filter(e -> e.getKey().name().equals("list_connected_tabs")).findFirst().orElseThrow().getValue()
        .execute(ToolExecutionRequest.builder().name("list_connected_tabs").arguments("{}").build(), null));
    // Events are pumped while waiting, so work the tool may hand to the UI thread can run.
    pumpUntil(display, result::isDone);

    String tabs = result.join();
    assertTrue(tabs.contains("\"tabType\": \"COLLECTION_VIEWER\""), tabs);
    assertTrue(tabs.contains("\"collectionName\": \"orders\""), tabs);
    assertFalse(tabs.contains("SQL_EDITOR"), tabs);
    // Both tabs are counted here even though the listing leaves the SQL one out. The query tab,
    // opened last, is the active one.
    assertEquals(2, McpTabs.instance().tabs().size());
    assertEquals("orders", McpTabs.instance().activeTab().getCollectionName());
  }
}
