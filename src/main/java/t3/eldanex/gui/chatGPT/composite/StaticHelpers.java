/*
 * A class that declares no members and cannot be instantiated.
 */
package t3.eldanex.gui.chatGPT.composite;

final class StaticHelpers
{
  private StaticHelpers()
  {
  }
}
