/*
 * Holds one cover panel's settings and display state. The model is built from a NodeCover by init
 * or update, then saved and restored through its generated JSON mapper; after each restore,
 * postDeserialize has to run to fold the footer action into the action list. canShow combines the
 * forced-hidden flag, a cover UI with an image, both prefetch flags, the start and end times and a
 * per-window view limit; setShown keeps the _lastViews timestamps that this limit counts. Tap and
 * tracking actions are looked up in _actions, and a footer tap resolves its server URL through
 * SessionManager, filling gaps from the _actionUriMappings saved with the panel.
 */
package jp.zallelix.app.model.cover;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonIgnore;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.action.FlingBehavior;

import app.net.ApiClient;
import app.net.ImageLoader;

import app.view.BehaviorTracker;
import app.view.DateFormats;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.zallelix.app.data.JsonObjectBase;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeCover;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeStyle;
import jp.zallelix.app.data.SessionManager;

/**
 * CoverPanelModel - 1パネルに対するモデル
 *
 * (アプリアクセスから受けとったJSONを保持するまま)
 */
@JsonObject(
        fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS
)
public class CoverPanelModel extends JsonObjectBase {

    /**
     * getPageUri builds the same prefix followed by id.
     */
    public final static String PAGE_URI_PREFIX = "app://covers/";

    private static final long serialVersionUID = 1L;

    // serialized fields - don't change signatures

    /* id */
    public int id;

    /* panel-id 所有する Panel の id */
    public int panelId;

    /*
      start_at - 配信開始時刻.
      あるUTC時刻を過ぎると有効になる(初回prefetchを発生し、有効期間扱いとなる)
     */
    @Deprecated
    @JsonField(name = "start_at")
    public Date _start_at;

    /*
      end_at - 配信終了時刻.
      ないとき扱いはない。
    */
    @Deprecated
    @JsonField(name = "end_at")
    public Date _end_at;

    /**
     * Copied from the cover in init; nothing in this class reads it.
     */
    public int priority;

    @Deprecated
    @JsonField(name = "forceHidden")
    public boolean _forceHidden;

    /** 表示回数 */
    @Deprecated
    @JsonField(name = "viewCount")
    public int _viewCount;

    /**
     * 配信ウィンドウ内の表示時刻を記録する。
     * 配信量を制御していなければnull
     */
    @Deprecated
    @JsonField(name = "lastViews")
    public long[] _lastViews;

    /**
     * Window length in seconds, since canPublish and setShown multiply it by 1000; publish control
     * is on only when this and _publish_count are both above 0.
     */
    @Deprecated
    @JsonField(name = "publish_window")
    public int _publish_window;

    /**
     * Most views allowed inside one window; canPublish refuses once this many timestamps fall
     * inside it.
     */
    @Deprecated
    @JsonField(name = "publish_count")
    public int _publish_count;

    /* 最低表示時間(秒) nullの場合は default の時間が使われる */
    @Deprecated
    @JsonField(name = "min_duration")
    public Double _min_duration;

    /**
     * Maps an action URL to the server URL of its page; init and postDeserialize fill it and
     * resolveServerUrl reads it.
     */
    @Deprecated
    @JsonField(name = "actionUriMappings")
    public HashMap<String, String> _actionUriMappings;

    /**
     * Searched in order by getAction, so the first matching action wins.
     */
    @Deprecated
    @JsonField(name = "actions")
    public ArrayList<NodeAction> _actions;

    /**
     * init sets this to false when the cover gives no value.
     */
    public boolean closable;

    /** カバーの全画面画像を取得していればtrue */
    public boolean coverPrefetched;

    /** カバーUI models */
    public CoverPanelUI coverUI;

    /** フッターの画像を取得していればtrue */
    public boolean footerPrefetched;

    /** フッターUI models */
    public CoverPanelUI footerUI;

    /**
     * Kept apart in JSON and appended to _actions by postDeserialize.
     */
    @Deprecated
    @JsonField(name = "footer_action")
    public NodeAction _footerAction;

    /* フッターの詳細ページのurl - postDeserializeでactionUriMappingsに反映される */
    @Deprecated
    @JsonField(name = "footer_server_url")
    public String _footerServerUrl;

    // non-serialized

    /* ソート順番指定 */
    @JsonIgnore
    int sortKey;

    /**
     * Allows prefetch when the cover has an image and the start is no more than
     * CoverManager.EXPIRY_MILLIS ahead of now; a missing start time or one already past passes,
     * and end_at is not checked here.
     */
    public boolean canPrefetch( long now ) {
        if( !isValid() ) return false;

        if( _start_at != null && _start_at.getTime() - now > CoverManager.EXPIRY_MILLIS ) {
            // 表示開始がまだ先ならprefetchしない
            return false;
        }
        return true;
    }

    /**
     * 現在表示可能かどうかを計算する。
     * 最低閲覧時間は計算せず、この関数がtrueの場合のみ読み込みおよび表示をする
     *
     * @return 可能ならtrue
     */
    public boolean canShow( long utcTime ) {
        if( this.isForceHidden() ) {
            return false;
        }

        if( !isValid() ) {
            // 単純に CoverPanelUI が不整合の場合
            return false;
        }

        if( !this.isPrefetched() ) {
            // - 読み込みが終わっていない場合はダメ
            return false;
        }

        if( !isInRange(utcTime) ) {
            // - 配信時間外はだめ
            return false;
        }

        // _lastViews holds System.currentTimeMillis values from setShown, so utcTime is compared
        // against that clock.
        if( !canPublish( utcTime ) ) {
            // - 配信制限に抵触した場合はダメ
            return false;
        }
        return true;
    }

    @Nullable
    public NodeAction getCoverViewTrackingAction() {
        // Returns the first action whose type is tracking and whose event is view.
        return getAction("tracking", "view", false);
    }

    @Nullable
    public NodeAction getFooterTapAction( Context context, String field ) {
        // Takes the first tap action of any type except tracking.
        NodeAction action = getAction( null, "tap", true );
        if( action == null ) {
            return null;
        }
        action = resolveServerUrl( context, action );
        if( action == null ) {
            return null;
        }
        // field is set on the object returned by clone rather than on the action held in _actions.
        NodeAction actionCopy = action.clone();
        actionCopy.field = field;
        return actionCopy;
    }

    @Nullable
    public NodeAction getFooterTapTrackingAction() {
        return getAction( "tracking", "tap", false );
    }

    public int getMinDisplayDuration() {
        // The result is in milliseconds: 2.7 seconds gives intValue 2 and so 2000, and a negative
        // value gives 0. Without a value, CoverManager.RETRY_DELAY is returned as it is.
        if( _min_duration == null ) {
            return CoverManager.RETRY_DELAY;
        } else {
            return Math.max(_min_duration.intValue()*1000, 0);
        }
    }

    public String getPageUri() {
        return "app://covers/" + id;
    }

    /**
     * 表示回数を返す。
     */
    public int getViewCount() {
        return _viewCount;
    }

    /**
     * Initialize UI using some data from NodeCover
     */
    public void init( Context context, NodeCover cover ) {
        // Without a panel component nothing is changed, so the earlier state stays.
        NodeCover.PanelComponent comp = cover.getModel();
        if( comp == null ) return;

        id = cover.cover_id;
        panelId = comp.panel.id;
        _start_at = DateFormats.parseDate( cover._start_at );
        _end_at = DateFormats.parseDate( cover._end_at );

        priority = cover.priority;

        /*
          カバーでの配信制限
         */
        _publish_window = cover._publish_window;
        _publish_count = cover._publish_count;

        _min_duration = cover._cover_min_duration;
        closable = cover._closable != null ? cover._closable : false;

        NodeComponent c = comp.component;

        // The list is copied, so later changes to the component's list don't reach _actions. A
        // mapping is added only for an action that has a known behavior, an action URL and a
        // server URL already known to SessionManager.
        _actions = c.actions != null ? new ArrayList<>(c.actions) : null;
        if( _actions != null ) {
            _actionUriMappings = new HashMap<>();
            for( NodeAction action : _actions ) {
                FlingBehavior behavior = ensureAction(action);
                if( behavior == null ) continue;

                String actionUrl = behavior.getActionUrl(action);
                if( actionUrl == null ) continue;

                String serverUrl = SessionManager.instance.getServerUrl(actionUrl);
                if( serverUrl != null ) {
                    _actionUriMappings.put( actionUrl, serverUrl );
                }
            }
        }

        // Cover and footer UIs are built from the same component, and createUI gives each one its
        // own data copy, so clearing the footer image below can leave the cover image in place.
        coverUI = createUI( c );
        // createUI returns null when the component has no data, so the flag is set only on a UI
        // that exists.
        if( coverUI != null ) coverUI.isCover = true;
        footerUI = createUI( c );
        if( footerUI != null ) footerUI.isCover = false;

        if( cover._footer_no_image && footerUI != null ) {
            if( footerUI.data != null ) {
                footerUI.data.image = null;
            }
        }
    }

    /**
     * 画像がまだダウンロードされていなければfalse
     */
    public boolean isDiskCacheAvailable( Context context ) {
        // Returns true without checking the footer when the cover has no image. The footer image
        // is checked only when it differs from the cover's, since the same URL needs one download.
        String coverImg = coverUI != null ? coverUI.getImageUrl() : null;
        if( coverImg == null ) {
            // No image.
            // assuming disk-cache-available
            return true;
        }

        if( !ImageLoader.isInDiskCache(context, coverImg) ) {
            return false;
        }

        String footerImg = footerUI != null ? footerUI.getImageUrl() : null;
        if( footerImg != null && !footerImg.equals(coverImg) ) {
            if( !ImageLoader.isInDiskCache(context, footerImg) ) {
                return false;
            }
        }

        return true;
    }

    /** 強制的に非表示ならtrue。 */
    public boolean isForceHidden() {
        return _forceHidden;
    }

    public boolean isPrefetched() {
        return coverPrefetched && footerPrefetched;
    }

    /**
     * Called after deserialize.
     */
    public void postDeserialize() {
        // Must run after each parse; without it getAction cannot find the footer action, which
        // JSON keeps outside _actions.
        if( _footerAction == null ) return;

        if( _actions == null ) {
            _actions = new ArrayList<>();
        }
        _actions.add(_footerAction);

        // The mapping needs both a server URL and an action URL from a known behavior; otherwise
        // the action is kept without a mapping.
        if( _footerServerUrl == null ) return;

        FlingBehavior behavior = ensureAction(_footerAction);
        if( behavior == null ) return;

        String actionUrl = behavior.getActionUrl(_footerAction);
        if( actionUrl == null ) return;

        if( _actionUriMappings == null ) {
            _actionUriMappings = new HashMap<>();
        }
        _actionUriMappings.put( actionUrl, _footerServerUrl );
    }

    public void sendCoverHide() {
        String pageUri = getPageUri();

        if( this.coverUI != null ) {
            this.coverUI.sendPanelHide(pageUri, panelId);
        }

        BehaviorTracker.getInstance().trackPageHide( pageUri, false );
    }

    public void sendCoverView( Context context ) {
        // Tracks the page view first, then the panel view, then requests the tracking action's uri
        // when a view tracking action exists.
        String pageUri = getPageUri();

        BehaviorTracker.getInstance().trackPageView( pageUri, null, false );

        if( this.coverUI != null ) {
            this.coverUI.sendPanelView(pageUri, panelId);
        }

        NodeAction viewAction = getCoverViewTrackingAction();
        if( viewAction != null ) {
            ApiClient.create( context ).requestUrl( viewAction.uri );
        }
    }

    public void setForceHidden() {
        _forceHidden = true;
    }

    /** 表示処理を行ったらこれを呼ぶ。(内部状態を更新する) */
    public void setShown() {
        // The counter rises on every call, whether or not publish control is on.
        _viewCount++;

        // Timestamps older than the window are dropped and now is appended. With a 60 second
        // window and views at now-90s and now-30s, past is now-60000, so the first view is dropped
        // and the result is {now-30000, now}.
        if( isPublishControlled() ) {
            long now = System.currentTimeMillis();
            long past = now - _publish_window*1000L;

            ArrayList<Long> newList = new ArrayList<>(_lastViews != null ? 1+_lastViews.length : 1);
            if( _lastViews != null ) {
                for( long ts : _lastViews ) {
                    if( ts >= past ) {
                        newList.add(ts);
                    }
                }
            }
            newList.add(now);

            int ix = 0;
            long[] temp;
            if( newList.isEmpty() ) {
                temp = new long[]{};
            } else {
                temp = new long[newList.size()];
                for( Long it : newList ) {
                    temp[ix++] = it != null ? it : 0;
                }
            }
            _lastViews = temp;
        } else {
            // Without publish control no history is kept, and canPublish allows every show.
            _lastViews = null;
        }
    }

    @NonNull
    private String getDebug() {
        // Prefers the footer title, then the cover's brand name, and the empty string when neither
        // UI exists.
        String title;
        if( footerUI != null ) {
            title = footerUI.getTitle();
        } else {
            title = coverUI != null ? coverUI.getBrandName() : "";
        }
        return "" + id + ":" + title;
    }

    @NonNull
    @Override
    public String toString() {
        return "CoverPanelModel[" + getDebug() + "]";
    }

    /**
     * 必要な部分のデータを更新(プリロードの差し替わりなど)
     */
    public void update( Context context, NodeCover compModel ) {
        // Image URLs are read before init replaces both UIs, so the prefetch flags can be decided
        // by comparing old and new afterwards.
        String prevCoverImage = null;
        if( this.coverUI != null ) prevCoverImage = this.coverUI.getImageUrl();
        String prevFooterImage = null;
        if( this.footerUI != null ) prevFooterImage = this.footerUI.getImageUrl();

        init( context, compModel );

        String newCoverImage = null;
        if( this.coverUI != null ) newCoverImage = this.coverUI.getImageUrl();
        String newFooterImage = null;
        if( this.footerUI != null ) newFooterImage = this.footerUI.getImageUrl();

        // A panel without an image needs no download and counts as prefetched. An unchanged image
        // keeps its previous flag, and init itself leaves these flags alone.
        if( newCoverImage == null ) {
            coverPrefetched = true;
        } else
        if( !DateFormats.equalsNullSafe(prevCoverImage, newCoverImage) ) {
            // 差し替わっているのでprefetch必要
            coverPrefetched = false;
        }

        if( newFooterImage == null ) {
            footerPrefetched = true;
        } else
        if( !DateFormats.equalsNullSafe(prevFooterImage, newFooterImage) ) {
            // 差し替わっているのでprefetch必要
            footerPrefetched = false;
        }
    }

    private NodeAction getAction(@Nullable String actionKey, @Nullable String eventType, boolean excludeTracking ) {
        // A null actionKey matches any type and a null eventType matches any event;
        // excludeTracking skips tracking actions even when no key is given.
        if( _actions == null ) return null;

        for( NodeAction action : _actions ) {
            if( actionKey != null ) {
                if( !actionKey.equals(action.action_type) ) {
                    continue;
                }
            }

            if( excludeTracking && "tracking".equals(action.action_type) ) {
                continue;
            }

            if( eventType != null ) {
                if( !eventType.equals(action.event_type) ) {
                    continue;
                }
            }

            return action;
        }

        return null;
    }

    /** カバーでの配信量を制御しているかどうか */
    private boolean isPublishControlled() {
        // Both limits must be positive; a zero window or count turns limiting off.
        return _publish_window > 0 && _publish_count > 0;
    }

    /**
     * Both bounds are inclusive, and a missing bound leaves that side open: with start 1000 and
     * end 2000, now 1000 and now 2000 both pass, while 2001 fails.
     */
    private boolean isInRange( long now ) {
        if( _start_at != null ) {
            if( now < _start_at.getTime() ) {
                return false;
            }
        }
        if( _end_at != null ) {
            if( now > _end_at.getTime() ) {
                return false;
            }
        }
        return true;
    }

    private boolean isValid() {
        // The footer UI is not checked here.
        return coverUI != null && coverUI.getImageUrl() != null;
    }

    private static CoverPanelUI createUI( @Nullable NodeComponent component ) {
        // Returns null for a missing component or one without data; the style fields stay unset
        // when the component has no style.
        if( component != null && component.data != null ) {
            CoverPanelUI panelUI = new CoverPanelUI();
            panelUI.data = component.data;
            if( panelUI.data != null ) {
                // The serialize and parse round trip gives the UI its own NodeData, so edits such
                // as clearing the footer image don't reach the component. On failure the exception
                // is dropped and the UI keeps the component's own data.
                try {
                    /* クローン目的でのserialize/deserialize */
                    String obj = LoganSquare.serialize(panelUI.data);
                    panelUI.data = LoganSquare.parse( obj, NodeData.class );
                } catch( Exception e ) {
                    // ignore
                }
            }
            if( component.style == null ) {
                return panelUI;
            }

            // Styles are looked up by fixed keys, and a missing key leaves that style null; the
            // background color comes from the component entry.
            panelUI.brand_name_style = component.style.get( "article_brand_name" );
            panelUI.title_style = component.style.get( "article_title" );

            NodeStyle bodyStyle = component.style.get( "component" );
            panelUI.background_color = bodyStyle != null ? bodyStyle.getBackgroundColorAsString() : null;

            return panelUI;
        }
        return null;
    }

    private boolean canPublish( long time ) {
        /* カバーでの配信量を制御しているか */
        if( !isPublishControlled() ) {
            /* 単に配信制限がないだけ。OK */
            return true;
        }

        /* 1回目の配信(表示可能)なら無条件で問題なし */
        if( _lastViews == null || _lastViews.length == 0 ) {
            return true;
        }

        // Counts timestamps at or after time minus the window and refuses once the count reaches
        // _publish_count. With a 60 second window, a count of 2 and views at time-10s and time-5s,
        // the second match makes counts 2 and the result false; with a count of 3 the result would
        // be true.
        long after = time - _publish_window*1000L;
        int counts = 0;

        for( long pt : _lastViews ) {
            if( pt >= after ) {
                counts++;
                if( counts >= _publish_count ) return false;
            }
        }

        /* OK */
        return true;
    }

    /**
     * When SessionManager has no server URL for the action URL, the saved mapping fills it in
     * without replacing an entry already in pageUrls. With no saved mapping either, the problem is
     * reported and null is returned. An action whose behavior gives no action URL skips this step.
     */
    private NodeAction resolveServerUrl( Context context, NodeAction original ) {
        FlingBehavior behavior = ensureAction(original);
        if( behavior == null ) return null;

        String actionUrl = behavior.getActionUrl(original);
        if( actionUrl != null && SessionManager.instance.getServerUrl(actionUrl) == null ) {
            String serverUrl = _actionUriMappings != null ? _actionUriMappings.get( actionUrl ) : null;
            if( serverUrl != null ) {
                // 保存済みのマッピングでセッション側を補完
                Map serverUrls = SessionManager.instance.pageUrls;
                if( serverUrls.get( actionUrl ) == null ) {
                    serverUrls.put( actionUrl, serverUrl );
                }
            } else {
                Logger.report( new IllegalStateException("Cover panel no action_url. " + getDebug()) );
                return null;
            }
        }

        // Behaviors that need a page uri reject an action without one, again reporting the
        // problem.
        if( behavior.requiresPageUri() ) {
            if( original.uri == null ) {
                Logger.report( new IllegalStateException("Cover panel no page_uri. " + getDebug()) );
                return null;
            }
        }

        return original;
    }

    @Nullable
    private FlingBehavior ensureAction( NodeAction askedAction ) {
        if( askedAction == null || askedAction.action_type == null ) return null;

        FlingBehavior behavior = (FlingBehavior) FlingBehavior.Companion.fromActionType(askedAction.action_type);
        if( behavior == null ) {
            // Unknown action. Do nothing.
            return null;
        }

        return behavior;
    }
}
