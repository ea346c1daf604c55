/*
 * Wraps the data binding of one node component through its life. create reuses a binding from the
 * DataBindingHost or inflates one, and layoutComponent sizes, spaces and colours the root view.
 * The apply helpers size image and movie views from the node's data, and recycle clears images,
 * listeners and children before passing the binding to the DataBindingHost. performAction tries
 * openPlayer first, then runs a MoveTask from the host or from ActionFactory, enqueueing behaviour
 * events on the way.
 */
package app.channel.ui;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.action.ActionFactory;
import app.action.MoveTask;
import app.action.SearchTabPage;
import app.common.Recyclable;
import app.fragment.ManagedFragment;
import app.header.HeaderSlot;
import app.log.Logger;
import app.movie.control.FullscreenMovieController;
import app.net.ImageLoader;
import app.ui2.ChannelActionEvent;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.Callback2;
import app.view.UrlCodec;
import app.view.ViewUtils;

import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.BehaviorEvent;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeImage;
import jp.zallelix.app.data.NodeLayout;
import jp.zallelix.app.data.NodeMovie;
import jp.zallelix.app.data.NodeSize;
import jp.zallelix.app.data.NodeStyle;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.AppImageView;

public final class ComponentViewHolder implements Recyclable, HeaderSlot {
    /**
     * Layout resource the binding was inflated from; recycle passes it with the binding to the
     * DataBindingHost.
     */
    public final int layoutId;
    public final ViewDataBinding binding;
    public final NodeComponent component;
    public final ManagedFragment host;
    public final int sourceId;

    public FeedClipHolder headerView = null;
    public NodeViewHost.Refreshable footerView = null;
    public NodeActionBinder thumbnailView = null;
    public MagazineFollowHolder buttonView = null;
    public SearchBoxViewHolder linkView = null;
    public NodeViewHost.Refreshable captionView = null;
    public ItemStyler badgeView = null;
    public AlbumCardBinder controlsView = null;
    public QuestionnaireComponent questionnaireView = null;

    public NodeViewHost.Refreshable listView = null;
    public ChannelItemHolder sliderView = null;
    public AlbumButtonBinder infoView = null;
    public TextLinkHolder dialogView = null;

    /**
     * Child holders registered through replaceChild; recycle calls recycle on each in insertion
     * order.
     */
    public final ArrayList<Recyclable> children = new ArrayList<>(4);

    public final EmptyPlaceholderListener emptyCallback = new EmptyPlaceholderListener() {};

    public final NodeViewHost playerCallback;

    public ArrayList<ImageView> imageViews;
    /**
     * Image views loaded through ImageLoader; setActive reprioritises their pending requests and
     * recycle clears them through ImageLoader before dropping the list.
     */
    public ArrayList<ImageView> images;
    public ArrayList<View> clickViews;
    /**
     * Set from the builder's factory and nulled by recycle, so the binding is handed to the host
     * at most once even if recycle runs again.
     */
    public DataBindingHost bindingPool;
    public ImageHolder parentContainer;
    /**
     * Set by layoutComponent and read by the apply helpers; width falls back to the builder's
     * current width, and height may hold WRAP_CONTENT (-2) rather than pixels.
     */
    public int width, height;
    public boolean active;

    public ComponentViewHolder(TextBinder.BuildContext ctx, NodeComponent component, ViewDataBinding binding, int layoutId) {
        this.component = component;
        this.binding = binding;
        this.layoutId = layoutId;
        LayoutBuilder b = (LayoutBuilder) ctx;
        this.bindingPool = b.factory;
        this.host = b.host;
        this.sourceId = b.index;
        this.playerCallback = b.adapter;
    }

    public static ComponentViewHolder create(TextBinder.BuildContext ctx, int layoutId, NodeComponent component) {
        LayoutBuilder l = (LayoutBuilder) ctx;
        DataBindingHost f = l.factory;

        ViewDataBinding binding = f != null ? f.findBindingById(layoutId) : null;

        // Without a reusable binding, inflate a new one; attachToRoot false lets the parent group
        // supply layout params without adding the view to it.
        if (binding == null)
            binding = DataBindingUtil.inflate(l.inflater, layoutId, l.parentGroup, false);

        return new ComponentViewHolder(ctx, component, binding, layoutId);
    }

    public void setActive(boolean active) {
        this.active = active;
        if (images == null) return;
        for (ImageView imageView : images) {
            if (imageView == null) continue;
            ImageLoader.RequestTracker loader = ImageLoader.tracker;
            // imageView を処理中の Entry を検索
            ImageLoader.RequestTracker.TrackedRequest entry = loader.getRequestsByView().get(imageView);
            // The prioritized != active check skips entries already in the requested state, so
            // repeated calls do not unlink and re-enqueue the same load.
            if (entry != null && entry.getPendingLoad() != null && entry.getPrioritized() != active) {
                // 読み込み中のタスクがあれば一旦中断して優先度を付け変える
                entry.unlink();
                // The flag is set before the entry joins a queue so it matches that queue: true
                // goes to the prioritized queue, false to the normal one.
                entry.setPrioritized(active);
                if (active) {
                    loader.getPrioritizedQueue().add(entry);
                } else {
                    loader.getNormalQueue().add(entry);
                }
            }
        }
    }

    /**
     * Identical arguments do nothing, a null from only adds, and a null target only removes;
     * remove drops just the first match and add does not check for an existing copy.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public <T extends Recyclable> void replaceChild(T target, @Nullable T from) {
        if (target == from) return;
        if (from != null) children.remove(from);
        if (target != null) children.add(target);
    }

    @Override
    public void recycle() {
        if (images != null) {
            for (ImageView imageView : images) {
                ImageLoader.clearImage(imageView);
                imageView.setImageDrawable(null);
            }
            images = null;
        }
        if (imageViews != null) {
            for (ImageView imageView : imageViews) {
                imageView.setImageDrawable(null);
            }
            imageViews = null;
        }
        if (clickViews != null) {
            for (View view : clickViews)
                view.setOnClickListener(null);
            clickViews = null;
        }
        active = false;
        ViewDataBinding binding = this.binding;
        binding.getRoot().setOnTouchListener(null);

        for (Recyclable child : children) {
            child.recycle();
        }

        DataBindingHost f = bindingPool;
        if (f != null) {
            bindingPool = null;
            f.bind(binding, layoutId);
        }
    }

    public View getRootView() {
        return binding.getRoot();
    }

    /**
     * Half the holder width and the full holder height: width 720 gives 360. A width of 0, or a
     * height left at WRAP_CONTENT (-2) by layoutComponent, becomes MATCH_PARENT.
     */
    public void applyImageWidth(AppImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width > 0 ? (int)(0.5f * width) : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);
    }

    /**
     * Keeps the image's aspect ratio when a non-empty size is known: width 720 with a 1280x720
     * image gives height 405. It only changes params and does not call setLayoutParams.
     */
    public void applyWidthKeepRatio(ViewGroup.LayoutParams params, int width) {
        NodeImage image = component.data != null ? component.data.image : null;
        // 横幅分だけ確保して、縦幅は(比率がわかっていれば)言う有り計算通りに。
        if (image == null || image.size == null || image.size.isEmpty()) {
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = width;
            params.height = (int)((float)width * image.size.height / image.size.width);
        }
    }

    /**
     * "free" fits the short or full size to width and shrinks to the height limit if taller, "pan"
     * is 16:9 landscape, and "tilt" is 9:16 portrait. A missing or unknown angle, or a height of
     * 0, falls back to applyWidthKeepRatio.
     */
    public void applyMovieSize(View view, int width, int heightLimit, boolean isFullscreen) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        NodeMovie movie = this.component.data != null ? this.component.data.movie : null;
        if (movie != null && !UrlCodec.isNullOrEmpty(movie.angle)) {
            int h = 0;
            int w = 0;
            switch (movie.angle) {
            case "free":
                NodeSize size = isFullscreen ? movie.full_size : movie.short_size;
                if (size != null && !size.isEmpty()) {
                    // Example: width 720 with a 1080x1920 size gives h 1280; a limit of 800 then
                    // clamps to h 800 and w 450.
                    h = (int)((float) size.height / size.width * width);
                    w = width;
                    if (heightLimit > 0 && h > heightLimit) {
                        h = heightLimit;
                        w = (int)((float) size.width / size.height * heightLimit);
                    }
                }
                break;
            case "pan":
                h = (int)((float)width * 9.0f / 16.0f);
                w = width;
                break;
            case "tilt":
                // With no positive limit, width 720 gives height 1280; with limit 800 the height
                // is 800 and the width 450.
                if (heightLimit <= 0) {
                    w = width;
                    h = (int)((float)width * 16.0f / 9.0f);
                } else {
                    h = heightLimit;
                    w = (int)((float) heightLimit * 9.0f / 16.0f);
                }
                break;
            }
            // h stays 0 when "free" has no usable size or the angle matches no case, and the
            // fallback below handles it.
            if (h > 0) {
                params.width = w;
                params.height = h;
                view.setLayoutParams(params);
                return;
            }
        }

        applyWidthKeepRatio(params, width);
    }

    /**
     * Without an image URL the view's params are left untouched; otherwise the view takes the
     * holder width at the image's ratio.
     */
    public void applyImageRatio(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        NodeImage image = this.component.data != null ? this.component.data.image : null;
        if (image == null || UrlCodec.isNullOrEmpty(image.url)) {
            return;
        }

        // A missing or empty size falls back to 16:9, so width 720 gives height 405.
        params.width = width;
        NodeSize imageSize = image.size;
        if (imageSize != null && !imageSize.isEmpty()) {
            params.height = (int)((float)width * (float)imageSize.height / (float)imageSize.width);
        } else {
            params.height = (int)((float)width * 9.0f / 16.0f); // 適当
        }

        view.setLayoutParams(params);
    }

    /**
     * Measures through the component's ViewKind, or the generic TextBinder.measure when the id
     * matches no kind, then sets margin-aware params on the root, records width and height, and
     * applies the style background.
     */
    public void layoutComponent(TextBinder.BuildContext ctx, NodeLayout node, boolean useWeight) {
        View view = getRootView();

        NodeComponent component = this.component;
        NodeStyle style = component.getComponentStyle();
        Rect margin = new Rect();
        if (style != null) {
            final double scale = ((LayoutBuilder) ctx).scale;
            margin.left = style.getMarginLeftPx(scale);
            margin.top = style.getMarginTopPx(scale);
            margin.right = style.getMarginRightPx(scale);
            margin.bottom = style.getMarginBottomPx(scale);
        }

        Point size;
        TextBinder.ViewKind kind = TextBinder.ViewKind.fromId(component.component_id);
        if (kind != null) {
            size = kind.measure(ctx, node, component, margin);
        } else {
            size = TextBinder.measure(ctx, node, component, margin);
        }

        final int w = size != null ? size.x : -1;
        final int h = size != null ? size.y : -1;

        // A non-positive width becomes MATCH_PARENT; height becomes WRAP_CONTENT when not measured
        // or when useWeight is set. A measured 300x200 with useWeight false gives exactly 300x200.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                w > 0 ? w : ViewGroup.LayoutParams.MATCH_PARENT,
                !useWeight && h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        view.setLayoutParams(params);

        // An unmeasured width is recorded as the builder's current width, truncated to int, so the
        // apply helpers still get a pixel width.
        this.width = w > 0 ? w : (int)((LayoutBuilder) ctx).currentWidth;
        this.height = !useWeight && h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT;

        int backgroundColor = (style != null ? style.getBackgroundColor(Color.TRANSPARENT) : Color.TRANSPARENT);
        // A fully transparent colour, or no style, removes the background instead of painting it.
        if (Color.alpha(backgroundColor) > 0) {
            ViewUtils.setBackgroundColorIfChanged(view, backgroundColor);
        } else {
            view.setBackground(null);
        }
    }

    /**
     * Works only if the host can show a dialog and a full movie exists. A page event is enqueued
     * only with both an event type and a full page URI, and any exception from starting the page
     * is logged and returned as false.
     */
    public boolean openFullMoviePage(String eventType, NodeAction action) {
        if (!host.canShowDialog(false)) return false;

        NodeComponent component = this.component;
        NodeData data = component.data;

        NodeMovie movie = data != null ? data.getFullMovie() : null;
        if (movie == null) return false;

        int sourceId = this.sourceId;

        if (eventType != null && movie.full_page_uri != null) {
            // トラッキング関連
            BehaviorTracker tracker = BehaviorTracker.getInstance();
            BehaviorEvent event = BehaviorTracker.createPageEvent(eventType, host,
                    new NodeAction()
                            .withParent(component)
                            .withUri(movie.full_page_uri)
                            .withEventType(eventType)
                            .withActionType("normal_move"), data, sourceId);
            if (event != null) {
                tracker.enqueue(event, false);
            }
        }

        // フルページに飛ぶんぞコラ
        try {
            FullscreenMovieController.startFullscreen(
                    host.getActivity(), data,
                    action,
                    sourceId,
                    3,
                    null, null
            );
            return true;
        } catch (Exception e) {
            Logger.logError();
            return false;
        }
    }

    /**
     * 動画再生を開始。
     */
    public boolean openPlayer(String eventType, NodeAction action) {
        // With an action, the action must require the full movie and data.movie is used; without
        // one, the data's full movie is used. NEW_WINDOW opens the fullscreen page, SEAMLESS tries
        // HomeActivity's viewer first, and other modes return false.
        NodeComponent component = this.component;
        NodeMovie movie;
        if (action != null) {
            if (!action.isFullMovieRequired(component.data)) return false;
            movie = component.data.movie;
        } else {
            movie = component.data != null ? component.data.getFullMovie() : null;
            if (movie == null) return false;
        }

        switch (movie.getFullPlay()) {
        case NEW_WINDOW: {
            return openFullMoviePage(eventType, action);
        }
        case SEAMLESS: {
            ManagedFragment host = this.host;
            FragmentActivity activity = host.getActivity();
            if (activity instanceof HomeActivity) {
                int sourceId = this.sourceId;
                // The player_open event is enqueued before the viewer is tried, so if the viewer
                // declines, openFullMoviePage may enqueue a second event.
                if (eventType != null) {
                    // トラッキング関連
                    BehaviorTracker tracker = BehaviorTracker.getInstance();
                    BehaviorEvent event = BehaviorTracker.createPageEvent(eventType, host,
                            new NodeAction()
                                    .withParent(component)
                                    .withEventType(eventType)
                                    .withActionType("player_open"), component.data, sourceId
                    );
                    if (event != null) {
                        tracker.enqueue(event, false);
                    }
                }
                if (((HomeActivity) activity).showMovieViewer(host,
                        playerCallback,
                        component, action, sourceId)) {
                    return true;
                }
            }
            return openFullMoviePage(eventType, action);
        }
        }
        return false;
    }

    /**
     * Precedence is the player, then a host-resolved page, then an ActionFactory task. Returns
     * false when the host is missing or cannot show a dialog, or when no task results.
     */
    public boolean performAction(NodeAction action, String eventType, ChannelActionEvent eventOverride) {
        ManagedFragment host = this.host;
        if (host == null || !host.canShowDialog(false)) {
            return false;
        }

        if (openPlayer(eventType, action)) {
            if (eventOverride != null) {
                // The override event is posted only when the player opened; on the task path it is
                // passed to execute instead.
                AppContext.post(eventOverride);
            }
            return true;
        }

        NodeComponent component = this.component;
        MoveTask resolver;
        if (host instanceof ActionResolver) {
            resolver = ((ActionResolver) host).resolveAction(eventType, component, action);
        } else {
            resolver = null;
        }

        // A behaviour event is enqueued only on this path; a page resolved by the host runs
        // without one here.
        if (resolver == null) {
            BehaviorTracker tracker = BehaviorTracker.getInstance();
            BehaviorEvent event = BehaviorTracker.createPageEvent(eventType, host,
                    action, component.data, sourceId);
            if (event != null) {
                tracker.enqueue(event, false);
            }

            resolver = ActionFactory.create(host, action).build();
        }

        if (resolver == null) return false;

        host.getContext();

        SessionManager manager = SessionManager.instance;
        NodeData data = component.data;
        if (data != null) {
            // The opened channel goes into the session's history, which clears the footer's new mark.
            Runnable message = () -> {
                if (data.channel_id != 0) manager.getPageHistory().add(data.channel_id);
            };
            AppContext.post(message);
        }

        // The callback hook is used only when the task supports it and no override event was
        // supplied.
        if (resolver instanceof Callback2.CallbackSource && eventOverride == null)
            ViewActions.runWithCallback((Callback2.CallbackSource) resolver);
        resolver.execute(eventOverride);

        return true;
    }

    /**
     * Implemented by hosts that supply their own page for an action; returning null hands the
     * action to the default tracking and ActionFactory path.
     */
    public interface ActionResolver {
        @Nullable
        SearchTabPage resolveAction(String pageId, NodeComponent component, NodeAction action);
    }

}
