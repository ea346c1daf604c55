/*
 * Runnable that delivers an already resolved AppRoute to the given InstallReferrerListener by
 * calling its finish method when posted work runs.
 */
package jp.zallelix.app.activity;

public final class DeepLinkResultRunnable implements Runnable {
    public final HomeActivity.InstallReferrerListener state;
    public final AppRoute result;

    public DeepLinkResultRunnable(HomeActivity.InstallReferrerListener state, AppRoute result) {
        this.state = state;
        this.result = result;
    }

    @Override
    public final void run() {
        state.finish(result);
    }
}
