/*
 * Gives StyleDefaults the index field of each TextBinder.LayoutKind as its code; other enums fail.
 */
package app.channel.ui;

import app.view.StyleDefaults;

public final class LayoutTypeIndex extends StyleDefaults {

    public LayoutTypeIndex(TextBinder.LayoutKind[] values) {
        super(values);
    }

    @Override
    public int codeOf(Enum type) {
        return ((TextBinder.LayoutKind) type).index;
    }
}
