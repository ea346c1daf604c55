/*
 * A splash step that, when run, finishes the app through the fragment of the sequence it belongs
 * to.
 */
package app.ui;

import app.action.FinishAppAction;

/**
 * Back on a splash that has not progressed yet leaves the app.
 */
public final class SplashBackTask extends SplashFragment.SplashSequence.SplashTask {
    public final SplashFragment.SplashSequence sequence;

    public SplashBackTask(SplashFragment.SplashSequence sequence) {
        // SplashTask is an inner class of SplashSequence, so the given sequence must be passed as
        // its enclosing instance.
        sequence.super();
        this.sequence = sequence;
    }

    @Override
    public final void execute() {
        new FinishAppAction(sequence.fragment).execute(null);
    }
}
