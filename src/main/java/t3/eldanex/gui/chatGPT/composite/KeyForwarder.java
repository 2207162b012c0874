/*
 * Passes key presses from a widget to its TreeController owner's onKeyPressed callback, except the
 * space character, which is dropped here.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class KeyForwarder extends KeyAdapter
{
  final TreeController owner;
  KeyForwarder(TreeController owner)
  {
    this.owner = owner;
  }

  @Override
  public void keyPressed(KeyEvent event)
  {
    if (event.character == ' ')
    {
      return;
    }
    owner.context.onKeyPressed().accept(event);
  }
}
