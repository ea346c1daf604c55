/*
 * Node fragment for the empty clip list, using the clip-empty layout and taking its content URI
 * from the session's "my_all_clip" action.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.SessionManager;

public class ClipEmptyFragment extends NodeFragment {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.layout_clip_empty;
    }

    @Override
    public String getEmptyUri(Bundle data) {
        NodeAction action = SessionManager.instance.getAction("my_all_clip");
        // Falls back to the fixed app URI when the action is missing or its uri is null or empty.
        return action != null && !TextUtils.isEmpty(action.uri) ? action.uri : "app://my_all_clip";
    }
}
