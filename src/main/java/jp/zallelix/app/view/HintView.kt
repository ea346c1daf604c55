/*
 * Inflates a hint layout that holds three line texts, an execute button and a close button. It
 * places the container and shows or hides the pointer arrows according to hintPosition and
 * indicatorDirection. Both properties rerun updateLayout on every assignment, so setting them in
 * either order gives the layout for the final pair. The constructor loads dimensions and colours,
 * groups the line texts and queues GONE visibility actions on the close and execute queues. It
 * then runs updateLayout, which changes nothing until a position is set.
 */
package jp.zallelix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.HintBinding
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeHint
import app.view.ViewActionQueue
import app.view.ViewUtils

class HintView : androidx.constraintlayout.widget.ConstraintLayout {

    var hintPosition: NodeHint.Position? = null
        set(value) {
            field = value
            updateLayout()
        }
    var indicatorDirection: NodeHint.IndicatorDirection? = null
        set(value) {
            field = value
            updateLayout()
        }
    val binding: HintBinding

    val layoutHint: ConstraintLayout get() = binding.rightContainer
    val executeButton: AppTextView get() = binding.title
    val closeButton: AppImageView get() = binding.icon
    /**
     * Returns the internal list itself, so changes callers make to it also change which views
     * setTextHorizontalMargin touches.
     */
    val lineText: ArrayList<AppTextView> get() = lineTexts
    val buttonTypeface: android.graphics.Typeface? get() = binding.title.typeface

    fun setTextHorizontalMargin(px: Int) {
        lineTexts.forEach {
            // Each of the three line texts gets the same px on both sides.
            ViewUtils.setLeftMargin(it, px, true)
            ViewUtils.setRightMargin(it, px, true)
        }
    }

    /**
     * 1行目のtextViewの上にmarginつける
     */
    fun setTextTopMargin(px: Int) {
        ViewUtils.setTopMargin(binding.leftText, px, true)
    }

    fun setExecuteBtnHeight(px: Int) {
        ViewUtils.setHeight(binding.title, px, true)
    }

    fun setExecuteBtnHorizontalPadding(px: Int) {
        // Vertical padding is reset to 0.
        binding.title.setPadding(px, 0, px, 0)
    }

    private val hintMargin: Float
    private val hintPadding: Int
    private val backgroundColor: Int
    private val highlightColor: Int

    private val lineTexts: ArrayList<AppTextView>

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int)
        : super(context, attr, defStyleAttr) {

        val inflater = LayoutInflater.from(context)

        this.binding = HintBinding.inflate(inflater, this, true)

        hintMargin = AppContext.metrics(context).dimens.hintMainHorizontalMargin
        hintPadding = AppContext.metrics(context).dimens.hintTextHorizontalMargin.toInt()

        backgroundColor = ViewUtils.getColorCompat(resources, R.color.hint_background)
        highlightColor = ViewUtils.getColorCompat(resources, R.color.antenna_base_yellow)


        // The order is leftText, centerText, rightText; setTextTopMargin adjusts only leftText.
        lineTexts = arrayListOf(binding.leftText, binding.centerText, binding.rightText)

        val closeQueue = ViewActionQueue.of(binding.icon)
        closeQueue.clear()
        // Both queues are empty, so these run at once: the hint starts hidden (8 is View.GONE).
        closeQueue.run(0) {
            visibility = View.GONE
            updateLayout()
        }
        val executeQueue = ViewActionQueue.of(binding.title)
        executeQueue.clear()
        executeQueue.run(0) {
            visibility = View.GONE
        }
        // hintPosition is still null at this point, so this call changes nothing.
        updateLayout()
    }

    private fun updateLayout() {
        // Example: Bottom with Down gives bias 1, rightHint GONE and leftHint VISIBLE; Bottom with
        // Up or a null direction hides both arrows. A null position leaves bias and visibility
        // untouched.
        when (hintPosition) {
            NodeHint.Position.Top -> {
                // Top sets bias 0; leftHint stays GONE and rightHint shows only for Up.
                Triple(
                    0F,                 // vertical bias
                    if (indicatorDirection != NodeHint.IndicatorDirection.Up) 8 else 0, // rightHint visibility
                    8 // leftHint visibility
                )

            }
            NodeHint.Position.Bottom -> {
                // Bottom sets bias 1; rightHint stays GONE and leftHint shows only for Down.
                Triple(
                    1F,
                    8,
                    if (indicatorDirection == NodeHint.IndicatorDirection.Down) 0 else 8
                )
            }
            else -> null
        }?.let {
            ViewUtils.setVerticalBias(binding.rightContainer, it.first)
            ViewUtils.setVisibilityIfChanged(binding.rightHint, it.second)
            ViewUtils.setVisibilityIfChanged(binding.leftHint, it.third)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
