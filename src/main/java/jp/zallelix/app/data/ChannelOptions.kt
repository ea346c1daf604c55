/*
 * Implementers supply a channel header's label, design and button switches; this interface only
 * exposes them and computes nothing.
 */
package jp.zallelix.app.data

/**
 * What a channel's header shows, as read from its header options: design, CSS label and which
 * buttons are enabled.
 */
interface ChannelOptions {
    val label: String?
    val isMagazineFollow: Boolean
    val isTimeline: Boolean
    val isPushNotifications: Boolean
    val isClip: Boolean
    val type: HeaderDesign
}
