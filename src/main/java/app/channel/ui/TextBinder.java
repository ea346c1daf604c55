/*
 * Maps each server component id to a ViewKind that names the layout to inflate and a bind step,
 * and holds the helpers those steps share. LayoutBuilder drives it: measure sizes a slot from
 * style widths, and create takes or inflates a ComponentViewHolder, lays it into the slot and,
 * when the component has data, runs the kind's bind. Binds fill text and images directly. When the
 * builder has a host, they also add interactive sub-holders to vh.children, and movie cards queue
 * a VideoSpec on the adapter's binding state for autoplay.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import app.databinding.*;
import app.header.BaseListController;
import app.net.ImageLoader;
import app.view.TextStyler;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.LoopMode;
import jp.zallelix.app.data.NodeLayout;
import jp.zallelix.app.data.NodeMovie;
import jp.zallelix.app.data.NodeSize;
import jp.zallelix.app.data.NodeStyle;
import jp.zallelix.app.data.NodeStyledText;
import jp.zallelix.app.data.NodeText;
import jp.zallelix.app.view.AppImageView;

/**
 * The component-type registry of the panel views: how a component is measured, created and bound.
 */
public final class TextBinder {
    /**
     * Private and never called here, so the class only offers static helpers and nested types.
     */
    private TextBinder() {
    }

    /** What a component holder is built against: LayoutBuilder is the only one. */
    public interface BuildContext {
    }

    /** A builder that component kinds build their holders through. */
    public interface Listener extends BuildContext {
    }

    /**
     * Width in pixels the layout slot, or else the component, asks for; style widths are in the
     * same hundredths of the scale as the margins. Null when neither sets one.
     */
    public static Integer getWidth(NodeLayout layout, NodeComponent component, double scale) {
        NodeStyle style = layout.style;
        // The slot's own style wins only with a positive width; a missing or zero width falls
        // through to the component's style, and a non-positive one there gives null.
        if (style == null || style.width <= 0) {
            style = component.getComponentStyle();
        }
        if (style == null || style.width <= 0) {
            return null;
        }
        // Example: width 50 at scale 720 gives 50 * 720 / 100 = 360 pixels; the int cast truncates
        // any fraction, so 333.9 becomes 333.
        return (int) (style.width * scale / 100);
    }

    /**
     * Size of a component without a kind of its own: the width it asks for less its margins, and
     * -1 (fill the width, wrap the height) where nothing is set.
     */
    public static Point measure(BuildContext ctx, NodeLayout node, NodeComponent component, Rect margin) {
        // Only a LayoutBuilder works as ctx here; any other BuildContext fails the cast with
        // ClassCastException.
        Integer width = getWidth(node, component, ((LayoutBuilder) ctx).scale);
        // Example: width 360 with left and right margins of 16 gives 328; without a width the
        // point is (-1, -1) and the margins are ignored.
        return new Point(width != null ? width - margin.left - margin.right : -1, -1);
    }

    /** Loads url into imageView, decoded to the given width when it is known (above 0). */
    public static void loadImage(Context context, ImageView imageView, String url, int width) {
        // A null or empty url returns before the view is touched, so whatever image it already
        // shows stays.
        if (url == null || url.isEmpty()) {
            return;
        }
        NodeSize size = null;
        // A width of 0 or less leaves size null; otherwise only the width is bounded, with the
        // height left at Target.SIZE_ORIGINAL.
        if (width > 0) {
            size = new NodeSize();
            size.width = width;
            size.height = Target.SIZE_ORIGINAL;
        }
        ImageLoader.loadInto(context, imageView, url, ImageLoader.getCompatibleScaleType(imageView), size, 0);
    }

    /**
     * The component kinds: the component_id the server sends, the layout inflated for it, and how
     * the holder's sub-views are bound. Ids follow the server's families (1xx feed articles, 2xx
     * plain text and image, 3xx article page, 4xx features, 6xx questionnaires, 7xx search and
     * keywords, 8xx albums, 9xx magazines, notifications and channels).
     */
    public enum ViewKind {
        /**
         * Every article kind goes through bindArticle: the size argument passes on to
         * FeedItemBinder, and only size 5, used by the title-under kinds, changes the following
         * argument from 3 to 2.
         */
        ARTICLE_WIDE(101, R.layout.cmp_article_wide) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ArticleBaseBinding v = (ArticleBaseBinding) vh.binding;
                bindArticle(vh, b, v.headerLayout, v.imageView, v.contentLayout, 1, true);
            }
        },
        ARTICLE_FULL(102, R.layout.cmp_article_full) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                FeedItemBinding v = (FeedItemBinding) vh.binding;
                bindArticle(vh, b, v.titleBar, v.image, v.footer, 1, true);
            }
        },
        ARTICLE_WIDE_HALF(104, R.layout.cmp_article_wide_half) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ArticleWideBinding2 v = (ArticleWideBinding2) vh.binding;
                bindArticle(vh, b, v.cmnMedia, v.articleImage, v.feedClipOverlay, 2, true);
            }
        },
        /**
         * Side-by-side and square cards pass keepRatio false, so applyImageRatio is skipped and
         * the image keeps the size its inflated layout gives it.
         */
        ARTICLE_WIDE_LEFT(105, R.layout.cmp_article_title_right_wide_half) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ArticleMediaBinding2 v = (ArticleMediaBinding2) vh.binding;
                bindArticle(vh, b, v.media, v.image, v.clipOverlay, 4, false);
            }
        },
        ARTICLE_WIDE_RIGHT(106, R.layout.cmp_article_title_left_wide_half) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ClipFeedBaseBinding v = (ClipFeedBaseBinding) vh.binding;
                bindArticle(vh, b, v.headerBinding, v.clipImage, v.overlayBinding, 4, false);
            }
        },
        ARTICLE_SQUARE_LEFT(107, R.layout.cmp_article_title_right_square) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                FeedClipBinding2 v = (FeedClipBinding2) vh.binding;
                bindArticle(vh, b, v.media, v.thumbnail, v.overlay, 3, false);
            }
        },
        ARTICLE_SQUARE(108, R.layout.cmp_article_square) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ArticleMediaBinding v = (ArticleMediaBinding) vh.binding;
                bindArticle(vh, b, v.cmnMedia, v.image, v.clipOverlay, 2, false);
            }
        },
        ARTICLE_TITLE_UNDER(109, R.layout.cmp_article_title_under_wide) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ArticleImageBindingBase v = (ArticleImageBindingBase) vh.binding;
                bindArticle(vh, b, v.mediaLayout, v.titleImage, v.clipOverlay, 5, true);
            }
        },
        /**
         * Only this kind and ARTICLE_TITLE_UNDER_MOVIE call bindMovie after binding the card; the
         * other movie kinds bind like plain articles.
         */
        ARTICLE_WIDE_MOVIE(110, R.layout.cmp_article_wide_movie) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ArticleWideBase v = (ArticleWideBase) vh.binding;
                bindArticle(vh, b, v.cmnMedia, v.imageArticleWide, v.feedClipOverlay, 1, true);
                bindMovie(vh, b, v.movieBaseLayout);
            }
        },
        ARTICLE_FULL_MOVIE(111, R.layout.cmp_article_full_movie) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                FeedArticleBaseBinding v = (FeedArticleBaseBinding) vh.binding;
                bindArticle(vh, b, v.mediaBinding, v.articleImage, v.overlayBinding, 1, true);
            }
        },
        ARTICLE_FULL_WIDE_MOVIE(112, R.layout.cmp_article_full_wide_movie) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                IncludeBaseBinding v = (IncludeBaseBinding) vh.binding;
                // The null image view makes bindArticle skip bindImage, so this kind loads no
                // picture and adds nothing to vh.images.
                bindArticle(vh, b, v.mediaLayout, null, v.clipOverlayLayout, 1, true);
            }
        },
        ARTICLE_TITLE_UNDER_MOVIE(113, R.layout.cmp_article_title_under_wide_movie) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ArticleTitleBindingBase v = (ArticleTitleBindingBase) vh.binding;
                bindArticle(vh, b, v.cmnMedia, v.titleImage, v.clipOverlay, 5, true);
                bindMovie(vh, b, v.movieLayout);
            }
        },
        TEXT(201, R.layout.cmp_text) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                // One style, read under the "text" key, feeds both the styler and bindText;
                // maxLines 0 leaves any line cap to that style.
                NodeStyle style = vh.component.getStyle("text");
                bindText(((TextBaseBinding) vh.binding).textView, vh.component.data.getTextStyled(),
                        vh.component.data.getText(), new TextStyler(style, null), style, 0);
            }
        },
        IMAGE(202, R.layout.cmp_image) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                bindImage(vh, b, ((CompareImageBase) vh.binding).imageMain, true);
            }
        },
        CAMPAIGN(203, R.layout.cmp_campaign),
        ARTICLE_DETAIL_HEAD(301, R.layout.cmp_detail_article) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                // The main image loads even without a host; the header holder and clip buttons
                // need one, so a hostless build stops after the image.
                LoadingBinding v = (LoadingBinding) vh.binding;
                bindImage(vh, b, v.mainImage, true);
                if (b.host == null) return;
                ArticleHeaderViewHolder header = new ArticleHeaderViewHolder(b.context, b.host, v, vh.component, b.settings, b.index);
                header.owner = ownerOf(vh, b);
                vh.children.add(header);
                // The clip overlay gets null as its text colour here, whereas article cards pass
                // their style's font colour.
                bindClip(vh, b, v.clipOverlay, null);
            }
        },
        PARAGRAPH_TEXT(302, R.layout.cmp_detail_paragraph_text) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                ParagraphTextBindingBase v = (ParagraphTextBindingBase) vh.binding;
                NodeData data = vh.component.data;
                NodeStyle head = vh.component.getStyle("paragraph_head");
                NodeStyle sentence = vh.component.getStyle("paragraph_sentence");
                // Head and sentence read separate style keys, so each gets its own lines,
                // alignment, size and colour.
                bindText(v.titleText, data.getParagraphHeadStyled(), data.getParagraphHead(), new TextStyler(head, null), head, 0);
                bindText(v.sentenceText, data.getParagraphSentenceStyled(), data.getParagraphSentence(), new TextStyler(sentence, null), sentence, 0);
            }
        },
        PARAGRAPH_IMAGE(303, R.layout.cmp_detail_paragraph_image) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                DetailParagraphBinding v = (DetailParagraphBinding) vh.binding;
                // The heading goes in as plain text; unlike PARAGRAPH_TEXT, neither its styled
                // form nor a style is applied.
                v.paragraphTitle.setText(vh.component.data.getParagraphHead());
                bindImage(vh, b, v.paragraphImage, true);
            }
        },
        PARAGRAPH_MOVIE(304, R.layout.cmp_detail_paragraph_movie) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                DetailParagraphMovieBinding v = (DetailParagraphMovieBinding) vh.binding;
                v.title.setText(vh.component.data.getParagraphHead());
                // The frame is sized from vh.width before the still image loads into it without
                // applyImageRatio.
                vh.applyMovieSize(v.frame, vh.width, 0, false);
                bindImage(vh, b, v.image, false);
            }
        },
        TEXT_LINK_BUTTON(305, R.layout.cmp_text_link) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                // Without a host no link holder is made, so the link layout stays as inflated.
                if (b.host == null) return;
                ParagraphLinkHolder link = new ParagraphLinkHolder(b.context, b.host, (ParagraphLinkBinding) vh.binding,
                        vh.component.data, vh.component.getComponentStyle(), vh.component.actions, b.index);
                link.owner = ownerOf(vh, b);
                vh.children.add(link);
            }
        },
        SHARE_BUTTONS(306, R.layout.cmp_share_buttons),
        FEATURE(401, R.layout.cmp_feature),
        FEATURE_HEADER(402, R.layout.cmp_feature_header),
        FEATURE_SECTION(403, R.layout.cmp_feature_section),
        QUESTIONNAIRE(601, R.layout.cmp_questionnaire) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                if (b.host == null) return;
                // The holder is both kept in vh.questionnaireView and listed in vh.children, a
                // pattern the sub-holder kinds below repeat with their own fields.
                vh.questionnaireView = new QuestionnaireComponent(b.host, vh.component, b.adapter, (QuestionnaireBinding) vh.binding);
                vh.children.add(vh.questionnaireView);
            }
        },
        SEARCH_INPUT(701, R.layout.cmp_search_input) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                if (b.host == null) return;
                vh.linkView = new SearchBoxViewHolder(b.host, vh.component, (SearchInputBindingBase) vh.binding, b.settings);
                vh.children.add(vh.linkView);
            }
        },
        KEYWORD(702, R.layout.cmp_keyword_record) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                BaseSuggestKeywordBinding v = (BaseSuggestKeywordBinding) vh.binding;
                // The word is set before the host check, so a hostless build still shows it.
                v.wordText.setText(vh.component.data.title);
                if (b.host == null) return;
                vh.badgeView = new ItemStyler(b.host, v, b.settings);
                vh.children.add(vh.badgeView);
            }
        },
        ALBUM(801, R.layout.cmp_album_wide) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                if (b.host == null) return;
                // Three holders share this binding: one fills the card, and the others drive the
                // avatar and cover image views; all join children in this order.
                vh.controlsView = new AlbumCardBinder(b.context, b.host, (BaseAlbumDetailBinding) vh.binding,
                        vh.component.data, 1, b.settings, 1, b.index);
                vh.children.add(vh.controlsView);
                vh.infoView = new AlbumButtonBinder(b.host, b.adapter, ((BaseAlbumDetailBinding) vh.binding).avatarImage, vh.component, b.index, b.settings);
                vh.children.add(vh.infoView);
                vh.thumbnailView = new NodeActionBinder.AlbumBinder(b.host, b.adapter, ((BaseAlbumDetailBinding) vh.binding).coverImage, vh.component, b.index, b.settings); // btn_cmp_album_remove
                vh.children.add(vh.thumbnailView);
            }
        },
        MAGAZINE_FOLLOW(930, R.layout.cmp_magazine_follow_button) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                if (b.host == null) return;
                // Dimensions come from AppContext.metrics here, rather than from b.settings, which
                // the sibling holders take.
                vh.buttonView = new MagazineFollowHolder(b.host, (MagazineFollowBaseBinding) vh.binding, vh.component, b.index, AppContext.metrics(b.context).dimens);
                vh.children.add(vh.buttonView);
            }
        },
        MAGAZINE_DETAIL(931, R.layout.cmp_detail_magazine) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                MagazineBinding v = (MagazineBinding) vh.binding; // topImage: the cover, bottomImage: btn_magazine_unfollow
                bindImage(vh, b, v.topImage, true);
                if (b.host == null) return;
                vh.thumbnailView = new NodeActionBinder.MagazineBinder(b.host, b.adapter, v.bottomImage, vh.component, b.index, b.settings);
                vh.children.add(vh.thumbnailView);
            }
        },
        MAGAZINE_HEADER(932, R.layout.cmp_magazine_header),
        BACK_NUMBER(933, R.layout.cmp_back_number),
        NEXT_ISSUE(934, R.layout.cmp_magazine_detail_next_issue),
        NOTIFICATION_MESSAGE(935, R.layout.cmp_notification_message) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                NotificationMessageBinding v = (NotificationMessageBinding) vh.binding;
                NodeData data = vh.component.data;
                bindText(v.body, data.getNotificationBodyStyled(), data.getNotificationBody(), new TextStyler(), null, 0);
                v.brandText.setText(data.brand_name);
                // The brand logo loads with width 0, so without a decode size, while the square
                // image loads at the holder's width through bindImage.
                loadImage(b.context, v.brandIcon, data.brand_logo, 0);
                bindImage(vh, b, v.leftSquare, false);
                vh.parentContainer = new ImageHolder(v.badge); // the "new" mark NotificationListFragment shows
            }
        },
        MEDIA_SIMPLE(936, R.layout.cmp_media_simple) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                if (b.host == null) return;
                // This holder is only listed in children; no field of vh points to it.
                vh.children.add(new BrandItemViewHolder(b.host, (FollowHeaderBinding) vh.binding, vh.component, b.settings));
            }
        },
        MEDIA_ARTICLES_HEADER(937, R.layout.cmp_media_articles_header),
        /**
         * Header and entry share the layout and the binding code, so they differ only in
         * component_id.
         */
        CHANNEL_HEADER(990, R.layout.cmp_channel_list) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                bindChannel(vh, b);
            }
        },
        CHANNEL(991, R.layout.cmp_channel_list) {
            @Override
            void bind(ComponentViewHolder vh, LayoutBuilder b) {
                bindChannel(vh, b);
            }
        },
        CHANNEL_LINK(992, R.layout.cmp_ch_link);

        /**
         * Built on the first fromId call from values() and reused by every later lookup.
         */
        private static ComponentTypeIndex codes;

        public final int index;
        /**
         * Layout resource inflated for the kind; CHANNEL_HEADER and CHANNEL inflate the same one.
         */
        public final int layoutId;

        ViewKind(int index, int layoutId) {
            this.index = index;
            this.layoutId = layoutId;
        }

        /** The kind of a component_id, or null for an id the app does not know. */
        public static ViewKind fromId(int id) {
            if (codes == null) {
                codes = new ComponentTypeIndex(values());
            }
            // Example: fromId(201) gives TEXT through the index map, cast back from the map's
            // stored type.
            return (ViewKind) codes.getByCode().get(id);
        }

        /**
         * Same result as fromId, null for unknown ids included.
         */
        public static ViewKind find(int id) {
            return fromId(id);
        }

        public Point measure(BuildContext ctx, NodeLayout node, NodeComponent component, Rect margin) {
            // No constant overrides measure, so every kind sizes its slot the same way.
            return TextBinder.measure(ctx, node, component, margin);
        }

        /** Takes (or inflates) this kind's binding, sizes it to the layout slot and binds it. */
        public ComponentViewHolder create(Listener ctx, NodeLayout layout, NodeComponent component) {
            ComponentViewHolder vh = ComponentViewHolder.create(ctx, layoutId, component);
            // The holder is laid into the slot before bind runs, so binds see the slot already
            // applied.
            vh.layoutComponent(ctx, layout, false);
            // Without data the holder keeps the bare inflated layout; the bind bodies read
            // vh.component.data freely.
            if (component.data != null) {
                // This cast, like the one in measure, makes LayoutBuilder the only ctx that create
                // accepts.
                bind(vh, (LayoutBuilder) ctx);
            }
            return vh;
        }

        /** The view heading a page built of this kind (the article's main image), else null. */
        public View getHeaderView(ViewDataBinding binding) {
            // Only ARTICLE_DETAIL_HEAD yields a view, and it assumes the binding is a
            // LoadingBinding, as that kind's bind also does.
            return this == ARTICLE_DETAIL_HEAD ? ((LoadingBinding) binding).mainImage : null;
        }

        /** Fills the sub-views; kinds without their own binder show the layout as it is. */
        void bind(ComponentViewHolder vh, LayoutBuilder b) {
        }
    }

    /** The kinds of layout node LayoutBuilder builds: boxes stacked, boxes side by side, component slots. */
    public enum LayoutKind {
        /**
         * Indexes run 1 to 3 in declaration order.
         */
        VERTICAL(1), HORIZONTAL(2), COMPONENT(3);

        public final int index;

        LayoutKind(int index) {
            this.index = index;
        }
    }

    /** The fragment when it handles component taps itself, else the holder's no-op listener. */
    static ComponentListener ownerOf(ComponentViewHolder vh, LayoutBuilder b) {
        // The cast holds because PlaceholderListener extends ComponentListener; a null host fails
        // instanceof and so yields the no-op callback.
        return b.host instanceof PlaceholderListener ? (ComponentListener) b.host : vh.emptyCallback;
    }

    /** Feed row text, image and clip buttons of an article card; size is FeedItemBinder's. */
    static void bindArticle(ComponentViewHolder vh, LayoutBuilder b, MediaItemBinding media, AppImageView image,
            FeedClipOverlayBinding clip, int size, boolean keepRatio) {
        NodeStyle style = vh.component.getComponentStyle();
        // One colour, taken from the component style, serves both the feed row text and the clip
        // buttons; it is null when there is no style.
        Integer textColor = style != null ? style.getFontColor() : null;
        // Example: size 5 passes 2 as the next argument and every other size passes 3; the
        // argument after textColor is always null here.
        FeedItemBinder.bindFeedItem(vh, b.context, media, size, vh.component.data, size == 5 ? 2 : 3, textColor,
                null, b.settings);
        // A null image view, as ARTICLE_FULL_WIDE_MOVIE passes, skips the picture.
        if (image != null) {
            bindImage(vh, b, image, keepRatio);
        }
        // Text and image need no host and only the clip buttons do, so a hostless build still
        // renders the card.
        if (b.host != null) {
            bindClip(vh, b, clip, textColor);
        }
    }

    /**
     * Offers the article's movie to the list's autoplay: the panel's binding hands it to
     * VideoAutoplayBehavior when bound, which plays it muted in the frame, sized as the image.
     */
    static void bindMovie(ComponentViewHolder vh, LayoutBuilder b, android.widget.FrameLayout frame) {
        NodeMovie movie = vh.component.data.movie;
        // Returns with nothing queued when there is no movie, when autoplay is NONE, or when the
        // adapter is not a BindingState that can hold pending specs.
        if (movie == null || movie.getAutoPlay() == LoopMode.NONE || !(b.adapter instanceof BaseListController.HostBridge.BindingState)) return;
        VideoSpec spec = new VideoSpec();
        spec.autoPlay = true;
        // Example: SHORT_LOOP gives fullSize false, so short_url plays looping; FULL_ONCE gives
        // full_url played once; any other mode but NONE plays full_url looping.
        spec.fullSize = movie.getAutoPlay() != LoopMode.SHORT_LOOP;
        spec.movieUri = android.net.Uri.parse(spec.fullSize ? movie.full_url : movie.short_url);
        spec.looping = movie.getAutoPlay() != LoopMode.FULL_ONCE;
        spec.muted = true;
        spec.container = frame;
        spec.articleData = vh.component.data;
        spec.movieTitle = vh.component.data.getArticleTitle();
        vh.applyImageRatio(frame);
        BaseListController.HostBridge.BindingState state = (BaseListController.HostBridge.BindingState) b.adapter;
        // The list is made on first use with room for one; each movie card bound against the same
        // adapter state appends to it.
        if (state.pendingActions == null) state.pendingActions = new ArrayList<VideoSpec>(1);
        state.pendingActions.add(spec);
    }

    static void bindClip(ComponentViewHolder vh, LayoutBuilder b, FeedClipOverlayBinding clip, Integer textColor) {
        // Clip buttons appear only when the component allows clipping and does not ask to hide
        // them; the holder gets the current count and clipped state before joining children.
        if (vh.component.canClip() && !vh.component.hideClip()) {
            vh.headerView = new FeedClipHolder(b.host, clip, vh.component, b.settings, textColor, b.index);
            vh.headerView.updateCounts(vh.component.getClipCount(), vh.component.isClipped());
            vh.children.add(vh.headerView);
        }
    }

    /** Loads the component's image, sized to the measured width (by its ratio when asked). */
    static void bindImage(ComponentViewHolder vh, LayoutBuilder b, AppImageView image, boolean keepRatio) {
        if (keepRatio) {
            // The ratio is applied before the image check, so the view is sized even when no
            // picture follows.
            vh.applyImageRatio(image);
        }
        NodeData data = vh.component.data;
        if (data.image == null) {
            return;
        }
        // images is created lazily, so a holder that never loads a picture keeps it null; each
        // loaded view is recorded here.
        if (vh.images == null) {
            vh.images = new ArrayList<>(1);
        }
        vh.images.add(image);
        // Loads at vh.width; 0 or less means no decode size, as loadImage shows.
        loadImage(b.context, image, data.image.url, vh.width);
    }

    static void bindChannel(ComponentViewHolder vh, LayoutBuilder b) {
        ChannelItemBaseBinding v = (ChannelItemBaseBinding) vh.binding;
        // The titles and the logo are set without a host; only the interactive ChannelItemHolder
        // needs one.
        v.channelTitle.setText(vh.component.data.getChannelName());
        v.channelDescription.setText(vh.component.data.getChannelDescription());
        bindImage(vh, b, v.channelLogoImage, false); // the featured channel's logo (createChannelPanel)
        if (b.host == null) return;
        vh.sliderView = new ChannelItemHolder(b.host, b.adapter, v, vh.component, b.index, b.settings);
        vh.children.add(vh.sliderView);
    }

    /**
     * Sets plain or styled text (each styled node with its own colour and weight) on view, then the
     * style's line count (maxLines when it sets none), alignment, font size in text-size ratios and
     * shrinking to fit (auto_resize).
     */
    public static void bindText(TextView view, NodeStyledText styled, String text, TextStyler styler, NodeStyle style, int maxLines) {
        CharSequence value = text;
        // A null or empty styled text falls back to the plain string; otherwise the plain string
        // is not used at all.
        if (styled != null && !styled.isEmpty()) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            for (NodeText node : styled.nodes) {
                // Example: a node "A" with weight 700, a node with null text and a node "B" in red
                // give "AB", bold over 0-1 and red over 1-2; the null node adds nothing.
                if (node.text == null) continue;
                int start = sb.length();
                sb.append(node.text);
                Integer color = node.style != null ? node.style.getFontColor() : null;
                if (color != null) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps a node's span from growing onto text appended
                    // after it.
                    sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Weights from 600 up count as bold: 500 stays regular, while 600 and 700 are
                // bold.
                if (node.style != null && node.style.font_weight >= 600) {
                    sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            value = sb;
        }
        // The style's cap beats the caller's: max_lines 3 with maxLines 2 gives 3, max_lines 0
        // with 2 gives 2, and both 0 leave the view's limit untouched.
        int lines = style != null && style.max_lines > 0 ? style.max_lines : maxLines;
        if (lines > 0) {
            view.setMaxLines(lines);
        }
        if (style != null) {
            // Any value other than CENTER or RIGHT, left included, sets START, so every styled
            // bind overwrites the view's earlier gravity.
            switch (style.getAlign()) {
            case CENTER:
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case RIGHT:
                view.setGravity(Gravity.END);
                break;
            default:
                view.setGravity(Gravity.START);
            }
            if (style.font_size > 0) {
                // font_size becomes pixels through the app's metrics and is applied in PX units,
                // so TextView does not convert it again.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.metrics(view.getContext()).scaledFontSize(style.font_size, 1f));
            }
            if (style.auto_resize) {
                // Auto-size is only ever switched on here, never off.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
        }
        // The text goes in last, through the styler, after the line, gravity and size settings.
        styler.applyTo(view, value);
    }
}
