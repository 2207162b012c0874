/*
 * Hosts the shared AI help composite inside a base pane whose header is hidden. The pane forwards
 * the clear, ask, open and is-generating calls to that composite. Those forwarding calls do
 * nothing while no composite is attached. The pane's split weights are saved under a settings key
 * of their own.
 */
package t3.eldanex.gui.panes;

import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolItem;

import app.eldanex.gui.MainWindow;
import t3.eldanex.gui.chatGPT.composite.GlobalAiHelpComposite;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.settings.SettingsRegistry;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;

public class AiHelperPane extends BasePane {
  /**
   * Settings key under which this pane's layout weights are read and written.
   */
  private final String sizeKey = "aiHelperPaneSize";
  private GlobalAiHelpComposite aiPanel;

  public AiHelperPane(Composite parent, int style, MainWindow appWindow) {
    super(parent, style, appWindow);
  }

  @Override
  public String getTitle() {
    return "AI Helper";
  }

  @Override
  public void createControls() {
    ToolItem toolItem = new ToolItem(toolBar, SWT.PUSH);
    toolItem.setImage(IconProvider.getImage(IconId.CogWheel));
    toolItem.setToolTipText("Configure AI Helper");
    toolItem.addSelectionListener(new ConfigureSelectionListener(this));

    addSeparator();
  }

  @Override
  public void initialize() {
    // Hiding the header leaves its space in the grid, so its GridData is also excluded so that the
    // header takes no room.
    header.setVisible(false);
    {
      Object ld = header.getLayoutData();
      if (ld instanceof GridData gd) {
        gd.exclude = true;
      }
    }

    aiPanel = GlobalAiHelpComposite.getOrCreate(contentArea(), appWindow);
    aiPanel.setLayoutData(GridDataBuilderFactory.newData().align(GridData.FILL, GridData.FILL).grab(true, true).build());

    addListener(SWT.Resize, e -> {
      if (!DisplayProvider.isNullOrDisposed(aiPanel)) {
        // Passes one tenth of the client width to the panel; for example, a client area 800 pixels
        // wide selects index 80.
        aiPanel.selectIndex(getClientArea().width / 10);
      }
    });

    aiPanel.getDisplay().asyncExec(() -> {
      if (DisplayProvider.isNullOrDisposed(aiPanel)) {
        return;
      }
    });
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }

  @Override
  public int[] getSizes() {
    // Returns the saved weights, or the base pane's sizes when none have been saved.
    return SettingsRegistry.instance().layouts().getIntArray(sizeKey, super.getSizes());
  }

  @Override
  public void setSizes(int[] weights) {
    super.setSizes(weights);
    // Stores the new weights and flushes right away, so they are written out without waiting for a
    // later save.
    SettingsRegistry.instance().layouts().putIntArray(sizeKey, weights);
    SettingsRegistry.instance().flush();
  }

  public void clearConversation() {
    if (aiPanel != null) {
      aiPanel.resetQuery();
    }
  }

  public void askQuestion(String question) {
    if (aiPanel != null) {
      aiPanel.setPromptText(question);
    }
  }

  public boolean isGenerating() {
    if (aiPanel != null) {
      return aiPanel.isGenerating();
    }
    return false;
  }

  public void openConversation(UUID conversationUuid) {
    if (!DisplayProvider.isNullOrDisposed(aiPanel)) {
      aiPanel.openConversation(conversationUuid);
    }
  }

  /**
   * Replaces the composite that the forwarding methods use.
   */
  protected void attachPanel(GlobalAiHelpComposite aiHelpComposite) {
    aiPanel = aiHelpComposite;
  }
}
