/*
 * FragmentAction does the showing; this class only builds the fragment, passing the whole
 * NodeAction as a Serializable argument.
 */
package app.action;

import android.os.Bundle;

import app.fragment.ManagedFragment;
import app.ui.TutorialFragment;
import jp.zallelix.app.data.NodeAction;

/**
 * Plays the tutorial movie of a "view/tutorial" action in a TutorialFragment.
 */
public final class MovieTutorialAction extends FragmentAction {
    public final NodeAction action;

    public MovieTutorialAction(ManagedFragment fragment, NodeAction action) {
        super(fragment);
        this.action = action;
    }

    @Override
    public final String toString() {
        // A fixed name, the same for every action.
        return "TutorialFragment";
    }

    @Override
    public final ManagedFragment createFragment() {
        // A new fragment on every call, so each run shows its own instance.
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        // The fragment reads its action from this argument key.
        args.putSerializable(TutorialFragment.ARG_ACTION, action);
        fragment.setArguments(args);
        return fragment;
    }
}
