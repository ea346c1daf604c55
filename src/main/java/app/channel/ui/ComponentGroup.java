/*
 * Groups items under a name and a count, where each item pairs a view with its node data and
 * component. The item list starts empty and is filled by callers.
 */
package app.channel.ui;

import android.view.View;

import java.util.ArrayList;

import jp.zallelix.app.data.ActionLookup;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeData;

public final class ComponentGroup {

    public final String name;
    public final int    count;
    public final ArrayList<ComponentItem> items = new ArrayList<>();

    
    public ComponentGroup(final String nameName, final int count) {
        this.name = nameName;
        this.count = count;
    }

    public static final class ComponentItem {

        public final View             view;
        public final NodeData         data;
        /**
         * The component is stored as an ActionLookup, so readers of an item reach it only through
         * that type.
         */
        public final ActionLookup     component;

        public ComponentItem(
            final View             view,
            final NodeData         data,
            final NodeComponent component
        ) {
            this.view = view;
            this.data = data;
            this.component = component;
        }
    }
}
