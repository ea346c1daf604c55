package app.channel.ui;

import android.view.View;

import java.util.ArrayList;

import jp.zallelix.app.data.ActionLookup;
import jp.zallelix.app.data.NodeData;

/**
 * The component views one panel shows, collected while it is built, under the page name and panel
 * id their impressions are tracked for.
 */
public final class ImpressionSource {
    public final String name;
    public final int listId;
    public final ArrayList<Item> items = new ArrayList<>();

    public ImpressionSource(String name, int listId) {
        this.name = name;
        this.listId = listId;
    }

    /** One component view with the data it shows and the component whose actions it runs. */
    public static final class Item {
        public final View view;
        public final NodeData data;
        public final ActionLookup action;

        public Item(View view, NodeData data, ActionLookup action) {
            this.view = view;
            this.data = data;
            this.action = action;
        }
    }
}
