/*
 * Gives StyleDefaults the index field of each TextBinder.ViewKind as its code; any other enum type
 * fails the cast.
 */
package app.channel.ui;

import app.view.StyleDefaults;

public final class ComponentTypeIndex extends StyleDefaults {
    public ComponentTypeIndex(TextBinder.ViewKind[] enumValues) {
        super(enumValues);
    }

    @Override
    public int codeOf(Enum type) {
        return ((TextBinder.ViewKind) type).index;
    }
}
