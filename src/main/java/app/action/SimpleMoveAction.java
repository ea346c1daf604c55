package app.action;

import app.fragment.ManagedFragment;
import app.ui.SnsLoginFragment;
import app.ui.TwitterLoginFragment;

/**
 * Takes an SnsLoginFragment as source and opens a fresh TwitterLoginFragment.
 */
public final class SimpleMoveAction extends FragmentAction {
    public SimpleMoveAction(SnsLoginFragment fragment) {
        super(fragment);
    }

    @Override
    public ManagedFragment createFragment() {
        return new TwitterLoginFragment();
    }
}
