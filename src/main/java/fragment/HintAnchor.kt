package fragment

import app.header.HintLayoutSource

/**
 * A screen that lays out hints itself: HintManager shows a hint through it when it is the current
 * fragment of the root menu.
 */
interface HintAnchor : HintLayoutSource
