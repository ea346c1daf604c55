/*
 * A one-method contract; recycle takes no arguments and returns nothing.
 */
package app.common;

/**
 * A view holder part whose views are handed back for reuse.
 */
public interface Recyclable {
    void recycle();
}
