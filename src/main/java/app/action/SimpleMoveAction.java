package app.action;

import app.fragment.ManagedFragment;
import app.ui.InformationFragment;
import app.ui.TwitterLoginFragment;

/**
 * Takes an InformationFragment as source and opens a fresh TwitterLoginFragment.
 */
public final class SimpleMoveAction extends FragmentAction {
    public SimpleMoveAction(InformationFragment fragment) {
        super(fragment);
    }

    @Override
    public ManagedFragment createFragment() {
        return new TwitterLoginFragment();
    }
}
