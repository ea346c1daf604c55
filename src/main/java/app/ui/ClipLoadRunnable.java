/*
 * Finishes a ChannelFragment panel transition: it resets the state to 0, makes the transition
 * active again, leaves panel mode, then runs any pending onComplete.
 */
package app.ui;

public final class ClipLoadRunnable implements Runnable
{
    public final ChannelFragment.PanelTransition transition;

    public ClipLoadRunnable(ChannelFragment.PanelTransition transition)
    {
        this.transition = transition;
    }

    @Override
    public void run()
    {
        transition.state = 0;
        transition.setActive(true);
        transition.host.getMetrics();
        transition.setPanelMode(false);
        if (transition.onComplete != null) {
            // The field is cleared before the callback runs, so the same callback cannot run a
            // second time even if it leads to another completion.
            final Runnable saved = transition.onComplete;
            transition.onComplete = null;
            saved.run();
        }
    }
}
