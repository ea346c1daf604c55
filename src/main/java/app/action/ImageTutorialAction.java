/*
 * Fragment action that opens a TutorialImageFragment showing one fixed drawable, passed under the
 * "img_res_id" argument. FragmentAction.canChainAfter refuses chaining for this type.
 */
package app.action;

import android.os.Bundle;

import app.fragment.ManagedFragment;
import app.ui.TutorialImageFragment;

import jp.zallelix.app.R;

public final class ImageTutorialAction extends FragmentAction {
    public final int imageResId = R.drawable.img_first_magazine_follow;

    public ImageTutorialAction(ManagedFragment fragment) {
        super(fragment);
    }

    @Override
    public final String toString() {
        return "ImageTutorialFragment";
    }

    @Override
    public final ManagedFragment createFragment() {
        // A new fragment and Bundle on each call, so every start opens a fresh instance.
        TutorialImageFragment fragment = new TutorialImageFragment();
        Bundle args = new Bundle();
        args.putInt("img_res_id", imageResId);
        fragment.setArguments(args);
        return fragment;
    }
}
