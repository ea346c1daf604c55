/*
 * Pairs an owner and a second value to serve four callbacks: sending an event to two listeners,
 * marking a batch uploaded, removing a key under a lock after a task completes, and merging one
 * ActivityStats into a stored model. In load, a session that is still valid replaces the list
 * entry with the same sum_at, or is appended when none matches. load also reports whether the
 * model changed.
 */
package app.util

import app.view.FileCache
import app.event.Event
import events.EventSource
import guard.Guard
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.model.activity.ActivityStatsModel
import jp.zallelix.app.model.activity.ActivityStatsStore
import tasks.TaskContinuation
import tasks.TaskHandle

class SessionMerger(
    val owner: Any,
    val session: Any,
) : Guard.Section, EventSource.Listener,
    TaskContinuation<Any?, Any?>,
    FileCache.Transform<ActivityStatsModel> {
    override fun dispatchEvent(event: Event) {
        val first = owner as EventSource.Listener
        val second = session as EventSource.Listener
        // The owner always receives the event before the session listener.
        first.dispatchEvent(event)
        second.dispatchEvent(event)
    }

    override fun execute(): Any? {
        (owner as EventUploader).eventStore.markUploaded(session as Iterable<*>)
        return null
    }

    @Suppress("ktlint:standard:fun-return-spacing")
    override fun then(task: TaskHandle<Any?>): Any? {
        val pending = this.owner as com.google.firebase.messaging.y_2
        val key = this.session as String

        // The removal runs while holding the owner's monitor.
        synchronized(pending) {
            pending.b.remove(key)
        }

        // The incoming task is returned unchanged, so later continuations see the same result.
        return task
    }

    override fun load(target: ActivityStatsModel?): FileCache.Outcome<ActivityStatsModel> {
        val (_, session, model) =
            Triple(
                owner as ActivityStatsStore,
                this.session as ActivityStats,
                target ?: ActivityStatsModel((owner as ActivityStatsStore).config.accountId),
            )
        var index = 0

        var flag = false
        // A session that is invalid at the current time leaves the model untouched and returns
        // false.
        if (session.isValid(System.currentTimeMillis())) {
            val iterator = model.statsList.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    // -1 marks that no entry matched.
                    index = -1
                    break
                }
                val next = iterator.next()
                val sumAt = session.sum_at
                // A null sum_at never matches, so such a session is always appended; with entries
                // A, B and a session at B, index stops at 1 and that entry is replaced.
                if (sumAt != null && sumAt == next.sum_at) {
                    break
                }
                index++
            }

            // Replace the entry with the same sum_at, otherwise append the session.
            if (index >= 0) {
                model.statsList.set(index, session)
            } else {
                model.statsList.add(session)
            }

            // Signals that the model changed whether the session replaced an entry or was
            // appended.
            flag = true
        }
        return FileCache.Outcome(model, flag)
    }
}
