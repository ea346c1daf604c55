/*
 * Turns the app's dimension resources into one flat table of Float sizes, fonts and margins, all
 * computed once in the constructor from a Resources, an AppContext.Metrics and a base scale. Each
 * value is read with Resources.getDimension and then takes one of three routes. It is either
 * multiplied by baseScale and divided by metrics.density in place, or handed with baseScale to
 * metrics.scaledDimension or to metrics.scaledComponentDimension. After construction every
 * dimension is fixed; only scale can change, and withScale changes it on a shallow clone so the
 * original keeps its own value. The @JvmField annotations expose every value to Java as a plain
 * field with no getter.
 */
package app.style

import android.content.res.Resources
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext

/**
 * 寸法設定
 * @param [baseScale] 基準比率
 */
class DimensConstants(res: Resources, metrics: AppContext.Metrics, baseScale: Float) : Cloneable {

    /**
     * 基準スケール
     */
    @JvmField val baseScale: Float

    /**
     * [withScale]で差し替えるスケール
     */
    @JvmField var scale: Float

    // --- 寸法 ---

    // header
    @JvmField val headerHeight: Float
    /**
     * Filled in init by the manual route, like headerHeight: the pixel value from getDimension is
     * multiplied by baseScale and divided by metrics.density. Here the division happens while the
     * value is still a local. The expression is evaluated left to right, product first, so the
     * stored number equals what the two-step form used by the neighbouring fields would give.
     */
    @JvmField val headerTitleFont: Float
    /**
     * Generic header button size, manual route. Example, assuming a 24dp resource and a
     * metrics.density equal to the display density of 3.0: getDimension returns 72 px, times a
     * baseScale of 1.0 stays 72, and 72 / 3.0 stores 24. The field therefore holds the resource's
     * dp number scaled by baseScale, not device pixels.
     */
    @JvmField val headerBtnSize: Float
    /**
     * The share, favorite, keyword and settings button sizes each come from their own resource by
     * the same manual route as headerBtnSize. They can be tuned independently of it, and a change
     * of baseScale moves all five in the same proportion.
     */
    @JvmField val headerShareBtnSize: Float
    @JvmField val headerFavoriteBtnSize: Float
    @JvmField val headerKeywordBtnSize: Float
    @JvmField val headerSettingsBtnSize: Float
    /**
     * From here to the end of the header group the values come from metrics.scaledDimension, which
     * receives the raw getDimension pixels and baseScale. Init never divides these by the local
     * density value, so any density handling is whatever that helper does, and they need not match
     * the manual-route header fields numerically.
     */
    @JvmField val headerIndHeight: Float
    /**
     * Read through scaledDimension with baseScale like headerIndHeight. Init applies no clamp or
     * comparison to it, so any upper-bound behaviour has to be enforced by the code that reads the
     * field.
     */
    @JvmField val headerIndItemMaxSize: Float
    /**
     * Navigation bar height via scaledDimension. Being a val, it is fixed at construction; a copy
     * from withScale carries the same number even though its scale differs.
     */
    @JvmField val headerNavHeight: Float
    /**
     * Arrow size via scaledDimension. In init the call is split over several lines, but it passes
     * the same two arguments, the resource pixels and baseScale, as the one-line calls around it.
     */
    @JvmField val headerNavArrowSize: Float
    @JvmField val headerNavArrowSideMargin: Float
    /**
     * Maximum width of a channel-tab element, via scaledDimension. Init stores the scaled resource
     * value only and does not relate it to any other tab value.
     */
    @JvmField val headerChTabElementMaxWidth: Float
    /**
     * Channel-tab element side margin via scaledDimension. It is computed independently of
     * headerChTabElementSidePadding, so margin and padding can be changed separately in the
     * resources.
     */
    @JvmField val headerChTabElementSideMargin: Float
    /**
     * Channel-tab home size via scaledDimension, computed from its own resource. It is not derived
     * from the other tab sizes, so resizing those resources leaves it unchanged.
     */
    @JvmField val headerChTabElementHomeSize: Float
    /**
     * Tab thickness via scaledDimension. A small resource stays fractional after scaling, because
     * nothing in init rounds these Float values to whole pixels.
     */
    @JvmField val headerChTabThickness: Float
    @JvmField val headerChTabElementSidePadding: Float

    // cover
    @JvmField val coverFooterHeight: Float

    // feed
    @JvmField val feedFooterHeight: Float
    /**
     * Feed footer group, manual route. Example: a padding resource that yields 30 px on a device
     * where metrics.density is 2.0, with baseScale 1.2, gives 30 × 1.2 = 36 and then 36 / 2.0 =
     * 18.
     */
    @JvmField val feedFooterVerticalPadding: Float
    @JvmField val feedFooterHorizontalPadding: Float
    /**
     * Listed among the feed values and computed by the same manual route from its own resource,
     * though its name belongs to the cover group. Moving it between comment headings changes
     * nothing at runtime.
     */
    @JvmField val coverMediaIconRightMargin: Float
    @JvmField val feedFooterImageRightMargin: Float
    @JvmField val feedFooterTitleBottomMargin: Float
    /**
     * Arrow width and height come from separate resources. baseScale multiplies both equally, so
     * their ratio is whatever the resources give. Example: 8 × 12 px at baseScale 1.5 become 12 ×
     * 18 before the density division.
     */
    @JvmField val feedFooterArrowWidth: Float
    @JvmField val feedFooterArrowHeight: Float
    /**
     * Manual route like the rest of the feed footer. It is stored as a Float, so a left margin
     * that scales to a non-integer is passed on unrounded.
     */
    @JvmField val feedFooterArrowLeftMargin: Float
    // clips
    @JvmField val clipsHeaderEditFont: Float
    // tab
    @JvmField val tabSideMargin: Float
    /**
     * Read from its own resource, separately from tabSideMargin, and both take the manual route.
     * The two margins keep whatever ratio their resources define, because the same baseScale and
     * density divide into both.
     */
    @JvmField val mySearchTabSideMargin: Float
    // clip
    @JvmField val clipBtnTopMargin: Float
    /**
     * Stroke width scaled like the other clip values. A 1 px resource at metrics.density 1.0 with
     * baseScale 0.8 becomes 0.8, so anything drawing with it receives a fractional width rather
     * than a rounded one.
     */
    @JvmField val clipBtnStroke: Float
    /**
     * Clip button width and height come from separate resources. Both take the manual route, so
     * they scale together and keep the aspect ratio set in the resources.
     */
    @JvmField val clipBtnWidth: Float
    @JvmField val clipBtnHeight: Float
    /**
     * Counter font, manual route. If the resource is in sp, getDimension already includes the
     * user's font scale. Dividing only by density keeps that factor in the stored value.
     */
    @JvmField val clipCntFont: Float
    // add btn
    @JvmField val addAlbumBtnStroke: Float
    /**
     * Add-album button size via the manual route. It is scaled independently of addAlbumBtnStroke,
     * so the stroke does not grow with the button unless both resources are changed.
     */
    @JvmField val addAlbumBtnSize: Float
    /**
     * Right margin for the add-album button, manual route, computed from its own resource with the
     * same baseScale as the button.
     */
    @JvmField val addAlbumBtnRightMargin: Float
    // follow btn
    @JvmField val followBtnWidth: Float
    /**
     * Follow button height, manual route. It pairs with followBtnWidth only by sharing baseScale;
     * init does not derive one from the other.
     */
    @JvmField val followBtnHeight: Float
    // menu screen
    @JvmField val menuHomeIconWidth: Float
    /**
     * The menu home icon's width and height are read separately, so a non-square icon keeps its
     * resource proportions after baseScale is applied to both.
     */
    @JvmField val menuHomeIconHeight: Float
    /**
     * Top margin for the menu home icon, manual route. Like every other val here, it is not
     * affected by a later withScale call.
     */
    @JvmField val menuHomeIconTopMargin: Float
    @JvmField val menuChFeedMargin: Float
    /**
     * A translation offset scaled like any size. A negative resource stays negative after
     * multiplying by a positive baseScale and dividing by a positive density. A zero baseScale
     * collapses it, like every manual-route value, to 0.
     */
    @JvmField val menuChFeedTranslateY: Float
    @JvmField val menuChNameFont: Float
    @JvmField val menuChNameTopMargin: Float
    /**
     * Menu button font, manual route. The sp caveat applies: a user font scale already present in
     * getDimension's result is kept after the density division.
     */
    @JvmField val menuButtonFont: Float
    /**
     * Menu button height, from its own resource by the manual route. Nothing in init ties it to
     * menuButtonFont, so a larger font does not enlarge the button.
     */
    @JvmField val menuButtonHeight: Float
    @JvmField val menuSearchButtonTopMargin: Float
    /**
     * Search button width, manual route. It is unrelated in init to menuFooterButtonWidth; each
     * width comes from its own resource.
     */
    @JvmField val menuSearchButtonWidth: Float
    @JvmField val menuFooterButtonWidth: Float
    /**
     * Footer button spacing values, manual route. Side and bottom margins use separate resources,
     * so horizontal and vertical spacing can differ.
     */
    @JvmField val menuFooterButtonSideMargin: Float
    @JvmField val menuFooterButtonBottomMargin: Float
    /**
     * Search, favorite and clip menu icons each have their own size and right-margin pair. All six
     * take the manual route with the same baseScale.
     */
    @JvmField val menuSearchIconSize: Float
    @JvmField val menuSearchIconRightMargin: Float
    @JvmField val menuFavoriteIconSize: Float
    @JvmField val menuFavoriteIconRightMargin: Float
    @JvmField val menuClipIconSize: Float
    @JvmField val menuClipIconRightMargin: Float
    // info button
    @JvmField val infoButtonSize: Float
    @JvmField val infoButtonTopMargin: Float
    @JvmField val infoButtonRightMargin: Float
    // channel
    @JvmField val footerNavigateBtnSize: Float
    /**
     * Padding for the footer navigate button, manual route. It is read separately from
     * footerNavigateBtnSize, so the hit area and the padding scale from independent resources.
     */
    @JvmField val footerNavigateBtnPadding: Float
    @JvmField val chDescriptionFont: Float
    /**
     * Channel description height is a fixed scaled value from a resource, not measured from the
     * text. Combined with chDescriptionFont, how much text fits depends on both resources.
     */
    @JvmField val chDescriptionHeight: Float
    @JvmField val chDescriptionBottomMargin: Float
    @JvmField val chDescriptionSideMargin: Float
    @JvmField val chHeaderHomeIconSize: Float
    @JvmField val chHeaderMenuBtnSize: Float
    /**
     * Two variants of the right-button size come from two different resources, with and without
     * the trailing 7. Init treats them identically, manual route, and picks neither over the
     * other.
     */
    @JvmField val chHeaderRightBtnWithTextSize: Float
    @JvmField val chHeaderRightBtnWithTextSize7: Float
    /**
     * Channel header button width, manual route. It comes from a resource separate from
     * chHeaderMenuBtnSize.
     */
    @JvmField val chHeaderBtnWidth: Float
    /**
     * Feature-section caption and underline values, manual route. Several of the matching lines in
     * init wrap the expression onto a second line, which does not change the arithmetic.
     */
    @JvmField val featureSectionCaptionTopMargin: Float
    @JvmField val featureSectionCaptionSideMargin: Float
    @JvmField val featureSectionCaptionBottomMargin: Float
    /**
     * The underline's width and height are separate resources scaled by the same factor, so its
     * shape stays as the resources define it at any baseScale.
     */
    @JvmField val featureSectionUnderlineWidth: Float
    @JvmField val featureSectionUnderlineHeight: Float
    @JvmField val featureSectionUnderlineBottomMargin: Float
    // media
    @JvmField val mediaHeaderLogoSize: Float
    /**
     * Media header values, manual route. The margins, logo size and description spacing each come
     * from their own resource.
     */
    @JvmField val mediaHeaderLogoBottomMargin: Float
    @JvmField val mediaHeaderDescriptionTopMargin: Float
    /**
     * Line spacing is scaled like a size, so at baseScale 1.5 a 4 px resource on density 2.0
     * becomes 4 × 1.5 / 2.0 = 3.
     */
    @JvmField val mediaHeaderDescriptionLineSpacing: Float
    @JvmField val mediaHeaderTopMargin: Float
    @JvmField val mediaHeaderSideMargin: Float
    @JvmField val mediaHeaderBottomMargin: Float
    // channel
    @JvmField val chLinkFont: Float
    /**
     * Logo sizes for media and feature, manual route, despite sitting under the channel heading.
     * They are independent of mediaHeaderLogoSize, which has its own resource.
     */
    @JvmField val mediaLogoSize: Float
    @JvmField val featureLogoSize: Float

    // component
    // album component
    @JvmField val cmpAlbumDescriptionLineSpacing: Float
    /**
     * Component values from here on are filled in init through metrics.scaledComponentDimension.
     * Init passes the unscaled getDimension pixels and baseScale and stores the result without
     * further arithmetic.
     */
    @JvmField val cmpAlbumRemoveButtonSize: Float
    @JvmField val cmpAlbumRemoveButtonRightMargin: Float
    // *wide album component
    @JvmField val cmpWideAlbumIconSize: Float
    /**
     * Wide-album component values, all via scaledComponentDimension. They are separate from the
     * half-album set below, so the two layouts can be sized independently in the resources.
     */
    @JvmField val cmpWideAlbumTitleFont: Float
    @JvmField val cmpWideAlbumBrandFont: Float
    @JvmField val cmpWideAlbumArrowSize: Float
    @JvmField val cmpWideAlbumLogoSize: Float
    /**
     * Title top and side margins for the wide album come from two resources, so vertical and
     * horizontal spacing around the title can differ.
     */
    @JvmField val cmpWideAlbumTitleTopMargin: Float
    @JvmField val cmpWideAlbumTitleSideMargin: Float
    @JvmField val cmpWideAlbumBrandTopMargin: Float
    @JvmField val cmpWideAlbumBrandLogoRightMargin: Float
    @JvmField val cmpWideAlbumArrowIconRightMargin: Float
    // *half album component
    @JvmField val cmpHalfAlbumIconSize: Float
    /**
     * Half-album component values mirror the wide-album names one for one. Each is read from its
     * own half_album resource through scaledComponentDimension.
     */
    @JvmField val cmpHalfAlbumTitleFont: Float
    @JvmField val cmpHalfAlbumBrandFont: Float
    @JvmField val cmpHalfAlbumArrowSize: Float
    @JvmField val cmpHalfAlbumLogoSize: Float
    @JvmField val cmpHalfAlbumTitleTopMargin: Float
    @JvmField val cmpHalfAlbumTitleSideMargin: Float
    @JvmField val cmpHalfAlbumBrandTopMargin: Float
    @JvmField val cmpHalfAlbumBrandLogoRightMargin: Float
    @JvmField val cmpHalfAlbumArrowIconRightMargin: Float
    // detail component
    @JvmField val cmpDetailTitleTopMargin: Float
    /**
     * Detail component spacing, all through scaledComponentDimension. Title, text, paragraph,
     * quote, heading, link and magazine blocks each have their own resources.
     */
    @JvmField val cmpDetailTitleSideMargin: Float
    @JvmField val cmpDetailTitleBottomMargin: Float
    @JvmField val cmpDetailTxtStartAtTopMargin: Float
    @JvmField val cmpDetailTxtLeftMargin: Float
    @JvmField val cmpDetailTxtRightMargin: Float
    @JvmField val cmpDetailTxtBottomMargin: Float
    @JvmField val cmpDetailParagraphTopMargin: Float
    @JvmField val cmpDetailParagraphSideMargin: Float
    @JvmField val cmpDetailParagraphBottomMargin: Float
    /**
     * Quote margins are separate from the plain paragraph margins, so a quote's indent and spacing
     * can differ from ordinary paragraphs.
     */
    @JvmField val cmpDetailParagraphQuoteTopMargin: Float
    @JvmField val cmpDetailParagraphQuoteSideMargin: Float
    @JvmField val cmpDetailParagraphQuoteBottomMargin: Float
    @JvmField val cmpDetailParagraphSentenceTopMargin: Float
    @JvmField val cmpDetailParagraphHeadTopMargin: Float
    @JvmField val cmpDetailParagraphHeadBottomMargin: Float
    /**
     * Paragraph font goes through the component helper like the margins. Unlike the manual-route
     * fonts, init does not divide it by density itself.
     */
    @JvmField val cmpDetailParagraphFont: Float
    @JvmField val cmpDetailLinkSideMargin: Float
    @JvmField val cmpDetailLinkTopMargin: Float
    @JvmField val cmpDetailLinkBottomMargin: Float
    /**
     * Link padding is a single value with no separate horizontal and vertical parts, applied
     * through the component helper.
     */
    @JvmField val cmpDetailLinkPadding: Float
    @JvmField val cmpDetailMagazineTopMargin: Float
    @JvmField val cmpDetailMagazineBottomMargin: Float
    // feature header component
    @JvmField val cmpFeatureHeaderTopMargin: Float
    /**
     * Feature header component values via scaledComponentDimension. The brand font is kept apart
     * from the description margins.
     */
    @JvmField val cmpFeatureHeaderSideMargin: Float
    @JvmField val cmpFeatureHeaderDescriptionTopMargin: Float
    @JvmField val cmpFeatureHeaderBrandTopMargin: Float
    @JvmField val cmpFeatureHeaderBrandLogoRightMargin: Float
    @JvmField val cmpFeatureHeaderBrandFont: Float
    // Full/Wide card component
    @JvmField val cmpFullWideSidePadding: Float
    /**
     * Full/Wide card values via scaledComponentDimension. This group has side and bottom padding
     * but no top padding field.
     */
    @JvmField val cmpFullWideBottomPadding: Float
    @JvmField val cmpFullWideTitleFont: Float
    @JvmField val cmpFullWideMediaFont: Float
    @JvmField val cmpFullWideIconSize: Float
    @JvmField val cmpFullWideTitleTopMargin: Float
    @JvmField val cmpFullWideMediaTopMargin: Float
    @JvmField val cmpFullWideIconRightMargin: Float
    // Half card component
    @JvmField val cmpHalfSidePadding: Float
    @JvmField val cmpHalfBottomPadding: Float
    @JvmField val cmpHalfTitleFont: Float
    @JvmField val cmpHalfMediaFont: Float
    @JvmField val cmpHalfIconSize: Float
    @JvmField val cmpHalfTitleTopMargin: Float
    @JvmField val cmpHalfMediaTopMargin: Float
    @JvmField val cmpHalfIconRightMargin: Float
    // Wide outside card component
    @JvmField val cmpWideOutsideLeftPadding: Float
    @JvmField val cmpWideOutsideRightPadding: Float
    @JvmField val cmpWideOutsideTitleFont: Float
    @JvmField val cmpWideOutsideMediaFont: Float
    @JvmField val cmpWideOutsideIconSize: Float
    @JvmField val cmpWideOutsideTitleTopMargin: Float
    @JvmField val cmpWideOutsideMediaTopMargin: Float
    @JvmField val cmpWideOutsideIconRightMargin: Float
    // Square outside card component
    @JvmField val cmpSquareOutsideLeftPadding: Float
    @JvmField val cmpSquareOutsideRightPadding: Float
    @JvmField val cmpSquareOutsideTitleFont: Float
    @JvmField val cmpSquareOutsideMediaFont: Float
    @JvmField val cmpSquareOutsideIconSize: Float
    @JvmField val cmpSquareOutsideTitleTopMargin: Float
    @JvmField val cmpSquareOutsideMediaTopMargin: Float
    @JvmField val cmpSquareOutsideIconRightMargin: Float
    // Outside under card component
    @JvmField val cmpOutsideUnderTopPadding: Float
    @JvmField val cmpOutsideUnderBottomPadding: Float
    @JvmField val cmpOutsideUnderLeftPadding: Float
    @JvmField val cmpOutsideUnderRightPadding: Float
    @JvmField val cmpOutsideUnderTitleFont: Float
    @JvmField val cmpOutsideUnderMediaFont: Float
    @JvmField val cmpOutsideUnderIconSize: Float
    @JvmField val cmpOutsideUnderTitleTopMargin: Float
    @JvmField val cmpOutsideUnderMediaTopMargin: Float
    @JvmField val cmpOutsideUnderIconRightMargin: Float
    @JvmField val cmpOutsideUnderDescTopMargin: Float
    @JvmField val cmpOutsideUnderDescFont: Float
    // search component
    @JvmField val cmpSearchButtonSize: Float
    @JvmField val cmpSearchButtonPadding: Float
    @JvmField val cmpSearchDelButtonSize: Float
    @JvmField val cmpSearchHeight: Float
    @JvmField val cmpSearchSuggestHeight: Float
    // media/keyword component
    @JvmField val cmpMediaHeight: Float
    /**
     * The media rows use metrics.scaledDimension, the helper used for the header indicator values,
     * instead of the component helper used by the groups around them.
     */
    @JvmField val cmpMediaLogoLeftMargin: Float
    @JvmField val cmpMediaArrowIconSize: Float
    @JvmField val cmpMediaArrowIconLeftMargin: Float
    @JvmField val cmpMediaArrowIconRightMargin: Float
    @JvmField val cmpMediaNameLeftMargin: Float
    @JvmField val cmpMediaNameRightMargin: Float
    /**
     * Only the right margin of the media unfollow button is stored, through scaledDimension.
     */
    @JvmField val cmpMediaUnfollowBtnRightMargin: Float
    /**
     * Keyword row height via scaledDimension, like the media row height, so both row types follow
     * the same helper.
     */
    @JvmField val cmpKeywordHeight: Float
    /**
     * The keyword arrow size and both arrow margins switch to scaledComponentDimension. The
     * matching media arrow values use scaledDimension, so equal resources can end up as different
     * numbers.
     */
    @JvmField val cmpKeywordArrowIconSize: Float
    @JvmField val cmpKeywordArrowIconLeftMargin: Float
    @JvmField val cmpKeywordArrowIconRightMargin: Float
    /**
     * Label margins for keywords, including the suggest variant, go back to scaledDimension. The
     * suggest left margin has its own resource, so suggested and followed keywords can indent
     * differently.
     */
    @JvmField val cmpKeywordLabelLeftMargin: Float
    @JvmField val cmpSuggestKeywordLabelLeftMargin: Float
    @JvmField val cmpKeywordLabelRightMargin: Float
    /**
     * Uses scaledComponentDimension, unlike cmpMediaUnfollowBtnRightMargin which uses
     * scaledDimension. Check which helper a value uses before assuming media and keyword rows line
     * up.
     */
    @JvmField val cmpKeywordUnfollowBtnRightMargin: Float
    // questionnaire component
    @JvmField val cmpQuestionnaireTopMargin: Float
    @JvmField val cmpQuestionnaireBottomMargin: Float
    @JvmField val cmpQuestionnaireSideMargin: Float
    @JvmField val cmpQuestionnaireTitleBottomMargin: Float
    @JvmField val cmpQuestionnaireDescriptionBottomMargin: Float
    @JvmField val cmpQuestionnaireQuestionTopMargin: Float
    @JvmField val cmpQuestionnaireQuestionBottomMargin: Float
    @JvmField val cmpQuestionnaireQuestionQuestionBottomMargin: Float
    // magazine component
    @JvmField val cmpMagazineDescriptionLabelTopMargin: Float
    @JvmField val cmpMagazineDescriptionLabelBottomMargin: Float
    @JvmField val cmpMagazineDescriptionLabelSideMargin: Float
    @JvmField val cmpMagazineFollowDescriptionLabelBottomMargin: Float
    @JvmField val cmpMagazineNextIssueTopMargin: Float
    @JvmField val cmpMagazineNextIssueBottomMargin: Float
    @JvmField val cmpMagazineNextIssueSideMargin: Float
    @JvmField val cmpMagazineClipBtnBottomMargin: Float
    /**
     * Magazine unfollow button size and its top and right margins, all through the component
     * helper.
     */
    @JvmField val cmpMagazineUnfollowButtonSize: Float
    @JvmField val cmpMagazineUnfollowButtonTopMargin: Float
    @JvmField val cmpMagazineUnfollowButtonRightMargin: Float
    // notification component
    @JvmField val cmpNotificationBodyTopMargin: Float
    @JvmField val cmpNotificationBodyRightMargin: Float
    @JvmField val cmpNotificationVerticalMargin: Float
    @JvmField val cmpNotificationLeftMargin: Float
    @JvmField val cmpNotificationRightMargin: Float
    @JvmField val cmpNotificationImageSize: Float
    @JvmField val cmpNotificationBadgeTopMargin: Float
    @JvmField val cmpNotificationBadgeSideMargin: Float
    @JvmField val cmpNotificationBadgeSize: Float
    @JvmField val cmpNotificationIconSize: Float
    @JvmField val cmpNotificationIconRightMargin: Float
    /**
     * Not read from a resource. It is derived in init as four times one item's height, where an
     * item is counted as the image plus vertical margin above and below. Example: vertical margin
     * 8 and image 40 give (8 × 2 + 40) × 4 = 224.
     */
    @JvmField val cmpNotificationSpacing: Float
    // Magazine backnumber item
    @JvmField val cmpMagazineBacknumberImageVerticalMargin: Float
    @JvmField val cmpMagazineBacknumberImageRightMargin: Float
    @JvmField val cmpMagazineBacknumberTitleTopMargin: Float
    // Magazine follow button
    @JvmField val cmpMagazineFollowButtonImageWidth: Float
    @JvmField val cmpMagazineFollowButtonImageLeftMargin: Float
    @JvmField val cmpMagazineFollowButtonImageRightMargin: Float
    // Album option button
    @JvmField val cmpAlbumOptionBtnSize: Float
    @JvmField val cmpAlbumOptionBtnTopMargin: Float
    @JvmField val cmpAlbumOptionBtnRightMargin: Float
    // Channel List
    @JvmField val cmpChannelListHorizontalMargin: Float
    @JvmField val cmpChannelListFeaturedVerticalMargin: Float
    @JvmField val cmpChannelListFeaturedBadgeHorizontalPadding: Float
    @JvmField val cmpChannelListFeaturedBadgeVerticalPadding: Float
    @JvmField val cmpChannelListFeaturedBadgeBottomMargin: Float
    @JvmField val cmpChannelListHomeIconSize: Float
    @JvmField val cmpChannelListKnobSize: Float
    @JvmField val cmpChannelListKnobVerticalMargin: Float
    @JvmField val cmpChannelListNameLeftMargin: Float
    @JvmField val cmpChannelListNameRightMargin: Float
    @JvmField val cmpChannelListNameBottomMargin: Float
    // Channel Visible Switch
    @JvmField val cmpChannelVisibleSwSize: Float
    // textview line space
    @JvmField val articleTextDescLineSpace: Float
    // footer menu
    @JvmField val footerMenuBtnSize: Float
    @JvmField val footerMenuBadgeSize: Float
    @JvmField val footerMenuSideMargin: Float
    @JvmField val footerMenuHeight: Float
    // hint
    @JvmField val hintMainHorizontalMargin: Float
    @JvmField val hintMainTopMargin: Float
    @JvmField val hintMainBottomMargin: Float
    @JvmField val hintGoneIndicatorMarginTop: Float
    @JvmField val hintGoneIndicatorMarginBottom: Float
    @JvmField val hintArrowWidth: Float
    @JvmField val hintArrowHeight: Float
    @JvmField val hintCornerRadius: Float
    @JvmField val hintStrokeSize: Float
    @JvmField val hintCloseBtnSize: Float
    @JvmField val hintCloseBtnTopMargin: Float
    @JvmField val hintCloseBtnRightMargin: Float
    @JvmField val hintTextTopMargin: Float
    @JvmField val hintTextHorizontalMargin: Float
    @JvmField val hintExecuteButtonHeight: Float
    @JvmField val hintExecuteButtonHorizontalMargin: Float
    @JvmField val hintExecuteButtonTopMargin: Float
    @JvmField val hintExecuteButtonBottomMargin: Float
    @JvmField val hintExecuteButtonHorizontalPadding: Float
    // Lock Screen
    @JvmField val lockScreenMaxFontSize: Float

    /**
     * Runs once per instance and must assign every val exactly once; Kotlin rejects a declared val
     * left unassigned. A new field therefore needs both a declaration above and an assignment
     * here. A Resources.NotFoundException from any getDimension call aborts construction, so no
     * partly filled instance is returned.
     */
    init {
        // base scale
        this.baseScale = baseScale
        // scale starts equal to baseScale, so an instance that never goes through withScale
        // reports the same number in both fields. Only copies made by withScale diverge.
        scale = baseScale

        // density
        val dp = metrics.density
        // header
        val headerHeight = res.getDimension(R.dimen.header_height) * baseScale
        // Float division: if metrics.density were 0, this would give Infinity, or NaN for a zero
        // resource, rather than throw, and the same holds for every manual-route value.
        this.headerHeight = headerHeight / dp
        // If the resource is in sp, getDimension includes the user's font scale, and dividing only
        // by density keeps it. Example: 14sp at font scale 1.3 on density 2.0 gives 36.4 px; with
        // baseScale 1.0 the field becomes 18.2, not 14.
        val headerTitleFont = res.getDimension(R.dimen.header_title_font) * baseScale / dp
        this.headerTitleFont = headerTitleFont
        val headerBtnSize = res.getDimension(R.dimen.header_btn_size) * baseScale
        this.headerBtnSize = headerBtnSize / dp
        val headerShareBtnSize = res.getDimension(R.dimen.header_share_btn_size) * baseScale
        this.headerShareBtnSize = headerShareBtnSize / dp
        val headerFavoriteBtnSize = res.getDimension(R.dimen.header_favorite_btn_size) * baseScale
        this.headerFavoriteBtnSize = headerFavoriteBtnSize / dp
        val headerKeywordBtnSize = res.getDimension(R.dimen.header_keyword_btn_size) * baseScale
        this.headerKeywordBtnSize = headerKeywordBtnSize / dp
        val headerSettingsBtnSize = res.getDimension(R.dimen.header_settings_btn_size) * baseScale
        this.headerSettingsBtnSize = headerSettingsBtnSize / dp
        // Here the raw pixels and baseScale go to metrics.scaledDimension and its return value is
        // stored directly. The density local is not applied on this route.
        headerIndHeight = metrics.scaledDimension(res.getDimension(R.dimen.header_ind_height), baseScale)
        headerIndItemMaxSize = metrics.scaledDimension(res.getDimension(R.dimen.header_ind_item_max_size), baseScale)
        headerNavHeight = metrics.scaledDimension(res.getDimension(R.dimen.header_nav_height), baseScale)
        // The same scaledDimension call as the lines around it, wrapped over several lines. The
        // argument order is resource pixels first, then baseScale.
        headerNavArrowSize = metrics.scaledDimension(
            res.getDimension(R.dimen.header_nav_arrow_size),
            baseScale
        )
        headerNavArrowSideMargin = metrics.scaledDimension(res.getDimension(R.dimen.header_nav_arrow_side_margin), baseScale)
        val headerChTabHeight = res.getDimension(R.dimen.header_ch_tab_height)
        val headerChTabSideMargin = res.getDimension(R.dimen.header_ch_tab_side_margin)
        val headerChTabBottomPadding = res.getDimension(R.dimen.header_ch_tab_bottom_padding)
        val headerChTabElementWidth = res.getDimension(R.dimen.header_ch_tab_element_width)
        // Channel-tab values stored on this class all take the scaledDimension route, with
        // baseScale as the second argument.
        headerChTabElementMaxWidth = metrics.scaledDimension(res.getDimension(R.dimen.header_ch_tab_element_max_width), baseScale)
        headerChTabElementSideMargin = metrics.scaledDimension(res.getDimension(R.dimen.header_ch_tab_element_side_margin), baseScale)
        headerChTabElementHomeSize = metrics.scaledDimension(res.getDimension(R.dimen.header_ch_tab_element_home_size), baseScale)
        val headerChTabPartialShowHeight = res.getDimension(R.dimen.header_ch_tab_partial_show_height)
        val headerChTabElementGuidelineEnd = res.getDimension(R.dimen.header_ch_tab_element_guideline_end)
        headerChTabThickness = metrics.scaledDimension(res.getDimension(R.dimen.header_ch_tab_thickness), baseScale)
        headerChTabElementSidePadding = metrics.scaledDimension(res.getDimension(R.dimen.header_ch_tab_element_side_padding), baseScale)
        // cover
        val coverFooterHeight = res.getDimension(R.dimen.cover_footer_height) * baseScale
        this.coverFooterHeight = coverFooterHeight / dp
        // feed
        val feedFooterHeight = res.getDimension(R.dimen.feed_footer_height) * baseScale
        this.feedFooterHeight = feedFooterHeight / dp
        // Wrapped only for width; the arithmetic matches the one-line manual-route steps.
        val feedFooterVerticalPadding =
            res.getDimension(R.dimen.feed_footer_vertical_padding) * baseScale
        this.feedFooterVerticalPadding = feedFooterVerticalPadding / dp
        val feedFooterHorizontalPadding =
            res.getDimension(R.dimen.feed_footer_horizontal_padding) * baseScale
        this.feedFooterHorizontalPadding = feedFooterHorizontalPadding / dp
        // The cover icon margin is computed amid the feed steps. Its position in the block does
        // not matter, because no other value here reads it.
        val coverMediaIconRightMargin = res.getDimension(R.dimen.cover_media_icon_right_margin) * baseScale
        this.coverMediaIconRightMargin = coverMediaIconRightMargin / dp
        val feedFooterImageRightMargin = res.getDimension(R.dimen.feed_footer_image_right_margin) * baseScale
        this.feedFooterImageRightMargin = feedFooterImageRightMargin / dp
        val feedFooterTitleBottomMargin = res.getDimension(R.dimen.feed_footer_title_bottom_margin) * baseScale
        this.feedFooterTitleBottomMargin = feedFooterTitleBottomMargin / dp
        val feedFooterArrowWidth = res.getDimension(R.dimen.feed_footer_arrow_width) * baseScale
        this.feedFooterArrowWidth = feedFooterArrowWidth / dp
        val feedFooterArrowHeight = res.getDimension(R.dimen.feed_footer_arrow_height) * baseScale
        this.feedFooterArrowHeight = feedFooterArrowHeight / dp
        val feedFooterArrowLeftMargin = res.getDimension(R.dimen.feed_footer_arrow_left_margin) * baseScale
        this.feedFooterArrowLeftMargin = feedFooterArrowLeftMargin / dp
        // favorite
        val favoriteHeaderEditLeftMargin = res.getDimension(R.dimen.favorite_header_edit_left_margin)
        val favoriteHeaderEditRightMargin = res.getDimension(R.dimen.favorite_header_edit_right_margin)
        // clips
        val clipsHeaderEditLeftMargin = res.getDimension(R.dimen.clips_header_edit_left_margin)
        val clipsHeaderEditRightMargin = res.getDimension(R.dimen.clips_header_edit_right_margin)
        // The clips edit font takes the manual route. The sp caveat noted for headerTitleFont
        // applies if the resource is declared in sp.
        val clipsHeaderEditFont = res.getDimension(R.dimen.clips_header_edit_font) * baseScale
        this.clipsHeaderEditFont = clipsHeaderEditFont / dp
        // edit album
        val editAlbumHeaderSaveRightMargin = res.getDimension(R.dimen.edit_album_header_save_right_margin)
        // tab
        val tabSideMargin = res.getDimension(R.dimen.tab_side_margin) * baseScale
        this.tabSideMargin = tabSideMargin / dp
        val mySearchTabSideMargin = res.getDimension(R.dimen.my_search_tab_side_margin) * baseScale
        this.mySearchTabSideMargin = mySearchTabSideMargin / dp
        // clip
        val clipBtnTopMargin = res.getDimension(R.dimen.clip_btn_top_margin) * baseScale
        this.clipBtnTopMargin = clipBtnTopMargin / dp
        val clipBtnStroke = res.getDimension(R.dimen.clip_btn_stroke) * baseScale
        this.clipBtnStroke = clipBtnStroke / dp
        val clipBtnWidth = res.getDimension(R.dimen.clip_btn_width) * baseScale
        this.clipBtnWidth = clipBtnWidth / dp
        val clipBtnHeight = res.getDimension(R.dimen.clip_btn_height) * baseScale
        this.clipBtnHeight = clipBtnHeight / dp
        val clipCntFont = res.getDimension(R.dimen.clip_cnt_font) * baseScale
        this.clipCntFont = clipCntFont / dp
        // add btn
        val addAlbumBtnStroke = res.getDimension(R.dimen.add_album_btn_stroke) * baseScale
        this.addAlbumBtnStroke = addAlbumBtnStroke / dp
        val addAlbumBtnSize = res.getDimension(R.dimen.add_album_btn_size) * baseScale
        this.addAlbumBtnSize = addAlbumBtnSize / dp
        val addAlbumBtnRightMargin = res.getDimension(R.dimen.add_album_btn_right_margin) * baseScale
        this.addAlbumBtnRightMargin = addAlbumBtnRightMargin / dp
        // follow btn
        val followBtnStroke = res.getDimension(R.dimen.follow_btn_stroke)
        // The follow button's width and height are both multiplied by baseScale, then divided by
        // density below.
        val followBtnWidth = res.getDimension(R.dimen.follow_btn_width) * baseScale
        this.followBtnWidth = followBtnWidth / dp
        val followBtnHeight = res.getDimension(R.dimen.follow_btn_height) * baseScale
        this.followBtnHeight = followBtnHeight / dp
        // menu screen
        val menuHomeIconWidth = res.getDimension(R.dimen.menu_home_icon_width) * baseScale
        this.menuHomeIconWidth = menuHomeIconWidth / dp
        val menuHomeIconHeight = res.getDimension(R.dimen.menu_home_icon_height) * baseScale
        this.menuHomeIconHeight = menuHomeIconHeight / dp
        val menuHomeIconTopMargin = res.getDimension(R.dimen.menu_home_icon_top_margin) * baseScale
        this.menuHomeIconTopMargin = menuHomeIconTopMargin / dp
        val menuChFeedMargin = res.getDimension(R.dimen.menu_ch_feed_margin) * baseScale
        this.menuChFeedMargin = menuChFeedMargin / dp
        // A negative offset resource keeps its sign, since only positive-factor multiplication and
        // division are applied, assuming positive baseScale and density.
        val menuChFeedTranslateY = res.getDimension(R.dimen.menu_ch_feed_translate_y) * baseScale
        this.menuChFeedTranslateY = menuChFeedTranslateY / dp
        val menuChNameFont = res.getDimension(R.dimen.menu_ch_name_font) * baseScale
        this.menuChNameFont = menuChNameFont / dp
        val menuChNameTopMargin = res.getDimension(R.dimen.menu_ch_name_top_margin) * baseScale
        this.menuChNameTopMargin = menuChNameTopMargin / dp
        val menuButtonFont = res.getDimension(R.dimen.menu_button_font) * baseScale
        this.menuButtonFont = menuButtonFont / dp
        val menuButtonHeight = res.getDimension(R.dimen.menu_button_height) * baseScale
        this.menuButtonHeight = menuButtonHeight / dp
        val menuSearchButtonTopMargin = res.getDimension(R.dimen.menu_search_button_top_margin) * baseScale
        this.menuSearchButtonTopMargin = menuSearchButtonTopMargin / dp
        val menuSearchButtonWidth = res.getDimension(R.dimen.menu_search_button_width) * baseScale
        this.menuSearchButtonWidth = menuSearchButtonWidth / dp
        val menuFooterButtonWidth = res.getDimension(R.dimen.menu_footer_button_width) * baseScale
        this.menuFooterButtonWidth = menuFooterButtonWidth / dp
        val menuFooterButtonSideMargin = res.getDimension(R.dimen.menu_footer_button_side_margin) * baseScale
        this.menuFooterButtonSideMargin = menuFooterButtonSideMargin / dp
        val menuFooterButtonBottomMargin = res.getDimension(R.dimen.menu_footer_button_bottom_margin) * baseScale
        this.menuFooterButtonBottomMargin = menuFooterButtonBottomMargin / dp
        val menuSearchIconSize = res.getDimension(R.dimen.menu_search_icon_size) * baseScale
        this.menuSearchIconSize = menuSearchIconSize / dp
        val menuSearchIconRightMargin = res.getDimension(R.dimen.menu_search_icon_right_margin) * baseScale
        this.menuSearchIconRightMargin = menuSearchIconRightMargin / dp
        val menuFavoriteIconSize = res.getDimension(R.dimen.menu_favorite_icon_size) * baseScale
        this.menuFavoriteIconSize = menuFavoriteIconSize / dp
        val menuFavoriteIconRightMargin = res.getDimension(R.dimen.menu_favorite_icon_right_margin) * baseScale
        this.menuFavoriteIconRightMargin = menuFavoriteIconRightMargin / dp
        val menuClipIconSize = res.getDimension(R.dimen.menu_clip_icon_size) * baseScale
        this.menuClipIconSize = menuClipIconSize / dp
        val menuClipIconRightMargin = res.getDimension(R.dimen.menu_clip_icon_right_margin) * baseScale
        this.menuClipIconRightMargin = menuClipIconRightMargin / dp
        // info button
        val infoButtonSize = res.getDimension(R.dimen.info_button_size) * baseScale
        this.infoButtonSize = infoButtonSize / dp
        val infoButtonTopMargin = res.getDimension(R.dimen.info_button_top_margin) * baseScale
        this.infoButtonTopMargin = infoButtonTopMargin / dp
        val infoButtonRightMargin = res.getDimension(R.dimen.info_button_right_margin) * baseScale
        this.infoButtonRightMargin = infoButtonRightMargin / dp
        // channel
        val footerNavigateBtnSize = res.getDimension(R.dimen.footer_navigate_btn_size) * baseScale
        this.footerNavigateBtnSize = footerNavigateBtnSize / dp
        val footerNavigateBtnPadding = res.getDimension(R.dimen.footer_navigate_btn_padding) * baseScale
        this.footerNavigateBtnPadding = footerNavigateBtnPadding / dp
        val chDescriptionFont = res.getDimension(R.dimen.ch_description_font) * baseScale
        this.chDescriptionFont = chDescriptionFont / dp
        val chDescriptionHeight = res.getDimension(R.dimen.ch_description_height) * baseScale
        this.chDescriptionHeight = chDescriptionHeight / dp
        val chDescriptionBottomMargin = res.getDimension(R.dimen.ch_description_bottom_margin) * baseScale
        this.chDescriptionBottomMargin = chDescriptionBottomMargin / dp
        val chDescriptionSideMargin = res.getDimension(R.dimen.ch_description_side_margin) * baseScale
        this.chDescriptionSideMargin = chDescriptionSideMargin / dp
        val chHeaderHomeIconSize = res.getDimension(R.dimen.ch_header_home_icon_size) * baseScale
        this.chHeaderHomeIconSize = chHeaderHomeIconSize / dp
        val chHeaderOtherIconSize = res.getDimension(R.dimen.ch_header_other_icon_size)
        val chHeaderMenuBtnSize = res.getDimension(R.dimen.ch_header_menu_btn_size) * baseScale
        this.chHeaderMenuBtnSize = chHeaderMenuBtnSize / dp
        val chHeaderChNameFont = res.getDimension(R.dimen.ch_header_ch_name_font)
        val chHeaderRightBtnSize = res.getDimension(R.dimen.ch_header_right_btn_size)
        // The assignment is split across two lines with the operator leading the second line. The
        // value is the same product as in the one-line steps.
        val chHeaderRightBtnWithTextSize
                = res.getDimension(R.dimen.ch_header_right_btn_with_text_size) * baseScale
        this.chHeaderRightBtnWithTextSize = chHeaderRightBtnWithTextSize / dp
        // This variant has its own resource and the same manual arithmetic as the plain
        // right-button size.
        val chHeaderRightBtnWithTextSize7
                = res.getDimension(R.dimen.ch_header_right_btn_with_text_size7) * baseScale
        this.chHeaderRightBtnWithTextSize7 = chHeaderRightBtnWithTextSize7 / dp
        val chHeaderBtnWidth = res.getDimension(R.dimen.ch_header_btn_width) * baseScale
        this.chHeaderBtnWidth = chHeaderBtnWidth / dp
        // feature section
        val featureSectionCaptionTopMargin =
            res.getDimension(R.dimen.feature_section_caption_top_margin) * baseScale
        this.featureSectionCaptionTopMargin = featureSectionCaptionTopMargin / dp
        val featureSectionCaptionSideMargin =
            res.getDimension(R.dimen.feature_section_caption_side_margin) * baseScale
        this.featureSectionCaptionSideMargin = featureSectionCaptionSideMargin / dp
        val featureSectionCaptionBottomMargin =
            res.getDimension(R.dimen.feature_section_caption_bottom_margin) * baseScale
        this.featureSectionCaptionBottomMargin = featureSectionCaptionBottomMargin / dp
        val featureSectionUnderlineWidth = res.getDimension(R.dimen.feature_section_underline_width) * baseScale
        this.featureSectionUnderlineWidth = featureSectionUnderlineWidth / dp
        val featureSectionUnderlineHeight =
            res.getDimension(R.dimen.feature_section_underline_height) * baseScale
        this.featureSectionUnderlineHeight = featureSectionUnderlineHeight / dp
        val featureSectionUnderlineBottomMargin =
            res.getDimension(R.dimen.feature_section_underline_bottom_margin) * baseScale
        this.featureSectionUnderlineBottomMargin = featureSectionUnderlineBottomMargin / dp
        // media
        val mediaHeaderLogoSize = res.getDimension(R.dimen.media_header_logo_size) * baseScale
        this.mediaHeaderLogoSize = mediaHeaderLogoSize / dp
        val mediaHeaderLogoBottomMargin = res.getDimension(R.dimen.media_header_logo_bottom_margin) * baseScale
        this.mediaHeaderLogoBottomMargin = mediaHeaderLogoBottomMargin / dp
        val mediaHeaderDescriptionTopMargin = res.getDimension(R.dimen.media_header_description_top_margin) * baseScale
        this.mediaHeaderDescriptionTopMargin = mediaHeaderDescriptionTopMargin / dp
        val mediaHeaderDescriptionLineSpacing = res.getDimension(R.dimen.media_header_description_line_spacing) * baseScale
        this.mediaHeaderDescriptionLineSpacing = mediaHeaderDescriptionLineSpacing / dp
        val mediaHeaderTopMargin = res.getDimension(R.dimen.media_header_top_margin) * baseScale
        this.mediaHeaderTopMargin = mediaHeaderTopMargin / dp
        val mediaHeaderSideMargin = res.getDimension(R.dimen.media_header_side_margin) * baseScale
        this.mediaHeaderSideMargin = mediaHeaderSideMargin / dp
        val mediaHeaderBottomMargin = res.getDimension(R.dimen.media_header_bottom_margin) * baseScale
        this.mediaHeaderBottomMargin = mediaHeaderBottomMargin / dp
        // channel
        val chLinkFont = res.getDimension(R.dimen.ch_link_font) * baseScale
        this.chLinkFont = chLinkFont / dp
        val mediaLogoSize = res.getDimension(R.dimen.media_logo_size) * baseScale
        this.mediaLogoSize = mediaLogoSize / dp
        val featureLogoSize = res.getDimension(R.dimen.feature_logo_size) * baseScale
        this.featureLogoSize = featureLogoSize / dp
        // --- Component ---
        // album component
        val cmpAlbumDescriptionLineSpacing = res.getDimension(R.dimen.cmp_album_description_line_spacing)
        this.cmpAlbumDescriptionLineSpacing = metrics.scaledComponentDimension(cmpAlbumDescriptionLineSpacing, baseScale)
        val cmpAlbumRemoveButtonSize = res.getDimension(R.dimen.cmp_album_remove_button_size)
        this.cmpAlbumRemoveButtonSize = metrics.scaledComponentDimension(cmpAlbumRemoveButtonSize, baseScale)
        val cmpAlbumRemoveButtonRightMargin = res.getDimension(R.dimen.cmp_album_remove_button_right_margin)
        this.cmpAlbumRemoveButtonRightMargin = metrics.scaledComponentDimension(cmpAlbumRemoveButtonRightMargin, baseScale)
        // *wide album component
        val cmpWideAlbumIconSize = res.getDimension(R.dimen.cmp_wide_album_icon_size)
        this.cmpWideAlbumIconSize = metrics.scaledComponentDimension(cmpWideAlbumIconSize, baseScale)
        val cmpWideAlbumTitleFont = res.getDimension(R.dimen.cmp_wide_album_title_font)
        this.cmpWideAlbumTitleFont = metrics.scaledComponentDimension(cmpWideAlbumTitleFont, baseScale)
        val cmpWideAlbumBrandFont = res.getDimension(R.dimen.cmp_wide_album_brand_font)
        this.cmpWideAlbumBrandFont = metrics.scaledComponentDimension(cmpWideAlbumBrandFont, baseScale)
        val cmpWideAlbumArrowSize = res.getDimension(R.dimen.cmp_wide_album_arrow_size)
        this.cmpWideAlbumArrowSize = metrics.scaledComponentDimension(cmpWideAlbumArrowSize, baseScale)
        val cmpWideAlbumLogoSize = res.getDimension(R.dimen.cmp_wide_album_logo_size)
        this.cmpWideAlbumLogoSize = metrics.scaledComponentDimension(cmpWideAlbumLogoSize, baseScale)
        val cmpWideAlbumTitleTopMargin = res.getDimension(R.dimen.cmp_wide_album_title_top_margin)
        this.cmpWideAlbumTitleTopMargin = metrics.scaledComponentDimension(cmpWideAlbumTitleTopMargin, baseScale)
        val cmpWideAlbumTitleSideMargin = res.getDimension(R.dimen.cmp_wide_album_title_side_margin)
        this.cmpWideAlbumTitleSideMargin = metrics.scaledComponentDimension(cmpWideAlbumTitleSideMargin, baseScale)
        val cmpWideAlbumBrandTopMargin = res.getDimension(R.dimen.cmp_wide_album_brand_top_margin)
        this.cmpWideAlbumBrandTopMargin = metrics.scaledComponentDimension(cmpWideAlbumBrandTopMargin, baseScale)
        val cmpWideAlbumBrandLogoRightMargin = res.getDimension(R.dimen.cmp_wide_album_brand_logo_right_margin)
        this.cmpWideAlbumBrandLogoRightMargin = metrics.scaledComponentDimension(cmpWideAlbumBrandLogoRightMargin, baseScale)
        val cmpWideAlbumArrowIconRightMargin = res.getDimension(R.dimen.cmp_wide_album_arrow_icon_right_margin)
        this.cmpWideAlbumArrowIconRightMargin = metrics.scaledComponentDimension(cmpWideAlbumArrowIconRightMargin, baseScale)
        // *half album component
        val cmpHalfAlbumIconSize = res.getDimension(R.dimen.cmp_half_album_icon_size)
        this.cmpHalfAlbumIconSize = metrics.scaledComponentDimension(cmpHalfAlbumIconSize, baseScale)
        val cmpHalfAlbumTitleFont = res.getDimension(R.dimen.cmp_half_album_title_font)
        this.cmpHalfAlbumTitleFont = metrics.scaledComponentDimension(cmpHalfAlbumTitleFont, baseScale)
        val cmpHalfAlbumBrandFont = res.getDimension(R.dimen.cmp_half_album_brand_font)
        this.cmpHalfAlbumBrandFont = metrics.scaledComponentDimension(cmpHalfAlbumBrandFont, baseScale)
        val cmpHalfAlbumArrowSize = res.getDimension(R.dimen.cmp_half_album_arrow_size)
        this.cmpHalfAlbumArrowSize = metrics.scaledComponentDimension(cmpHalfAlbumArrowSize, baseScale)
        val cmpHalfAlbumLogoSize = res.getDimension(R.dimen.cmp_half_album_logo_size)
        this.cmpHalfAlbumLogoSize = metrics.scaledComponentDimension(cmpHalfAlbumLogoSize, baseScale)
        val cmpHalfAlbumTitleTopMargin = res.getDimension(R.dimen.cmp_half_album_title_top_margin)
        this.cmpHalfAlbumTitleTopMargin = metrics.scaledComponentDimension(cmpHalfAlbumTitleTopMargin, baseScale)
        val cmpHalfAlbumTitleSideMargin = res.getDimension(R.dimen.cmp_half_album_title_side_margin)
        this.cmpHalfAlbumTitleSideMargin = metrics.scaledComponentDimension(cmpHalfAlbumTitleSideMargin, baseScale)
        val cmpHalfAlbumBrandTopMargin = res.getDimension(R.dimen.cmp_half_album_brand_top_margin)
        this.cmpHalfAlbumBrandTopMargin = metrics.scaledComponentDimension(cmpHalfAlbumBrandTopMargin, baseScale)
        val cmpHalfAlbumBrandLogoRightMargin = res.getDimension(R.dimen.cmp_half_album_brand_logo_right_margin)
        this.cmpHalfAlbumBrandLogoRightMargin = metrics.scaledComponentDimension(cmpHalfAlbumBrandLogoRightMargin, baseScale)
        val cmpHalfAlbumArrowIconRightMargin = res.getDimension(R.dimen.cmp_half_album_arrow_icon_right_margin)
        this.cmpHalfAlbumArrowIconRightMargin = metrics.scaledComponentDimension(cmpHalfAlbumArrowIconRightMargin, baseScale)
        // share component
        val cmpShareIconSize = res.getDimension(R.dimen.cmp_share_icon_size)
        val cmpShareIconMargin = res.getDimension(R.dimen.cmp_share_icon_margin)
        // detail component
        val cmpDetailTitleTopMargin = res.getDimension(R.dimen.cmp_detail_title_top_margin)
        this.cmpDetailTitleTopMargin = metrics.scaledComponentDimension(cmpDetailTitleTopMargin, baseScale)
        val cmpDetailTitleSideMargin = res.getDimension(R.dimen.cmp_detail_title_side_margin)
        this.cmpDetailTitleSideMargin = metrics.scaledComponentDimension(cmpDetailTitleSideMargin, baseScale)
        val cmpDetailTitleBottomMargin = res.getDimension(R.dimen.cmp_detail_title_bottom_margin)
        this.cmpDetailTitleBottomMargin = metrics.scaledComponentDimension(cmpDetailTitleBottomMargin, baseScale)
        val cmpDetailTxtIconRightMargin = res.getDimension(R.dimen.cmp_detail_txt_icon_right_margin)
        val cmpDetailTxtStartAtTopMargin = res.getDimension(R.dimen.cmp_detail_txt_start_at_top_margin)
        this.cmpDetailTxtStartAtTopMargin = metrics.scaledComponentDimension(cmpDetailTxtStartAtTopMargin, baseScale)
        val cmpDetailTxtLeftMargin = res.getDimension(R.dimen.cmp_detail_txt_left_margin)
        this.cmpDetailTxtLeftMargin = metrics.scaledComponentDimension(cmpDetailTxtLeftMargin, baseScale)
        val cmpDetailTxtRightMargin = res.getDimension(R.dimen.cmp_detail_txt_right_margin)
        this.cmpDetailTxtRightMargin = metrics.scaledComponentDimension(cmpDetailTxtRightMargin, baseScale)
        val cmpDetailTxtBottomMargin = res.getDimension(R.dimen.cmp_detail_txt_bottom_margin)
        this.cmpDetailTxtBottomMargin = metrics.scaledComponentDimension(cmpDetailTxtBottomMargin, baseScale)
        val cmpDetailParagraphTopMargin = res.getDimension(R.dimen.cmp_detail_paragraph_top_margin)
        this.cmpDetailParagraphTopMargin = metrics.scaledComponentDimension(cmpDetailParagraphTopMargin, baseScale)
        val cmpDetailParagraphSideMargin = res.getDimension(R.dimen.cmp_detail_paragraph_side_margin)
        this.cmpDetailParagraphSideMargin = metrics.scaledComponentDimension(cmpDetailParagraphSideMargin, baseScale)
        val cmpDetailParagraphBottomMargin = res.getDimension(R.dimen.cmp_detail_paragraph_bottom_margin)
        this.cmpDetailParagraphBottomMargin = metrics.scaledComponentDimension(cmpDetailParagraphBottomMargin, baseScale)
        val cmpDetailParagraphQuoteTopMargin = res.getDimension(R.dimen.cmp_detail_paragraph_quote_top_margin)
        this.cmpDetailParagraphQuoteTopMargin = metrics.scaledComponentDimension(cmpDetailParagraphQuoteTopMargin, baseScale)
        val cmpDetailParagraphQuoteSideMargin = res.getDimension(R.dimen.cmp_detail_paragraph_quote_side_margin)
        this.cmpDetailParagraphQuoteSideMargin = metrics.scaledComponentDimension(cmpDetailParagraphQuoteSideMargin, baseScale)
        val cmpDetailParagraphQuoteBottomMargin = res.getDimension(R.dimen.cmp_detail_paragraph_quote_bottom_margin)
        this.cmpDetailParagraphQuoteBottomMargin = metrics.scaledComponentDimension(cmpDetailParagraphQuoteBottomMargin, baseScale)
        val cmpDetailParagraphSentenceTopMargin = res.getDimension(R.dimen.cmp_detail_paragraph_sentence_top_margin)
        this.cmpDetailParagraphSentenceTopMargin = metrics.scaledComponentDimension(cmpDetailParagraphSentenceTopMargin, baseScale)
        val cmpDetailParagraphHeadTopMargin = res.getDimension(R.dimen.cmp_detail_paragraph_head_top_margin)
        this.cmpDetailParagraphHeadTopMargin = metrics.scaledComponentDimension(cmpDetailParagraphHeadTopMargin, baseScale)
        val cmpDetailParagraphHeadBottomMargin = res.getDimension(R.dimen.cmp_detail_paragraph_head_bottom_margin)
        this.cmpDetailParagraphHeadBottomMargin = metrics.scaledComponentDimension(cmpDetailParagraphHeadBottomMargin, baseScale)
        // The paragraph font goes through the component helper, so its sp handling, if any, is
        // decided there, not here.
        val cmpDetailParagraphFont = res.getDimension(R.dimen.cmp_detail_paragraph_font)
        this.cmpDetailParagraphFont = metrics.scaledComponentDimension(cmpDetailParagraphFont, baseScale)
        val cmpDetailLinkSideMargin = res.getDimension(R.dimen.cmp_detail_link_side_margin)
        this.cmpDetailLinkSideMargin = metrics.scaledComponentDimension(cmpDetailLinkSideMargin, baseScale)
        val cmpDetailLinkTopMargin = res.getDimension(R.dimen.cmp_detail_link_top_margin)
        this.cmpDetailLinkTopMargin = metrics.scaledComponentDimension(cmpDetailLinkTopMargin, baseScale)
        val cmpDetailLinkBottomMargin = res.getDimension(R.dimen.cmp_detail_link_bottom_margin)
        this.cmpDetailLinkBottomMargin = metrics.scaledComponentDimension(cmpDetailLinkBottomMargin, baseScale)
        val cmpDetailLinkPadding = res.getDimension(R.dimen.cmp_detail_link_padding)
        this.cmpDetailLinkPadding = metrics.scaledComponentDimension(cmpDetailLinkPadding, baseScale)
        val cmpDetailLineSpacing = res.getDimension(R.dimen.cmp_detail_line_spacing)
        val cmpDetailMagazineTopMargin = res.getDimension(R.dimen.cmp_detail_magazine_top_margin)
        this.cmpDetailMagazineTopMargin = metrics.scaledComponentDimension(cmpDetailMagazineTopMargin, baseScale)
        val cmpDetailMagazineBottomMargin = res.getDimension(R.dimen.cmp_detail_magazine_bottom_margin)
        this.cmpDetailMagazineBottomMargin = metrics.scaledComponentDimension(cmpDetailMagazineBottomMargin, baseScale)
        // feature header component
        val cmpFeatureHeaderTopMargin = res.getDimension(R.dimen.cmp_feature_header_top_margin)
        this.cmpFeatureHeaderTopMargin = metrics.scaledComponentDimension(cmpFeatureHeaderTopMargin, baseScale)
        val cmpFeatureHeaderSideMargin = res.getDimension(R.dimen.cmp_feature_header_side_margin)
        this.cmpFeatureHeaderSideMargin = metrics.scaledComponentDimension(cmpFeatureHeaderSideMargin, baseScale)
        val cmpFeatureHeaderDescriptionTopMargin = res.getDimension(R.dimen.cmp_feature_header_description_top_margin)
        this.cmpFeatureHeaderDescriptionTopMargin = metrics.scaledComponentDimension(cmpFeatureHeaderDescriptionTopMargin, baseScale)
        val cmpFeatureHeaderBrandTopMargin = res.getDimension(R.dimen.cmp_feature_header_brand_top_margin)
        this.cmpFeatureHeaderBrandTopMargin = metrics.scaledComponentDimension(cmpFeatureHeaderBrandTopMargin, baseScale)
        val cmpFeatureHeaderBrandLogoRightMargin = res.getDimension(R.dimen.cmp_feature_header_brand_logo_right_margin)
        this.cmpFeatureHeaderBrandLogoRightMargin = metrics.scaledComponentDimension(cmpFeatureHeaderBrandLogoRightMargin, baseScale)
        val cmpFeatureHeaderBrandFont = res.getDimension(R.dimen.cmp_feature_header_brand_font)
        this.cmpFeatureHeaderBrandFont = metrics.scaledComponentDimension(cmpFeatureHeaderBrandFont, baseScale)
        // Full/Wide card component
        val cmpFullWideSidePadding = res.getDimension(R.dimen.cmp_full_wide_side_padding)
        this.cmpFullWideSidePadding = metrics.scaledComponentDimension(cmpFullWideSidePadding, baseScale)
        val cmpFullWideBottomPadding = res.getDimension(R.dimen.cmp_full_wide_bottom_padding)
        this.cmpFullWideBottomPadding = metrics.scaledComponentDimension(cmpFullWideBottomPadding, baseScale)
        val cmpFullWideTitleFont = res.getDimension(R.dimen.cmp_full_wide_title_font)
        this.cmpFullWideTitleFont = metrics.scaledComponentDimension(cmpFullWideTitleFont, baseScale)
        val cmpFullWideMediaFont = res.getDimension(R.dimen.cmp_full_wide_media_font)
        this.cmpFullWideMediaFont = metrics.scaledComponentDimension(cmpFullWideMediaFont, baseScale)
        val cmpFullWideIconSize = res.getDimension(R.dimen.cmp_full_wide_icon_size)
        this.cmpFullWideIconSize = metrics.scaledComponentDimension(cmpFullWideIconSize, baseScale)
        val cmpFullWideTitleTopMargin = res.getDimension(R.dimen.cmp_full_wide_title_top_margin)
        this.cmpFullWideTitleTopMargin = metrics.scaledComponentDimension(cmpFullWideTitleTopMargin, baseScale)
        val cmpFullWideMediaTopMargin = res.getDimension(R.dimen.cmp_full_wide_media_top_margin)
        this.cmpFullWideMediaTopMargin = metrics.scaledComponentDimension(cmpFullWideMediaTopMargin, baseScale)
        val cmpFullWideIconRightMargin = res.getDimension(R.dimen.cmp_full_wide_icon_right_margin)
        this.cmpFullWideIconRightMargin = metrics.scaledComponentDimension(cmpFullWideIconRightMargin, baseScale)
        // Half card component
        val cmpHalfSidePadding = res.getDimension(R.dimen.cmp_half_side_padding)
        this.cmpHalfSidePadding = metrics.scaledComponentDimension(cmpHalfSidePadding, baseScale)
        val cmpHalfBottomPadding = res.getDimension(R.dimen.cmp_half_bottom_padding)
        this.cmpHalfBottomPadding = metrics.scaledComponentDimension(cmpHalfBottomPadding, baseScale)
        val cmpHalfTitleFont = res.getDimension(R.dimen.cmp_half_title_font)
        this.cmpHalfTitleFont = metrics.scaledComponentDimension(cmpHalfTitleFont, baseScale)
        val cmpHalfMediaFont = res.getDimension(R.dimen.cmp_half_media_font)
        this.cmpHalfMediaFont = metrics.scaledComponentDimension(cmpHalfMediaFont, baseScale)
        val cmpHalfIconSize = res.getDimension(R.dimen.cmp_half_icon_size)
        this.cmpHalfIconSize = metrics.scaledComponentDimension(cmpHalfIconSize, baseScale)
        val cmpHalfTitleTopMargin = res.getDimension(R.dimen.cmp_half_title_top_margin)
        this.cmpHalfTitleTopMargin = metrics.scaledComponentDimension(cmpHalfTitleTopMargin, baseScale)
        val cmpHalfMediaTopMargin = res.getDimension(R.dimen.cmp_half_media_top_margin)
        this.cmpHalfMediaTopMargin = metrics.scaledComponentDimension(cmpHalfMediaTopMargin, baseScale)
        val cmpHalfIconRightMargin = res.getDimension(R.dimen.cmp_half_icon_right_margin)
        this.cmpHalfIconRightMargin = metrics.scaledComponentDimension(cmpHalfIconRightMargin, baseScale)
        // Wide outside card component
        val cmpWideOutsideLeftPadding = res.getDimension(R.dimen.cmp_wide_outside_left_padding)
        this.cmpWideOutsideLeftPadding = metrics.scaledComponentDimension(cmpWideOutsideLeftPadding, baseScale)
        val cmpWideOutsideRightPadding = res.getDimension(R.dimen.cmp_wide_outside_right_padding)
        this.cmpWideOutsideRightPadding = metrics.scaledComponentDimension(cmpWideOutsideRightPadding, baseScale)
        val cmpWideOutsideTitleFont = res.getDimension(R.dimen.cmp_wide_outside_title_font)
        this.cmpWideOutsideTitleFont = metrics.scaledComponentDimension(cmpWideOutsideTitleFont, baseScale)
        val cmpWideOutsideMediaFont = res.getDimension(R.dimen.cmp_wide_outside_media_font)
        this.cmpWideOutsideMediaFont = metrics.scaledComponentDimension(cmpWideOutsideMediaFont, baseScale)
        val cmpWideOutsideIconSize = res.getDimension(R.dimen.cmp_wide_outside_icon_size)
        this.cmpWideOutsideIconSize = metrics.scaledComponentDimension(cmpWideOutsideIconSize, baseScale)
        val cmpWideOutsideTitleTopMargin = res.getDimension(R.dimen.cmp_wide_outside_title_top_margin)
        this.cmpWideOutsideTitleTopMargin = metrics.scaledComponentDimension(cmpWideOutsideTitleTopMargin, baseScale)
        val cmpWideOutsideMediaTopMargin = res.getDimension(R.dimen.cmp_wide_outside_media_top_margin)
        this.cmpWideOutsideMediaTopMargin = metrics.scaledComponentDimension(cmpWideOutsideMediaTopMargin, baseScale)
        val cmpWideOutsideIconRightMargin = res.getDimension(R.dimen.cmp_wide_outside_icon_right_margin)
        this.cmpWideOutsideIconRightMargin = metrics.scaledComponentDimension(cmpWideOutsideIconRightMargin, baseScale)
        // Square outside card component
        val cmpSquareOutsideLeftPadding = res.getDimension(R.dimen.cmp_square_outside_left_padding)
        this.cmpSquareOutsideLeftPadding = metrics.scaledComponentDimension(cmpSquareOutsideLeftPadding, baseScale)
        val cmpSquareOutsideRightPadding = res.getDimension(R.dimen.cmp_square_outside_right_padding)
        this.cmpSquareOutsideRightPadding = metrics.scaledComponentDimension(cmpSquareOutsideRightPadding, baseScale)
        val cmpSquareOutsideTitleFont = res.getDimension(R.dimen.cmp_square_outside_title_font)
        this.cmpSquareOutsideTitleFont = metrics.scaledComponentDimension(cmpSquareOutsideTitleFont, baseScale)
        val cmpSquareOutsideMediaFont = res.getDimension(R.dimen.cmp_square_outside_media_font)
        this.cmpSquareOutsideMediaFont = metrics.scaledComponentDimension(cmpSquareOutsideMediaFont, baseScale)
        val cmpSquareOutsideIconSize = res.getDimension(R.dimen.cmp_square_outside_icon_size)
        this.cmpSquareOutsideIconSize = metrics.scaledComponentDimension(cmpSquareOutsideIconSize, baseScale)
        val cmpSquareOutsideTitleTopMargin = res.getDimension(R.dimen.cmp_square_outside_title_top_margin)
        this.cmpSquareOutsideTitleTopMargin = metrics.scaledComponentDimension(cmpSquareOutsideTitleTopMargin, baseScale)
        val cmpSquareOutsideMediaTopMargin = res.getDimension(R.dimen.cmp_square_outside_media_top_margin)
        this.cmpSquareOutsideMediaTopMargin = metrics.scaledComponentDimension(cmpSquareOutsideMediaTopMargin, baseScale)
        val cmpSquareOutsideIconRightMargin = res.getDimension(R.dimen.cmp_square_outside_icon_right_margin)
        this.cmpSquareOutsideIconRightMargin = metrics.scaledComponentDimension(cmpSquareOutsideIconRightMargin, baseScale)
        // Outside under card component
        val cmpOutsideUnderTopPadding = res.getDimension(R.dimen.cmp_outside_under_top_padding)
        this.cmpOutsideUnderTopPadding = metrics.scaledComponentDimension(cmpOutsideUnderTopPadding, baseScale)
        val cmpOutsideUnderBottomPadding = res.getDimension(R.dimen.cmp_outside_under_bottom_padding)
        this.cmpOutsideUnderBottomPadding = metrics.scaledComponentDimension(cmpOutsideUnderBottomPadding, baseScale)
        val cmpOutsideUnderLeftPadding = res.getDimension(R.dimen.cmp_outside_under_left_padding)
        this.cmpOutsideUnderLeftPadding = metrics.scaledComponentDimension(cmpOutsideUnderLeftPadding, baseScale)
        val cmpOutsideUnderRightPadding = res.getDimension(R.dimen.cmp_outside_under_right_padding)
        this.cmpOutsideUnderRightPadding = metrics.scaledComponentDimension(cmpOutsideUnderRightPadding, baseScale)
        val cmpOutsideUnderTitleFont = res.getDimension(R.dimen.cmp_outside_under_title_font)
        this.cmpOutsideUnderTitleFont = metrics.scaledComponentDimension(cmpOutsideUnderTitleFont, baseScale)
        val cmpOutsideUnderMediaFont = res.getDimension(R.dimen.cmp_outside_under_media_font)
        this.cmpOutsideUnderMediaFont = metrics.scaledComponentDimension(cmpOutsideUnderMediaFont, baseScale)
        val cmpOutsideUnderIconSize = res.getDimension(R.dimen.cmp_outside_under_icon_size)
        this.cmpOutsideUnderIconSize = metrics.scaledComponentDimension(cmpOutsideUnderIconSize, baseScale)
        val cmpOutsideUnderTitleTopMargin = res.getDimension(R.dimen.cmp_outside_under_title_top_margin)
        this.cmpOutsideUnderTitleTopMargin = metrics.scaledComponentDimension(cmpOutsideUnderTitleTopMargin, baseScale)
        val cmpOutsideUnderMediaTopMargin = res.getDimension(R.dimen.cmp_outside_under_media_top_margin)
        this.cmpOutsideUnderMediaTopMargin = metrics.scaledComponentDimension(cmpOutsideUnderMediaTopMargin, baseScale)
        val cmpOutsideUnderIconRightMargin = res.getDimension(R.dimen.cmp_outside_under_icon_right_margin)
        this.cmpOutsideUnderIconRightMargin = metrics.scaledComponentDimension(cmpOutsideUnderIconRightMargin, baseScale)
        val cmpOutsideUnderDescTopMargin = res.getDimension(R.dimen.cmp_outside_under_desc_top_margin)
        this.cmpOutsideUnderDescTopMargin = metrics.scaledComponentDimension(cmpOutsideUnderDescTopMargin, baseScale)
        val cmpOutsideUnderDescFont = res.getDimension(R.dimen.cmp_outside_under_desc_font)
        this.cmpOutsideUnderDescFont = metrics.scaledComponentDimension(cmpOutsideUnderDescFont, baseScale)
        // search component
        val cmpSearchButtonSize = res.getDimension(R.dimen.cmp_search_button_size)
        this.cmpSearchButtonSize = metrics.scaledComponentDimension(cmpSearchButtonSize, baseScale)
        val cmpSearchButtonPadding = res.getDimension(R.dimen.cmp_search_button_padding)
        this.cmpSearchButtonPadding = metrics.scaledComponentDimension(cmpSearchButtonPadding, baseScale)
        val cmpSearchDelButtonSize = res.getDimension(R.dimen.cmp_search_del_button_size)
        this.cmpSearchDelButtonSize = metrics.scaledComponentDimension(cmpSearchDelButtonSize, baseScale)
        val cmpSearchHeight = res.getDimension(R.dimen.cmp_search_height)
        this.cmpSearchHeight = metrics.scaledComponentDimension(cmpSearchHeight, baseScale)
        val cmpSearchSuggestHeight = res.getDimension(R.dimen.cmp_search_suggest_height)
        this.cmpSearchSuggestHeight = metrics.scaledComponentDimension(cmpSearchSuggestHeight, baseScale)
        // media/keyword component
        val cmpMediaHeight = res.getDimension(R.dimen.cmp_media_height)
        this.cmpMediaHeight = metrics.scaledDimension(cmpMediaHeight, baseScale)
        val cmpMediaLogoLeftMargin = res.getDimension(R.dimen.cmp_media_logo_left_margin)
        this.cmpMediaLogoLeftMargin = metrics.scaledDimension(cmpMediaLogoLeftMargin, baseScale)
        val cmpMediaArrowIconSize = res.getDimension(R.dimen.cmp_media_arrow_icon_size)
        this.cmpMediaArrowIconSize = metrics.scaledDimension(cmpMediaArrowIconSize, baseScale)
        val cmpMediaArrowIconLeftMargin = res.getDimension(R.dimen.cmp_media_arrow_icon_left_margin)
        this.cmpMediaArrowIconLeftMargin = metrics.scaledDimension(cmpMediaArrowIconLeftMargin, baseScale)
        val cmpMediaArrowIconRightMargin = res.getDimension(R.dimen.cmp_media_arrow_icon_right_margin)
        this.cmpMediaArrowIconRightMargin = metrics.scaledDimension(cmpMediaArrowIconRightMargin, baseScale)
        val cmpMediaNameLeftMargin = res.getDimension(R.dimen.cmp_media_name_left_margin)
        this.cmpMediaNameLeftMargin = metrics.scaledDimension(cmpMediaNameLeftMargin, baseScale)
        val cmpMediaNameRightMargin = res.getDimension(R.dimen.cmp_media_name_right_margin)
        this.cmpMediaNameRightMargin = metrics.scaledDimension(cmpMediaNameRightMargin, baseScale)
        val cmpMediaUnfollowBtnSize = res.getDimension(R.dimen.cmp_media_unfollow_btn_size)
        val cmpMediaUnfollowBtnRightMargin = res.getDimension(R.dimen.cmp_media_unfollow_btn_right_margin)
        // The media unfollow right margin uses scaledDimension, matching the rest of the media
        // row.
        this.cmpMediaUnfollowBtnRightMargin = metrics.scaledDimension(cmpMediaUnfollowBtnRightMargin, baseScale)
        val cmpKeywordHeight = res.getDimension(R.dimen.cmp_keyword_height)
        // The keyword row height uses scaledDimension, the same helper as the media row height.
        this.cmpKeywordHeight = metrics.scaledDimension(cmpKeywordHeight, baseScale)
        val cmpKeywordArrowIconSize = res.getDimension(R.dimen.cmp_keyword_arrow_icon_size)
        // The keyword arrow values use scaledComponentDimension, unlike the media arrow values
        // above.
        this.cmpKeywordArrowIconSize = metrics.scaledComponentDimension(cmpKeywordArrowIconSize, baseScale)
        val cmpKeywordArrowIconLeftMargin = res.getDimension(R.dimen.cmp_keyword_arrow_icon_left_margin)
        this.cmpKeywordArrowIconLeftMargin = metrics.scaledComponentDimension(cmpKeywordArrowIconLeftMargin, baseScale)
        val cmpKeywordArrowIconRightMargin = res.getDimension(R.dimen.cmp_keyword_arrow_icon_right_margin)
        this.cmpKeywordArrowIconRightMargin = metrics.scaledComponentDimension(cmpKeywordArrowIconRightMargin, baseScale)
        val cmpKeywordLabelLeftMargin = res.getDimension(R.dimen.cmp_keyword_label_left_margin)
        // The keyword label margins return to scaledDimension.
        this.cmpKeywordLabelLeftMargin = metrics.scaledDimension(cmpKeywordLabelLeftMargin, baseScale)
        val cmpSuggestKeywordLabelLeftMargin = res.getDimension(R.dimen.cmp_suggest_keyword_label_left_margin)
        this.cmpSuggestKeywordLabelLeftMargin = metrics.scaledDimension(cmpSuggestKeywordLabelLeftMargin, baseScale)
        val cmpKeywordLabelRightMargin = res.getDimension(R.dimen.cmp_keyword_label_right_margin)
        this.cmpKeywordLabelRightMargin = metrics.scaledDimension(cmpKeywordLabelRightMargin, baseScale)
        val cmpKeywordUnfollowBtnSize = res.getDimension(R.dimen.cmp_keyword_unfollow_btn_size)
        val cmpKeywordUnfollowBtnTopMargin = res.getDimension(R.dimen.cmp_keyword_unfollow_btn_top_margin)
        val cmpKeywordUnfollowBtnRightMargin = res.getDimension(R.dimen.cmp_keyword_unfollow_btn_right_margin)
        // The keyword unfollow right margin uses scaledComponentDimension, unlike its media
        // counterpart.
        this.cmpKeywordUnfollowBtnRightMargin = metrics.scaledComponentDimension(cmpKeywordUnfollowBtnRightMargin, baseScale)
        // questionnaire component
        val cmpQuestionnaireTopMargin = res.getDimension(R.dimen.cmp_questionnaire_top_margin)
        // The questionnaire values are read-then-scale pairs via the component helper.
        this.cmpQuestionnaireTopMargin = metrics.scaledComponentDimension(cmpQuestionnaireTopMargin, baseScale)
        val cmpQuestionnaireBottomMargin = res.getDimension(R.dimen.cmp_questionnaire_bottom_margin)
        this.cmpQuestionnaireBottomMargin = metrics.scaledComponentDimension(cmpQuestionnaireBottomMargin, baseScale)
        val cmpQuestionnaireSideMargin = res.getDimension(R.dimen.cmp_questionnaire_side_margin)
        this.cmpQuestionnaireSideMargin = metrics.scaledComponentDimension(cmpQuestionnaireSideMargin, baseScale)
        val cmpQuestionnaireTitleBottomMargin = res.getDimension(R.dimen.cmp_questionnaire_title_bottom_margin)
        this.cmpQuestionnaireTitleBottomMargin = metrics.scaledComponentDimension(cmpQuestionnaireTitleBottomMargin, baseScale)
        val cmpQuestionnaireDescriptionBottomMargin = res.getDimension(R.dimen.cmp_questionnaire_description_bottom_margin)
        this.cmpQuestionnaireDescriptionBottomMargin = metrics.scaledComponentDimension(cmpQuestionnaireDescriptionBottomMargin, baseScale)
        val cmpQuestionnaireQuestionTopMargin = res.getDimension(R.dimen.cmp_questionnaire_question_top_margin)
        this.cmpQuestionnaireQuestionTopMargin = metrics.scaledComponentDimension(cmpQuestionnaireQuestionTopMargin, baseScale)
        val cmpQuestionnaireQuestionBottomMargin = res.getDimension(R.dimen.cmp_questionnaire_question_bottom_margin)
        this.cmpQuestionnaireQuestionBottomMargin = metrics.scaledComponentDimension(cmpQuestionnaireQuestionBottomMargin, baseScale)
        val cmpQuestionnaireQuestionQuestionBottomMargin = res.getDimension(R.dimen.cmp_questionnaire_question_question_bottom_margin)
        this.cmpQuestionnaireQuestionQuestionBottomMargin = metrics.scaledComponentDimension(cmpQuestionnaireQuestionQuestionBottomMargin, baseScale)
        // magazine component
        val cmpMagazineTopMargin = res.getDimension(R.dimen.cmp_magazine_top_margin)
        val cmpMagazineBottomMargin = res.getDimension(R.dimen.cmp_magazine_bottom_margin)
        val cmpMagazineSideMargin = res.getDimension(R.dimen.cmp_magazine_side_margin)
        val cmpMagazineDescriptionTopMargin = res.getDimension(R.dimen.cmp_magazine_description_top_margin)
        val cmpMagazineDescriptionLabelTopMargin = res.getDimension(R.dimen.cmp_magazine_description_label_top_margin)
        // The magazine description label values are read-then-scale pairs through the component
        // helper.
        this.cmpMagazineDescriptionLabelTopMargin = metrics.scaledComponentDimension(cmpMagazineDescriptionLabelTopMargin, baseScale)
        val cmpMagazineDescriptionLabelBottomMargin = res.getDimension(R.dimen.cmp_magazine_description_label_bottom_margin)
        this.cmpMagazineDescriptionLabelBottomMargin = metrics.scaledComponentDimension(cmpMagazineDescriptionLabelBottomMargin, baseScale)
        val cmpMagazineDescriptionLabelSideMargin = res.getDimension(R.dimen.cmp_magazine_description_label_side_margin)
        this.cmpMagazineDescriptionLabelSideMargin = metrics.scaledComponentDimension(cmpMagazineDescriptionLabelSideMargin, baseScale)
        val cmpMagazineFollowDescriptionLabelBottomMargin = res.getDimension(R.dimen.cmp_magazine_follow_description_label_bottom_margin)
        this.cmpMagazineFollowDescriptionLabelBottomMargin = metrics.scaledComponentDimension(cmpMagazineFollowDescriptionLabelBottomMargin, baseScale)
        val cmpMagazineNextIssueTopMargin = res.getDimension(R.dimen.cmp_magazine_next_issue_top_margin)
        this.cmpMagazineNextIssueTopMargin = metrics.scaledComponentDimension(cmpMagazineNextIssueTopMargin, baseScale)
        val cmpMagazineNextIssueBottomMargin = res.getDimension(R.dimen.cmp_magazine_next_issue_bottom_margin)
        this.cmpMagazineNextIssueBottomMargin = metrics.scaledComponentDimension(cmpMagazineNextIssueBottomMargin, baseScale)
        val cmpMagazineNextIssueSideMargin = res.getDimension(R.dimen.cmp_magazine_next_issue_side_margin)
        this.cmpMagazineNextIssueSideMargin = metrics.scaledComponentDimension(cmpMagazineNextIssueSideMargin, baseScale)
        val cmpMagazineClipBtnBottomMargin = res.getDimension(R.dimen.cmp_magazine_clip_btn_bottom_margin)
        this.cmpMagazineClipBtnBottomMargin = metrics.scaledComponentDimension(cmpMagazineClipBtnBottomMargin, baseScale)
        val cmpMagazineUnfollowButtonSize = res.getDimension(R.dimen.cmp_magazine_unfollow_button_size)
        this.cmpMagazineUnfollowButtonSize = metrics.scaledComponentDimension(cmpMagazineUnfollowButtonSize, baseScale)
        val cmpMagazineUnfollowButtonTopMargin = res.getDimension(R.dimen.cmp_magazine_unfollow_button_top_margin)
        this.cmpMagazineUnfollowButtonTopMargin = metrics.scaledComponentDimension(cmpMagazineUnfollowButtonTopMargin, baseScale)
        val cmpMagazineUnfollowButtonRightMargin = res.getDimension(R.dimen.cmp_magazine_unfollow_button_right_margin)
        this.cmpMagazineUnfollowButtonRightMargin = metrics.scaledComponentDimension(cmpMagazineUnfollowButtonRightMargin, baseScale)
        // notification component
        val cmpNotificationBodyTopMargin = res.getDimension(R.dimen.cmp_notification_body_top_margin)
        // The notification values are read-then-scale pairs through the component helper, needed
        // before the spacing line below.
        this.cmpNotificationBodyTopMargin = metrics.scaledComponentDimension(cmpNotificationBodyTopMargin, baseScale)
        val cmpNotificationBodyRightMargin = res.getDimension(R.dimen.cmp_notification_body_right_margin)
        this.cmpNotificationBodyRightMargin = metrics.scaledComponentDimension(cmpNotificationBodyRightMargin, baseScale)
        val cmpNotificationVerticalMargin = res.getDimension(R.dimen.cmp_notification_vertical_margin)
        this.cmpNotificationVerticalMargin = metrics.scaledComponentDimension(cmpNotificationVerticalMargin, baseScale)
        val cmpNotificationLeftMargin = res.getDimension(R.dimen.cmp_notification_left_margin)
        this.cmpNotificationLeftMargin = metrics.scaledComponentDimension(cmpNotificationLeftMargin, baseScale)
        val cmpNotificationRightMargin = res.getDimension(R.dimen.cmp_notification_right_margin)
        this.cmpNotificationRightMargin = metrics.scaledComponentDimension(cmpNotificationRightMargin, baseScale)
        val cmpNotificationImageSize = res.getDimension(R.dimen.cmp_notification_image_size)
        this.cmpNotificationImageSize = metrics.scaledComponentDimension(cmpNotificationImageSize, baseScale)
        val cmpNotificationBadgeTopMargin = res.getDimension(R.dimen.cmp_notification_badge_top_margin)
        this.cmpNotificationBadgeTopMargin = metrics.scaledComponentDimension(cmpNotificationBadgeTopMargin, baseScale)
        val cmpNotificationBadgeSideMargin = res.getDimension(R.dimen.cmp_notification_badge_side_margin)
        this.cmpNotificationBadgeSideMargin = metrics.scaledComponentDimension(cmpNotificationBadgeSideMargin, baseScale)
        val cmpNotificationBadgeSize = res.getDimension(R.dimen.cmp_notification_badge_size)
        this.cmpNotificationBadgeSize = metrics.scaledComponentDimension(cmpNotificationBadgeSize, baseScale)
        val cmpNotificationIconSize = res.getDimension(R.dimen.cmp_notification_icon_size)
        this.cmpNotificationIconSize = metrics.scaledComponentDimension(cmpNotificationIconSize, baseScale)
        val cmpNotificationIconRightMargin = res.getDimension(R.dimen.cmp_notification_icon_right_margin)
        this.cmpNotificationIconRightMargin = metrics.scaledComponentDimension(cmpNotificationIconRightMargin, baseScale)
        // This must stay after the assignments of cmpNotificationVerticalMargin and
        // cmpNotificationImageSize; Kotlin rejects reading a val before it is assigned in init. It
        // uses the already scaled fields, so the helper's scaling is applied once, not again.
        this.cmpNotificationSpacing = (this.cmpNotificationVerticalMargin * 2 + this.cmpNotificationImageSize) * 4
        // Magazine backnumber item
        val cmpMagazineBacknumberImageVerticalMargin = res.getDimension(R.dimen.cmp_magazine_backnumber_image_vertical_margin)
        // The magazine backnumber values are read-then-scale pairs via the component helper.
        this.cmpMagazineBacknumberImageVerticalMargin = metrics.scaledComponentDimension(cmpMagazineBacknumberImageVerticalMargin, baseScale)
        val cmpMagazineBacknumberImageRightMargin = res.getDimension(R.dimen.cmp_magazine_backnumber_image_right_margin)
        this.cmpMagazineBacknumberImageRightMargin = metrics.scaledComponentDimension(cmpMagazineBacknumberImageRightMargin, baseScale)
        val cmpMagazineBacknumberTitleTopMargin = res.getDimension(R.dimen.cmp_magazine_backnumber_title_top_margin)
        this.cmpMagazineBacknumberTitleTopMargin = metrics.scaledComponentDimension(cmpMagazineBacknumberTitleTopMargin, baseScale)
        // Magazine follow button
        val cmpMagazineFollowButtonImageWidth = res.getDimension(R.dimen.cmp_magazine_follow_button_image_width)
        // The magazine follow button values are read-then-scale pairs via the component helper.
        this.cmpMagazineFollowButtonImageWidth = metrics.scaledComponentDimension(cmpMagazineFollowButtonImageWidth, baseScale)
        val cmpMagazineFollowButtonImageLeftMargin = res.getDimension(R.dimen.cmp_magazine_follow_button_image_left_margin)
        this.cmpMagazineFollowButtonImageLeftMargin = metrics.scaledComponentDimension(cmpMagazineFollowButtonImageLeftMargin, baseScale)
        val cmpMagazineFollowButtonImageRightMargin = res.getDimension(R.dimen.cmp_magazine_follow_button_image_right_margin)
        this.cmpMagazineFollowButtonImageRightMargin = metrics.scaledComponentDimension(cmpMagazineFollowButtonImageRightMargin, baseScale)
        // Album option button
        val cmpAlbumOptionBtnSize = res.getDimension(R.dimen.cmp_album_option_btn_size)
        // The album option button values are read-then-scale pairs via the component helper.
        this.cmpAlbumOptionBtnSize = metrics.scaledComponentDimension(cmpAlbumOptionBtnSize, baseScale)
        val cmpAlbumOptionBtnTopMargin = res.getDimension(R.dimen.cmp_album_option_btn_top_margin)
        this.cmpAlbumOptionBtnTopMargin = metrics.scaledComponentDimension(cmpAlbumOptionBtnTopMargin, baseScale)
        val cmpAlbumOptionBtnRightMargin = res.getDimension(R.dimen.cmp_album_option_btn_right_margin)
        this.cmpAlbumOptionBtnRightMargin = metrics.scaledComponentDimension(cmpAlbumOptionBtnRightMargin, baseScale)
        // Channel List
        val cmpChannelListHorizontalMargin = res.getDimension(R.dimen.cmp_channel_list_horizontal_margin)
        // The channel list values are eleven read-then-scale pairs through the component helper.
        this.cmpChannelListHorizontalMargin = metrics.scaledComponentDimension(cmpChannelListHorizontalMargin, baseScale)
        val cmpChannelListFeaturedVerticalMargin = res.getDimension(R.dimen.cmp_channel_list_featured_vertical_margin)
        this.cmpChannelListFeaturedVerticalMargin = metrics.scaledComponentDimension(cmpChannelListFeaturedVerticalMargin, baseScale)
        val cmpChannelListFeaturedBadgeHorizontalPadding = res.getDimension(R.dimen.cmp_channel_list_featured_badge_horizontal_padding)
        this.cmpChannelListFeaturedBadgeHorizontalPadding = metrics.scaledComponentDimension(cmpChannelListFeaturedBadgeHorizontalPadding, baseScale)
        val cmpChannelListFeaturedBadgeVerticalPadding = res.getDimension(R.dimen.cmp_channel_list_featured_badge_vertical_padding)
        this.cmpChannelListFeaturedBadgeVerticalPadding = metrics.scaledComponentDimension(cmpChannelListFeaturedBadgeVerticalPadding, baseScale)
        val cmpChannelListFeaturedBadgeBottomMargin = res.getDimension(R.dimen.cmp_channel_list_featured_badge_bottom_margin)
        this.cmpChannelListFeaturedBadgeBottomMargin = metrics.scaledComponentDimension(cmpChannelListFeaturedBadgeBottomMargin, baseScale)
        val cmpChannelListHomeIconSize = res.getDimension(R.dimen.cmp_channel_list_home_icon_size)
        this.cmpChannelListHomeIconSize = metrics.scaledComponentDimension(cmpChannelListHomeIconSize, baseScale)
        val cmpChannelListKnobSize = res.getDimension(R.dimen.cmp_channel_list_knob_size)
        this.cmpChannelListKnobSize = metrics.scaledComponentDimension(cmpChannelListKnobSize, baseScale)
        val cmpChannelListKnobVerticalMargin = res.getDimension(R.dimen.cmp_channel_list_knob_vertical_margin)
        this.cmpChannelListKnobVerticalMargin = metrics.scaledComponentDimension(cmpChannelListKnobVerticalMargin, baseScale)
        val cmpChannelListNameLeftMargin = res.getDimension(R.dimen.cmp_channel_list_name_left_margin)
        this.cmpChannelListNameLeftMargin = metrics.scaledComponentDimension(cmpChannelListNameLeftMargin, baseScale)
        val cmpChannelListNameRightMargin = res.getDimension(R.dimen.cmp_channel_list_name_right_margin)
        this.cmpChannelListNameRightMargin = metrics.scaledComponentDimension(cmpChannelListNameRightMargin, baseScale)
        val cmpChannelListNameBottomMargin = res.getDimension(R.dimen.cmp_channel_list_name_bottom_margin)
        this.cmpChannelListNameBottomMargin = metrics.scaledComponentDimension(cmpChannelListNameBottomMargin, baseScale)
        // Channel Visible Switch
        val cmpChannelVisibleSwSize = res.getDimension(R.dimen.cmp_channel_visible_sw_size)
        // The channel visible switch size is a single read-then-scale pair.
        this.cmpChannelVisibleSwSize = metrics.scaledComponentDimension(cmpChannelVisibleSwSize, baseScale)

        // article text line space
        val articleTextDescLineSpace = res.getDimension(R.dimen.article_text_desc_line_space)
        // Article line spacing through the component helper.
        this.articleTextDescLineSpace = metrics.scaledComponentDimension(articleTextDescLineSpace, baseScale)

        // footer menu
        val footerMenuBtnSize = res.getDimension(R.dimen.footer_menu_btn_size)
        // The footer menu values, including height and badge size, go through the component
        // helper.
        this.footerMenuBtnSize = metrics.scaledComponentDimension(footerMenuBtnSize, baseScale)
        val footerMenuBadgeSize = res.getDimension(R.dimen.footer_menu_badge_size)
        this.footerMenuBadgeSize = metrics.scaledComponentDimension(footerMenuBadgeSize, baseScale)
        val footerMenuSideMargin = res.getDimension(R.dimen.footer_menu_side_margin)
        this.footerMenuSideMargin = metrics.scaledComponentDimension(footerMenuSideMargin, baseScale)
        val footerMenuHeight = res.getDimension(R.dimen.footer_menu_height)
        this.footerMenuHeight = metrics.scaledComponentDimension(footerMenuHeight, baseScale)
        // hint
        val hintMainHorizontalMargin = res.getDimension(R.dimen.hint_main_horizontal_margin)
        // The hint values are read-then-scale pairs through the component helper.
        this.hintMainHorizontalMargin = metrics.scaledComponentDimension(hintMainHorizontalMargin, baseScale)
        val hintMainTopMargin = res.getDimension(R.dimen.hint_main_top_margin)
        this.hintMainTopMargin = metrics.scaledComponentDimension(hintMainTopMargin, baseScale)
        val hintMainTopMarginHideHeader = res.getDimension(R.dimen.hint_main_top_margin_hide_header)
        // Reads the resource inline inside the helper call instead of through a local; the result
        // is the same as the two-line form.
        this.hintMainBottomMargin = metrics.scaledComponentDimension(res.getDimension(R.dimen.hint_main_bottom_margin), baseScale)
        val hintGoneIndicatorMarginTop = res.getDimension(R.dimen.hint_gone_indicator_margin_top)
        this.hintGoneIndicatorMarginTop = metrics.scaledComponentDimension(hintGoneIndicatorMarginTop, baseScale)
        val hintGoneIndicatorMarginBottom = res.getDimension(R.dimen.hint_gone_indicator_margin_bottom)
        this.hintGoneIndicatorMarginBottom = metrics.scaledComponentDimension(hintGoneIndicatorMarginBottom, baseScale)
        val hintArrowWidth = res.getDimension(R.dimen.hint_arrow_width)
        this.hintArrowWidth = metrics.scaledComponentDimension(hintArrowWidth, baseScale)
        val hintArrowHeight = res.getDimension(R.dimen.hint_arrow_height)
        this.hintArrowHeight = metrics.scaledComponentDimension(hintArrowHeight, baseScale)
        val hintCornerRadius = res.getDimension(R.dimen.hint_corner_radius)
        this.hintCornerRadius = metrics.scaledComponentDimension(hintCornerRadius, baseScale)
        val hintStrokeSize = res.getDimension(R.dimen.hint_stroke_size)
        this.hintStrokeSize = metrics.scaledComponentDimension(hintStrokeSize, baseScale)
        val hintCloseBtnSize = res.getDimension(R.dimen.hint_close_btn_size)
        this.hintCloseBtnSize = metrics.scaledComponentDimension(hintCloseBtnSize, baseScale)
        val hintCloseBtnTopMargin = res.getDimension(R.dimen.hint_close_btn_top_margin)
        this.hintCloseBtnTopMargin = metrics.scaledComponentDimension(hintCloseBtnTopMargin, baseScale)
        val hintCloseBtnRightMargin = res.getDimension(R.dimen.hint_close_btn_right_margin)
        this.hintCloseBtnRightMargin = metrics.scaledComponentDimension(hintCloseBtnRightMargin, baseScale)
        val hintTextTopMargin = res.getDimension(R.dimen.hint_text_top_margin)
        this.hintTextTopMargin = metrics.scaledComponentDimension(hintTextTopMargin, baseScale)
        val hintTextHorizontalMargin = res.getDimension(R.dimen.hint_text_horizontal_margin)
        this.hintTextHorizontalMargin = metrics.scaledComponentDimension(hintTextHorizontalMargin, baseScale)
        val hintExecuteButtonHeight = res.getDimension(R.dimen.hint_execute_button_height)
        this.hintExecuteButtonHeight = metrics.scaledComponentDimension(hintExecuteButtonHeight, baseScale)
        val hintExecuteButtonHorizontalMargin = res.getDimension(R.dimen.hint_execute_button_horizontal_margin)
        this.hintExecuteButtonHorizontalMargin = metrics.scaledComponentDimension(hintExecuteButtonHorizontalMargin, baseScale)
        val hintExecuteButtonTopMargin = res.getDimension(R.dimen.hint_execute_button_top_margin)
        this.hintExecuteButtonTopMargin = metrics.scaledComponentDimension(hintExecuteButtonTopMargin, baseScale)
        val hintExecuteButtonBottomMargin = res.getDimension(R.dimen.hint_execute_button_bottom_margin)
        this.hintExecuteButtonBottomMargin = metrics.scaledComponentDimension(hintExecuteButtonBottomMargin, baseScale)
        val hintExecuteButtonHorizontalPadding = res.getDimension(R.dimen.hint_execute_button_horizontal_padding)
        this.hintExecuteButtonHorizontalPadding = metrics.scaledComponentDimension(hintExecuteButtonHorizontalPadding, baseScale)

        val lockScreenMaxFontSize = res.getDimension(R.dimen.lock_screen_max_font_size)
        // Stored exactly as getDimension returns it, in pixels. Neither baseScale, the density
        // division nor either Metrics helper is applied, so this value ignores baseScale and
        // withScale.
        this.lockScreenMaxFontSize = lockScreenMaxFontSize
    }

    // variable scale
    fun withScale(scale: Float): DimensConstants {
        // Builds the copy through clone rather than the constructor, so no resources are read
        // again and every dimension keeps its value from baseScale. Example: an instance built
        // with baseScale 1.0 and copied with withScale(1.5) has baseScale 1.0, scale 1.5 and the
        // same headerBtnSize.
        try {
            // clone returns Any, so the cast is needed. Object.clone copies every field, and each
            // field holds a Float, so the copy shares no mutable state with the receiver.
            val b = clone() as DimensConstants
            // Only the copy's scale changes, and the receiver is left as it was. Passing the
            // receiver's own scale still returns a new instance.
            b.scale = scale
            return b
        } catch (e: CloneNotSupportedException) {
            // The class implements Cloneable, so Object.clone does not throw
            // CloneNotSupportedException here. The catch turns that checked case into an Error,
            // and withScale declares no checked exception.
            throw AssertionError(e)
        }
    }

    // clone
    public override fun clone(): Any {
        // Widens the protected Object.clone to public and returns its field-by-field copy
        // unchanged. withScale relies on it, and a caller can use it directly for a copy with the
        // same scale.
        return super.clone()
    }
}
