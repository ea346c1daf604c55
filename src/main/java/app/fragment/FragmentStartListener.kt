/*
 * Animation listener that, when the animation starts, stores the owner's sibling fragment as its
 * result callback and calls onClosed on it. When the animation ends, it calls onCancelled on
 * whatever callback is then stored.
 */
package app.fragment

import app.view.Animations

class FragmentStartListener(val fragment: ManagedFragment) : Animations.AnimationListener {
    override fun onStart() {
        val owner = fragment
        val host = owner.findSiblingFragment(true)
        // A sibling that is not a ResultCallback leaves null here, which clears any callback
        // stored earlier.
        val callback = host as? ManagedFragment.ResultCallback
        owner.resultCallback = callback
        callback?.onClosed()
    }

    override fun onEnd() {
        fragment.resultCallback?.onCancelled()
    }
}
