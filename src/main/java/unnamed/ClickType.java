/*
 * Two click-handling kinds; AdResponse.toString prints whichever one its clickType holds.
 */
package unnamed;

public enum ClickType {
    INAPP, BROWSER
}
