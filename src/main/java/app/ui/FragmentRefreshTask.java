/*
 * Runnable that refreshes a channel fragment's layout, but only when it has layout info. It
 * updates at once if the fragment can show UI and its activity is resumed; otherwise it sets
 * needsLayout for later.
 */
package app.ui;

public final class FragmentRefreshTask implements Runnable
{
    public final ChannelFragment fragment;
    public FragmentRefreshTask(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        if (fragment.layoutInfo != null) {
            if (fragment.canShowDialog(false) && fragment.getHostActivity().getResumed()) {
                fragment.updateLayout();
            } else {
                fragment.needsLayout = true;
            }
        }
    }
}
