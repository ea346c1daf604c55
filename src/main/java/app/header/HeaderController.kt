/*
 * Builds and drives a header bar inflated from R.layout.layout_header into a fragment's container:
 * a left button and title, plus one optional right-side mode, which is either a row of icon
 * buttons or an edit/commit text pair. Callers choose that mode with setButtons or setEditMode
 * before attach, because both throw once a binding exists; attach then inflates the layout and
 * runs applyMode for the left mode and the chosen mode. Each HeaderMode is driven in the order
 * bindItem, refresh, applyColor. Later state changes (title, left mode, follow flag, edit state)
 * call refresh only, which does nothing until a binding is attached. HeaderSwipe fades the root
 * layout from a progress value, and PaletteTask holds helpers that capture the header area as a
 * bitmap and pick a background color from it.
 */
package app.header

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HeaderBinding
import app.fragment.ManagedFragment
import app.style.DimensConstants
import app.task.Cancellable
import app.ui2.ClickEventAdapter
import app.view.DateFormats.equalsNullSafe
import app.view.ViewUtils.getColorCompat
import app.view.ViewUtils.locationBuffer
import app.view.ViewUtils.setSize
import app.view.ViewUtils.setTextIfChanged
import app.view.ViewUtils.setVisibilityIfChanged
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.view.AppFrameLayout
import kotlin.math.abs
import kotlin.math.sign

class HeaderController {
    /**
     * Set by attach and read by bindClick and setButtonTypes; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOwner: ManagedFragment
    var listener: HeaderListener? = null
    /**
     * Non-null once attach has run; setButtons and setEditMode refuse to run while it is set, and
     * refresh skips its work while it is null.
     */
    var binding: HeaderBinding? = null
    val tapEnabled: Boolean = true
    /**
     * The color the modes apply to the title, icons and follow view; a change shows only on the
     * next applyColor, or on the next refresh for the follow view.
     */
    var headerColor = Color.BLACK
    var swipe: HeaderSwipe? = null
    /**
     * 0 hides the left button, 2 shows the close icon and any other value shows the back arrow, as
     * decided in updateIcon.
     */
    private var leftMode = 2
    private var title: String? = null
    /**
     * The single right-side mode chosen before attach; a later setButtons or setEditMode call
     * replaces it.
     */
    var mode: HeaderMode? = null
    /**
     * Always bound first in attach, so the left button and title are set up even when mode is
     * null.
     */
    val leftButtonMode: LeftButtonMode = LeftButtonMode()

    interface HeaderListener {
        fun onAction(action: ActionType): Boolean
    }

    enum class ActionType {
        CLOSE,
        SHARE,
        FOLLOW,
        BEGIN_EDIT,
        END_EDIT,
        TAP_HEADER,
        FAVORITE,
        INFORMATION,
        KEYWORDS
    }

    interface HeaderMode {
        fun applyColor(binding: HeaderBinding)

        fun bindItem(binding: HeaderBinding, metrics: AppContext.Metrics)

        fun refresh(binding: HeaderBinding)
    }


    /**
     * Owns the left button and title; it reads leftMode, title and headerColor from the enclosing
     * controller, so setLeftMode and setTitle only need to refresh it.
     */
    inner class LeftButtonMode : HeaderMode {
        fun updateIcon(binding: HeaderBinding) {
            if (leftMode == 0) {
                setVisibilityIfChanged(binding.headerLeft, View.GONE)
            } else {
                setVisibilityIfChanged(binding.headerLeft, View.VISIBLE)
                val resId = if (leftMode == 2) {
                    R.drawable.ic_close_black_48dp
                } else {
                    R.drawable.ic_arrow_back_black_48dp
                }
                binding.headerLeftImage.setImageResource(resId)
            }
        }

        override fun applyColor(binding: HeaderBinding) {
            val color = headerColor
            binding.headerTitle.setTextColor(color)
            binding.headerLeftImage.setColorFilter(color)
        }

        override fun bindItem(binding: HeaderBinding, metrics: AppContext.Metrics) {
            val leftView = binding.headerLeft
            // Clicking the left button reports CLOSE whichever icon updateIcon shows.
            this@HeaderController.bindClick(leftView, ActionType.CLOSE)
            val dimen = metrics.dimens
            val height = dimen.headerHeight.toInt()
            // The touch area is a square as tall as the header; the icon inside it gets the
            // smaller headerBtnSize.
            setSize(leftView, height, height, false)
            leftView.minimumWidth = height

            val iconSize = dimen.headerBtnSize.toInt()
            setSize(binding.headerLeftImage, iconSize, iconSize, false)

            binding.headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen.headerTitleFont)
        }

        override fun refresh(binding: HeaderBinding) {
            setTextIfChanged(binding.headerTitle, title)

            updateIcon(binding)
        }
    }

    interface ButtonsHandle {

        fun setFollowed(follow: Boolean)

        fun isFollowed(): Boolean

        fun setButtonTypes(vararg buttonTypes: ButtonType)
    }

    enum class ButtonType {
        SHARE,
        FOLLOW,
        FAVORITE,
        INFORMATION,
        KEYWORDS,
        CLOSE
    }

    /**
     * Binds a list of ButtonType values to the header's right side: FOLLOW goes to the dedicated
     * headerRightFollow view and the other types fill two icon slots in list order. When holder is
     * set, each HeaderMode step is also forwarded to the holder's own mode and binding.
     */
    open inner class MultiButtonMode : ButtonsHandle, HeaderMode {
        /**
         * Redraws only when the flag actually changes; the new state reaches the view through
         * refresh.
         */
        override fun setFollowed(follow: Boolean) {
            if (followed != follow) {
                followed = follow
                this@HeaderController.refresh(this)
            }
        }

        override fun isFollowed(): Boolean {
            return followed
        }

        /**
         * Replaces the list and rebinds everything through applyMode when attached, then passes
         * the new list to the holder, which picks a single preferred button for its own row.
         */
        override fun setButtonTypes(vararg buttonTypes: ButtonType) {
            setButtonList(buttonTypes)
            val b = binding
            if (b != null) {
                applyMode(this, b, AppContext.metrics(mOwner.nonNullContext))
            }

            val holder = holder
            if (holder != null) {
                holder.update(buttons)
            }
        }

        var holder: ButtonsHolder? = null
        private var followed: Boolean = false

        val buttons: ArrayList<ButtonType> = ArrayList()


        /**
         * Clears first, so entries from an earlier call are dropped while duplicates within the
         * argument are kept.
         */
        fun setButtonList(buttonTypes: Array<out ButtonType>) {
            buttons.clear()
            for (buttonType in buttonTypes) {
                buttons.add(buttonType)
            }
        }

        override fun applyColor(binding: HeaderBinding) {
            val color = headerColor
            binding.headerRightFollow.setBaseColor(color)
            binding.headerRightImage1.setColorFilter(color)
            binding.headerRightImage2.setColorFilter(color)

            val holder = holder
            if (holder != null) {
                holder.mode.applyColor(holder.binding)
            }
        }

        /**
         * Starts by hiding all three right-side views and removing their listeners, so types
         * dropped since the last bind disappear.
         */
        override fun bindItem(binding: HeaderBinding, metrics: AppContext.Metrics) {
            val followBtn = binding.headerRightItem1
            setVisibilityIfChanged(followBtn, View.GONE)
            followBtn.setOnClickListener(null)

            val favoriteBtn = binding.headerRightItem2
            setVisibilityIfChanged(favoriteBtn, View.GONE)
            favoriteBtn.setOnClickListener(null)
            val shareBtn = binding.headerRightFollow

            setVisibilityIfChanged(shareBtn, View.GONE)
            shareBtn.setOnClickListener(null)

            // buttons -> button1,  button2
            var buttonIdx = 0
            // Every entry of buttons is looked at, so FOLLOW is shown wherever it stands; types
            // beyond the two slots are skipped.
            for (i in 0 until buttons.size) {
                val buttonType = buttons[i]
                val dim = metrics.dimens
                if (buttonType == ButtonType.FOLLOW) {
                    bindClick(shareBtn, ActionType.FOLLOW)

                    setVisibilityIfChanged(shareBtn, View.VISIBLE)
                    setSize(shareBtn,
                            dim.followBtnWidth.toInt(), dim.followBtnHeight.toInt(), false)
                    shareBtn.minimumWidth = dim.followBtnWidth.toInt()

                    continue
                }

                // Example: [SHARE, FOLLOW, FAVORITE] puts SHARE in headerRightItem1, FOLLOW in
                // headerRightFollow and FAVORITE in headerRightItem2; with [SHARE, FAVORITE,
                // CLOSE], CLOSE arrives at buttonIdx 2 and stays hidden.
                when (buttonIdx) {
                    0 -> bindButton(buttonType, followBtn, binding.headerRightImage1, dim)
                    1 -> bindButton(buttonType, favoriteBtn, binding.headerRightImage2, dim)
                }
                buttonIdx++
            }

            val holder = holder
            if (holder != null) {
                holder.mode.bindItem(holder.binding, metrics)
            }
        }

        /**
         * Only the follow view depends on changing state, so it is the only view touched here; the
         * icon slots keep what bindItem set.
         */
        override fun refresh(binding: HeaderBinding) {
            val shareBtn = binding.headerRightFollow
            shareBtn.setFollowed(followed)
            shareBtn.setBaseColor(headerColor)

            val holder = holder
            if (holder != null) {
                holder.mode.refresh(holder.binding)
            }
        }

        /**
         * Each branch shows the slot, sets its icon and sizes the slot to a header-height square
         * with a per-type icon size inside it; FOLLOW does nothing here.
         */
        fun bindButton(buttonType: ButtonType, layout: FrameLayout, view: ImageView, dim: DimensConstants) {
            when (buttonType) {
                ButtonType.SHARE -> {
                    bindClick(layout, ActionType.SHARE)
                    setVisibilityIfChanged(layout, View.VISIBLE)

                    view.setImageResource(R.drawable.ic_detail_header_share)
                    val height = dim.headerHeight.toInt()
                    setSize(layout, height, height, false)
                    setSize(view, dim.headerShareBtnSize.toInt(), dim.headerShareBtnSize.toInt(), false)
                }
                ButtonType.FAVORITE -> {
                    bindClick(layout, ActionType.FAVORITE)
                    setVisibilityIfChanged(layout, View.VISIBLE)

                    view.setImageResource(R.drawable.ic_header_favorite)
                    val height = dim.headerHeight.toInt()
                    setSize(layout, height, height, false)
                    setSize(view, dim.headerFavoriteBtnSize.toInt(), dim.headerFavoriteBtnSize.toInt(), false)
                }
                ButtonType.INFORMATION -> {
                    bindClick(layout, ActionType.INFORMATION)
                    setVisibilityIfChanged(layout, View.VISIBLE)

                    view.setImageResource(R.drawable.ic_header_settings)
                    val height = dim.headerHeight.toInt()
                    setSize(layout, height, height, false)
                    setSize(view, dim.headerSettingsBtnSize.toInt(), dim.headerSettingsBtnSize.toInt(), false)
                }
                ButtonType.KEYWORDS -> {
                    bindClick(layout, ActionType.KEYWORDS)
                    setVisibilityIfChanged(layout, View.VISIBLE)

                    view.setImageResource(R.drawable.ic_header_keyword)
                    val height = dim.headerHeight.toInt()
                    setSize(layout, height, height, false)
                    setSize(view, dim.headerKeywordBtnSize.toInt(), dim.headerKeywordBtnSize.toInt(), false)
                }
                ButtonType.CLOSE -> {
                    bindClick(layout, ActionType.CLOSE)
                    setVisibilityIfChanged(layout, View.VISIBLE)

                    view.setImageResource(R.drawable.ic_close_black_48dp)
                    val height = dim.headerHeight.toInt()
                    setSize(layout, height, height, false)
                    setSize(view, dim.headerBtnSize.toInt(), dim.headerBtnSize.toInt(), false)
                }
                // The follow button is bound separately
                ButtonType.FOLLOW -> {
                }
            }
        }
    }

    /**
     * Installs a new listener on every call and stores the action in the view's tag, replacing any
     * earlier tag.
     */
    fun bindClick(view: View, action: ActionType) {
        val callback = ButtonClickCallback(this, mOwner)
        view.setOnClickListener(ClickEventAdapter(callback))
        view.tag = action
    }

    /**
     * Must run before attach; the returned mode lets the caller change the buttons and the follow
     * flag later.
     */
    fun setButtons(vararg buttonTypes: ButtonType): MultiButtonMode {
        if (binding != null) {
            throw IllegalStateException("attached")
        }

        val mode = MultiButtonMode()
        mode.setButtonList(buttonTypes)
        this.mode = mode
        return mode
    }

    /**
     * Does nothing for an unchanged value; before attach the value is only stored, and attach
     * picks it up.
     */
    fun setLeftMode(newLeftMode: Int) {
        if (newLeftMode == this.leftMode) {
            return
        }

        this.leftMode = newLeftMode

        refresh(leftButtonMode)
    }

    /**
     * Cancellable handle for the delayed SwipeStepRunnable that HeaderSwipe posts; its companion
     * holds the bitmap and color helpers.
     */
    class PaletteTask(val owner: HeaderSwipe) : Cancellable {
        var lightColor: Int? = null

        var darkColor: Int? = null

        @Volatile
        var runnable: SwipeStepRunnable? = null

        /**
         * Removes the posted runnable, then clears the owner's pendingTask only if it still points
         * at this task, so a newer task is left in place.
         */
        override fun cancel() {
            val r: Runnable? = runnable
            if (r != null) {
                AppContext.cancel(r)
            }
            if (this == owner.pendingTask) {
                owner.pendingTask = null
            }
            runnable = null
        }

        companion object {
            /**
             * Returns null when the view lies left of or above the parent, or when the parent has
             * no size. Otherwise it draws the whole parent over a default_white fill and crops the
             * view's rectangle out of it; for example, a 1080x168 view 120 px below the parent's
             * top gives the crop (0, 120, 1080, 288).
             */
            fun captureHeaderBitmap(view: ImageView, parent: RecyclerView): Bitmap? {
                val tempLocation = locationBuffer

                // The shared locationBuffer is reused for all four lookups, so each coordinate is
                // copied out before the next call overwrites it.
                view.getLocationInWindow(tempLocation)
                val headerX = tempLocation[0]

                parent.getLocationInWindow(tempLocation)
                val offsetX = headerX - tempLocation[0]

                view.getLocationInWindow(tempLocation)
                val headerY = tempLocation[1]

                parent.getLocationInWindow(tempLocation)
                val offsetY = headerY - tempLocation[1]

                if (offsetX < 0 || offsetY < 0) {
                    return null
                }

                val captureRect = Rect(offsetX, offsetY, offsetX + view.width, offsetY + view.height)

                val defaultBackgroundColor = getColorCompat(parent.context.resources, R.color.default_white)

                if (captureRect.height() < 0 || captureRect.width() < 0) {
                    return null
                }

                val w = parent.width
                val h = parent.height

                if (h <= 0 || w <= 0) {
                    return null
                }

                // A zero width or height falls back to the full parent size, but cropping only
                // happens when the height is positive.
                val captureH = if (captureRect.height() == 0) h else captureRect.height()
                val captureW = if (captureRect.width() == 0) w else captureRect.width()

                var bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(bitmap)
                if (defaultBackgroundColor != null) {
                    canvas.drawColor(defaultBackgroundColor)
                }

                parent.draw(canvas)

                if (captureRect.height() > 0) {
                    val croppedBitmap = Bitmap.createBitmap(bitmap, captureRect.left, captureRect.top,
                            captureW, captureH)
                    bitmap.recycle()
                    bitmap = croppedBitmap
                }

                return bitmap
            }

            /**
             * Returns null when the sampled color is not dark by isDarkColor; otherwise it returns
             * defaultColor if that color is not dark, else Color.BLACK.
             */
            fun pickBackground(defaultColor: Int, bitmap: Bitmap): Int? {
                var color = Palette.from(bitmap).generate().dominantSwatch?.rgb

                // No dominant swatch: fall back to the average colour of all pixels
                if (color == null) {
                    val width = bitmap.width
                    val height = bitmap.height

                    val buf = longArrayOf(0, 0, 0, 0)
                    for (x in 0 until width) {
                        for (y in 0 until height) {
                            val pixelColor = bitmap.getPixel(x, y)
                            buf[0] = buf[0] + Color.alpha(pixelColor)
                            buf[1] = buf[1] + Color.red(pixelColor)
                            buf[2] = buf[2] + Color.green(pixelColor)
                            buf[3] = buf[3] + Color.blue(pixelColor)
                        }
                    }

                    // Example: one opaque red pixel and one opaque blue pixel sum to alpha 510,
                    // red 255, green 0 and blue 255, which divide by 2 into argb(255, 127, 0,
                    // 127).
                    color = Color.argb((buf[0] / (width * height)).toInt(),
                            (buf[1] / (width * height)).toInt(),
                            (buf[2] / (width * height)).toInt(),
                            (buf[3] / (width * height)).toInt())
                }

                if (!isDarkColor(color)) {
                    return null
                }

                if (!isDarkColor(defaultColor)) {
                    return defaultColor
                }

                return Color.BLACK
            }


            /**
             * Counts a color as dark when (1 - value + saturation) scaled by alpha is below 0.25.
             * Example: opaque white has value 1 and saturation 0, so the factor is 0 and the
             * result is true; opaque black has value 0, so the factor is 1 and the result is
             * false.
             */
            fun isDarkColor(color: Int): Boolean {
                val hsv = FloatArray(3)
                Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
                val factor = (1f - hsv[2] + hsv[1]) * Color.alpha(color) / 255.0f
                return factor < 0.25f
            }
        }
    }

    /**
     * Creating an instance at once schedules a SwipeStepRunnable 200 ms later through a new
     * PaletteTask, which stays reachable through pendingTask for cancelling.
     */
    inner class HeaderSwipe(val binding: HeaderBinding, val threshold: Float) {
        /**
         * Each assignment is pushed straight to the root layout through applyProgress.
         */
        var progress = 0f
            set(value) {
                field = value
                applyProgress(value)
            }
        var measuredHeight = 0f
        val minHeight: Float get() = threshold
        var animator: Animator? = null
        @Volatile
        var pendingTask: PaletteTask? = null

        init {
            pendingTask = PaletteTask(this)

            val task = pendingTask
            if (task != null) {
                val body = SwipeStepRunnable(0, 0, task)
                task.runnable = body
                AppContext.postDelayed(body, 200L)
            }
        }

        /**
         * Shows the root layout only for positive progress and sets its alpha to 0.9 * p^3,
         * carrying the sign of progress; for example, 0.5 gives 0.9 * 0.125 = 0.1125 and 1 gives
         * 0.9.
         */
        fun applyProgress(progress: Float) {
            val b = this@HeaderController.binding

            if (b != null) {
                val rootView = b.rootLayout
                if (rootView != null) {
                    setVisibilityIfChanged(rootView, if (0f < progress) View.VISIBLE else View.INVISIBLE)

                    rootView.alpha = run {
                        val p = abs(progress) / 1f
                        val theta = p * p * p
                        return@run (0.9f * ((p * 0 + theta * 1) / (0 + 1)) * sign(progress))
                    }
                }
            }
        }
    }

    /**
     * Mirrors the controller's buttons onto a second header binding, showing at most one button
     * there, with its icons tinted white at creation.
     */
    inner class ButtonsHolder(val binding: HeaderBinding) {
        fun update(buttons: ArrayList<ButtonType>) {
            // Picks the first type present in the order SHARE, INFORMATION, KEYWORDS, CLOSE; a
            // list holding only FOLLOW or FAVORITE gives an empty array, which hides the holder's
            // slots when it is bound.
            val preferButtons = when {
                buttons.contains(ButtonType.SHARE) -> arrayOf(ButtonType.SHARE)
                buttons.contains(ButtonType.INFORMATION) -> arrayOf(ButtonType.INFORMATION)
                buttons.contains(ButtonType.KEYWORDS) -> arrayOf(ButtonType.KEYWORDS)
                buttons.contains(ButtonType.CLOSE) -> arrayOf(ButtonType.CLOSE)
                else -> arrayOf<ButtonType>()
            }
            mode.setButtonTypes(*preferButtons)
        }

        val mode: HolderButtonMode = HolderButtonMode(this)

        init {
            binding.headerRightFollow.setBaseColor(Color.WHITE)
            binding.headerRightImage1.setColorFilter(Color.WHITE)
            binding.headerRightImage2.setColorFilter(Color.WHITE)
        }

        /**
         * Binds the MultiButtonMode layout onto the holder's binding whatever binding is passed
         * in, and leaves color and refresh empty so the white tint set by ButtonsHolder stays.
         */
        inner class HolderButtonMode(private val buttonsHolder: ButtonsHolder) : MultiButtonMode() {
            final override fun applyColor(binding: HeaderBinding) {
            }

            final override fun bindItem(binding: HeaderBinding, metrics: AppContext.Metrics) {
                super.bindItem(buttonsHolder.binding, metrics)
            }


            final override fun refresh(binding: HeaderBinding) {
            }
        }
    }

    /**
     * Throws if already attached. The owner and listener are set before inflating because
     * bindClick, called from applyMode, reads mOwner. The inflated view is added to the container
     * after the modes are bound, and a HeaderLayoutListener on headerCenter adjusts the title
     * after each layout.
     */
    fun attach(owner: ManagedFragment, container: AppFrameLayout, listener: HeaderListener?) {
        if (this.binding != null) {
            throw IllegalStateException("attached")
        }

        this.listener = listener
        this.mOwner = owner

        val metrics = AppContext.metrics(owner.nonNullContext)
        val binding: HeaderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(owner.nonNullContext),
                R.layout.layout_header, container, false)
        this.binding = binding

        applyMode(leftButtonMode, binding, metrics)
        mode?.let { applyMode(it, binding, metrics) }

        container.addView(binding.root)
        binding.headerCenter.addOnLayoutChangeListener(HeaderLayoutListener(this))
    }

    /**
     * Runs bindItem, refresh and applyColor in that order; because tapEnabled is always true,
     * every call also rebinds the center view to TAP_HEADER.
     */
    fun applyMode(mode: HeaderMode, binding: HeaderBinding, metrics: AppContext.Metrics) {
        mode.bindItem(binding, metrics)
        mode.refresh(binding)
        mode.applyColor(binding)

        if (tapEnabled) {
            this.bindClick(binding.headerCenter, ActionType.TAP_HEADER)
        }
    }

    /**
     * Returns early when the title is unchanged, with two nulls counting as equal through
     * equalsNullSafe; a new title reaches the view through the left mode's refresh.
     */
    fun setTitle(newTitle: String?) {
        if (equalsNullSafe(newTitle, title)) {
            return
        }

        this.title = newTitle

        refresh(leftButtonMode)
    }

    fun refresh(mode: HeaderMode) {
        binding?.let {
            mode.refresh(it)
        }
    }

    /**
     * Must run before attach; null text sizes fall back to metrics.defaultTextSize when bindItem
     * runs.
     */
    fun setEditMode(editText: String, commitText: String, editTextSize: Float?, commitTextSize: Float?): EditMode {
        if (binding != null) {
            throw IllegalStateException("attached")
        }

        val mode = EditMode()
        mode.editText = editText
        mode.commitText = commitText
        mode.editTextSize = editTextSize
        mode.commitTextSize = commitTextSize
        this.mode = mode
        return mode
    }

    /**
     * A right-side pair of text buttons: the edit button reports BEGIN_EDIT and the commit button
     * reports END_EDIT, and refresh shows exactly one of them while the mode is visible.
     */
    inner class EditMode : HeaderMode {

        var editText: String? = null

        var commitText: String? = null

        var editTextSize: Float? = null

        var commitTextSize: Float? = null

        private var visible = true

        /**
         * A plain public field, so assigning it directly skips the refresh that setEditing
         * performs.
         */
        @JvmField var editing = false

        fun setVisible(visible: Boolean) {
            if (this.visible == visible) {
                return
            }
            this.visible = visible

            this@HeaderController.refresh(this)
        }

        fun setEditing(editing: Boolean) {
            if (this.editing == editing) {
                return
            }
            this.editing = editing

            this@HeaderController.refresh(this)
        }

        override fun applyColor(binding: HeaderBinding) {
        }

        override fun bindItem(binding: HeaderBinding, metrics: AppContext.Metrics) {
            val editBtn: TextView = binding.headerRightEditEdit
            bindClick(editBtn, ActionType.BEGIN_EDIT)

            val height = metrics.dimens.headerHeight.toInt()
            editBtn.minHeight = height
            editBtn.text = editText
            editBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize ?: metrics.defaultTextSize)

            val endEditBtn = binding.headerRightEditCommit
            bindClick(endEditBtn, ActionType.END_EDIT)
            endEditBtn.minHeight = height
            endEditBtn.text = commitText
            endEditBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, commitTextSize ?: metrics.defaultTextSize)
        }

        /**
         * Example: visible and editing hides the edit button and shows commit; visible and not
         * editing does the reverse; not visible hides the whole container.
         */
        override fun refresh(binding: HeaderBinding) {
            val setting = visible
            val rightEditContainer: FrameLayout = binding.headerRightEdit

            if (setting) {
                setVisibilityIfChanged(rightEditContainer, View.VISIBLE)
                setVisibilityIfChanged(binding.headerRightEditEdit, if (editing) {
                    View.GONE
                } else {
                    View.VISIBLE
                })
                setVisibilityIfChanged(binding.headerRightEditCommit, if (editing) {
                    View.VISIBLE
                } else {
                    View.GONE
                })
            } else {
                setVisibilityIfChanged(rightEditContainer, View.GONE)
            }
        }
    }
}
