/*
 * Shows, styles and removes a single hint. The hint's HintView, its MainController and its action
 * handler are held only through weak references, so each method first checks that what it needs is
 * still alive and otherwise returns quietly. applyStyle sizes and spaces the hint's parts from the
 * app's dimension metrics. animateIn slides the hint in from the off-edge offset that
 * computeTranslationY returns. dismiss, which cancel also reaches, slides the hint back to that
 * offset or hides it at once. On the paths that finish, it unlinks the presenter from the owner's
 * hintController and runs the onDismissed callback.
 */
package app.header

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import app.view.Animations
import app.ui.MainController
import app.task.Cancellable
import app.view.BehaviorTracker
import app.view.ViewUtils
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeHint
import jp.zallelix.app.view.HintView
import java.lang.ref.WeakReference

class HintPresenter(
    owner: MainController,
    hintView: HintView?,
    hint: NodeHint?,
    actionHandler: HintActionHandler?,
    paddingEnd: Float?
) : Cancellable {

    internal val hint: NodeHint?
    internal val layoutOffset: Float?
    internal val viewRef: WeakReference<HintView>
    internal val ownerRef: WeakReference<MainController>
    internal val actionsRef: WeakReference<HintActionHandler>
    var needsDismissReport: Boolean = false

    init {
        this.ownerRef = WeakReference(owner)
        this.viewRef = WeakReference(hintView)
        this.hint = hint
        this.actionsRef = WeakReference(actionHandler)
        this.layoutOffset = paddingEnd

        // The hint layout starts hidden and stays so until the caller shows it.
        ViewUtils.setVisibilityIfChanged(viewRef.get()?.layoutHint, View.GONE)
    }

    /**
     * Hides every line text view first. It then converts each metric dimension to whole pixels
     * with toInt, which truncates: 12.7f becomes 12.
     */
    fun applyStyle() {
        val hintView = viewRef.get() ?: return
        val root = ownerRef.get() ?: return

        val ctx = root.nonNullContext
        val metrics = AppContext.metrics(ctx)

        hintView.lineText.forEach { textView ->
            ViewUtils.setVisibilityIfChanged(textView, View.GONE)
        }

        val dimens = metrics.dimens
        val horizontalMargin = dimens.hintMainHorizontalMargin.toInt()
        val topMargin = dimens.hintMainTopMargin.toInt()
        val bottomMargin = dimens.hintMainBottomMargin.toInt()

        hintView.binding.apply {
            // Main container margins
            ViewUtils.setMarginsIfPossible(
                rightContainer, true,
                horizontalMargin, topMargin, horizontalMargin, bottomMargin
            )

            // Arrow sizes
            val arrowWidth = dimens.hintArrowWidth.toInt()
            val arrowHeight = dimens.hintArrowHeight.toInt()
            ViewUtils.setSize(rightHint, arrowWidth, arrowHeight, true)
            ViewUtils.setSize(leftHint, arrowWidth, arrowHeight, true)

            // Gone indicator margins
            val goneTopMargin = dimens.hintGoneIndicatorMarginTop.toInt()
            val goneBottomMargin = dimens.hintGoneIndicatorMarginBottom.toInt()
            // Gone margins are set only when the container uses ConstraintLayout params; other
            // params are left untouched. Assigning the params back makes the view request a new
            // layout.
            val leftParams = leftContainer.layoutParams as? ConstraintLayout.LayoutParams
            if (leftParams != null) {
                leftParams.goneTopMargin = goneTopMargin
                leftParams.goneBottomMargin = goneBottomMargin
                leftContainer.layoutParams = leftParams
            }

            // Close button size and margins
            val closeBtnSize = dimens.hintCloseBtnSize.toInt()
            ViewUtils.setSize(icon, closeBtnSize, closeBtnSize, true)
            val closeBtnTopMargin = dimens.hintCloseBtnTopMargin.toInt()
            val closeBtnRightMargin = dimens.hintCloseBtnRightMargin.toInt()
            ViewUtils.setMarginsIfPossible(
                icon, true,
                0, closeBtnTopMargin, closeBtnRightMargin, 0
            )

            // Text margins
            val textTopMargin = dimens.hintTextTopMargin.toInt()
            hintView.setTextTopMargin(textTopMargin)
            val textHorizontalMargin = dimens.hintTextHorizontalMargin.toInt()
            hintView.setTextHorizontalMargin(textHorizontalMargin)

            // Execute button
            val executeBtnHeight = dimens.hintExecuteButtonHeight.toInt()
            hintView.setExecuteBtnHeight(executeBtnHeight)
            val execBtnHMargin = dimens.hintExecuteButtonHorizontalMargin.toInt()
            val execBtnTopMargin = dimens.hintExecuteButtonTopMargin.toInt()
            val execBtnBottomMargin = dimens.hintExecuteButtonBottomMargin.toInt()
            // The title's gone top margin reuses the execute button's top margin, so the spacing
            // holds when the view above it is gone.
            val titleParams = title.layoutParams as? ConstraintLayout.LayoutParams
            if (titleParams != null) {
                titleParams.goneTopMargin = execBtnTopMargin
                title.layoutParams = titleParams
            }
            ViewUtils.setMarginsIfPossible(
                title, true,
                execBtnHMargin, execBtnTopMargin, execBtnHMargin, execBtnBottomMargin
            )

            // Execute button padding
            val execBtnPadding = dimens.hintExecuteButtonHorizontalPadding.toInt()
            hintView.setExecuteBtnHorizontalPadding(execBtnPadding)
        }
    }

    /**
     * Returns the vertical offset that moves the hint layout just past its edge, measured in
     * window coordinates. For Top, the result is -(height + top): a 120 px layout at window y 300
     * gives -420, which lifts it above the window. For Bottom, the result is the view height minus
     * the layout's offset inside the view: a 1000 px view at y 0 with the layout at y 700 gives
     * 300, which puts the layout's top at the view's bottom. A null or other position gives 0.
     */
    fun computeTranslationY(position: NodeHint.Position?): Int {
        val view = viewRef.get() ?: return 0
        val root = viewRef.get() ?: return 0
        val layoutHintView = root.layoutHint ?: return 0

        // Both location calls write into the same shared buffer, so viewTop must be read before
        // the second call overwrites it.
        val buf = ViewUtils.locationBuffer
        view.getLocationInWindow(buf)
        val viewTop = buf[1]
        layoutHintView.getLocationInWindow(buf)
        val targetTop = buf[1]

        return when (position) {
            NodeHint.Position.Top -> -(layoutHintView.height + targetTop)
            NodeHint.Position.Bottom -> view.height - (targetTop - viewTop)
            else -> 0
        }
    }

    /**
     * If the view has been collected, no animation or tracking is done; the method only unlinks
     * the presenter from the owner and runs onDismissed.
     */
    fun dismiss(onDismissed: Runnable?, animate: Boolean) {
        val hintView = viewRef.get() ?: run {
            val root = ownerRef.get()
            // This is an identity check, so a newer presenter registered on the owner is left in
            // place.
            if (root != null && root.hintController === this) {
                root.hintController = null
            }
            onDismissed?.run()
            return
        }

        if (needsDismissReport) {
            needsDismissReport = false
            val uri = hint?.hint_id?.let { "app://hints/$it" }
            BehaviorTracker.getInstance().trackPageHide(uri, true)
        }

        // Only a visible hint is animated out. With animate false, or a hint that is not visible,
        // the layout is set to GONE at once below.
        if (animate && hintView.layoutHint.visibility == View.VISIBLE) {
            val callback = Runnable {
                val root = ownerRef.get()
                if (root != null && root.hintController === this) {
                    root.hintController = null
                }
                onDismissed?.run()
            }

            // scheduled stays false when the view or its layoutHint is gone. In that case the
            // callback is posted through AppContext, so onDismissed still runs, but later.
            var scheduled = false
            val root = viewRef.get()
            if (root != null) {
                val layoutHintView = root.layoutHint
                if (layoutHintView != null) {
                    val targetY = computeTranslationY(hint?.position).toFloat()
                    // Moves the layout to the same off-edge offset that animateIn starts from
                    // while fading it to 0.9 alpha. The unlinking callback runs from the end
                    // action.
                    ViewCompat.animate(layoutHintView)
                        .translationY(targetY)
                        .alpha(0.9f)
                        .setDuration(500L)
                        .setInterpolator(Animations.fastOutSlowIn)
                        .withEndAction { callback.run() }
                        .start()
                    scheduled = true
                }
            }

            if (!scheduled) {
                AppContext.post(callback)
            }
            return
        }

        ViewUtils.setVisibilityIfChanged(hintView.layoutHint, View.GONE)
        val root = ownerRef.get()
        if (root != null && root.hintController === this) {
            root.hintController = null
        }
        onDismissed?.run()
    }

    /** Slides the hint in from the edge it sits on and fades it up, the reverse of [dismiss]. */
    fun animateIn(layoutHint: View) {
        // Offsets are measured from the current layout, so the hint should already be laid out;
        // before layout, heights read 0.
        layoutHint.translationY = computeTranslationY(hint?.position).toFloat()
        layoutHint.alpha = 0.9f
        ViewCompat.animate(layoutHint)
            .translationY(0f)
            .alpha(1f)
            .setDuration(500L)
            .setInterpolator(Animations.fastOutSlowIn)
            .start()
    }

    /**
     * Cancelling dismisses at once, with no animation and no callback.
     */
    override fun cancel() {
        dismiss(null, false)
    }
}
