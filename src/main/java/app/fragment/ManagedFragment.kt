/*
 * Base fragment that tracks its own lifecycle stage (resumeState), back progress (backState),
 * create mode and a count of pages shown over it (visibleCount). It uses these to decide when
 * dialogs may open, how back is carried out, and which page owns the shared movie player cache.
 * Pages in the same container find the page beneath through the container's child order
 * (findSiblingFragment) and pass attach, detach and visibility changes down to it and to their
 * child fragments. Dialog requests that cannot open yet wait in pendingMessages until onResume. A
 * back request made after state loss is marked in backState and run in onResume. An optional
 * BlockOverlay covers the view to block touches, and FragmentListeners hear of start, resume,
 * pause, stop, view creation and destruction, destroy and visibility changes.
 */
package app.fragment

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.databinding.ViewStubProxy
import androidx.fragment.app.AppFragmentBase
import androidx.fragment.app.FragmentAccessor
import androidx.fragment.app.FragmentManager
import app.action.BackMoveAction
import app.action.ProgressTask
import app.action.ReloadTask
import app.action.StatefulMoveTask
import app.header.ScreenAdapter
import app.log.Logger
import app.net.ParamEntry
import app.task.TaskRegistry
import app.ui.ConfirmDialogFragment
import app.ui.MenuTabRootFragment
import app.ui2.PendingAction
import app.view.ArrayUtils
import app.view.BehaviorTracker
import app.view.UrlCodec
import app.view.ViewUtils
import java.lang.ref.WeakReference
import java.net.SocketException
import java.net.UnknownHostException
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.AntennaJsonBase
import jp.zallelix.app.view.AppTextView
import jp.zallelix.app.view.movie.PlayerCache

/**
 * Also receives button and cancel results of ConfirmDialogFragment dialogs opened with this
 * fragment as their owner, through onDialogButton and onDialogCancel.
 */
public open class ManagedFragment : AppFragmentBase(), ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * color becomes the overlay background and clickable decides whether the overlay swallows
     * touches. A color with zero alpha, as for both FEEDBACK values, skips the fade in
     * showBlockOverlay and goes straight to state 2.
     */
    public enum class Purpose constructor(@JvmField public val color: Int, @JvmField public val clickable: Boolean) {
        /**
         * タッチブロックなし、オーバーレイなし、即時表示。
         */
        FEEDBACK_NO_BLOCK(0, false),

        /**
         * タッチブロックあり、オーバーレイなし、即時表示。
         */
        FEEDBACK(0, true),

        /**
         * タッチブロックあり、アルファ値53%黒、フェードイン。
         */
        BLOCK(Color.argb(0x88, 0, 0, 0), true),

        /**
         * タッチブロックあり、背景白。
         */
        TRANSITION(Color.WHITE, true)
    }

    public interface ResultCallback {
        public /*abstract*/ fun onRetry()
        public /*abstract*/ fun onDismissed()
        public /*abstract*/ fun onCancelled()
        public /*abstract*/ fun onClosed()
    }

    /**
     * 外部リスナー
     */
    public interface FragmentListener {

        public /*abstract*/ fun onStarted(fragment: ManagedFragment)
        public /*abstract*/ fun onResumed(fragment: ManagedFragment)
        public /*abstract*/ fun onPaused(fragment: ManagedFragment)
        public /*abstract*/ fun onVisible(fragment: ManagedFragment)
        public /*abstract*/ fun onHidden(fragment: ManagedFragment)
        public /*abstract*/ fun onViewCreated(fragment: ManagedFragment)
        public /*abstract*/ fun onStopped(fragment: ManagedFragment)
        public /*abstract*/ fun onViewDestroyed(fragment: ManagedFragment)
        public /*abstract*/ fun onDestroyed(fragment: ManagedFragment)
    }

    /**
     * 操作ブロック用のオーバーレイ。
     */
    public class BlockOverlay constructor(
        owner: ManagedFragment,
        view: ViewGroup,
        stubProxy: ViewStubProxy?,
        messageView: AppTextView?
    ) : Runnable {
        /**
         * The owner is checked for TaskHost when deciding whether the progress stub is inflated
         * now or in a posted pass.
         */
        @JvmField public val owner: ManagedFragment = owner
        @JvmField public val view: View = view

        /** 0: 非表示、1: 表示アニメーション中、2: 表示中 */
        @JvmField public var state: Int = 0
        /**
         * Its ViewStub is inflated at most once, the first time the overlay goes from hidden to
         * shown.
         */
        @JvmField public val stubProxy: ViewStubProxy? = stubProxy
        @JvmField public val messageView: AppTextView? = messageView

        /**
         * The overlay starts hidden, matching state 0, but is already clickable so it swallows
         * touches as soon as it is shown.
         */
        init {
            view.isClickable = true
            ViewUtils.setVisibilityIfChanged(view, View.GONE)
            ViewUtils.setVisibilityIfChanged(messageView, View.GONE)
        }

        /**
         * With animate, a shown overlay fades to alpha 0 over 200 ms with state held at 1, and the
         * end action calls hideOverlay(false). That call sees state 1, cancels the finished
         * animation, puts alpha back to 1 and sets GONE and state 0. Without animate the same
         * reset happens at once, which also stops a fade-in that is still running.
         */
        public fun hideOverlay(animate: Boolean) {
            val target = this.view

            // An overlay that is already GONE or in state 0 takes the immediate branch even when
            // animate is true, so nothing is left animating.
            if (animate && state > 0 && target.visibility == View.VISIBLE) {
                // While the fade-out runs, a show request sees state > 0 and returns early,
                // leaving the fade-out to finish.
                state = 1
                ViewCompat.animate(target).alpha(0f).setDuration(200L)
                    .withEndAction(Runnable { hideOverlay(false) }).start()
            } else {
                if (state == 1) {
                    ViewCompat.animate(target).cancel()
                    target.alpha = 1f
                }

                state = 0
                target.visibility = View.GONE
            }
        }

        /**
         * alphaStartDelay is the wait in milliseconds before the fade-in. immediateProgress forces
         * the progress stub to inflate now. A messageRes of 0 shows no message.
         */
        public fun showBlockOverlay(
            purpose: Purpose,
            animate: Boolean,
            alphaStartDelay: Int,
            immediateProgress: Boolean,
            messageRes: Int
        ) {
            val current = this.state
            val target = this.view

            val clickable = purpose.clickable

            // Once shown or fading, only one change is taken: a non-clickable overlay may become
            // clickable. Color and message stay as first set. For example, FEEDBACK_NO_BLOCK
            // followed by BLOCK gives a clickable but still transparent overlay.
            if (current > 0) {
                // 表示継続だが、クリッカブルになる方向の変更の可能性
                if (clickable && !target.isClickable) {
                    target.isClickable = clickable
                }

                return
            }

            // On a first show, clickability comes from the purpose. FEEDBACK_NO_BLOCK turns it off
            // even though the init block turned it on.
            target.isClickable = clickable

            state = 1

            val color = purpose.color

            target.setBackgroundColor(color)

            val message = messageView
            // The message is hidden first, so a message from an earlier show does not stay when
            // messageRes is 0.
            ViewUtils.setVisibilityIfChanged(message, View.GONE)
            if (messageRes != 0) {
                message?.setText(messageRes)
                ViewUtils.setVisibilityIfChanged(message, View.VISIBLE)
            }

            // Stub inflation and the alpha reset happen only on the change from hidden to visible,
            // not when the view is already visible.
            if (target.visibility != View.VISIBLE) {
                val host = owner as? TaskHost

                val loading = stubProxy?.viewStub
                if (loading != null) {
                    // The deferred path posts the inflation of the progress stub to a later pass
                    // while the overlay is still shown; until the host is ready it is inflated
                    // now.
                    if (!immediateProgress && host != null) {
                        if (host.isReady()) {
                            host.post(Runnable {
                                // By the time the posted pass runs, the overlay may already be
                                // hidden or the stub inflated, so both are checked before
                                // inflating.
                                if (state > 0 && stubProxy?.isInflated == false) {
                                    ViewUtils.setVisibilityIfChanged(loading.inflate(), View.VISIBLE)
                                }
                            })
                        } else {
                            ViewUtils.setVisibilityIfChanged(loading.inflate(), View.VISIBLE)
                        }
                    } else {
                        ViewUtils.setVisibilityIfChanged(loading.inflate(), View.VISIBLE)
                    }
                }

                target.visibility = View.VISIBLE
                // Alpha starts at 0 so the fade-in has something to animate. The non-animated path
                // sets it back to 1 in run().
                target.alpha = 0f
            }

            // The fade runs only when animate is set and the color is not fully transparent. From
            // showOverlay's defaults, BLOCK waits 300 ms and then fades in over 200 ms, while
            // FEEDBACK goes straight to run().
            if (animate && Color.alpha(color) > 0) {
                ViewCompat.animate(target).setStartDelay(alphaStartDelay.toLong()).alpha(1f)
                    .setDuration(200L).withEndAction(this).start()
            } else {
                run()
            }
        }

        /**
         * Runs as the fade-in end action or directly. The state check keeps a late call from
         * marking an overlay as shown after it was hidden or had already finished showing.
         */
        override fun run() {
            if (state != 1) {
                return
            }
            state = 2

            view.alpha = 1f
        }
    }

    /**
     * A dialog request kept until dialogs can open. positiveRes and negativeRes are used only for
     * SELECT; MESSAGE requests store 0 for both.
     */
    public class MessageRequest constructor(
        @JvmField public val type: RequestType, @JvmField public val message: String,
        @JvmField public val requestCode: Int, @JvmField public val cancelable: Boolean,
        @JvmField @StringRes public val positiveRes: Int, @JvmField @StringRes public val negativeRes: Int
    ) {

        public enum class RequestType {
            MESSAGE, SELECT
        }
    }

    /**
     * Ties a confirm dialog to its request code and callback. The callback is set to null once it
     * has been notified through showConfirmDialog's replacement path.
     */
    public class PendingDialog constructor(
        @JvmField public val requestCode: Int,
        @JvmField public var callback: ToggleListener?,
        @JvmField public val dialog: ConfirmDialogFragment
    )

    /**
     * Default no-op listener. onStopped, onViewCreated and onStarted are final, so subclasses
     * can't react to those three events.
     */
    public abstract class FragmentListenerAdapter : FragmentListener {
        public override fun onVisible(fragment: ManagedFragment) {
        }

        public final override fun onStopped(fragment: ManagedFragment) {
        }

        public override fun onViewDestroyed(fragment: ManagedFragment) {
        }

        public final override fun onViewCreated(fragment: ManagedFragment) {
        }

        public override fun onDestroyed(fragment: ManagedFragment) {
        }

        public override fun onResumed(fragment: ManagedFragment) {
        }

        public override fun onHidden(fragment: ManagedFragment) {
        }

        public override fun onPaused(fragment: ManagedFragment) {
        }

        public final override fun onStarted(fragment: ManagedFragment) {
        }
    }

    /**
     * Create modes of a page that a menu tab puts over its last page, as NodeActivityHost's
     * showFragment does on the activity: FORWARD adds no back-stack entry, BACK adds one
     * (createMode 2 and 3, see popBackStackOrRemove). Modes 4 and 5 (isStackedMode) are for
     * popups that leave the page beneath shown.
     */
    public object ParentScheme {
        public const val INHERIT_FORWARD: Int = 2
        public const val INHERIT_BACK: Int = 3
    }

    /**
     * 保留中のトランザクションの実行を待機する。
     */
    public object PendingTransactionWaiter {
        /**
         * Returns true only when the transactions were executed and the action run during this
         * call. A scheduled retry also returns false and its later result is dropped. For example,
         * retryCount 3 allows up to three retries 10 ms apart; the call that sees 0 reports a
         * timeout and calls onTimeout.
         */
        @JvmStatic
        public fun waitAndExecutePendingTransactions(
            fragmentManager: FragmentManager,
            action: PendingAction,
            retryCount: Int
        ): Boolean {
            // Cancellation is checked on every attempt, so an action cancelled between retries is
            // cleared and never run.
            if (action.isCanceled()) {
                action.clear()

                return false
            }

            // Pending transactions are executed before the action, so the action runs against the
            // committed fragment state.
            if (FragmentAccessor.canExecutePendingTransactions(fragmentManager)) {
                fragmentManager.executePendingTransactions()

                action.run()

                return true
            }

            if (retryCount == 0) {
                Logger.report(IllegalStateException(
                    "waitAndExecutePendingTransactions : timeout. retry=" + retryCount
                ))

                action.onTimeout()
            } else {
                Logger.debug()

                AppContext.postDelayed(Runnable {
                    waitAndExecutePendingTransactions(fragmentManager, action, retryCount - 1)
                }, 10L)
            }

            return false
        }
    }

    public companion object {

        /**
         * All four keys carry the class name as a prefix so they don't clash with other keys in
         * the same Bundle. Instance id and create mode are written to the arguments; resume and
         * back state are written to the saved state.
         */
        @JvmField
        public val KEY_INSTANCE_ID: String = ManagedFragment::class.java.name + "_InstanceId"

        @JvmField
        public val KEY_CREATE_MODE: String = ManagedFragment::class.java.name + "_CreateMode"

        @JvmField
        public val KEY_RESUME_STATE: String = ManagedFragment::class.java.name + "_ResumeState"

        @JvmField
        public val KEY_BACK_STATE: String = ManagedFragment::class.java.name + "_BackState"

        @JvmStatic
        public fun getPageByName(name: String?): ParamEntry? {
            return AppContext.createParamEntry(SessionManager.instance.getServerUrl(name))
        }

        /**
         * Hides without animation. Returns false only when the fragment has no overlay.
         */
        @JvmStatic
        public fun dismissOverlayOf(fragment: ManagedFragment): Boolean {
            return fragment.updateOverlay(false)
        }

        /**
         * ビュー自身(checkSelf時)、子、子孫の順にタグからフラグメントを探す。
         */
        @JvmStatic
        public fun findFragmentByView(
            view: View,
            checkSelf: Boolean
        ): ManagedFragment? {
            // The search order is the view itself, then every direct child, then deeper levels
            // child by child. A tagged direct child therefore wins over a tagged grandchild inside
            // an earlier child.
            if (checkSelf) {
                val fragment = view.getTag(R.id.fragment)
                if (fragment is ManagedFragment) {
                    return fragment
                }
            }
            if (view !is ViewGroup) {
                return null
            }
            val count = view.childCount
            var i = 0
            while (i < count) {
                val child = view.getChildAt(i)
                val frag = child?.getTag(R.id.fragment)
                if (frag is ManagedFragment) {
                    return frag
                }
                ++i
            }
            // The second pass recurses with checkSelf false, because each child's own tag was
            // already checked in the first pass.
            i = 0
            while (i < view.childCount) {
                val r = findFragmentByView(view.getChildAt(i), false)
                if (r != null) {
                    return r
                }
                ++i
            }
            return null
        }
    }

    /**
     * Listeners are held weakly, so their owners must keep them reachable elsewhere. The list is
     * set back to null by removeLowMemoryListener once it is empty.
     */
    @JvmField public var listeners: ArrayList<WeakReference<LowMemoryListener>>? = null
    @JvmField public var fragmentListeners: Array<FragmentListener>? = null

    /** Drops [listener] from the low-memory listeners, and any entry whose listener is gone. */
    public fun removeListener(listener: LowMemoryListener) {
        // Unlike removeLowMemoryListener, this leaves an empty list in place instead of setting it
        // to null.
        listeners?.removeAll { it.get() == null || it.get() === listener }
    }
    @JvmField public var overlay: BlockOverlay? = null
    @JvmField public var blockView: View? = null
    @JvmField public var pendingMessages: ArrayList<MessageRequest>? = null
    /**
     * Keyed by request code. showConfirmDialog keeps one pending entry per code and replaces an
     * older one.
     */
    @JvmField public var dialogCallbacks: SparseArray<PendingDialog>? = null

    /** 1: 生成、2: 生成後リジューム、3: ポーズ、4: リジューム済みからの復元 */
    @JvmField public var resumeState: Int = 0

    /** 1: バック保留中、2: バック実行済み */
    @JvmField public var backState: Int = 0
    /**
     * 0 means not yet read, -1 means there were no arguments, and a positive value comes from
     * allocateInstanceId.
     */
    @JvmField public var instanceId: Long = 0L
    /**
     * Stays 0 until the createMode getter first runs, then holds the resolved mode.
     */
    @JvmField public var createModeCache: Int = 0
    /**
     * Count of pages shown over this one, also taken over from the parent fragment when attached.
     * While it is above 0 this page does not own the movie player cache.
     */
    @JvmField public var visibleCount: Int = 0
    /**
     * Holds the view from the last onDestroyView. canShowDialog refuses while getView() still
     * returns that same object.
     */
    @JvmField public var lastView: WeakReference<View?>? = null
    /**
     * Cache for findContainerView. It is cleared in onViewCreated and onDestroyView because the
     * container can change between views.
     */
    @JvmField public var hostContainerView: ViewGroup? = null
    @JvmField public var pendingDialogTarget: ConfirmDialogFragment.DialogRequestTarget? = null
    /**
     * Set in onStart when this page covers the page beneath by raising its visible count. onStop
     * lowers the count again only when this is set.
     */
    @JvmField public var pendingBack: Boolean = false
    @JvmField public var fragmentName: String? = null
    @JvmField public var resultCallback: ResultCallback? = null

    /**
     * URLから画面定義を見つける。エイリアス対応も含め。
     */
    public fun getPageForPath(path: String?): ParamEntry? {
        if (path == null) {
            return null
        }

        // When no alias is found, the path itself is used as the page name.
        val alias = SessionManager.instance.resolveAlias(path)

        return getPageByName(alias ?: path)
    }

    public fun getPageForAction(key: String): ParamEntry? {
        // An unknown action key gives null, not an error.
        val action: NodeAction = SessionManager.instance.getAction(key) ?: return null

        return getPageByName(action.uri)
    }

    /**
     * 画面を構築するモード。引数には序数で保存されている。
     */
    public val createMode: Int
        get() {
            // The value in the arguments is compared with each candidate through g_2.c. If none
            // matches, or there are no arguments, mode 1 is used. The result is cached because
            // mode is never 0 after this block.
            var mode = createModeCache
            if (mode == 0) {
                val arguments = getArguments()
                if (arguments != null) {
                    val value = arguments.getInt(KEY_CREATE_MODE, 0)

                    mode = 0
                    for (candidate in com.bumptech.glide.g_2.d(5)) {
                        if (com.bumptech.glide.g_2.c(candidate) == value) {
                            mode = candidate
                            break
                        }
                    }

                    if (mode == 0) {
                        mode = 1
                    }
                } else {
                    mode = 1
                }

                createModeCache = mode
            }

            return mode
        }

    /**
     * The result is cached in fragmentName. For example, a class named "Home" (4 characters) gives
     * its fully qualified name, while "SettingsFragment" gives the simple name.
     */
    public open fun getFragmentName(): String? {
        if (fragmentName == null) {
            val _class = javaClass
            val name = _class.simpleName

            // 短い単純名の場合は完全修飾名を使う
            fragmentName = if (name.length <= 5) {
                _class.name
            } else {
                name
            }
        }

        return fragmentName
    }

    /**
     * A non-empty server message from e is returned as is. Otherwise stringId, or the server-error
     * default when it is 0, is used. For a SocketException or UnknownHostException it is replaced
     * by errorMessageResId or the network-error default. For example, stringId 0 with an
     * UnknownHostException and errorMessageResId 0 gives label_dialog_nw_error.
     */
    public fun getErrorMessage(
        e: AntennaJsonBase?,
        thrown: Throwable?,
        @StringRes stringId: Int,
        @StringRes errorMessageResId: Int
    ): String {

        Logger.debug()

        if (e != null) {
            UrlCodec.emptyToNull(e.message)?.let { return it }
        }

        var r = stringId

        if (r == 0) {
            r = R.string.label_dialog_server_error // default
        }

        when (thrown) {
            is SocketException -> {
                r = errorMessageResId
                if (r == 0) {
                    r = R.string.label_dialog_nw_error
                }
            }

            is UnknownHostException -> {
                r = errorMessageResId
                if (r == 0) {
                    r = R.string.label_dialog_nw_error
                }
            }
        }

        // ensureResources still works after the fragment is detached.
        val resources = ensureResources()

        return resources.getString(r)
    }

    /**
     * Missing arguments store -1, so the arguments are not read again. Arguments without the key
     * leave 0, so the key is read again on each call. Both cases return 0.
     */
    public fun getInstanceId(): Long {
        if (instanceId == 0L) {
            instanceId = getArguments()?.getLong(KEY_INSTANCE_ID, 0L) ?: -1L
        }

        return if (instanceId > 0L) instanceId else 0L
    }

    /**
     * Any earlier overlay is hidden at once before being replaced. Overlays made here have no
     * message view, so a messageRes is never shown for them.
     */
    public fun setOverlayLayout(layout: FrameLayout?, stubProxy: ViewStubProxy? = null) {
        val current = overlay
        if (current != null) {
            current.hideOverlay(false)
            overlay = null
        }

        if (layout != null) {
            overlay = BlockOverlay(this, layout, stubProxy, null)
        }
    }

    public fun setOverlayLayoutDefault(layout: FrameLayout?) {
        setOverlayLayout(layout)
    }

    @JvmOverloads
    public fun showOverlay(purpose: Purpose, delay: Int = 300, immediateProgress: Boolean = false) {
        // animate is isVisible, so a fragment that is not visible shows the overlay at once
        // without a fade. Message resource 0 means no message.
        overlay?.showBlockOverlay(purpose, isVisible, delay, immediateProgress, 0)
    }

    public fun showFeedbackBlock(purpose: Purpose) {
        // Delay 0 and immediate progress inflation, for blocks that must appear at once.
        showOverlay(purpose, 0, true)
    }

    public fun showDelayedOverlay(purpose: Purpose) {
        showOverlay(purpose)
    }

    /** オーバーレイをたたむ。 */
    public fun hideOverlay(): Boolean {
        return updateOverlay(false)
    }

    /**
     * Returns whether an overlay exists, not whether it was visible.
     */
    public fun updateOverlay(animate: Boolean): Boolean {
        val current = overlay ?: return false

        current.hideOverlay(animate)

        return true
    }

    public fun addFragmentListener(l: FragmentListener) {
        fragmentListeners = ArrayUtils.append(fragmentListeners, l, FragmentListener::class.java)
    }

    /**
     * Walks from the last index down so that removeAt does not shift entries still to be visited.
     * For example, with a size of 3 it visits indexes 2, 1 and 0. A null listener removes only
     * cleared references, since both checks then match only a null referent.
     */
    public fun removeLowMemoryListener(listener: LowMemoryListener?) {
        val local = listeners

        if (local == null) {
            return
        }

        var i = local.size - 1

        if (i >= 0) {
            do {
                val cur = i - 1

                val delegate = local[i].get()

                if (delegate == null || delegate === listener) {
                    local.removeAt(i)
                }

                if (cur < 0) {
                    break
                }

                i = cur
            } while (true)
        }

        // An emptied list is set to null so later checks can skip it.
        if (local.isEmpty()) {
            listeners = null
        }
    }

    /**
     * Removes only the first entry equal to l, building a new array without it. For example,
     * removing b from [a, b, c] finds i = 1, copies one head entry and one tail entry, and gives
     * [a, c]. When l is not found, the array is left as it is.
     */
    @Suppress("UNCHECKED_CAST")
    public fun removeFragmentListener(l: FragmentListener) {
        val local = fragmentListeners
        if (local == null || local.isEmpty()) {
            fragmentListeners = null
            return
        }

        for (i in local.indices) {
            if (java.util.Objects.equals(local[i], l)) {
                if (local.size == 1) {
                    fragmentListeners = null
                    return
                }

                val result = arrayOfNulls<FragmentListener>(local.size - 1)

                if (i > 0) {
                    System.arraycopy(local, 0, result, 0, i)
                }

                val tailCount = local.size - (i + 1)

                if (tailCount > 0) {
                    System.arraycopy(local, i + 1, result, i, tailCount)
                }

                fragmentListeners = result as Array<FragmentListener>

                return
            }
        }
    }

    /**
     * The block view is made clickable so it swallows touches, and it starts hidden until
     * setBlockVisible(true).
     */
    public fun setBlockView(block: View) {
        blockView = block
        block.isClickable = true
        ViewUtils.setVisibilityIfChanged(block, View.GONE)
    }

    public fun setBlockVisible(visible: Boolean) {
        val block = blockView
        if (block != null) {
            ViewUtils.setVisibilityIfChanged(block, if (visible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * instanceId is reset so it is read again from the arguments. A child attached under a covered
     * parent starts with the parent's count, so it begins as covered.
     */
    public final override fun onAttach(context: Context) {
        super.onAttach(context)

        instanceId = 0L

        val parent = getParentFragment()
        visibleCount =
            if (parent is ManagedFragment) parent.visibleCount else 0
    }

    /**
     * A backState already set in memory is kept over the saved one. A saved resumeState of 2 or
     * more becomes 4, meaning restored after having resumed. For example, a saved 3 gives 4 and a
     * saved 1 gives 1.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            if (backState == 0) {
                backState = savedInstanceState.getInt(KEY_BACK_STATE, backState)
            }

            resumeState = if (savedInstanceState.getInt(KEY_RESUME_STATE, 0) >= 2) 4 else 1
        } else {
            resumeState = 1
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tag lets findFragmentByView find this page from the views of its container.
        view.setTag(R.id.fragment, this)

        hostContainerView = null

        val local = fragmentListeners
        if (local != null) {
            for (listener in local) {
                listener.onViewCreated(this)
            }
        }
    }

    public final override fun onStart() {
        super.onStart()

        // Only pages not in create mode 1 look for a page beneath. Stacked pages (shouldPopOnBack)
        // report themselves as attached children. Other pages cover the page beneath by raising
        // its visible count, which onStop lowers again.
        val mode = createMode
        if (mode != 1) {
            val prev = findSiblingFragment(true)
            if (prev != null) {
                if (shouldPopOnBack()) {
                    prev.dispatchChildAttached(this)
                } else {
                    pendingBack = true
                    prev.incrementVisibleCount()
                }
            }
        }

        val local = fragmentListeners
        if (local != null) {
            for (listener in local) {
                listener.onStarted(this)
            }
        }
    }

    public override fun onResume() {
        super.onResume()

        // Only the first resume moves 1 to 2. Restored (4) and paused (3) states stay as they are.
        if (resumeState == 1) {
            resumeState = 2
        }

        val messages = pendingMessages
        if (messages != null) {
            // 表示できずに再度保留されたものは新しいリストに積まれる
            pendingMessages = null

            // SELECT requests are always queued again if they still can't open, and MESSAGE
            // requests are replayed with delayed true, so neither is lost while dialogs remain
            // blocked.
            for (request in messages) {
                Logger.debug()

                when (request.type) {
                    MessageRequest.RequestType.SELECT -> showSelectDialog(request.message,
                        request.positiveRes, request.negativeRes, request.requestCode)

                    MessageRequest.RequestType.MESSAGE -> showMessage(request.message, request.requestCode, request.cancelable, true)
                }
            }
        }

        // Carries out a back request that handleBackRequest deferred while state was lost.
        if (backState == 1) {
            Logger.debug()

            popBackStackOrRemove()
        }

        // Only an uncovered page takes ownership of the movie player cache.
        if (visibleCount == 0) {
            registerMovieOwner()
        }

        val local = fragmentListeners
        if (local != null) {
            for (listener in local) {
                listener.onResumed(this)
            }
        }
    }

    public override fun onPause() {
        super.onPause()

        resumeState = 3

        // Ownership is released only if this page could have taken it, that is, while nothing
        // covers it.
        if (visibleCount == 0) {
            unregisterMovieOwner()
        }

        val local = fragmentListeners
        if (local != null) {
            for (listener in local) {
                listener.onPaused(this)
            }
        }
    }

    public override fun onStop() {
        super.onStop()

        // Reverses onStart. A covering page lowers the count of the page beneath, and a stacked
        // page reports itself detached.
        if (pendingBack) {
            pendingBack = false

            findSiblingFragment(true)?.decrementVisibleCount(this)
        } else if (shouldPopOnBack()) {
            findSiblingFragment(true)?.dispatchChildDetached(this)
        }

        val local = fragmentListeners
        if (local != null) {
            for (listener in local) {
                listener.onStopped(this)
            }
        }
    }

    override fun dispatchPausingToChildren() {
        super.dispatchPausingToChildren()
    }

    public open fun getBackKeyName(): String? {
        return null
    }

    public open fun canGoBack(): Boolean {
        // True once back is pending (1) or done (2). canShowDialog uses this to refuse dialogs on
        // a page that is leaving.
        return backState >= 1
    }

    /**
     * バックキー処理をオーバライドで提供する。
     */
    public open fun handleBackKey(): Boolean {
        return false
    }

    /**
     * The order is: the root child fragment first, then this page's own handleBackKey, then
     * tracking, then the parent for nested pages, and finally a registered BackMoveAction. It
     * returns true unless the action ends in STATUS_FAILED.
     */
    public fun handleBack(): Boolean {
        // Checking first avoids creating a child fragment manager only to handle back.
        if (isChildFragmentManagerCreated()) {
            val entry = NodeActivityHost.BackStackHelper.findRootFragment(childFragmentManager)
            if (entry != null && entry.fragment.handleBack()) {
                return true
            }
        }

        if (handleBackKey()) {
            return true
        }

        if (getBackKeyName() != null) {
            BehaviorTracker.getInstance().trackBuiltIn(this, "back_key", null, null)
        }

        if (parentFragment != null) {
            // 手動親子は親に任す
            return handleBackRequest()
        }

        val backAction: StatefulMoveTask = BackMoveAction(this)
        TaskRegistry.register(backAction)
        backAction.execute(null)

        return backAction.getStatus() != StatefulMoveTask.STATUS_FAILED
    }

    /**
     * バックボタンを処理する。
     */
    public open fun handleBackRequest(): Boolean {
        // Back already done. If this page is still resumed and the host manager is neither
        // executing nor holding pending actions, the earlier removal is taken as lost, so it is
        // reported and tried again. A null answer from FragmentAccessor counts as busy. This
        // branch returns true in every case.
        if (backState >= 2) {
            if (isResumed) {
                val items = getHostFragmentManager()
                val backing: Boolean
                if (items != null) {
                    val executing = FragmentAccessor.isExecutingActions(items)
                    backing = if (executing == true) {
                        true
                    } else {
                        FragmentAccessor.hasPendingActions(items) ?: true
                    }
                } else {
                    backing = true
                }

                if (!backing) {
                    val name = getFragmentName()!!
                    Logger.report(IllegalStateException("retry back at " + name))

                    popBackStackOrRemove()
                }
            }

            return true
        }

        // After state loss, a commit is not attempted; backState 1 makes onResume call
        // popBackStackOrRemove later.
        if (isStateLost()) {
            if (backState != 1) {
                Logger.debug()

                backState = 1
            }

            return true
        }

        return popBackStackOrRemove()
    }

    /**
     * 作成モードに応じて画面をremoveするか、バックスタックを戻す。
     */
    public fun popBackStackOrRemove(): Boolean {
        // The manager is the tab root's child manager when this page or, for a
        // HostFragmentProvider, its parent sits directly under a MenuTabRootFragment. Otherwise it
        // is the host manager.
        val mode = createMode
        val parent: FragmentManager?

        if (parentFragment is MenuTabRootFragment) {
            parent = parentFragment?.childFragmentManager
        } else if (this is HostFragmentProvider) {
            if (parentFragment?.parentFragment is MenuTabRootFragment) {
                parent = parentFragment?.parentFragment?.childFragmentManager
            } else {
                parent = getHostFragmentManager()
            }
        } else {
            parent = getHostFragmentManager()
        }

        // The value from g_2.c for the create mode chooses the action. For 1 or 3 the page is
        // removed with a transaction; for 2 or 4 the back stack is popped. Any other value is
        // reported. backState becomes 2 only when an action was started.
        when (com.bumptech.glide.g_2.c(mode)) {
            1, 3 -> {
                if (parent == null) {
                    return false
                }

                // commit() throws after state has been saved. handleBackRequest reaches this only
                // after its isStateLost check.
                parent.beginTransaction().remove(this).commit()
                backState = 2
            }

            2, 4 -> {
                // Popping needs at least one back-stack entry. Otherwise false is returned and
                // backState stays as it was.
                if (parent != null && parent.backStackEntryCount > 0) {
                    parent.popBackStack()

                    backState = 2
                } else {
                    return false
                }
            }

            else -> {
                Logger.report(IllegalStateException(
                    "back : unknown create mode=" + android.support.v4.media.b.m(mode) + ", fragment=" + getFragmentName()))

                return false
            }
        }

        return true
    }

    /**
     * ホストのActivityを返す。
     */
    public fun getHostActivity(): NodeActivityHost? {
        val activity = activity
        if (activity is NodeActivityHost) {
            return activity
        }

        return null
    }

    /**
     * ホストになる親があれば取得する。
     */
    public fun getHostFragmentManager(): FragmentManager? {
        // Under a tab root, the root's child manager is used, otherwise the activity's. The result
        // is null while the fragment has no activity.
        val result: FragmentManager?

        if (parentFragment is MenuTabRootFragment) {
            result = (parentFragment as? MenuTabRootFragment)?.childFragmentManager
        } else {
            result = activity?.supportFragmentManager
        }

        return result
    }

    public fun showMessageNow(
            message: String,
            delayed: Boolean
        ): Boolean {
        return showMessage(message, 0, true, delayed)
    }

    /**
     * Skips canShowDialog and the pending queue. The dialog is shown on the activity's manager
     * with no request target of this fragment set.
     */
    public fun showDialog(requestCode: Int,
                            message: String) {
        val activity = getHostActivity() ?: return

        val builder = ConfirmDialogFragment.BaseDialogBuilder<ConfirmDialogFragment.FragmentDialogBuilder>(activity)
        with(builder) {
            cancelable = true
            this.message = message
            this.requestCode = requestCode
            setPositiveLabel(R.string.label_dialog_positive)
        }

        ConfirmDialogFragment.SelfListeningConfirmDialog().apply {
            arguments = builder.buildArguments()
        }.show(activity.supportFragmentManager, null)
    }

    /**
     * Returns true only when the dialog is shown now. With delayed false a blocked message is
     * dropped; with delayed true it is queued for onResume.
     */
    public fun showMessage(
        message: String,
        requestCode: Int,
        cancelable: Boolean,
        delayed: Boolean): Boolean {
        if (canShowDialog(false)) {
            with(ConfirmDialogFragment.FragmentDialogBuilder(this)) {
                this.cancelable = cancelable
                this.message = message
                this.requestCode = requestCode

                setPositiveLabel(R.string.label_dialog_positive)

                show()
            }

            return true
        }
        if (!delayed) {
            return false
        }
        if (pendingMessages == null) {
            pendingMessages = ArrayList()
        }

        pendingMessages!!.add(MessageRequest(MessageRequest.RequestType.MESSAGE,
            message, requestCode, cancelable, 0, 0))
        return false
    }

    /**
     * Unlike showMessage there is no delayed flag, so a blocked select dialog is always queued.
     */
    public fun showSelectDialog(
        message: String,
        positive: Int,
        negative: Int,
        requestCode: Int
    ): Boolean {
        if (canShowDialog(false)) {
            with(ConfirmDialogFragment.FragmentDialogBuilder(this)) {
                this.cancelable = true
                this.message = message
                this.requestCode = requestCode

                setPositiveLabel(positive)
                setNegativeLabel(negative)

                show()
            }

            return true
        }
        if (pendingMessages == null) {
            pendingMessages = ArrayList()
        }

        pendingMessages!!.add(MessageRequest(MessageRequest.RequestType.SELECT,
            message, requestCode, true, positive, negative))
        return false
    }

    public fun showMessageRes(
         messageId: Int,
         requestCode: Int,
         cancelable: Boolean
    ): Boolean {
        val string = ensureResources().getString(messageId)
        return showMessage(string, requestCode, cancelable, true)
    }

    /**
     * Checks only that the activity exists and is not finishing before starting a ProgressTask
     * with the message.
     */
    public fun showErrorDialog(requestCode: Int,
                            message: String) {
        val activity = activity

        if (activity == null || activity.isFinishing) {
            return
        }

        ProgressTask(activity, message, requestCode, false).execute(null)
    }

    public fun showErrorMessage(message: String) {
        showErrorDialog(0, message)
    }

    public fun showErrorRes(@StringRes messageId: Int) {
        val string = ensureResources().getString(messageId)

        showErrorDialog(0, string)
    }

    /**
     * Returns false without queuing when dialogs are blocked. An open dialog with the same request
     * code gets its callback told false, cleared first so it is notified only once, and is
     * dismissed even after state loss.
     */
    public fun showConfirmDialog(positive: Int, negative: Int,
                              requestCode: Int, message: String,
                              callback: ToggleListener?): Boolean {
        if (!canShowDialog(false)) {
            return false
        }

        val callbacks = dialogCallbacks
        if (callbacks != null) {
            val found = callbacks.get(requestCode)
            if (found != null) {
                val previous = found.callback
                if (previous != null) {
                    found.callback = null

                    previous.onToggle(found.requestCode, false)

                    found.dialog.dismissAllowingStateLoss()
                }
            }
        }

        // run returns the shown dialog fragment, which is kept in PendingDialog so a later request
        // with the same code can dismiss it.
        val dialog = ConfirmDialogFragment.FragmentDialogBuilder(this).run {
            this.cancelable = true

            this.message = message
            this.requestCode = requestCode

            setPositiveLabel(positive)
            setNegativeLabel(negative)

            show()
        }

        // Without a callback no entry is stored, and the result goes to onDialogButton's
        // request-code fallbacks instead.
        if (callback != null) {
            if (dialogCallbacks == null) {
                dialogCallbacks = SparseArray<PendingDialog>(1)
            }

            val pending = PendingDialog(requestCode, callback, dialog)

            dialogCallbacks!!.put(requestCode, pending)
        }

        return true
    }

    /**
     * True when the value from g_2.c for createMode is 3 or more.
     */
    public fun isStackedMode(): Boolean {
        return com.bumptech.glide.g_2.c(createMode) >= 3
    }

    /**
     * Decides in onStart and onStop whether the page beneath gets attach and detach events or a
     * visible-count change.
     */
    public open fun shouldPopOnBack(): Boolean {
        return isStackedMode()
    }

    public open fun onChildAttached(child: ManagedFragment) {
    }

    public open fun onChildDetached(child: ManagedFragment) {
    }

    public open fun onVisibleChildrenChanged(count: Int) {
    }

    public fun isStateLost(): Boolean {
        // No activity or a finishing activity counts as lost. A resumed fragment never does.
        // Otherwise FragmentAccessor is asked about the host manager.
        val activity = activity

        if (activity == null || activity.isFinishing) {
            return true
        }
        if (isResumed) {
            return false
        }

        return FragmentAccessor.isStateLoss(getHostFragmentManager(), false)
    }

    /**
     * Runs only while resumed, and passes the same child down to every ManagedFragment child.
     */
    public fun dispatchChildAttached(child: ManagedFragment) {
        if (!isResumed) {
            return
        }

        onChildAttached(child)

        getChildFragments()?.forEach { fragment ->
            (fragment as? ManagedFragment)?.dispatchChildAttached(child)
        }
    }

    public fun dispatchChildDetached(child: ManagedFragment) {
        if (!isResumed) {
            return
        }

        onChildDetached(child)

        getChildFragments()?.forEach { fragment ->
            (fragment as? ManagedFragment)?.dispatchChildDetached(child)
        }
    }

    /**
     * Refuses when there is no activity or it is finishing, back is pending or done, state is
     * lost, there is no view, the view is the one last destroyed, or the fragment is not added or
     * is hidden. isRetry with resumeState 1 lets a page that is created but not yet resumed pass
     * the state-loss check.
     */
    public fun canShowDialog(isRetry: Boolean): Boolean {
        val activity = activity

        if (activity == null || activity.isFinishing) {
            return false
        }
        if (canGoBack()) {
            return false
        }
        if (isStateLost()) {
            if (!isRetry || resumeState != 1) {
                return false
            }
        }
        val view = view ?: return false

        if (lastView?.get() === view) {
            return false
        }

        return isAdded && !isHidden
    }

    /**
     * True only for created (1) or first-resumed (2). Paused (3) and restored (4) pages are not
     * initial.
     */
    public fun isInitialState(): Boolean {
        return resumeState == 1 || resumeState == 2
    }

    public fun hasVisibleChildren(): Boolean {
        return visibleCount > 0
    }

    public fun isOverlayClickable(): Boolean {
        val shown = overlay

        // True while the overlay is showing or fading and takes touches. FEEDBACK_NO_BLOCK gives
        // false.
        return shown != null && shown.state > 0 && shown.view.isClickable
    }

    /**
     * Takes the next id from a shared counter and writes it with createMode - 1 into the
     * arguments, creating them if needed. The createMode getter maps the stored value back.
     */
    public fun allocateInstanceId(createMode: Int): Long {
        val counter = AppContext.instanceIdCounter
        var id = counter.incrementAndGet()

        // 桁あふれした場合は1から振り直す
        while (id <= 0L) {
            if (counter.compareAndSet(id, 1L)) {
                id = 1L
                break
            }
            id = counter.incrementAndGet()
        }

        instanceId = id

        var arguments = getArguments()
        if (arguments == null) {
            arguments = Bundle()
            setArguments(arguments)
        }

        arguments.putLong(KEY_INSTANCE_ID, instanceId)
        arguments.putInt(KEY_CREATE_MODE, createMode - 1)
        return instanceId
    }

    public fun incrementVisibleCount() {
        val _visibleCount = visibleCount + 1

        visibleCount = _visibleCount

        // Only the change from 0 to 1 while resumed releases movie ownership and calls onVisible.
        // A paused page only counts, and onResume checks the count.
        if (isResumed) {
            if (_visibleCount == 1) {
                unregisterMovieOwner()

                val local = fragmentListeners
                if (local != null) {
                    for (listener in local) {
                        listener.onVisible(this)
                    }
                }
            }

            onVisibleChildrenChanged(visibleCount)
        }

        // The count spreads to child fragments and, outside create mode 1, to the page beneath.
        // For example, in a stack A, B, C, covering C also raises the counts of B and A.
        getChildFragments()?.forEach { fragment ->
            (fragment as? ManagedFragment)?.incrementVisibleCount()
        }

        if (createMode != 1) {
            findSiblingFragment(true)?.incrementVisibleCount()
        }
    }

    public fun decrementVisibleCount(fragment: ManagedFragment) {
        val _visibleCount = visibleCount - 1

        visibleCount = _visibleCount

        // Dropping to 0 while resumed takes movie ownership back and calls onHidden. A count below
        // 0 is clamped to 0.
        if (_visibleCount == 0) {
            if (isResumed) {
                registerMovieOwner()

                val local = fragmentListeners
                if (local != null) {
                    for (listener in local) {
                        listener.onHidden(this)
                    }
                }
            }
        } else if (_visibleCount < 0) {
            Logger.debug()

            visibleCount = 0
        }

        if (isResumed) {
            onVisibleChildrenChanged(visibleCount)
        }

        // fragment is only passed down unchanged so that children and the page beneath are lowered
        // for the same covering page.
        getChildFragments()?.forEach { child ->
            (child as? ManagedFragment)?.decrementVisibleCount(fragment)
        }

        if (createMode != 1) {
            val transitioned = findSiblingFragment(true)
            transitioned?.decrementVisibleCount(fragment)
        }
    }

    /**
     * With a view, the neighbor at index minus or plus one in the container is returned. Without a
     * view, only a page not yet resumed that asks for the previous page gets a result: the last
     * child of the container. A container must be found in both cases.
     */
    public fun findSiblingFragment(previous: Boolean): ManagedFragment? {
        val container = findContainerView()

        val view = view
        if (view == null) {
            if (resumeState > 1) {
                return null
            }
            if (!previous) {
                return null
            }

            val count = container!!.childCount
            if (count > 0) {
                return findFragmentByView(container.getChildAt(count - 1), true)
            }

            return null
        }

        var index = container!!.indexOfChild(view)

        if (index < 0) {
            return null
        }

        if (previous) {
            --index
            if (index < 0) {
                return null
            }
        } else {
            ++index
            if (index >= container.childCount) {
                return null
            }
        }

        val target = container.getChildAt(index)

        return findFragmentByView(target, true)
    }

    /**
     * Both values are read back in onCreate.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_BACK_STATE, backState)
        outState.putInt(KEY_RESUME_STATE, resumeState)
    }

    /**
     * Children are trimmed first. Only levels at or above TRIM_MEMORY_RUNNING_CRITICAL act. For
     * example, levels 15 and 80 call onRelease, levels 20 to 60 call onLowMemory, and levels 5 and
     * 10 are ignored.
     */
    public fun onTrimMemory(level: Int) {
        getChildFragments()?.forEach { fragment ->
            (fragment as? ManagedFragment)?.onTrimMemory(level)
        }

        val local = listeners ?: return

        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            var needsClear = false
            for (reference in local) {
                val _listener = reference.get()
                if (_listener != null) {
                    if (level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                        && level < ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                        _listener.onLowMemory()
                    } else {
                        _listener.onRelease()
                    }
                } else {
                    needsClear = true
                }
            }

            if (needsClear) {
                // A null argument removes only references whose listener has been collected.
                removeLowMemoryListener(null)
            }
        }
    }

    /**
     * First asks the fragment container for the container id. If that gives nothing, it walks up
     * from this page's view to a parent with that id. The result, null included, is cached in
     * hostContainerView.
     */
    private fun findContainerView(): ViewGroup? {
        var result = hostContainerView

        if (result == null) {
            val containerId = FragmentAccessor.getContainerId(this)
            val container = FragmentAccessor.getFragmentContainer(getHostFragmentManager())

            if (container != null) {
                result = container.onFindViewById(containerId) as ViewGroup?

                hostContainerView = result

                if (result != null) {
                    return result
                }
            }

            // 親をたどってコンテナIDのビューを探す
            var hierarchy: View? = view

            while (hierarchy != null) {
                val parent = hierarchy.parent as? ViewGroup

                if (parent != null && parent.id == containerId) {
                    result = parent
                    break
                }

                hierarchy = parent
            }

            hostContainerView = result
        }

        return result
    }

    /**
     * PlayerCache holds a single weak owner. A change of owner releases all cached players, so a
     * newly uncovered page starts with no players.
     */
    public open fun registerMovieOwner() {
        val cache = PlayerCache.instance

        if (cache.listenerRef?.get() !== this) {
            cache.listenerRef = WeakReference(this)
            Logger.trace()
            Logger.trace()
            if (!cache.players.isEmpty()) {
                cache.releaseAll()
            }
        }
    }

    /**
     * Only the current owner clears ownership, and doing so also releases all players.
     */
    public open fun unregisterMovieOwner() {
        val cache = PlayerCache.instance

        if (cache.listenerRef?.get() === this) {
            cache.listenerRef = null
            Logger.trace()
            Logger.trace()
            if (!cache.players.isEmpty()) {
                cache.releaseAll()
            }
        }
    }

    /**
     * Falls back to the application instance when the fragment has no context.
     */
    public val ensureContext: Context
        get() {
            var context = getContext()
            if (context == null) {
                context = AntennaApplication.getInstance()
            }

            return context
        }

    public fun ensureResources(): Resources {
        val context = getContext()

        val resources = context?.resources ?: AntennaApplication.getInstance().applicationContext.resources

        return resources
    }

    public override fun onDestroy() {
        // Listeners get onDestroyed before the array is dropped.
        listeners = null

        val local = fragmentListeners
        if (local != null) {
            for (listener in local) {
                listener.onDestroyed(this)
            }

            fragmentListeners = null
        }

        super.onDestroy()
    }

    public override fun onDestroyView() {
        // The view is recorded before super runs so canShowDialog can refuse while this same view
        // is still returned.
        lastView = WeakReference(view)

        val current = overlay
        if (current != null) {
            current.hideOverlay(false)
            overlay = null
        }

        pendingDialogTarget = null

        val block = blockView
        if (block != null) {
            block.visibility = View.GONE
            blockView = null
        }

        hostContainerView = null

        // Pending confirm callbacks are dropped with the view, so they are not told of later
        // results.
        dialogCallbacks = null

        super.onDestroyView()

        fragmentListeners?.forEach { it ->
            it.onViewDestroyed(this)
        }
    }

    public final override fun onDetach() {
        super.onDetach()
    }

    /**
     * RESULT_OK counts as true. The entry is deleted before its callback runs, so a callback that
     * opens a new dialog with the same code registers a fresh entry. Results with no entry fall
     * back to the fixed codes: 2110 starts a ReloadTask, and 3201 passes the result once to
     * pendingDialogTarget.
     */
    public override fun onDialogButton(requestCode: Int, resultCode: Int) {
        var handled = false
        val state = resultCode == Activity.RESULT_OK

        val local = dialogCallbacks

        if (local != null) {
            val pending = local.get(requestCode)
            if (pending != null) {
                local.delete(requestCode)

                pending.callback?.onToggle(requestCode, state)

                handled = true
            }
        }

        if (handled) {
            return
        }

        if (requestCode == 2110) {
            ReloadTask(this).execute(null)
        } else if (requestCode == 3201) {
            val callback = pendingDialogTarget

            if (callback != null) {
                callback.onDialogResult(state)

                pendingDialogTarget = null
            }
        }
    }

    /**
     * Same as onDialogButton, but the result is always false.
     */
    public override fun onDialogCancel(requestCode: Int) {
        var handled = false

        val local = dialogCallbacks

        if (local != null) {
            val pending = local.get(requestCode)
            if (pending != null) {
                local.delete(requestCode)

                pending.callback?.onToggle(requestCode, false)

                handled = true
            }
        }

        if (handled) {
            return
        }

        if (requestCode == 2110) {
            ReloadTask(this).execute(null)
        } else if (requestCode == 3201) {
            val callback = pendingDialogTarget
            if (callback != null) {
                callback.onDialogResult(false)
                pendingDialogTarget = null
            }
        }
    }

    /**
     * Reports visible as true when the owner is resumed and nothing is shown over it.
     * onVisibilityChanged is called only when that changes. Subclasses must also implement
     * ScreenAdapter because of the cast, and owner must be set, since a null owner makes updates
     * do nothing.
     */
    public abstract class VisibilityListener : FragmentListenerAdapter() {

        @JvmField public var owner: ManagedFragment? = null
        @JvmField public var visible: Boolean = false

        public final override fun onResumed(fragment: ManagedFragment) {
            updateVisibility()
        }

        public final override fun onPaused(fragment: ManagedFragment) {
            updateVisibility()
        }

        public final override fun onVisible(fragment: ManagedFragment) {
            updateVisibility()
        }

        public final override fun onHidden(fragment: ManagedFragment) {
            updateVisibility()
        }

        public fun updateVisibility() {
            val fragment = owner ?: return

            var visible = false

            if (fragment.isResumed) {
                visible = !fragment.hasVisibleChildren()
            }

            if (visible == this.visible) {
                return
            }

            this.visible = visible

            (this as ScreenAdapter).onVisibilityChanged()
        }
    }
}
