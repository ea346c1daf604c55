/*
 * Builds and pushes the RemoteViews of each home-screen widget and supplies the adapters behind
 * its list views. The companion keeps one WidgetUpdater per widget id in a synchronized
 * SparseArray. update chooses a layout from the WidgetModelStore state: loading, load error, a
 * feed list for a known channel, or the channel list; list layouts get a service intent whose data
 * URI carries the widget id and channel id. fromIntent parses that URI back to reach the same
 * updater and returns a FeedListFactory or ChannelListFactory, which reload their items from the
 * model in onDataSetChanged and size images with getSize.
 */
package widget

import app.log.Logger

import json.JsonWriterHelper

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import app.net.ImageLoader

import jp.zallelix.app.R
import jp.zallelix.app.activity.AppRoute
import jp.zallelix.app.activity.HomeActivity
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.widget.AntennaWidget
import jp.zallelix.app.widget.AntennaWidgetViewsService
import jp.zallelix.app.widget.WidgetModelStore
import jp.zallelix.app.widget.data.WidgetNodeChannel
import jp.zallelix.app.widget.data.WidgetNodeFeed
import jp.zallelix.app.widget.data.WidgetNodeImage

/**
 * 1つのウィジェット（AppWidgetプロバイダのID）を担当する。
 * インスタンスは1つのIDごとに1つ生成される。
 */
class WidgetUpdater(
        context: Context,
        /**
         * このインスタンスが担当するウィジェットID。
         */
        val widgetId: Int) {
    /**
     * Only the application context is kept, since each instance stays in the static instances map.
     */
    val context: Context = context.applicationContext

    /**
     * Pixel size worked out by getSize; null means it must be computed again. Volatile so a reset
     * done by update is seen by the list factories.
     */
    @Volatile
    var cachedSize: Point? = null

    /** ウィジェットIDに対してサービス起動用のインテントを生成する。 */
    fun buildServiceIntent(channelId: Int): Intent {
        val intent = Intent(context, AntennaWidgetViewsService::class.java)
        // Intentの同一判定にextrasは含まれないので、WidgetIdはdataで指定する。ついでにカテゴリ(channelId)も。
        if (channelId > 0) {
            intent.data = Uri.parse("app://channels/" + channelId).buildUpon()
                .appendQueryParameter("w", widgetId.toString())
                .build()
        } else {
            intent.data = Uri.parse("app://channels").buildUpon()
                .appendQueryParameter("w", widgetId.toString())
                .build()
        }
        return intent
    }

    /** ウィジェットをタップした時の飛び先を生成する。引数はカテゴリのID（未指定時は-1）。 */
    fun buildClickIntent(channelId: Int): PendingIntent {
        // Deep link into HomeActivity for AppRoute.channelUri(channelId), marked as launched from
        // the widget; the no-channel layouts pass -1.
        return Logger.pendingActivity(context, 0,
                HomeActivity.createDeepLinkIntent(
                        context,
                        Uri.parse(AppRoute.channelUri(channelId)),
                        HomeActivity.LaunchSource.WIDGET
                ),
                0,
                true)
    }

    fun buildActionIntent(action: String): PendingIntent {
        val intent = Intent(context, AntennaWidget::class.java)
        intent.action = action
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // Intent extras do not count toward PendingIntent identity, so the widget id is also used
        // as the request code to keep one PendingIntent per widget and action.
        return Logger.pendingBroadcast(context, widgetId, intent, 0, true)
    }

    /**
     * Returns the widget's maximum size in pixels, computed once and cached. The options report
     * dp, so each side is scaled by density, rounded up and capped at the screen size: 200x300 dp
     * at density 2.75 on a 1080x2200 screen gives 550x825; a 500 dp width would give 1375, capped
     * to 1080.
     */
    fun getSize(): Point {
        var size = cachedSize
        if (size == null) {
            val metrics = AppContext.displayMetrics(context)
            try {
                val options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId)
                if (options != null) {
                    val maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                    val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                    // A missing option reads as 0, so absent or zero sizes fall through to the
                    // default.
                    if (maxWidth > 0 && maxHeight > 0) {
                        size = Point(maxWidth, maxHeight)
                    }
                }
            } catch (e: Exception) {
                Logger.logError()
            }

            // At density 3 the 110x110 dp default becomes 330x330 px.
            if (size == null) {
                // サイズを取得できなかった場合の既定値
                size = Point(110, 110)
            }

            // 値の補正: サイズ=dp, 上限=px, 単位合わせをしてから、上限を超えないよう補正
            size.x = Math.min(Math.ceil((size.x * metrics.density).toDouble()).toInt(), metrics.widthPixels)
            size.y = Math.min(Math.ceil((size.y * metrics.density).toDouble()).toInt(), metrics.heightPixels)

            cachedSize = size
        }
        return size
    }

    /**
     * Rebuilds this widget's whole RemoteViews and pushes it. Reason 2 drops the cached size so
     * getSize reads the widget options again. notifyId stays 0 unless a list layout's
     * JsonWriterHelper.hasChanged check passes; then the list's factory is told to reload through
     * onDataSetChanged.
     */
    fun update(reason: Int) {
        var notifyId = 0
        val views: RemoteViews

        if (reason == 2) {
            cachedSize = null
        }

        val model = WidgetModelStore.getInstance(context)
        if (model.snapshot == null && !model.pendingRefresh) {
            // データ未ロード時: 初回限定状態。アプリへの飛び先はHOME固定
            JsonWriterHelper.reset(reason)
            views = RemoteViews(context.packageName, R.layout.widget_loading)
            views.setOnClickPendingIntent(R.id.img_widget_news_list_header, buildClickIntent(-1))

        } else if (model.snapshot == null && model.pendingRefresh) {
            // データロード失敗時
            JsonWriterHelper.reset(reason)
            views = RemoteViews(context.packageName, R.layout.widget_loading_error)
            views.setOnClickPendingIntent(R.id.img_widget_news_list_header, buildClickIntent(-1))

            // The error layout's reload button sends ACTION_RELOAD to AntennaWidget for this
            // widget.
            views.setOnClickPendingIntent(R.id.btn_widget_loading_error_reload, buildActionIntent("jp.zallelix.app.widget.ACTION_RELOAD"))

        } else {
            // データ準備完了: ウィジェットに固有の状態およびカテゴリから表示するボードを決定
            val setting = model.settingsById.get(widgetId)
            // No stored setting means -1; only positive ids are looked up, and an id missing from
            // the snapshot, e.g. 7 after channel 7 is gone, falls to the channel list.
            val channelId = if (setting != null) setting.channelId else -1
            val channel = (if (channelId > 0) {
                model.snapshot?.channelsById?.get(channelId)
            } else null)

            if (channel != null) {
                JsonWriterHelper.reset(reason)
                // カテゴリを指定している場合: 指定カテゴリ内の記事を表示
                views = RemoteViews(context.packageName, R.layout.widget_feed_list)
                views.setTextViewText(R.id.header_title, channel.name)
                views.setOnClickPendingIntent(R.id.header_menu, buildActionIntent("jp.zallelix.app.widget.ACTION_CHANNEL_LIST"))
                views.setOnClickPendingIntent(R.id.header_title_wrapper, buildClickIntent(channel.id))
                // The service intent carries channel.id so fromIntent builds a FeedListFactory for
                // this channel.
                views.setRemoteAdapter(R.id.feed_list, buildServiceIntent(channel.id))
                views.setEmptyView(R.id.feed_list, R.id.feed_list_empty)
                // Row taps merge each row's fill-in extras (history, feed_action) into this
                // ACTION_FEED_CLICK broadcast.
                views.setPendingIntentTemplate(R.id.feed_list, buildActionIntent("jp.zallelix.app.widget.ACTION_FEED_CLICK"))
                if (JsonWriterHelper.hasChanged(reason)) {
                    notifyId = R.id.feed_list
                }

            } else {
                // カテゴリ未指定もしくは不正: カテゴリ一覧を表示
                JsonWriterHelper.reset(reason)
                views = RemoteViews(context.packageName, R.layout.widget_channel_list)
                views.setOnClickPendingIntent(R.id.img_widget_channels_list_header, buildClickIntent(-1))
                // With -1 the service intent has no channel path, so fromIntent returns a
                // ChannelListFactory.
                views.setRemoteAdapter(R.id.list_widget_channels_list, buildServiceIntent(-1))
                // Each channel row's fill-in adds channel_id to this ACTION_FEED_LIST broadcast.
                views.setPendingIntentTemplate(R.id.list_widget_channels_list, buildActionIntent("jp.zallelix.app.widget.ACTION_FEED_LIST"))
                if (JsonWriterHelper.hasChanged(reason)) {
                    notifyId = R.id.list_widget_channels_list
                }
            }
        }

        val awm = AppWidgetManager.getInstance(context)
        // A failure to push the views is logged, and the list notification below is still tried.
        try {
            awm.updateAppWidget(widgetId, views)
        } catch (e: Exception) {
            Logger.logError()
        }

        if (notifyId != 0) {
            try {
                awm.notifyAppWidgetViewDataChanged(widgetId, notifyId)
            } catch (e: Exception) {
                Logger.logError()
            }
        }
    }

    /**
     * Lists one channel's feeds followed by one extra row for opening the app or reloading.
     */
    inner class FeedListFactory : ListViewsFactory<WidgetNodeFeed> {
        val channelId: Int

        constructor(channel: WidgetNodeChannel) : super(channel.feeds) {
            channelId = channel.id
        }

        // channelが不在になっていたケース用
        constructor(channelId: Int) : super(emptyList()) {
            this.channelId = channelId
        }

        /**
         * Looks the channel up again on every onDataSetChanged; if it has left the snapshot, the
         * list becomes empty and the empty view shows.
         */
        override fun loadItems(): List<WidgetNodeFeed> {
            // 最新のモデルから、カテゴリに対応する記事リストを取得
            val model = WidgetModelStore.getInstance(context)
            val channel = model.snapshot?.channelsById?.get(channelId)
            return if (channel != null) channel.feeds else emptyList()
        }

        override fun hasStableIds(): Boolean = false

        /**
         * Five feeds give six rows, position 5 being the extra row; no feeds give 0, so the empty
         * view shows instead of a lone extra row.
         */
        override fun getCount(): Int {
            val count = super.getCount()
            // 末尾に「アプリ起動」用の項目を追加するため、1つ増やす。
            return if (count > 0)
                count + 1
            else
                0
        }

        /**
         * Each feed's tap carries a route history for its channel, with the feed's uri added when
         * present, and the START_APP action.
         */
        override fun buildView(position: Int, item: WidgetNodeFeed): RemoteViews {
            val feed = item
            val views = RemoteViews(context.packageName, R.layout.widget_feed_item)
            // 記事タップ時のアクションを紐付ける
            val fillIn = Intent()
            val placeHolder = feed.uri
            val channelRoute = AppRoute.forChannel(channelId)
            if (placeHolder != null) {
                channelRoute.addEntry(placeHolder, null, null, null)
            }
            fillIn.putExtra("history", channelRoute.toBundle())
            fillIn.putExtra("feed_action", "START_APP")

            views.setOnClickFillInIntent(R.id.item, fillIn)
            views.setTextViewText(R.id.item_title, feed.title)
            // An icon id of 0 leaves the layout's own icon; a null brand name leaves its text.
            feed.rssIcon.let { if (it != 0) { views.setImageViewResource(R.id.item_rss_icon, it) } }
            feed.brandName?.let{ views.setTextViewText(R.id.item_rss_text, it) }

            val size = getSize();
            val res = context.resources;
            // With a 550x825 size, 16 px padding and a 200 px channel item height, the image is
            // requested at 518x793; a 150 px height is first raised to 200, giving 168.
            val iSpacer = res.getDimensionPixelSize(R.dimen.widget_feed_item_padding);
            val iChannelItemHeight = res.getDimensionPixelSize(R.dimen.widget_channel_item_height);

            // 高さは少なくともカテゴリ項目の高さを確保する
            loadImage(views, feed.image, Point(size.x - iSpacer * 2, Math.max(size.y, iChannelItemHeight) - iSpacer * 2));
            return views
        }

        /**
         * Two view types: the feed row and the trailing start-app row.
         */
        override fun getViewTypeCount(): Int = 2

        override fun getViewAt(position: Int): RemoteViews? {
            // 末尾の疑似コンテンツ(アプリ起動・再読み込み)
            return if (position == items.size) {
                // position == items.size is the extra row that getCount added.
                val viewStartApp = RemoteViews(context.packageName, R.layout.widget_feed_item_start_app)
                val fillInStart = Intent()
                fillInStart.putExtra("history", AppRoute.forChannel(channelId).toBundle())
                fillInStart.putExtra("feed_action", "START_APP")
                viewStartApp.setOnClickFillInIntent(R.id.item_app_start, fillInStart)
                // The reload fill-in carries only feed_action, with no history.
                val fillInReload = Intent()
                fillInReload.putExtra("feed_action", "RELOAD")
                viewStartApp.setOnClickFillInIntent(R.id.item_refresh, fillInReload)
                viewStartApp
            } else {
                // Every other position goes through the base class, which returns null when out of
                // range.
                super.getViewAt(position)
            }
        }

        /**
         * Ids are just positions, matching hasStableIds returning false.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getLoadingView(): RemoteViews =
                RemoteViews(context.packageName, R.layout.widget_feed_item_loading)

    }

    /**
     * Lists the snapshot's channels, seeded at construction and reloaded from the model on each
     * onDataSetChanged.
     */
    inner class ChannelListFactory
        : ListViewsFactory<WidgetNodeChannel>(WidgetModelStore.getInstance(context).snapshot?.channels ?: emptyList()) {

        override fun loadItems(): List<WidgetNodeChannel> {
            // 最新のモデルから、カテゴリリストを取得
            val model = WidgetModelStore.getInstance(context)
            return model.snapshot?.channels ?: emptyList()
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun buildView(position: Int, item: WidgetNodeChannel): RemoteViews {

            val channel = item
            val views = RemoteViews(context.packageName, R.layout.widget_channel_item)
            // カテゴリ固有のクリックアクションを紐付ける
            val fillIn = Intent()
            fillIn.putExtra("channel_id", channel.id)
            views.setOnClickFillInIntent(R.id.item, fillIn)

            val size = getSize();
            val res = context.resources;
            val iSpacer = res.getDimensionPixelSize(R.dimen.widget_channel_item_padding);

            // Padding is taken off both sides: 550x825 with 12 px padding requests 526x801.
            loadImage(views, channel.image, Point(size.x - iSpacer * 2, size.y - iSpacer * 2));

            return views
        }

        override fun getLoadingView(): RemoteViews {
            return RemoteViews(context.packageName, R.layout.widget_channel_item_loading)
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

    }

    /**
     * Base for both list factories: onDataSetChanged replaces items as a whole with loadItems, and
     * getCount and getViewAt read it.
     */
    abstract inner class ListViewsFactory<T>(
    @Volatile
    var items: List<T>) : RemoteViewsService.RemoteViewsFactory {

        abstract fun buildView(position: Int, item: T): RemoteViews
        abstract fun loadItems(): List<T>

        /**
         * The lifecycle methods are final and onCreate and onDestroy do nothing, so subclasses
         * only supply loadItems and buildView.
         */
        final override fun onCreate() {}
        final override fun onDataSetChanged() {
            items = loadItems()
        }
        final override fun onDestroy() {}
        override fun getCount(): Int {
            return items.size
        }
        override fun getViewAt(position: Int): RemoteViews? {
            // Reading items once keeps the range check and the element read on the same list if
            // onDataSetChanged swaps it in between.
            val items = items
            return if (position in items.indices) {
                buildView(position, items[position])
            } else {
                null
            }
        }

        /**
         * Shows the downloaded bitmap and hides the error view; a null image, a null url or a
         * failed download hides the image and shows the error view instead.
         */
        fun loadImage(views: RemoteViews, image: WidgetNodeImage?, requested: Point) {
            val url = image?.url

            if (url != null) {
                try {
                    views.setImageViewBitmap(R.id.item_image, ImageLoader.downloadBitmap(context, requested.x, url, requested.y))

                    views.setViewVisibility(R.id.item_image, View.VISIBLE)
                    views.setViewVisibility(R.id.item_error, View.GONE)
                    return
                } catch (ex: Exception) {
                    Logger.logError()
                }
            }

            views.setViewVisibility(R.id.item_image, View.GONE)
            views.setViewVisibility(R.id.item_error, View.VISIBLE)
        }

    }

    companion object {

        @JvmField
        val instances = SparseArray<WidgetUpdater>()

        /** このウィジェットIDに対するアップデータインスタンスを取得する（なければ生成する）。 */
        @JvmStatic
        fun getInstance(context: Context, widgetId: Int): WidgetUpdater {
            // Lookup and insert share one lock, so concurrent callers for the same id get one
            // instance.
            synchronized(instances) {
                var instance: WidgetUpdater? = instances.get(widgetId)
                if (instance == null) {
                    instance = WidgetUpdater(context, widgetId)
                    instances.put(widgetId, instance)
                }
                return instance
            }
        }

        /** このアプリが管理しているウィジェットIDを取得する。 */
        @JvmStatic
        fun getWidgetIds(context: Context): IntArray? {
            val applicationContext = context.applicationContext
            try {
                val manager = AppWidgetManager.getInstance(applicationContext)
                val component = ComponentName(applicationContext, AntennaWidget::class.java)
                val widgetIds = manager.getAppWidgetIds(component)
                return if (widgetIds != null && widgetIds.isNotEmpty()) widgetIds else null
            } catch (ex: Exception) {
                Logger.logError()
                return null
            }
        }

        /** Serviceから呼び出される、リストビューの受け口を生成する。 */
        @JvmStatic
        fun fromIntent(context: Context, intent: Intent): ListViewsFactory<*> {
            // appWidgetIdはUriのクエリ(w)で指定して判別する。
            val placeHolder = intent.data ?: throw NullPointerException("intent.data")
            // A missing or unparsable w leaves 0, which is rejected below; intent.data itself is
            // required.
            var widgetId = 0
            try {
                widgetId = Integer.parseInt(intent.data?.getQueryParameter("w"))
            } catch (ex: Exception) {
            }

            if (widgetId == 0) {
                throw IllegalArgumentException("data=$placeHolder")
            }

            val updater = WidgetUpdater.getInstance(context, widgetId)

            // If AppRoute.channelPattern matches the whole data string, group 1 is read as the
            // channel id; an empty or unparsable group, or no match, leaves -1 and selects the
            // channel list.
            val matcher = if(placeHolder.toString().isNullOrEmpty()) null else AppRoute.channelPattern.matcher(placeHolder.toString())
            var channelId = -1
            if (matcher != null && matcher.matches()) {
                val idStr = matcher.group(1)
                try {
                    channelId = if (idStr.isNullOrEmpty()) -1 else Integer.parseInt(idStr)
                } catch (ex: Exception) {
                    Logger.logError()
                }

            }

            if (channelId > 0) {
                // カテゴリ表示の場合: 指定カテゴリ内の記事を表示
                val model = WidgetModelStore.getInstance(updater.context)
                val updaterCache = model.snapshot

                // Without a snapshot, update(3) redraws the widget with the loading or error
                // layout, and an empty feed list is returned that its loadItems can fill once data
                // arrives.
                if (updaterCache == null) {
                    // データ未読時: ウィジェットの表示を更新し、空の記事リストを返す
                    updater.update(3)

                    return updater.FeedListFactory(channelId)

                } else {
                    // データ読み込み済
                    val channel = updaterCache.channelsById[channelId]
                    return if (channel != null) {
                        updater.FeedListFactory(channel)
                    } else {
                        // Model上に該当カテゴリなし: このウィジェットにカテゴリ一覧の表示を要求する
                        val sendIntent = Intent(updater.context, AntennaWidget::class.java)
                        sendIntent.action = "jp.zallelix.app.widget.ACTION_CHANNEL_LIST"
                        sendIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, updater.widgetId)
                        updater.context.sendBroadcast(sendIntent)
                        updater.FeedListFactory(channelId)
                    }
                }
            } else {
                // カテゴリ未選択の場合: 選択肢としてカテゴリ一覧を表示
                return updater.ChannelListFactory()
            }
        }

        /** ウィジェットに最新の情報を更新する。 */
        @JvmStatic
        fun refreshAll(context: Context) {
            // Runs update(1) on every widget; does nothing when there are none or the id lookup
            // failed.
            val widgetIds = getWidgetIds(context) ?: return
            for (id in widgetIds) {
                WidgetUpdater.getInstance(context, id).update(1)
            }
        }

        /**
         * Sends a single ACTION_RELOAD broadcast carrying only the first widget id, and sends
         * nothing when no widgets exist.
         */
        fun requestReload(context: Context) {
            val provider = ComponentName(context, AntennaWidget::class.java)
            val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(provider)
            if (widgetIds.isNotEmpty()) {
                val sendIntent = Intent(context, AntennaWidget::class.java)
                sendIntent.action = "jp.zallelix.app.widget.ACTION_RELOAD"
                sendIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIds[0])
                context.sendBroadcast(sendIntent)
            }
        }
    }
}
