/*
 * Base for moves that open the album editor with a given NodeData. Subclasses cannot change the
 * fragment or the chaining rule, because both methods are final.
 */
package app.action;

import android.os.Bundle;

import app.fragment.ManagedFragment;
import app.ui.AlbumEditFragment;
import jp.zallelix.app.data.NodeData;

/**
 * NodeDataを渡してフラグメントへ遷移するタスク
 */
public abstract class NodeMoveAction extends FragmentAction {
    public final NodeData nodeData;

    public NodeMoveAction(ManagedFragment fragment, NodeData nodeData) {
        super(fragment);
        this.nodeData = nodeData;
    }

    @Override
    public final boolean canChainAfter(MoveTask previous) {
        // Only a StaticWebViewMoveAction may directly precede it.
        return (previous instanceof StaticWebViewMoveAction);
    }

    @Override
    public final ManagedFragment createFragment() {
        AlbumEditFragment fragment = new AlbumEditFragment();
        // Without node data, the editor gets no arguments at all rather than an empty Bundle.
        if (this.nodeData != null) {
            Bundle args = new Bundle();
            args.putSerializable(AlbumEditFragment.ALBUM_DATA_KEY, this.nodeData);
            fragment.setArguments(args);
        }
        return fragment;
    }
}
