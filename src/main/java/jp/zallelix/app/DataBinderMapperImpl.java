/*
 * Maps Android layout resource ids and root-view tags to the generated ViewDataBinding class for
 * each layout. A resource id is first turned into a local number from 1 to 112 through layoutIds.
 * getDataBinder then checks the root view's tag against the one string that layout expects and
 * constructs the matching binding, throwing when the tag is absent or different. getLayoutId runs
 * the other way, turning a tag string into a resource id through InnerLayoutIdLookup. Both tables
 * are filled in static initializers when their class is first loaded, and the methods here only
 * read them afterwards.
 */
package jp.zallelix.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import json.JsonWriterHelper;

import app.databinding.ConfigBinding;
import app.databinding.SplashWebBinding;
import app.databinding.VideoFullscreenBindingImpl;
import app.databinding.TabElementBinding2;
import app.databinding.TabElementBinding;
import app.databinding.AlbumItemBindingImpl;
import app.databinding.FeedClipBinding;
import app.databinding.ArticleFullBinding;
import app.databinding.FeedArticleBindingImpl;
import app.databinding.ArticleSquareBinding;
import app.databinding.ArticleTitleBindingImpl;
import app.databinding.FeedArticleBindingImpl2;
import app.databinding.ArticleMediaBindingImpl;
import app.databinding.ArticleImageBinding;
import app.databinding.ArticleTitleUnderWideBinding;
import app.databinding.ArticleWideBinding;
import app.databinding.ArticleWideBindingImpl;
import app.databinding.ArticleWideBinding3;
import app.databinding.MagazineBackNumberBinding;
import app.databinding.CampaignMileBindingImpl;
import app.databinding.ChannelLinkBinding;
import app.databinding.ChannelListBinding;
import app.databinding.ArticleDetailBinding;
import app.databinding.MagazineBinding;
import app.databinding.DetailParagraphBindingImpl;
import app.databinding.DetailParagraphMovieBindingImpl;
import app.databinding.ParagraphTextBinding;
import app.databinding.FeatureWideBinding;
import app.databinding.FeatureHeaderBinding2;
import app.databinding.FeatureSectionBindingImpl;
import app.databinding.CompareImageBinding;
import app.databinding.SuggestKeywordBinding;
import app.databinding.MagazineIssueBindingImpl;
import app.databinding.MagazineFollowBinding;
import app.databinding.MagazineTextBinding;
import app.databinding.MediaArticlesHeaderBinding;
import app.databinding.MediaSimpleBinding;
import app.databinding.NotificationMessageBindingImpl;
import app.databinding.QuestionnaireBindingImpl;
import app.databinding.SearchInputBinding;
import app.databinding.FeatureHeaderAppBinding;
import app.databinding.TextBinding;
import app.databinding.ParagraphLinkBindingImpl;
import app.databinding.ConfigItemBinding;
import app.databinding.MenuListBinding;
import app.databinding.SetAlbumBinding;
import app.databinding.MenuItemBindingImpl;
import app.databinding.MenuItemBinding2;
import app.databinding.SupportMenuBindingImpl;
import app.databinding.SetAlbumBinding2;
import app.databinding.ChannelListBinding2;
import app.databinding.ChannelMenuBindingImpl;
import app.databinding.ClipsFragmentBindingImpl;
import app.databinding.NotificationSettingsBinding;
import app.databinding.EditAlbumBinding;
import app.databinding.FavoriteFragmentBinding;
import app.databinding.FavoriteFeedBindingImpl;
import app.databinding.TutorialBinding;
import app.databinding.SnsLoginBinding;
import app.databinding.MenuTabRootBindingImpl;
import app.databinding.PageHeaderBinding;
import app.databinding.ListScreenBindingImpl;
import app.databinding.MainLayoutBinding;
import app.databinding.SearchTabBinding;
import app.databinding.SearchFeedBindingImpl;
import app.databinding.SettingsMenuBindingImpl;
import app.databinding.SnsShareDialogBinding;
import app.databinding.SplashBinding;
import app.databinding.WebviewFragmentBinding;
import app.databinding.PageListBindingImpl;
import app.databinding.WebviewFragmentBinding2;
import app.databinding.SupportMenuBinding;
import app.databinding.TabFeedBindingImpl;
import app.databinding.SearchTabsLayoutBinding;
import app.databinding.TutorialBinding2;
import app.databinding.WebViewFragmentBindingImpl;
import app.databinding.ChannelFeedBinding;
import app.databinding.EmptyClipBinding;
import app.databinding.MediaItemBindingImpl;
import app.databinding.CmnMediaContainerBindingImpl;
import app.databinding.MediaContainerBinding;
import app.databinding.FeatureHeaderBinding;
import app.databinding.EmptyFavoriteAlbumBinding;
import app.databinding.EmptyFavoriteKeywordBinding;
import app.databinding.FavoriteMediaEmptyBindingImpl;
import app.databinding.FeedClipOverlayBindingImpl;
import app.databinding.RootLayoutBinding;
import app.databinding.MultiImageItemBinding;
import app.databinding.HeaderBindingImpl;
import app.databinding.HintBindingImpl;
import app.databinding.EmptyHistoryTitleBinding;
import app.databinding.DefaultProgressBinding;
import app.databinding.MagazineFollowButtonBindingImpl;
import app.databinding.EmptyImageBinding;
import app.databinding.EmptyNotificationBinding;
import app.databinding.SummaryItemBindingImpl;
import app.databinding.SwitchBindingImpl;
import app.databinding.ProgressBarBinding;
import app.databinding.EmptySearchKeywordBinding;
import app.databinding.TitleEditBinding;
import app.databinding.SingleFrameBinding;
import app.databinding.ToastFollowBindingImpl;
import app.databinding.ToastFollowBinding2;
import app.databinding.ImageBodyBindingImpl;
import app.databinding.SimpleItemBinding;
import app.databinding.ArticleItemBinding;
import app.databinding.ImageBodyBinding2;
import app.databinding.ArticleItemBindingImpl;
import app.databinding.LaunchAppBinding;
import app.databinding.SingleLayoutBinding;
import app.databinding.TabElementBindingImpl;
import app.databinding.TabTitleBindingImpl;
import app.databinding.FrameLayoutBinding;
import app.databinding.ImageBodyBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every override is final, and none keeps state between calls; each reads only the static tables,
 * and each getDataBinder call builds a new binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are the local numbers that the switch statements
   * test. Adding a layout takes three matching edits: a put here, a case in getDataBinder and a
   * tag entry in InnerLayoutIdLookup. If any one is left out, that layout is not resolved.
   * SparseIntArray.get returns 0 for an absent key, which is why 0 is never used as a local
   * number.
   */
  public static final SparseIntArray layoutIds;

  static {
    // The initial capacity of 112 equals the number of put calls below, so the array is sized for
    // every entry from the start.
    layoutIds = new SparseIntArray(112);
    // Local numbers are assigned consecutively in the order of these puts, from 1 for
    // activity_config_change up to 112 for widget_initial.
    layoutIds.put(R.layout.activity_config_change, 1);
    layoutIds.put(R.layout.activity_main, 2);
    layoutIds.put(R.layout.activity_video_fullscreen, 3);
    layoutIds.put(R.layout.ch_tab_element, 4);
    layoutIds.put(R.layout.ch_tab_element_8, 5);
    layoutIds.put(R.layout.cmp_album_wide, 6);
    layoutIds.put(R.layout.cmp_article_full, 7);
    layoutIds.put(R.layout.cmp_article_full_movie, 8);
    layoutIds.put(R.layout.cmp_article_full_wide_movie, 9);
    layoutIds.put(R.layout.cmp_article_square, 10);
    layoutIds.put(R.layout.cmp_article_title_left_wide_half, 11);
    layoutIds.put(R.layout.cmp_article_title_right_square, 12);
    layoutIds.put(R.layout.cmp_article_title_right_wide_half, 13);
    layoutIds.put(R.layout.cmp_article_title_under_wide, 14);
    layoutIds.put(R.layout.cmp_article_title_under_wide_movie, 15);
    layoutIds.put(R.layout.cmp_article_wide, 16);
    layoutIds.put(R.layout.cmp_article_wide_half, 17);
    layoutIds.put(R.layout.cmp_article_wide_movie, 18);
    layoutIds.put(R.layout.cmp_back_number, 19);
    layoutIds.put(R.layout.cmp_campaign, 20);
    layoutIds.put(R.layout.cmp_ch_link, 21);
    layoutIds.put(R.layout.cmp_channel_list, 22);
    layoutIds.put(R.layout.cmp_detail_article, 23);
    layoutIds.put(R.layout.cmp_detail_magazine, 24);
    layoutIds.put(R.layout.cmp_detail_paragraph_image, 25);
    layoutIds.put(R.layout.cmp_detail_paragraph_movie, 26);
    layoutIds.put(R.layout.cmp_detail_paragraph_text, 27);
    layoutIds.put(R.layout.cmp_feature, 28);
    layoutIds.put(R.layout.cmp_feature_header, 29);
    layoutIds.put(R.layout.cmp_feature_section, 30);
    layoutIds.put(R.layout.cmp_image, 31);
    layoutIds.put(R.layout.cmp_keyword_record, 32);
    layoutIds.put(R.layout.cmp_magazine_detail_next_issue, 33);
    layoutIds.put(R.layout.cmp_magazine_follow_button, 34);
    layoutIds.put(R.layout.cmp_magazine_header, 35);
    layoutIds.put(R.layout.cmp_media_articles_header, 36);
    layoutIds.put(R.layout.cmp_media_simple, 37);
    layoutIds.put(R.layout.cmp_notification_message, 38);
    layoutIds.put(R.layout.cmp_questionnaire, 39);
    layoutIds.put(R.layout.cmp_search_input, 40);
    layoutIds.put(R.layout.cmp_share_buttons, 41);
    layoutIds.put(R.layout.cmp_text, 42);
    layoutIds.put(R.layout.cmp_text_link, 43);
    layoutIds.put(R.layout.element_config, 44);
    layoutIds.put(R.layout.element_menu_flow, 45);
    layoutIds.put(R.layout.element_set_album, 46);
    layoutIds.put(R.layout.element_setting_item, 47);
    layoutIds.put(R.layout.element_setting_switch_item, 48);
    layoutIds.put(R.layout.element_support_item, 49);
    layoutIds.put(R.layout.fragment_article_album_settings, 50);
    // fragment_channel gets 51, the first number that getDataBinder sends to its second switch,
    // since (51 - 1) / 50 = 1.
    layoutIds.put(R.layout.fragment_channel, 51);
    layoutIds.put(R.layout.fragment_channels, 52);
    layoutIds.put(R.layout.fragment_clip, 53);
    layoutIds.put(R.layout.fragment_develop, 54);
    layoutIds.put(R.layout.fragment_edit_album, 55);
    layoutIds.put(R.layout.fragment_favorite, 56);
    layoutIds.put(R.layout.fragment_favorite_feed, 57);
    layoutIds.put(R.layout.fragment_image_tutorial, 58);
    layoutIds.put(R.layout.fragment_login, 59);
    layoutIds.put(R.layout.fragment_menu_tab_root, 60);
    layoutIds.put(R.layout.fragment_notification_settings, 61);
    layoutIds.put(R.layout.fragment_popup_panel_list, 62);
    layoutIds.put(R.layout.fragment_root, 63);
    layoutIds.put(R.layout.fragment_search, 64);
    layoutIds.put(R.layout.fragment_search_feed, 65);
    layoutIds.put(R.layout.fragment_settings, 66);
    layoutIds.put(R.layout.fragment_sns_share, 67);
    layoutIds.put(R.layout.fragment_splash, 68);
    layoutIds.put(R.layout.fragment_static_webview, 69);
    layoutIds.put(R.layout.fragment_sub, 70);
    layoutIds.put(R.layout.fragment_sub_webview, 71);
    layoutIds.put(R.layout.fragment_support_menu, 72);
    layoutIds.put(R.layout.fragment_tab_feed, 73);
    layoutIds.put(R.layout.fragment_tab_root, 74);
    layoutIds.put(R.layout.fragment_tutorial, 75);
    layoutIds.put(R.layout.fragment_twitter_login, 76);
    layoutIds.put(R.layout.layout_channel_feed_header, 77);
    layoutIds.put(R.layout.layout_clip_empty, 78);
    layoutIds.put(R.layout.layout_cmn_media, 79);
    layoutIds.put(R.layout.layout_cmp_article_text_half_h, 80);
    layoutIds.put(R.layout.layout_cmp_article_text_half_v, 81);
    layoutIds.put(R.layout.layout_detail_share, 82);
    layoutIds.put(R.layout.layout_favorite_empty_album, 83);
    layoutIds.put(R.layout.layout_favorite_empty_keyword, 84);
    layoutIds.put(R.layout.layout_favorite_empty_media, 85);
    layoutIds.put(R.layout.layout_feed_clip_overlay, 86);
    layoutIds.put(R.layout.layout_follow_empty_magazine, 87);
    // layout_footer_menu (88) and layout_hint (90) are the only numbers that the View[] overload
    // of getDataBinder handles.
    layoutIds.put(R.layout.layout_footer_menu, 88);
    layoutIds.put(R.layout.layout_header, 89);
    layoutIds.put(R.layout.layout_hint, 90);
    layoutIds.put(R.layout.layout_history_empty, 91);
    layoutIds.put(R.layout.layout_list_progress_view, 92);
    layoutIds.put(R.layout.layout_magazine_follow_button, 93);
    layoutIds.put(R.layout.layout_magazine_follow_empty, 94);
    layoutIds.put(R.layout.layout_notification_empty, 95);
    layoutIds.put(R.layout.layout_preference_item, 96);
    layoutIds.put(R.layout.layout_preference_part_switch, 97);
    layoutIds.put(R.layout.layout_progress, 98);
    layoutIds.put(R.layout.layout_search_empty_keyword, 99);
    layoutIds.put(R.layout.layout_support_menu_input, 100);
    // layout_system_empty gets 101, the first number in the third block: (101 - 1) / 50 = 2.
    layoutIds.put(R.layout.layout_system_empty, 101);
    layoutIds.put(R.layout.layout_toast_follow, 102);
    layoutIds.put(R.layout.layout_toast_follow_magazine, 103);
    // Local numbers 104 and 105 are each reached by two tags, one beginning "layout/" and one
    // beginning "layout-v31/", because both resource variants share a single R.layout id.
    layoutIds.put(R.layout.notification_list_item1, 104);
    layoutIds.put(R.layout.notification_list_item2, 105);
    layoutIds.put(R.layout.notification_ui_item1, 106);
    layoutIds.put(R.layout.notification_ui_item2, 107);
    layoutIds.put(R.layout.notification_ui_main, 108);
    layoutIds.put(R.layout.panel_base, 109);
    layoutIds.put(R.layout.tab_badge_element, 110);
    layoutIds.put(R.layout.tab_element, 111);
    // 112 is the highest local number. The three blocks of 50 cover it, since (112 - 1) / 50 = 2.
    layoutIds.put(R.layout.widget_initial, 112);
  }

  /**
   * Returns a new list on each call holding one mapper from the androidx data binding baseAdapters
   * library, so bindings and BR ids from that library are resolved next to this mapper's own. The
   * list capacity of 1 matches that single entry.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks localId up in InnerBrLookup.sKeys, which holds only id 0 as "_all". SparseArray.get
   * returns null for any other key, so convertBrIdToString(5), for example, returns null.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * There are three outcomes. It returns null when layoutId is not one of the 112 layouts known
   * here. It throws when the layout is known but the view's tag is missing or is not the expected
   * string. Otherwise it returns a new binding built around view and component. Nothing is cached,
   * so two calls with the same view give two separate binding objects.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id makes SparseIntArray.get return its default 0, so an unknown layout
    // skips straight to the final return null instead of throwing.
    int localizedLayoutId = layoutIds.get(layoutId);
    // The table only holds positive values, so this test separates known layouts from the 0
    // default.
    if(localizedLayoutId > 0) {
      // The tag is compared with String.equals, so a tag that is not a String fails every case
      // below and ends in that case's IllegalArgumentException.
      final Object tag = view.getTag();
      // The null check runs before any case, so an untagged root of a known layout fails here with
      // a RuntimeException. It never reaches the per-layout IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched in blocks of 50 ids.
      int block = (localizedLayoutId - 1) / 50;
      // Local numbers 1 to 50 land here; for example, 37 gives (37 - 1) / 50 = 0. The later block
      // tests compare against values that block cannot hold here, so they are skipped. A number
      // without a case would therefore end at return null.
      if(block == 0) {
        switch(localizedLayoutId) {
          // Each case accepts only the exact tag "layout/<layout name>_0". Any other string, even
          // the valid tag of a different layout, throws an IllegalArgumentException that names
          // this layout and echoes the received tag.
          case 1: {
            if ("layout/activity_config_change_0".equals(tag)) {
              // The constructor receives the tagged root view and the component the caller passed.
              // The component is handed on as given, including null.
              return new ConfigBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for activity_config_change is invalid. Received: " + tag);
          }
          case 2: {
            // The binding class for each layout is fixed by this switch and does not follow from
            // the layout name; activity_main, for example, binds with SplashWebBinding. Changing
            // which class binds a layout means editing the case, not the layout table.
            if ("layout/activity_main_0".equals(tag)) {
              return new SplashWebBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
          }
          // Trace: a root inflated from activity_video_fullscreen carries
          // "layout/activity_video_fullscreen_0". layoutIds gives 3, the block is (3 - 1) / 50 =
          // 0, and this case returns a VideoFullscreenBindingImpl.
          case 3: {
            if ("layout/activity_video_fullscreen_0".equals(tag)) {
              return new VideoFullscreenBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for activity_video_fullscreen is invalid. Received: " + tag);
          }
          // ch_tab_element (4) and ch_tab_element_8 (5) have distinct tags, so a view inflated
          // from one of them is rejected by the other's case instead of being bound with the wrong
          // class.
          case 4: {
            if ("layout/ch_tab_element_0".equals(tag)) {
              return new TabElementBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for ch_tab_element is invalid. Received: " + tag);
          }
          case 5: {
            if ("layout/ch_tab_element_8_0".equals(tag)) {
              return new TabElementBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for ch_tab_element_8 is invalid. Received: " + tag);
          }
          case 6: {
            if ("layout/cmp_album_wide_0".equals(tag)) {
              return new AlbumItemBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_album_wide is invalid. Received: " + tag);
          }
          // Cases 7 to 9 share the cmp_article_full prefix, but each matches its whole tag with
          // equals. "layout/cmp_article_full_movie_0" is therefore never accepted as
          // cmp_article_full.
          case 7: {
            if ("layout/cmp_article_full_0".equals(tag)) {
              return new FeedClipBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_full is invalid. Received: " + tag);
          }
          case 8: {
            if ("layout/cmp_article_full_movie_0".equals(tag)) {
              return new ArticleFullBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_full_movie is invalid. Received: " + tag);
          }
          case 9: {
            if ("layout/cmp_article_full_wide_movie_0".equals(tag)) {
              return new FeedArticleBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_full_wide_movie is invalid. Received: " + tag);
          }
          case 10: {
            if ("layout/cmp_article_square_0".equals(tag)) {
              return new ArticleSquareBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_square is invalid. Received: " + tag);
          }
          case 11: {
            if ("layout/cmp_article_title_left_wide_half_0".equals(tag)) {
              return new ArticleTitleBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_title_left_wide_half is invalid. Received: " + tag);
          }
          case 12: {
            if ("layout/cmp_article_title_right_square_0".equals(tag)) {
              return new FeedArticleBindingImpl2(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_title_right_square is invalid. Received: " + tag);
          }
          case 13: {
            if ("layout/cmp_article_title_right_wide_half_0".equals(tag)) {
              return new ArticleMediaBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_title_right_wide_half is invalid. Received: " + tag);
          }
          case 14: {
            if ("layout/cmp_article_title_under_wide_0".equals(tag)) {
              return new ArticleImageBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_title_under_wide is invalid. Received: " + tag);
          }
          case 15: {
            if ("layout/cmp_article_title_under_wide_movie_0".equals(tag)) {
              return new ArticleTitleUnderWideBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_title_under_wide_movie is invalid. Received: " + tag);
          }
          case 16: {
            if ("layout/cmp_article_wide_0".equals(tag)) {
              return new ArticleWideBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_wide is invalid. Received: " + tag);
          }
          case 17: {
            if ("layout/cmp_article_wide_half_0".equals(tag)) {
              return new ArticleWideBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_wide_half is invalid. Received: " + tag);
          }
          case 18: {
            if ("layout/cmp_article_wide_movie_0".equals(tag)) {
              return new ArticleWideBinding3(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_article_wide_movie is invalid. Received: " + tag);
          }
          case 19: {
            if ("layout/cmp_back_number_0".equals(tag)) {
              return new MagazineBackNumberBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_back_number is invalid. Received: " + tag);
          }
          // Trace: a view inflated from cmp_campaign carries "layout/cmp_campaign_0". layoutIds
          // gives 20, the block is (20 - 1) / 50 = 0, and this case matches and returns a
          // CampaignMileBindingImpl.
          case 20: {
            if ("layout/cmp_campaign_0".equals(tag)) {
              return new CampaignMileBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_campaign is invalid. Received: " + tag);
          }
          case 21: {
            if ("layout/cmp_ch_link_0".equals(tag)) {
              return new ChannelLinkBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_ch_link is invalid. Received: " + tag);
          }
          case 22: {
            if ("layout/cmp_channel_list_0".equals(tag)) {
              return new ChannelListBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_channel_list is invalid. Received: " + tag);
          }
          case 23: {
            if ("layout/cmp_detail_article_0".equals(tag)) {
              return new ArticleDetailBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_detail_article is invalid. Received: " + tag);
          }
          case 24: {
            if ("layout/cmp_detail_magazine_0".equals(tag)) {
              return new MagazineBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_detail_magazine is invalid. Received: " + tag);
          }
          // cmp_detail_paragraph_image (25) and cmp_detail_paragraph_movie (26) bind with
          // different classes. The image case rejects a tag ending in "_movie_0", and the movie
          // case rejects one ending in "_image_0".
          case 25: {
            if ("layout/cmp_detail_paragraph_image_0".equals(tag)) {
              return new DetailParagraphBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_detail_paragraph_image is invalid. Received: " + tag);
          }
          case 26: {
            if ("layout/cmp_detail_paragraph_movie_0".equals(tag)) {
              return new DetailParagraphMovieBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_detail_paragraph_movie is invalid. Received: " + tag);
          }
          case 27: {
            if ("layout/cmp_detail_paragraph_text_0".equals(tag)) {
              return new ParagraphTextBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_detail_paragraph_text is invalid. Received: " + tag);
          }
          case 28: {
            if ("layout/cmp_feature_0".equals(tag)) {
              return new FeatureWideBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_feature is invalid. Received: " + tag);
          }
          case 29: {
            if ("layout/cmp_feature_header_0".equals(tag)) {
              return new FeatureHeaderBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_feature_header is invalid. Received: " + tag);
          }
          case 30: {
            if ("layout/cmp_feature_section_0".equals(tag)) {
              return new FeatureSectionBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_feature_section is invalid. Received: " + tag);
          }
          // cmp_image is number 31. Whatever local number a layout has, only the tag built from
          // its own name, here "layout/cmp_image_0", is accepted in its case.
          case 31: {
            if ("layout/cmp_image_0".equals(tag)) {
              return new CompareImageBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_image is invalid. Received: " + tag);
          }
          case 32: {
            if ("layout/cmp_keyword_record_0".equals(tag)) {
              return new SuggestKeywordBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_keyword_record is invalid. Received: " + tag);
          }
          case 33: {
            if ("layout/cmp_magazine_detail_next_issue_0".equals(tag)) {
              return new MagazineIssueBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_magazine_detail_next_issue is invalid. Received: " + tag);
          }
          case 34: {
            if ("layout/cmp_magazine_follow_button_0".equals(tag)) {
              return new MagazineFollowBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_magazine_follow_button is invalid. Received: " + tag);
          }
          case 35: {
            if ("layout/cmp_magazine_header_0".equals(tag)) {
              return new MagazineTextBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_magazine_header is invalid. Received: " + tag);
          }
          case 36: {
            if ("layout/cmp_media_articles_header_0".equals(tag)) {
              return new MediaArticlesHeaderBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_media_articles_header is invalid. Received: " + tag);
          }
          case 37: {
            if ("layout/cmp_media_simple_0".equals(tag)) {
              return new MediaSimpleBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_media_simple is invalid. Received: " + tag);
          }
          case 38: {
            if ("layout/cmp_notification_message_0".equals(tag)) {
              return new NotificationMessageBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_notification_message is invalid. Received: " + tag);
          }
          case 39: {
            if ("layout/cmp_questionnaire_0".equals(tag)) {
              return new QuestionnaireBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_questionnaire is invalid. Received: " + tag);
          }
          case 40: {
            if ("layout/cmp_search_input_0".equals(tag)) {
              return new SearchInputBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_search_input is invalid. Received: " + tag);
          }
          // An exception here means the layout id and the tag disagree. For example, a view tagged
          // "layout/cmp_text_0" passed with R.layout.cmp_share_buttons reaches case 41 and throws,
          // even though case 42 would have accepted that tag.
          case 41: {
            if ("layout/cmp_share_buttons_0".equals(tag)) {
              return new FeatureHeaderAppBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_share_buttons is invalid. Received: " + tag);
          }
          case 42: {
            if ("layout/cmp_text_0".equals(tag)) {
              return new TextBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_text is invalid. Received: " + tag);
          }
          case 43: {
            if ("layout/cmp_text_link_0".equals(tag)) {
              return new ParagraphLinkBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for cmp_text_link is invalid. Received: " + tag);
          }
          // element_config (44) is the first of six element_ layouts numbered 44 to 49. Each has
          // its own binding class and its own tag.
          case 44: {
            if ("layout/element_config_0".equals(tag)) {
              return new ConfigItemBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for element_config is invalid. Received: " + tag);
          }
          case 45: {
            if ("layout/element_menu_flow_0".equals(tag)) {
              return new MenuListBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for element_menu_flow is invalid. Received: " + tag);
          }
          case 46: {
            if ("layout/element_set_album_0".equals(tag)) {
              return new SetAlbumBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for element_set_album is invalid. Received: " + tag);
          }
          case 47: {
            if ("layout/element_setting_item_0".equals(tag)) {
              return new MenuItemBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for element_setting_item is invalid. Received: " + tag);
          }
          case 48: {
            if ("layout/element_setting_switch_item_0".equals(tag)) {
              return new MenuItemBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for element_setting_switch_item is invalid. Received: " + tag);
          }
          case 49: {
            if ("layout/element_support_item_0".equals(tag)) {
              return new SupportMenuBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for element_support_item is invalid. Received: " + tag);
          }
          // Last case of the first block: (50 - 1) / 50 = 0. fragment_article_album_settings
          // therefore stays in this switch, even though the next number, 51, moves to the second.
          case 50: {
            if ("layout/fragment_article_album_settings_0".equals(tag)) {
              return new SetAlbumBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_article_album_settings is invalid. Received: " + tag);
          }
        }
      }
      // Numbers 51 to 100 are handled here; for example, (51 - 1) / 50 = 1 and (100 - 1) / 50 = 1.
      // The block is computed once and each test compares it with a different value, so at most
      // one of the three switches runs per call.
      if(block == 1) {
        switch(localizedLayoutId) {
          case 51: {
            if ("layout/fragment_channel_0".equals(tag)) {
              return new ChannelListBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_channel is invalid. Received: " + tag);
          }
          case 52: {
            if ("layout/fragment_channels_0".equals(tag)) {
              return new ChannelMenuBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_channels is invalid. Received: " + tag);
          }
          case 53: {
            if ("layout/fragment_clip_0".equals(tag)) {
              return new ClipsFragmentBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_clip is invalid. Received: " + tag);
          }
          case 54: {
            if ("layout/fragment_develop_0".equals(tag)) {
              return new NotificationSettingsBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_develop is invalid. Received: " + tag);
          }
          // Trace: R.layout.fragment_edit_album maps to 55, the block is (55 - 1) / 50 = 1, and
          // with the tag "layout/fragment_edit_album_0" this case returns an EditAlbumBinding.
          case 55: {
            if ("layout/fragment_edit_album_0".equals(tag)) {
              return new EditAlbumBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_edit_album is invalid. Received: " + tag);
          }
          case 56: {
            if ("layout/fragment_favorite_0".equals(tag)) {
              return new FavoriteFragmentBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_favorite is invalid. Received: " + tag);
          }
          case 57: {
            if ("layout/fragment_favorite_feed_0".equals(tag)) {
              return new FavoriteFeedBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_favorite_feed is invalid. Received: " + tag);
          }
          case 58: {
            if ("layout/fragment_image_tutorial_0".equals(tag)) {
              return new TutorialBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_image_tutorial is invalid. Received: " + tag);
          }
          case 59: {
            if ("layout/fragment_login_0".equals(tag)) {
              return new SnsLoginBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
          }
          case 60: {
            if ("layout/fragment_menu_tab_root_0".equals(tag)) {
              return new MenuTabRootBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_menu_tab_root is invalid. Received: " + tag);
          }
          case 61: {
            if ("layout/fragment_notification_settings_0".equals(tag)) {
              return new PageHeaderBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_notification_settings is invalid. Received: " + tag);
          }
          case 62: {
            if ("layout/fragment_popup_panel_list_0".equals(tag)) {
              return new ListScreenBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_popup_panel_list is invalid. Received: " + tag);
          }
          case 63: {
            if ("layout/fragment_root_0".equals(tag)) {
              return new MainLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_root is invalid. Received: " + tag);
          }
          case 64: {
            if ("layout/fragment_search_0".equals(tag)) {
              return new SearchTabBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
          }
          case 65: {
            if ("layout/fragment_search_feed_0".equals(tag)) {
              return new SearchFeedBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_search_feed is invalid. Received: " + tag);
          }
          case 66: {
            if ("layout/fragment_settings_0".equals(tag)) {
              return new SettingsMenuBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
          }
          case 67: {
            if ("layout/fragment_sns_share_0".equals(tag)) {
              return new SnsShareDialogBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_sns_share is invalid. Received: " + tag);
          }
          case 68: {
            if ("layout/fragment_splash_0".equals(tag)) {
              return new SplashBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
          }
          // fragment_static_webview (69) and fragment_sub_webview (71) bind with separate classes.
          // Each case accepts only its own tag.
          case 69: {
            if ("layout/fragment_static_webview_0".equals(tag)) {
              return new WebviewFragmentBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_static_webview is invalid. Received: " + tag);
          }
          case 70: {
            if ("layout/fragment_sub_0".equals(tag)) {
              return new PageListBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_sub is invalid. Received: " + tag);
          }
          case 71: {
            if ("layout/fragment_sub_webview_0".equals(tag)) {
              return new WebviewFragmentBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_sub_webview is invalid. Received: " + tag);
          }
          case 72: {
            if ("layout/fragment_support_menu_0".equals(tag)) {
              return new SupportMenuBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_support_menu is invalid. Received: " + tag);
          }
          case 73: {
            if ("layout/fragment_tab_feed_0".equals(tag)) {
              return new TabFeedBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_tab_feed is invalid. Received: " + tag);
          }
          case 74: {
            if ("layout/fragment_tab_root_0".equals(tag)) {
              return new SearchTabsLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_tab_root is invalid. Received: " + tag);
          }
          case 75: {
            if ("layout/fragment_tutorial_0".equals(tag)) {
              return new TutorialBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
          }
          case 76: {
            if ("layout/fragment_twitter_login_0".equals(tag)) {
              return new WebViewFragmentBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for fragment_twitter_login is invalid. Received: " + tag);
          }
          case 77: {
            if ("layout/layout_channel_feed_header_0".equals(tag)) {
              return new ChannelFeedBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_channel_feed_header is invalid. Received: " + tag);
          }
          case 78: {
            if ("layout/layout_clip_empty_0".equals(tag)) {
              return new EmptyClipBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_clip_empty is invalid. Received: " + tag);
          }
          case 79: {
            if ("layout/layout_cmn_media_0".equals(tag)) {
              return new MediaItemBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_cmn_media is invalid. Received: " + tag);
          }
          case 80: {
            if ("layout/layout_cmp_article_text_half_h_0".equals(tag)) {
              return new CmnMediaContainerBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_cmp_article_text_half_h is invalid. Received: " + tag);
          }
          case 81: {
            if ("layout/layout_cmp_article_text_half_v_0".equals(tag)) {
              return new MediaContainerBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_cmp_article_text_half_v is invalid. Received: " + tag);
          }
          case 82: {
            if ("layout/layout_detail_share_0".equals(tag)) {
              return new FeatureHeaderBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_detail_share is invalid. Received: " + tag);
          }
          case 83: {
            if ("layout/layout_favorite_empty_album_0".equals(tag)) {
              return new EmptyFavoriteAlbumBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_favorite_empty_album is invalid. Received: " + tag);
          }
          case 84: {
            if ("layout/layout_favorite_empty_keyword_0".equals(tag)) {
              return new EmptyFavoriteKeywordBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_favorite_empty_keyword is invalid. Received: " + tag);
          }
          case 85: {
            if ("layout/layout_favorite_empty_media_0".equals(tag)) {
              return new FavoriteMediaEmptyBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_favorite_empty_media is invalid. Received: " + tag);
          }
          case 86: {
            if ("layout/layout_feed_clip_overlay_0".equals(tag)) {
              return new FeedClipOverlayBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_feed_clip_overlay is invalid. Received: " + tag);
          }
          case 87: {
            if ("layout/layout_follow_empty_magazine_0".equals(tag)) {
              return new RootLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_follow_empty_magazine is invalid. Received: " + tag);
          }
          // This binding's constructor takes the component first and then an array of root views.
          // For a single view, the array is built here with that one element. The View[] overload
          // calls the same constructor with the caller's full array.
          case 88: {
            if ("layout/layout_footer_menu_0".equals(tag)) {
              return new MultiImageItemBinding(component, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for layout_footer_menu is invalid. Received: " + tag);
          }
          case 89: {
            if ("layout/layout_header_0".equals(tag)) {
              return new HeaderBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_header is invalid. Received: " + tag);
          }
          // Same array wrapping as case 88: layout_hint also has a View[] constructor. These two
          // are the only cases in either overload that build their binding this way.
          case 90: {
            if ("layout/layout_hint_0".equals(tag)) {
              return new HintBindingImpl(component, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for layout_hint is invalid. Received: " + tag);
          }
          case 91: {
            if ("layout/layout_history_empty_0".equals(tag)) {
              return new EmptyHistoryTitleBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_history_empty is invalid. Received: " + tag);
          }
          // Trace: layout_list_progress_view maps to 92, the block is (92 - 1) / 50 = 1, and this
          // case returns a DefaultProgressBinding when the tag is
          // "layout/layout_list_progress_view_0".
          case 92: {
            if ("layout/layout_list_progress_view_0".equals(tag)) {
              return new DefaultProgressBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_list_progress_view is invalid. Received: " + tag);
          }
          case 93: {
            if ("layout/layout_magazine_follow_button_0".equals(tag)) {
              return new MagazineFollowButtonBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_magazine_follow_button is invalid. Received: " + tag);
          }
          case 94: {
            if ("layout/layout_magazine_follow_empty_0".equals(tag)) {
              return new EmptyImageBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_magazine_follow_empty is invalid. Received: " + tag);
          }
          case 95: {
            if ("layout/layout_notification_empty_0".equals(tag)) {
              return new EmptyNotificationBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_notification_empty is invalid. Received: " + tag);
          }
          case 96: {
            if ("layout/layout_preference_item_0".equals(tag)) {
              return new SummaryItemBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_preference_item is invalid. Received: " + tag);
          }
          case 97: {
            if ("layout/layout_preference_part_switch_0".equals(tag)) {
              return new SwitchBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_preference_part_switch is invalid. Received: " + tag);
          }
          case 98: {
            if ("layout/layout_progress_0".equals(tag)) {
              return new ProgressBarBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_progress is invalid. Received: " + tag);
          }
          case 99: {
            if ("layout/layout_search_empty_keyword_0".equals(tag)) {
              return new EmptySearchKeywordBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_search_empty_keyword is invalid. Received: " + tag);
          }
          // Last case of the second block. Numbers outside 51 to 100 never reach this switch.
          case 100: {
            if ("layout/layout_support_menu_input_0".equals(tag)) {
              return new TitleEditBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_support_menu_input is invalid. Received: " + tag);
          }
        }
      }
      // Numbers 101 to 150 select this block, but only 101 to 112 have cases. A number above 150
      // would produce a block value of 3 or more, which has no branch at all, so it would also
      // fall through to return null.
      if(block == 2) {
        switch(localizedLayoutId) {
          case 101: {
            if ("layout/layout_system_empty_0".equals(tag)) {
              return new SingleFrameBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_system_empty is invalid. Received: " + tag);
          }
          // layout_toast_follow (102) and layout_toast_follow_magazine (103) are told apart by
          // their full tags. Each returns a different binding class.
          case 102: {
            if ("layout/layout_toast_follow_0".equals(tag)) {
              return new ToastFollowBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_toast_follow is invalid. Received: " + tag);
          }
          case 103: {
            if ("layout/layout_toast_follow_magazine_0".equals(tag)) {
              return new ToastFollowBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for layout_toast_follow_magazine is invalid. Received: " + tag);
          }
          // notification_list_item1 has two tags. The "layout-v31/" tag comes from the variant in
          // the layout-v31 resource folder, which Android selects on API level 31 and above, and
          // it binds with ImageBodyBindingImpl. The default "layout/" variant binds with
          // ImageBodyBinding. Both checks use exact equals, so their order does not change the
          // result.
          case 104: {
            if ("layout-v31/notification_list_item1_0".equals(tag)) {
              return new ImageBodyBindingImpl(view, component);
            }
            if ("layout/notification_list_item1_0".equals(tag)) {
              return new ImageBodyBinding(view, component);
            }
            // Reached only when the tag matches neither variant of the layout.
            throw new IllegalArgumentException("The tag for notification_list_item1 is invalid. Received: " + tag);
          }
          // Same two-variant scheme as case 104. Here the default tag is tested first and binds
          // with SimpleItemBinding, while the v31 tag binds with ArticleItemBinding.
          case 105: {
            if ("layout/notification_list_item2_0".equals(tag)) {
              return new SimpleItemBinding(view, component);
            }
            if ("layout-v31/notification_list_item2_0".equals(tag)) {
              return new ArticleItemBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for notification_list_item2 is invalid. Received: " + tag);
          }
          // notification_ui_item1 has only the default variant, so a "layout-v31/" tag for it
          // would throw here.
          case 106: {
            if ("layout/notification_ui_item1_0".equals(tag)) {
              return new ImageBodyBinding2(view, component);
            }
            throw new IllegalArgumentException("The tag for notification_ui_item1 is invalid. Received: " + tag);
          }
          case 107: {
            if ("layout/notification_ui_item2_0".equals(tag)) {
              return new ArticleItemBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for notification_ui_item2 is invalid. Received: " + tag);
          }
          case 108: {
            if ("layout/notification_ui_main_0".equals(tag)) {
              return new LaunchAppBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for notification_ui_main is invalid. Received: " + tag);
          }
          case 109: {
            if ("layout/panel_base_0".equals(tag)) {
              return new SingleLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for panel_base is invalid. Received: " + tag);
          }
          // tab_badge_element (110) and tab_element (111) share the "_element_0" ending, but
          // equals compares whole strings. Each tag therefore reaches only its own binding class.
          case 110: {
            if ("layout/tab_badge_element_0".equals(tag)) {
              return new TabElementBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for tab_badge_element is invalid. Received: " + tag);
          }
          case 111: {
            if ("layout/tab_element_0".equals(tag)) {
              return new TabTitleBindingImpl(view, component);
            }
            throw new IllegalArgumentException("The tag for tab_element is invalid. Received: " + tag);
          }
          // Last case. 112 is the highest value in layoutIds.
          case 112: {
            if ("layout/widget_initial_0".equals(tag)) {
              return new FrameLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for widget_initial is invalid. Received: " + tag);
          }
        }
      }
    }
    // Reached for an unknown layout id (local number 0) and for any number whose block has no
    // matching case. The caller gets null rather than an exception.
    return null;
  }

  /**
   * Handles layouts whose binding spans several root views. Only local numbers 88 and 90 have
   * cases. Any other known layout, such as cmp_text (42), returns null here, even though the
   * single-view overload would bind it.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted, so views[0] below exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The remaining roots in the array are passed to the
      // binding unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no block split because it has only two cases. The null-tag and wrong-tag
      // rules are the same as in the single-view overload.
      switch(localizedLayoutId) {
        case 88: {
          if ("layout/layout_footer_menu_0".equals(tag)) {
            // The whole array, not just views[0], goes to the constructor.
            return new MultiImageItemBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_footer_menu is invalid. Received: " + tag);
        }
        case 90: {
          if ("layout/layout_hint_0".equals(tag)) {
            return new HintBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_hint is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: maps a tag string to its R.layout id. It returns 0 for a null tag or
   * a tag that is not in the table. Both tags of a two-variant layout give the same id; for
   * example, "layout-v31/notification_list_item1_0" and "layout/notification_list_item1_0" both
   * yield R.layout.notification_list_item1.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag, without consulting the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing, because unboxing a null Integer throws
    // NullPointerException. An unknown tag therefore gives 0 instead of failing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the BR id names this mapper knows, which is only id 0 as "_all". It is the table
   * convertBrIdToString reads.
   */
  public static final class InnerBrLookup {
    /**
     * The capacity of 1 matches the single entry.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Table from tag string to R.layout id, read by getLayoutId. As a nested static class, it runs
   * its initializer on its own first use, not when DataBinderMapperImpl is loaded.
   */
  public static final class InnerLayoutIdLookup {
    /**
     * A capacity of 114 matches the number of tags named in the initializer: one for each of the
     * 112 layouts, plus a second v31 tag for notification_list_item1 and for
     * notification_list_item2.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(114);

    static {
      // Most tags are handed to JsonWriterHelper.putEntries along with sKeys and four layout ids.
      // In each call the map argument sits between the first id and its tag, and every other id is
      // directly followed by its tag. getLayoutId can resolve a tag only if that tag ends up as a
      // key in sKeys.
      JsonWriterHelper.putEntries(R.layout.activity_config_change, sKeys, "layout/activity_config_change_0",
          R.layout.activity_main, "layout/activity_main_0", R.layout.activity_video_fullscreen,
          "layout/activity_video_fullscreen_0", R.layout.ch_tab_element, "layout/ch_tab_element_0");
      JsonWriterHelper.putEntries(R.layout.ch_tab_element_8, sKeys, "layout/ch_tab_element_8_0",
          R.layout.cmp_album_wide, "layout/cmp_album_wide_0", R.layout.cmp_article_full,
          "layout/cmp_article_full_0", R.layout.cmp_article_full_movie, "layout/cmp_article_full_movie_0");
      JsonWriterHelper.putEntries(R.layout.cmp_article_full_wide_movie, sKeys, "layout/cmp_article_full_wide_movie_0",
          R.layout.cmp_article_square, "layout/cmp_article_square_0",
          R.layout.cmp_article_title_left_wide_half, "layout/cmp_article_title_left_wide_half_0",
          R.layout.cmp_article_title_right_square, "layout/cmp_article_title_right_square_0");
      JsonWriterHelper.putEntries(R.layout.cmp_article_title_right_wide_half, sKeys,
          "layout/cmp_article_title_right_wide_half_0",
          R.layout.cmp_article_title_under_wide, "layout/cmp_article_title_under_wide_0",
          R.layout.cmp_article_title_under_wide_movie, "layout/cmp_article_title_under_wide_movie_0",
          R.layout.cmp_article_wide, "layout/cmp_article_wide_0");
      JsonWriterHelper.putEntries(R.layout.cmp_article_wide_half, sKeys, "layout/cmp_article_wide_half_0",
          R.layout.cmp_article_wide_movie, "layout/cmp_article_wide_movie_0", R.layout.cmp_back_number,
          "layout/cmp_back_number_0", R.layout.cmp_campaign, "layout/cmp_campaign_0");
      JsonWriterHelper.putEntries(R.layout.cmp_ch_link, sKeys, "layout/cmp_ch_link_0", R.layout.cmp_channel_list,
          "layout/cmp_channel_list_0", R.layout.cmp_detail_article, "layout/cmp_detail_article_0",
          R.layout.cmp_detail_magazine, "layout/cmp_detail_magazine_0");
      JsonWriterHelper.putEntries(R.layout.cmp_detail_paragraph_image, sKeys, "layout/cmp_detail_paragraph_image_0",
          R.layout.cmp_detail_paragraph_movie, "layout/cmp_detail_paragraph_movie_0",
          R.layout.cmp_detail_paragraph_text, "layout/cmp_detail_paragraph_text_0", R.layout.cmp_feature,
          "layout/cmp_feature_0");
      JsonWriterHelper.putEntries(R.layout.cmp_feature_header, sKeys, "layout/cmp_feature_header_0",
          R.layout.cmp_feature_section, "layout/cmp_feature_section_0", R.layout.cmp_image, "layout/cmp_image_0",
          R.layout.cmp_keyword_record, "layout/cmp_keyword_record_0");
      JsonWriterHelper.putEntries(R.layout.cmp_magazine_detail_next_issue, sKeys,
          "layout/cmp_magazine_detail_next_issue_0",
          R.layout.cmp_magazine_follow_button, "layout/cmp_magazine_follow_button_0",
          R.layout.cmp_magazine_header, "layout/cmp_magazine_header_0", R.layout.cmp_media_articles_header,
          "layout/cmp_media_articles_header_0");
      JsonWriterHelper.putEntries(R.layout.cmp_media_simple, sKeys, "layout/cmp_media_simple_0",
          R.layout.cmp_notification_message, "layout/cmp_notification_message_0", R.layout.cmp_questionnaire,
          "layout/cmp_questionnaire_0", R.layout.cmp_search_input, "layout/cmp_search_input_0");
      JsonWriterHelper.putEntries(R.layout.cmp_share_buttons, sKeys, "layout/cmp_share_buttons_0", R.layout.cmp_text,
          "layout/cmp_text_0", R.layout.cmp_text_link, "layout/cmp_text_link_0", R.layout.element_config,
          "layout/element_config_0");
      JsonWriterHelper.putEntries(R.layout.element_menu_flow, sKeys, "layout/element_menu_flow_0",
          R.layout.element_set_album, "layout/element_set_album_0", R.layout.element_setting_item,
          "layout/element_setting_item_0", R.layout.element_setting_switch_item,
          "layout/element_setting_switch_item_0");
      JsonWriterHelper.putEntries(R.layout.element_support_item, sKeys, "layout/element_support_item_0",
          R.layout.fragment_article_album_settings, "layout/fragment_article_album_settings_0",
          R.layout.fragment_channel, "layout/fragment_channel_0", R.layout.fragment_channels,
          "layout/fragment_channels_0");
      JsonWriterHelper.putEntries(R.layout.fragment_clip, sKeys, "layout/fragment_clip_0", R.layout.fragment_develop,
          "layout/fragment_develop_0", R.layout.fragment_edit_album, "layout/fragment_edit_album_0",
          R.layout.fragment_favorite, "layout/fragment_favorite_0");
      JsonWriterHelper.putEntries(R.layout.fragment_favorite_feed, sKeys, "layout/fragment_favorite_feed_0",
          R.layout.fragment_image_tutorial, "layout/fragment_image_tutorial_0", R.layout.fragment_login,
          "layout/fragment_login_0", R.layout.fragment_menu_tab_root, "layout/fragment_menu_tab_root_0");
      JsonWriterHelper.putEntries(R.layout.fragment_notification_settings, sKeys,
          "layout/fragment_notification_settings_0",
          R.layout.fragment_popup_panel_list, "layout/fragment_popup_panel_list_0", R.layout.fragment_root,
          "layout/fragment_root_0", R.layout.fragment_search, "layout/fragment_search_0");
      JsonWriterHelper.putEntries(R.layout.fragment_search_feed, sKeys, "layout/fragment_search_feed_0",
          R.layout.fragment_settings, "layout/fragment_settings_0", R.layout.fragment_sns_share,
          "layout/fragment_sns_share_0", R.layout.fragment_splash, "layout/fragment_splash_0");
      JsonWriterHelper.putEntries(R.layout.fragment_static_webview, sKeys, "layout/fragment_static_webview_0",
          R.layout.fragment_sub, "layout/fragment_sub_0", R.layout.fragment_sub_webview,
          "layout/fragment_sub_webview_0", R.layout.fragment_support_menu, "layout/fragment_support_menu_0");
      JsonWriterHelper.putEntries(R.layout.fragment_tab_feed, sKeys, "layout/fragment_tab_feed_0",
          R.layout.fragment_tab_root, "layout/fragment_tab_root_0", R.layout.fragment_tutorial,
          "layout/fragment_tutorial_0", R.layout.fragment_twitter_login, "layout/fragment_twitter_login_0");
      JsonWriterHelper.putEntries(R.layout.layout_channel_feed_header, sKeys, "layout/layout_channel_feed_header_0",
          R.layout.layout_clip_empty, "layout/layout_clip_empty_0", R.layout.layout_cmn_media,
          "layout/layout_cmn_media_0", R.layout.layout_cmp_article_text_half_h,
          "layout/layout_cmp_article_text_half_h_0");
      JsonWriterHelper.putEntries(R.layout.layout_cmp_article_text_half_v, sKeys,
          "layout/layout_cmp_article_text_half_v_0",
          R.layout.layout_detail_share, "layout/layout_detail_share_0", R.layout.layout_favorite_empty_album,
          "layout/layout_favorite_empty_album_0", R.layout.layout_favorite_empty_keyword,
          "layout/layout_favorite_empty_keyword_0");
      JsonWriterHelper.putEntries(R.layout.layout_favorite_empty_media, sKeys, "layout/layout_favorite_empty_media_0",
          R.layout.layout_feed_clip_overlay, "layout/layout_feed_clip_overlay_0",
          R.layout.layout_follow_empty_magazine, "layout/layout_follow_empty_magazine_0",
          R.layout.layout_footer_menu, "layout/layout_footer_menu_0");
      JsonWriterHelper.putEntries(R.layout.layout_header, sKeys, "layout/layout_header_0", R.layout.layout_hint,
          "layout/layout_hint_0", R.layout.layout_history_empty, "layout/layout_history_empty_0",
          R.layout.layout_list_progress_view, "layout/layout_list_progress_view_0");
      JsonWriterHelper.putEntries(R.layout.layout_magazine_follow_button, sKeys,
          "layout/layout_magazine_follow_button_0",
          R.layout.layout_magazine_follow_empty, "layout/layout_magazine_follow_empty_0",
          R.layout.layout_notification_empty, "layout/layout_notification_empty_0",
          R.layout.layout_preference_item, "layout/layout_preference_item_0");
      JsonWriterHelper.putEntries(R.layout.layout_preference_part_switch, sKeys,
          "layout/layout_preference_part_switch_0",
          R.layout.layout_progress, "layout/layout_progress_0", R.layout.layout_search_empty_keyword,
          "layout/layout_search_empty_keyword_0", R.layout.layout_support_menu_input,
          "layout/layout_support_menu_input_0");
      // These tags are put directly, with the tag as key and the layout id as value, which is the
      // direction getLayoutId reads.
      sKeys.put("layout/layout_system_empty_0", R.layout.layout_system_empty);
      sKeys.put("layout/layout_toast_follow_0", R.layout.layout_toast_follow);
      sKeys.put("layout/layout_toast_follow_magazine_0", R.layout.layout_toast_follow_magazine);
      // Both variants of notification_list_item1 map to one id. The map keeps both keys because
      // the two tag strings differ.
      sKeys.put("layout-v31/notification_list_item1_0", R.layout.notification_list_item1);
      sKeys.put("layout/notification_list_item1_0", R.layout.notification_list_item1);
      sKeys.put("layout/notification_list_item2_0", R.layout.notification_list_item2);
      sKeys.put("layout-v31/notification_list_item2_0", R.layout.notification_list_item2);
      // The two notification_ui_item tags, notification_ui_main and panel_base go back to the
      // four-pair batched form.
      JsonWriterHelper.putEntries(R.layout.notification_ui_item1, sKeys, "layout/notification_ui_item1_0",
          R.layout.notification_ui_item2, "layout/notification_ui_item2_0", R.layout.notification_ui_main,
          "layout/notification_ui_main_0", R.layout.panel_base, "layout/panel_base_0");
      // The last three tags are put directly. In total the initializer names 114 tags, matching
      // the map's initial capacity.
      sKeys.put("layout/tab_badge_element_0", R.layout.tab_badge_element);
      sKeys.put("layout/tab_element_0", R.layout.tab_element);
      sKeys.put("layout/widget_initial_0", R.layout.widget_initial);
    }
  }
}
