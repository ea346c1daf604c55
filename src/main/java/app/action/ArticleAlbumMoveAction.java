/*
 * Opens the album settings screen for one article as a fragment move. The article id, the host
 * fragment's back-key name (as page_uri) and the node component are passed in the arguments
 * Bundle.
 */
package app.action;

import android.os.Bundle;

import app.fragment.ManagedFragment;
import app.ui.AlbumSettingsFragment;
import jp.zallelix.app.data.NodeComponent;

/**
 * 記事のアルバム設定画面への画面遷移
 */
public final class ArticleAlbumMoveAction extends FragmentAction {
    public final int articleId;
    public final NodeComponent component;

    public ArticleAlbumMoveAction(int articleId, ManagedFragment fragment, NodeComponent component) {
        super(fragment);
        this.articleId = articleId;
        this.component = component;
    }

    @Override
    public ManagedFragment createFragment() {
        AlbumSettingsFragment albumSettingsFragment = new AlbumSettingsFragment();
        String pageUri = fragment.getBackKeyName();
        Bundle args = new Bundle();
        args.putInt("article_id", articleId);
        args.putString("page_uri", pageUri);
        args.putSerializable("component", component);
        albumSettingsFragment.setArguments(args);
        return albumSettingsFragment;
    }

    @Override
    public boolean canChainAfter(MoveTask previous) {
        // Can directly follow only a NodeMoveAction; any other predecessor is refused.
        return (previous instanceof NodeMoveAction);
    }

    @Override
    public String toString() {
        return "ArticleAlbumSettingsFragment";
    }
}
