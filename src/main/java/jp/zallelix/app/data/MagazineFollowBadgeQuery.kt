/*
 * Serves as the listener for one API call. onNext turns the response into a fresh ReadState on the
 * session. onFinish then reports the count through SessionManager.deliverFollowState, running the
 * callback on the same thread.
 */
package jp.zallelix.app.data

import app.net.NoOpResultListener
import app.view.Callback2
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.net.data.ApiCommon

/**
 * Loads the followed magazines for the header's badge: keeps them as the session's read state,
 * last shown when the preference says, and gives the count of those with new articles to callback.
 */
class MagazineFollowBadgeQuery(val session: SessionManager, val callback: Callback2<*>) :
    NoOpResultListener<ApiCommon>("magazineFollowBadge") {

    override fun onNext(code: Int, body: ApiCommon?) {
        val state = SessionManager.ReadState()
        // The preference is 0 when it was never written, so every magazine with an article time
        // counts as new.
        state.createdAt = AppContext.getPreferences(AppContext.applicationContext).prefs
            .getLong("magazine_follow_last_shown", 0L)
        body?.page?.panels?.forEach { panel ->
            panel.components?.forEach { component ->
                val data = component.data
                val id = data?.getMagazineId()
                // The id check also proves data non-null; a repeated id keeps the later
                // component's time.
                if (id != null) state.updatedAt[id] = data.getMagazineLastModifiedArticleAt()
            }
        }
        session.readState = state
    }

    /** A failed load counts no magazine, so the badge still gets its answer. */
    override fun onFinish() {
        val state = session.readState
        if (state != null) {
            SessionManager.deliverFollowState(state, false, callback)
        } else {
            // Reached only when the session holds no ReadState at all.
            @Suppress("UNCHECKED_CAST")
            (callback as Callback2<Any?>).onResult(SessionManager.CountPair(0, 0))
        }
    }
}
