/*
 * Handles the cover panel chosen for the splash sequence: in states 1 to 3 it stores the panel and
 * marks the model as queried, and in state 1 it either starts the frame animation when no panel
 * came back or moves to state 2 and queues the panel's cover image load for CoverImageCallback.
 */
package app.ui

import app.net.ImageLoader
import jp.zallelix.app.model.cover.CoverManager
import jp.zallelix.app.model.cover.CoverPanelModel

class CoverPanelListener(val sequence: SplashFragment.SplashSequence) : CoverManager.SelectionCallback {

    override fun onSelected(panel: CoverPanelModel?) {
        val splashImageState = sequence.state
        if (splashImageState !in 1..3) {
            return
        }
        sequence.modelQueried = true
        sequence.model = panel
        if (splashImageState == 1) {
            if (panel == null) {
                sequence.startFrameAnimation()
                return
            }
            sequence.state = 2
            val context = sequence.fragment.context!!
            val coverImageUI = panel.coverUI
            val imageUrl = coverImageUI!!.imageUrl
            val coverImageCallback = CoverImageCallback(sequence)
            sequence.queue.add(ImageLoader.loadImage(
                    context, imageUrl, coverImageCallback
            )
            )
        }
    }
}
