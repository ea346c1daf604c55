/*
 * Builds the argument Bundle for a page screen. create always stores the page URI and adds the
 * start position and referrer only when they are non-null, so readers must treat those two keys as
 * optional. createArgs prefers a move's own URI over the page URI and never passes a position.
 */
package app.ui;

import android.os.Bundle;

import app.scroll.ScrollPosition;

/**
 * Arguments of a page screen: its page URI, the list position to start at and the referrer it was
 * opened from, under the keys the screens read.
 */
public final class FragmentArgs {
    public static final int defaultCode = 0;

    private FragmentArgs() {
    }

    public static Bundle create(String pageUri, ScrollPosition initialPosition, String referrer) {
        Bundle args = new Bundle();
        args.putString("page_uri", pageUri);
        if (initialPosition != null) {
            args.putSerializable("initial_position", initialPosition);
        }
        if (referrer != null) {
            args.putString("referrer", referrer);
        }
        return args;
    }

    /** For a move whose own URI may differ from the page it shows; the move's URI is loaded. */
    public static Bundle createArgs(String pageUri, String uri, String referrer) {
        return create(uri != null ? uri : pageUri, null, referrer);
    }
}
