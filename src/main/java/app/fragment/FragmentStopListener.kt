/*
 * Animation listener that calls onRetry on the stored result callback at start. At the end it
 * detaches the callback and calls onDismissed.
 */
package app.fragment

import app.view.Animations

class FragmentStopListener(val fragment: ManagedFragment) : Animations.AnimationListener {
    override fun onStart() {
        fragment.resultCallback?.onRetry()
    }

    override fun onEnd() {
        val owner = fragment
        val callback = owner.resultCallback
        if (callback != null) {
            // The field is cleared before the call, so a repeated onEnd does nothing and each
            // stored callback is dismissed at most once.
            owner.resultCallback = null
            callback.onDismissed()
        }
    }
}
