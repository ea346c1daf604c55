package jp.zallelix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.HintBinding
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeHint
import app.view.ViewActionQueue
import app.view.ViewUtils

/**
 * Hint card with up to three text lines, an execute button, a close control and left or right
 * indicators placed by hintPosition.
 */
class HintView : androidx.constraintlayout.widget.ConstraintLayout {

    /**
     * Any change reruns updateLayout so bias and indicator visibility follow.
     */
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

    val layoutHint: ConstraintLayout get() = binding.layoutHintParent
    val executeButton: AppTextView get() = binding.btnHintExecute
    val closeButton: AppImageView get() = binding.btnHintClose
    val lineText: ArrayList<AppTextView> get() = lineTexts

    fun setTextHorizontalMargin(px: Int) {
        lineTexts.forEach {
            ViewUtils.setLeftMargin(it, px, true)
            ViewUtils.setRightMargin(it, px, true)
        }
    }

    /**
     * 1行目のtextViewの上にmarginつける
     */
    fun setTextTopMargin(px: Int) {
        ViewUtils.setTopMargin(binding.lineHintText1, px, true)
    }

    fun setExecuteBtnHeight(px: Int) {
        ViewUtils.setHeight(binding.btnHintExecute, px, true)
    }

    fun setExecuteBtnHorizontalPadding(px: Int) {
        binding.btnHintExecute.setPadding(px, 0, px, 0)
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

        hintMargin = AppContext.metrics(context).dimens.hintMargin
        hintPadding = AppContext.metrics(context).dimens.hintPadding.toInt()

        backgroundColor = ViewUtils.getColorCompat(resources, R.color.hint_background)
        highlightColor = ViewUtils.getColorCompat(resources, R.color.antenna_base_yellow)


        lineTexts = arrayListOf(binding.lineHintText1, binding.lineHintText2, binding.lineHintText3)

        val closeQueue = ViewActionQueue.from(binding.viewSpacerTop)
        closeQueue.clear()
        // Tapping the top spacer hides the hint (8 is View.GONE) and refreshes the layout.
        closeQueue.add(0) {
            visibility = 8
            updateLayout()
        }
        val executeQueue = ViewActionQueue.from(binding.btnHintExecute)
        executeQueue.clear()
        executeQueue.add(0) {
            visibility = 8
        }
        // Runs while hintPosition is still null, so this call changes nothing until a position is
        // set.
        updateLayout()
    }

    private fun updateLayout() {
        when (hintPosition) {
            NodeHint.Position.Left -> {
                // Left sets bias 0; leftHint stays GONE and rightHint shows only for Up.
                Triple(
                    0F,                 // vertical bias
                    if (indicatorDirection != NodeHint.IndicatorDirection.Up) 8 else 0, // rightHint visibility
                    8 // leftHint visibility
                )

            }
            NodeHint.Position.Right -> {
                // Right sets bias 1; rightHint stays GONE and leftHint shows only for Down.
                Triple(
                    1F,
                    8,
                    if (indicatorDirection == NodeHint.IndicatorDirection.Down) 0 else 8
                )
            }
            else -> null
        }?.let {
            ViewUtils.setVerticalBias(binding.layoutHintParent, it.first)
            ViewUtils.setVisibilityIfChanged(binding.rightHint, it.second)
            ViewUtils.setVisibilityIfChanged(binding.leftHint, it.third)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
