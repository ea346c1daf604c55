package app.ui

import app.fragment.NetworkCallback
import jp.zallelix.app.net.data.ApiCommon

class FragmentApiCallback(val fragment2: TabFragmentBase) :
    NetworkCallback<ApiCommon>(fragment2) {
    override fun showError(code: Int, message: String) {
        // For a menu root tab, an error is shown as a dialog only when one can be shown, followed
        // by a queued back press. Otherwise the message is dropped.
        if (this.fragment2 !is MenuTabRootFragment) {
            super.showError(code, message)
        } else if (this.fragment2.canShowDialog(false)) {
            this.fragment2.showErrorDialog(code, message)
            this.fragment2.post(Runnable {
                this.fragment2.activity?.onBackPressed()
            })
        }
    }

    override fun onResult(isRefresh: Boolean, isCancelled: Boolean) {
        // Cancelled requests post no load step.
        if (!isCancelled) {
            this.fragment2.post(TabLoadRunnable(this, isRefresh))
        }
    }
}
