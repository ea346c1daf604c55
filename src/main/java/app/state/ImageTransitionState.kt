package app.state

/** Where a channel's list stood: the panel at the top and its offset in pixels. */
class ImageTransitionState(@JvmField val positionId: Int, @JvmField val listOffset: Int)
