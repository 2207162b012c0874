/*
 * An immutable record holding one string, with equality and hashing based on that string.
 */
package t3.eldanex.gui.chatGPT.composite;

record TextValue(String value)
{
}
