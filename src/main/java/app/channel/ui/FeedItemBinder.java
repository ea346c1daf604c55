/*
 * Fills one feed row binding from NodeData and picks its classification icon. The layout size
 * selects paddings, margins and fonts from DimensConstants. The channel, title, brand name with
 * icon, and description views are then shown or hidden by whether their text is empty. One text
 * color is applied to all of them and the root padding is set last. Rows whose icon is shown are
 * added to the view holder's imageViews list.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.MediaItemBinding;
import app.style.DimensConstants;
import app.view.UrlCodec;
import app.view.ViewUtils;

import java.util.ArrayList;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.view.AppImageView;

public final class FeedItemBinder {
	/** Maps classification codes to their icon resources. */
	public static int iconFor(String classification) {
		int iconRes;
		// A null or empty code gives 0, which bindFeedItem takes as no icon and hides the icon
		// view.
		if (UrlCodec.isNullOrEmpty(classification)) {
			iconRes = 0;
		} else {
			switch (classification) {
			case "medium":
				iconRes = R.drawable.ic_media_msg;
				break;
			case "antenna":
				iconRes = R.drawable.ic_media_info;
				break;
			case "rss":
				iconRes = R.drawable.ic_media_rss;
				break;
			case "advertiser":
				iconRes = R.drawable.ic_media_pr;
				break;
			// Any code other than the four listed ones also yields 0.
			default:
				iconRes = 0;
			}
		}
		return iconRes;
	}

	/**
	 * Fills and styles the feed row from the node data, using the paddings, sizes,
	 * margins and fonts from {@code DimensConstants} that belong to the given size.
	 */
	public static void bindFeedItem(ComponentViewHolder vh, Context context, MediaItemBinding binding, int size,
			NodeData data, int maxLines, Integer textColor, Integer bgColor, DimensConstants s) {

		// A null bgColor clears the root background rather than setting a color.
		if (bgColor != null) {
			ViewUtils.setBackgroundColorIfChanged(binding.getRoot(), bgColor);
		} else {
			ViewUtils.clearBackground(binding.getRoot());
		}

		// size is 1-based; 0 stands for a missing size
		if (size == 0) {
			// A size of 0 fails at once with a NullPointerException, before any view except the
			// background is changed.
			throw new NullPointerException();
		}

		// Each size case assigns all nine of these, and the default case zeroes them.
		int chPad;
		int topPadding;
		int rightPadding;
		int bottomPadding;
		int iconSize;
		int nicknameTopMargin;
		int mediaTopMargin;
		int nicknameRightMargin;
		int descriptTopMargin;

		// Fonts start at 0, so a size without its own value gets a 0 px text size; only size 5
		// sets descriptFont.
		float titleFont = 0f;
		float mediaFont = 0f;
		float descriptFont = 0f;
		switch (size) {
		case 1:
			chPad = (int) s.cmpFullWideSidePadding;
			// Full wide and half rows use the same side padding on both sides and have no top
			// padding.
			rightPadding = chPad;
			topPadding = 0;
			bottomPadding = (int) s.cmpFullWideBottomPadding;
			iconSize = (int) s.cmpFullWideIconSize;
			nicknameTopMargin = (int) s.cmpFullWideTitleTopMargin;
			mediaTopMargin = (int) s.cmpFullWideMediaTopMargin;
			nicknameRightMargin = (int) s.cmpFullWideIconRightMargin;
			descriptTopMargin = 0;
			titleFont = s.cmpFullWideTitleFont;
			mediaFont = s.cmpFullWideMediaFont;
			break;
		case 2:
			chPad = (int) s.cmpHalfSidePadding;
			rightPadding = chPad;
			topPadding = 0;
			bottomPadding = (int) s.cmpHalfBottomPadding;
			iconSize = (int) s.cmpHalfIconSize;
			nicknameTopMargin = (int) s.cmpHalfTitleTopMargin;
			mediaTopMargin = (int) s.cmpHalfMediaTopMargin;
			nicknameRightMargin = (int) s.cmpHalfIconRightMargin;
			descriptTopMargin = 0;
			titleFont = s.cmpHalfTitleFont;
			mediaFont = s.cmpHalfMediaFont;
			break;
		case 3:
			// Square outside and wide outside rows take separate left and right paddings and have
			// no vertical padding.
			chPad = (int) s.cmpSquareOutsideLeftPadding;
			rightPadding = (int) s.cmpSquareOutsideRightPadding;
			iconSize = (int) s.cmpSquareOutsideIconSize;
			nicknameTopMargin = (int) s.cmpSquareOutsideTitleTopMargin;
			mediaTopMargin = (int) s.cmpSquareOutsideMediaTopMargin;
			nicknameRightMargin = (int) s.cmpSquareOutsideIconRightMargin;
			topPadding = 0;
			bottomPadding = 0;
			descriptTopMargin = 0;
			titleFont = s.cmpSquareOutsideTitleFont;
			mediaFont = s.cmpSquareOutsideMediaFont;
			break;
		case 4:
			chPad = (int) s.cmpWideOutsideLeftPadding;
			rightPadding = (int) s.cmpWideOutsideRightPadding;
			iconSize = (int) s.cmpWideOutsideIconSize;
			nicknameTopMargin = (int) s.cmpWideOutsideTitleTopMargin;
			mediaTopMargin = (int) s.cmpWideOutsideMediaTopMargin;
			nicknameRightMargin = (int) s.cmpWideOutsideIconRightMargin;
			topPadding = 0;
			bottomPadding = 0;
			descriptTopMargin = 0;
			titleFont = s.cmpWideOutsideTitleFont;
			mediaFont = s.cmpWideOutsideMediaFont;
			break;
		case 5:
			// Only this size sets a top padding, a description top margin and a description font.
			topPadding = (int) s.cmpOutsideUnderTopPadding;
			bottomPadding = (int) s.cmpOutsideUnderBottomPadding;
			chPad = (int) s.cmpOutsideUnderLeftPadding;
			rightPadding = (int) s.cmpOutsideUnderRightPadding;
			iconSize = (int) s.cmpOutsideUnderIconSize;
			nicknameTopMargin = (int) s.cmpOutsideUnderTitleTopMargin;
			mediaTopMargin = (int) s.cmpOutsideUnderMediaTopMargin;
			nicknameRightMargin = (int) s.cmpOutsideUnderIconRightMargin;
			descriptTopMargin = (int) s.cmpOutsideUnderDescTopMargin;
			titleFont = s.cmpOutsideUnderTitleFont;
			mediaFont = s.cmpOutsideUnderMediaFont;
			descriptFont = s.cmpOutsideUnderDescFont;
			break;
		// Sizes above 5 or below 0 get all-zero spacing, and their fonts keep the initial 0.
		default:
			descriptTopMargin = 0;
			iconSize = 0;
			topPadding = 0;
			bottomPadding = 0;
			chPad = 0;
			rightPadding = 0;
			nicknameTopMargin = 0;
			mediaTopMargin = 0;
			nicknameRightMargin = 0;
			break;
		}

		// The channel line is always one line at the chLinkFont size.
		if (!UrlCodec.isNullOrEmpty(data.channel_name)) {
			ViewUtils.setVisibilityIfChanged(binding.channel, View.VISIBLE);
			binding.channel.setText(data.channel_name);
			binding.channel.setMaxLines(1);
			binding.channel.setTextSize(TypedValue.COMPLEX_UNIT_PX, s.chLinkFont);
		} else {
			ViewUtils.setVisibilityIfChanged(binding.channel, View.GONE);
			// Without a channel line the title drops its top margin, so no gap is left above it.
			nicknameTopMargin = 0;
		}

		if (!UrlCodec.isNullOrEmpty(data.getArticleTitle())) {
			ViewUtils.setVisibilityIfChanged(binding.title, View.VISIBLE);
			binding.title.setText(data.getArticleTitle());
			binding.title.setMaxLines(maxLines);
			// The title's top margin is nicknameTopMargin and its bottom margin is mediaTopMargin;
			// maxLines comes from the caller.
			binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
			((ViewGroup.MarginLayoutParams) binding.title.getLayoutParams()).setMargins(0, nicknameTopMargin, 0, mediaTopMargin);
		} else {
			ViewUtils.setVisibilityIfChanged(binding.title, View.GONE);
		}

		if (!UrlCodec.isNullOrEmpty(data.brand_name)) {
			ViewUtils.setVisibilityIfChanged(binding.name, View.VISIBLE);
			binding.name.setText(data.brand_name);
			binding.name.setMaxLines(1);
			binding.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediaFont);

			// The icon is shown only when a brand name exists and the classification maps to a
			// drawable.
			int iconRes = iconFor(data.classification);
			AppImageView imageView = binding.icon;
			if (iconRes != 0) {
				ViewUtils.setVisibilityIfChanged(imageView, View.VISIBLE);
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
				// The icon is square, iconSize on each side, with nicknameRightMargin on its
				// right.
				params.width = iconSize;
				params.height = iconSize;
				params.setMargins(0, 0, nicknameRightMargin, 0);
				imageView.setImageResource(iconRes);

				// The list is created lazily with capacity 1 and appended to on each bind that
				// shows an icon; nothing here clears it.
				if (vh.imageViews == null) {
					vh.imageViews = new ArrayList<>(1);
				}
				vh.imageViews.add(imageView);
			} else {
				ViewUtils.setVisibilityIfChanged(imageView, View.GONE);
			}
		} else {
			ViewUtils.setVisibilityIfChanged(binding.name, View.GONE);
			ViewUtils.setVisibilityIfChanged(binding.icon, View.GONE);
		}

		// The description gets descriptTopMargin, which is 0 for every size except 5.
		if (!UrlCodec.isNullOrEmpty(data.sentence)) {
			ViewUtils.setVisibilityIfChanged(binding.description, View.VISIBLE);
			((ViewGroup.MarginLayoutParams) binding.description.getLayoutParams()).setMargins(0, descriptTopMargin, 0, 0);
			binding.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptFont);
			// articleTextDescLineSpace is added as extra line spacing in pixels, with a multiplier
			// of 1.
			binding.description.setLineSpacing(s.articleTextDescLineSpace, 1f);
			binding.description.setText(data.sentence);
		} else {
			ViewUtils.setVisibilityIfChanged(binding.description, View.GONE);
		}

		// A null textColor falls back to the default_feed_text_black color resource.
		int textColorInt = (textColor != null) ? textColor : ViewUtils.getColorCompat(context.getResources(), R.color.default_feed_text_black);
		binding.channel.setTextColor(textColorInt);
		binding.title.setTextColor(textColorInt);
		binding.name.setTextColor(textColorInt);
		// SRC_IN recolors the icon's opaque pixels with the text color, so the icon matches the
		// text.
		binding.icon.setColorFilter(textColorInt, PorterDuff.Mode.SRC_IN);
		binding.description.setTextColor(textColorInt);

		// Padding goes left chPad, top, right, bottom; for example size 3 gives left
		// cmpSquareOutsideLeftPadding, right cmpSquareOutsideRightPadding, and 0 at top and
		// bottom.
		binding.getRoot().setPadding(chPad, topPadding, rightPadding, bottomPadding);
	}
}
