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

/**
 * Footer bar with five tabs inflated from ContentBase; exposes each tab's tap area, icon, label
 * and, for three tabs, a badge.
 */
class FooterMenuView : ConstraintLayout {
    val binding: ContentBase

    /**
     * Only the outer edges get margins: Home on its left, My Page on its right, so the inner tabs
     * keep their spacing.
     */
    fun setSideMargin(powify: Int) {
        // setMargins stores the margins without requesting a layout.
        ViewUtils.setMargins(binding.footerMenuTapHome, powify, 0, 0, 0)
        ViewUtils.setMargins(binding.footerMenuTapMyPage, 0, 0, powify, 0)
    }

    /**
     * The size is in raw pixels, not sp, so system font scaling is not applied again.
     */
    fun setTagLineFontSize(px: Float) {
        binding.labelFooterMenuChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        binding.labelFooterMenuHome.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        binding.labelFooterMenuSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        binding.labelFooterMenuNotifications.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        binding.labelFooterMenuMyPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }

    val homeButton: View get() = binding.footerMenuTapHome
    val channelButton: View get() = binding.footerMenuTapChannel
    val notificationsButton: View get() = binding.footerMenuTapNotifications
    val searchButton: View get() = binding.footerMenuTapSearch
    val myPageButton: View get() = binding.footerMenuTapMyPage

    val homeButtonIcon: AppImageView get() = binding.imgFooterMenuHome
    val homeBadge: AppImageView get() = binding.badgeHome
    val labelHome: AppTextView get() = binding.labelFooterMenuHome

    val channelButtonIcon: AppImageView get() = binding.imgFooterMenuChannel
    val channelBadge: AppImageView get() = binding.badgeChannel
    val labelChannel: AppTextView get() = binding.labelFooterMenuChannel

    val notificationsButtonIcon: AppImageView get() = binding.imgFooterMenuNotifications
    val notificationsBadge: AppImageView get() = binding.badgeNotifications
    val labelNotifications: AppTextView get() = binding.labelFooterMenuNotifications

    val searchButtonIcon: AppImageView get() = binding.imgFooterMenuSearch
    val labelSearch: AppTextView get() = binding.labelFooterMenuSearch

    val myPageButtonIcon: AppImageView get() = binding.imgFooterMenuMyPage
    val labelMyPage: AppTextView get() = binding.labelFooterMenuMyPage

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        // Attached to this view on inflation, so binding is ready before any accessor or setter
        // runs.
        this.binding = ContentBase.inflate(inflater, this, true)
    }
}
