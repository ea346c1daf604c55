/*
 * Deferred task that re-shows a block overlay through its ViewStub proxy. It acts only while the
 * holder is still its owner's current overlay with a positive state, and only if the proxy still
 * has a ViewStub.
 */
package app.fragment

import android.view.View

class ViewStubVisibilityTask(
        val holder: ManagedFragment.BlockOverlay,
        val purpose: ManagedFragment.Purpose,
        val showFadeAnimation: Boolean,
        val visibility: Int,
        val inflateDelayMs: Int
) : Runnable {
    override fun run() {
        val showFadeAnimation = this.showFadeAnimation
        val visibility = this.visibility
        val inflateDelayMs = this.inflateDelayMs
        val holder = this.holder
        val purpose = this.purpose
        // A holder that has been replaced, or whose state has dropped to zero or below, is
        // ignored.
        if (holder.owner.overlay === holder && holder.state > 0) {
            if (holder.stubProxy?.viewStub != null) {
                // The view is hidden before showBlockOverlay runs, with its fourth argument set to
                // true.
                holder.view.visibility = View.INVISIBLE
                holder.showBlockOverlay(purpose, showFadeAnimation, visibility, true, inflateDelayMs)
            }
        }
    }
}
