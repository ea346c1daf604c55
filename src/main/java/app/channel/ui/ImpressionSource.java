package app.channel.ui;

import android.view.View;

import java.util.ArrayList;

import jp.zallelix.app.data.ActionLookup;
import jp.zallelix.app.data.NodeData;

/**
 * What one laid-out panel shows, for impression tracking: the list's screen name and id, and for
 * each component its view, its data and where its actions are looked up.
 */
public class ImpressionSource {
    public final String name;
    public final int listId;
    public final ArrayList<Item> items = new ArrayList<>();

    public ImpressionSource(String name, int listId) {
        this.name = name;
        this.listId = listId;
    }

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
