/*
 * Inflates the footer layout into itself and exposes its views as five buttons, each with an icon
 * and a label. Only home, channel and notifications also have a badge. The getters return binding
 * views directly and keep no state of their own. The two setters adjust those same views: margins
 * on the views behind homeButton and myPageButton, and one pixel text size for all five labels.
 */
package jp.zallelix.app.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ContentBase
import jp.zallelix.app.R
import app.view.ViewUtils

class FooterMenuView : ConstraintLayout {
    val binding: ContentBase

    fun setSideMargin(powify: Int) {
        // setMargins stores the margins without requesting a layout.
        ViewUtils.setMargins(binding.viewSpacerTop, powify, 0, 0, 0)
        ViewUtils.setMargins(binding.viewSpacerBottom, 0, 0, powify, 0)
    }

    fun setTagLineFontSize(px: Float) {
        // COMPLEX_UNIT_PX treats px as raw pixels, so the user's font scale is not applied.
        binding.textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        binding.textSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        binding.textFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        binding.textDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        binding.textCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }

    /**
     * Button properties map to binding views whose ids differ from their roles; for example,
     * channelButton is viewDivider and searchButton is viewShadow.
     */
    val homeButton: View get() = binding.viewSpacerTop
    val channelButton: View get() = binding.viewDivider
    val notificationsButton: View get() = binding.viewOverlay
    val searchButton: View get() = binding.viewShadow
    val myPageButton: View get() = binding.viewSpacerBottom

    val homeButtonIcon: AppImageView get() = binding.imageCover
    val homeBadge: AppImageView get() = binding.imageBanner
    val labelHome: AppTextView get() = binding.textSubtitle

    val channelButtonIcon: AppImageView get() = binding.imageAvatar
    val channelBadge: AppImageView get() = binding.imageHero
    val labelChannel: AppTextView get() = binding.textTitle

    val notificationsButtonIcon: AppImageView get() = binding.imageIconSecond
    val notificationsBadge: AppImageView get() = binding.imageBadge
    val labelNotifications: AppTextView get() = binding.textDetail

    val searchButtonIcon: AppImageView get() = binding.imageIconThird
    val labelSearch: AppTextView get() = binding.textFooter

    val myPageButtonIcon: AppImageView get() = binding.imageIconFirst
    val labelMyPage: AppTextView get() = binding.textCaption

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated views as children of this layout; binding is assigned
        // here because both constructors end in this one.
        this.binding = ContentBase.inflate(inflater, this, true)
    }
}
