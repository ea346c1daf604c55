/*
 * The constructor styles the keyword text and sizes and spaces the arrow icon once.
 * updateVisibility then sets the label's left margin and the arrow's visibility from the owning
 * fragment's type and follow state.
 */
package app.channel.ui;

import android.view.View;

import app.common.Recyclable;
import app.databinding.BaseSuggestKeywordBinding;
import app.fragment.ManagedFragment;
import app.style.DimensConstants;
import app.ui.SearchTabFragment;
import app.view.TextStyler;
import app.view.ViewUtils;

/**
 * Styles a suggested keyword row and shows or hides its arrow icon
 * depending on the owning fragment.
 */
public final class ItemStyler implements Recyclable {
	public final ManagedFragment owner;
	public final BaseSuggestKeywordBinding binding;
	public final DimensConstants settings;

	public ItemStyler(ManagedFragment owner, BaseSuggestKeywordBinding binding, DimensConstants settings) {
		this.owner = owner;
		this.binding = binding;
		this.settings = settings;
		TextStyler styler = new TextStyler();
		styler.setColor(-16777216);
		styler.setLineSpacing(1.13F);
		styler.apply(binding.wordText);
		// The label's right margin is the label margin and the unfollow button margin added
		// together.
		int labelMargin = (int)(settings.cmpKeywordLabelRightMargin + settings.cmpKeywordUnfollowBtnRightMargin);
		ViewUtils.setMargins(binding.wordText, 0, 0, labelMargin, 0);
		int btn = (int)settings.cmpKeywordArrowIconSize;
		// The arrow icon is square, cmpKeywordArrowIconSize on each side.
		ViewUtils.setSize(binding.arrowImage, btn, btn, false);
		ViewUtils.setMargins(binding.arrowImage,
				(int)settings.cmpKeywordArrowIconLeftMargin,
				0,
				(int)settings.cmpKeywordArrowIconRightMargin,
				0);
		// Visibility is applied last so that the first display already matches the owner.
		updateVisibility();
	}

	public void updateVisibility() {
		// Search tab rows never show the arrow, and they use the keyword left margin instead of
		// the suggest one.
		if (owner instanceof SearchTabFragment) {
			ViewUtils.setVisibilityIfChanged(binding.arrowImage, View.GONE);
			ViewUtils.setLeftMargin(binding.wordText, (int)settings.cmpKeywordLabelLeftMargin, true);
		} else {
			int leftMargin = (int) settings.cmpSuggestKeywordLabelLeftMargin;
			ViewUtils.setLeftMargin(binding.wordText, leftMargin, true);
			// Owners that do not report a follow state show the arrow; owners that do hide it
			// while following.
			if (owner instanceof NodeActionBinder.FollowStateListener && ((NodeActionBinder.FollowStateListener) owner).isFollowing()) {
				ViewUtils.setVisibilityIfChanged(binding.arrowImage, View.GONE);
			} else {
				ViewUtils.setVisibilityIfChanged(binding.arrowImage, View.VISIBLE);
			}
		}
	}

	/**
	 * Holds nothing to release.
	 */
	@Override
	public void recycle() {}
}
