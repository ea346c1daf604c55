/*
 * AppRoute describes where the app should navigate. A route is a main screen type with optional
 * arguments, an optional channel and page, and a stack of RouteEntry items pushed above that
 * screen. URIs are turned into routes by resolve and resolveUri. First fromUri tries to map a URI
 * to a whole main screen, and when it returns null, handleUri either pushes an entry onto the
 * existing stack or refuses the URI. toBundle and the Bundle constructor use the same short keys,
 * so they must change together. Each RouteEntry builds its own fragment through createFragment.
 */
package jp.zallelix.app.activity

import app.log.Logger
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.fragment.BaseFragment
import app.ui.ActivityStatsFragment
import app.ui.ChannelFragment
import app.ui.InformationFragment
import app.ui.FragmentArgs
import app.ui.SnsLoginFragment
import app.ui.KeywordListFragment
import app.ui.MyPageFragment
import app.ui.MySearchFragment
import app.ui.NotificationFragment
import app.ui.NotificationSettingsFragment
import app.ui.WebPageFragment
import app.ui.WebViewFragment
import app.view.DateFormats
import app.view.UrlCodec
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodePage
import app.scroll.ScrollPosition
import java.util.ArrayList
import java.util.regex.Pattern

class AppRoute {
    /**
     * In the shown code this is one of "HOME", "CHANNEL", "SEARCH", "NOTIFICATION" or "MY_PAGE".
     * handleInformation and handleUri compare it to decide whether the entry stack must be reset
     * before pushing.
     */
    var mainType: String? = null
    var mainArgs: Bundle? = null
    @JvmField var channelId: Int = 0
    var channelState: Bundle? = null
    /**
     * -1 means no page was given. parseChannel fills it from the digits after '#' in a channel
     * URI.
     */
    @JvmField var pageIndex: Int = -1
    var restored: Boolean = false
    var deepLink: String? = null
    var navInfo: String? = null
    /**
     * This is a stack in push order: index 0 is the entry nearest the main screen, and handleUri
     * inspects the last element.
     */
    @JvmField val entries: ArrayList<RouteEntry>

    constructor(mainType: String?) {
        this.mainType = mainType
        this.entries = ArrayList()
    }

    /**
     * Channel id and page index go into mainArgs only when channelId > 0. For example,
     * AppRoute(12, 3) stores 12 and 3, while AppRoute(-1, -1) yields HOME args that carry only
     * KEY_FROM_ROUTE.
     */
    constructor(channelId: Int, pageIndex: Int) {
        mainType = "HOME"
        val bundle = Bundle()
        if (channelId > 0) {
            bundle.putInt(ChannelFragment.KEY_CHANNEL_ID, channelId)
            bundle.putInt(ChannelFragment.KEY_PAGE_INDEX, pageIndex)
        }
        bundle.putBoolean(ChannelFragment.KEY_FROM_ROUTE, true)
        mainArgs = bundle
        this.channelId = channelId
        this.pageIndex = pageIndex
        this.entries = ArrayList()
    }

    /**
     * Missing keys fall back to the same defaults the fields use (cid 0, pi -1, r false). Every
     * "e_i" bundle below the "e_c" count must be present, or the !! throws. cachedPage is not
     * restored.
     */
    constructor(bundle: Bundle) {
        this.mainType = bundle.getString("m_type")
        this.mainArgs = bundle.getBundle("ms")
        this.channelId = bundle.getInt("cid", 0)
        this.channelState = bundle.getBundle("cs")
        this.pageIndex = bundle.getInt("pi", -1)
        this.restored = bundle.getBoolean("r", false)
        this.deepLink = bundle.getString("dl")
        this.navInfo = bundle.getString("ni")
        val size = bundle.getInt("e_c", 0)
        this.entries = ArrayList(size)
        for (i in 0 until size) {
            val entry = bundle.getBundle("e_" + i)
            entries.add(RouteEntry(entry!!))
        }
    }

    /**
     * When fromUri recognises the URI as a main screen, this route takes over that type and its
     * args and drops its stack. channelId, pageIndex and channelState are left untouched.
     * Otherwise the URI goes to handleUri with cleared=false, so no mobilized referrer is
     * computed.
     */
    fun applyUri(uri: String?, referrer: String?): Boolean {
        if (TextUtils.isEmpty(uri)) {
            return false
        }
        val spc = fromUri(uri!!)
        if (spc != null) {
            mainType = spc.mainType
            mainArgs = spc.mainArgs
            entries.clear()
            return true
        }
        return handleUri(this, uri, false, referrer)
    }

    /**
     * The scroll position is stored under "index" and "offset", which createFragment reads back
     * only for type 1 entries.
     */
    fun addEntry(uri: String?, scrollPosition: ScrollPosition?, sourceName: String?, referrer: String?) {
        val args: Bundle?
        if (scrollPosition != null) {
            args = Bundle()
            args.putInt("index", scrollPosition.position)
            args.putInt("offset", scrollPosition.offset)
        } else {
            args = null
        }
        entries.add(RouteEntry(1, uri, args, sourceName, referrer))
    }

    /** Pushes a page as [addEntry] does, keeping the page data already loaded for it. */
    fun addPage(uri: String?, scrollPosition: ScrollPosition?, cachedPage: NodePage?, referrer: String?) {
        addEntry(uri, scrollPosition, null, referrer)
        // addEntry always appends, so the last element is the entry just pushed.
        entries[entries.size - 1].cachedPage = cachedPage
    }

    fun getEntry(i: Int): RouteEntry {
        return entries[i]
    }

    fun entryCount(): Int {
        return entries.size
    }

    /**
     * The keys written here must match the ones the Bundle constructor and RouteEntry(Bundle)
     * read: entries go under "e_" plus their index, and the count goes under "e_c". cachedPage is
     * not written, so a restored route loses it.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("m_type", mainType)
        bundle.putBundle("ms", mainArgs)
        bundle.putInt("cid", channelId)
        bundle.putBundle("cs", channelState)
        bundle.putInt("pi", pageIndex)
        bundle.putBoolean("r", restored)
        bundle.putString("dl", deepLink)
        bundle.putString("ni", navInfo)
        val count = entries.size
        bundle.putInt("e_c", count)
        for (i in 0 until count) {
            val key = android.support.v4.media.b.h("e_", i)
            val entry = entries[i]
            val entryBundle = Bundle()
            // Whatever string is written under "t" must be one that RouteEntry(Bundle) turns back
            // into the same type code.
            entryBundle.putString("t", android.support.v4.media.b.l(entry.type))
            entryBundle.putString("u", entry.uri)
            entryBundle.putBundle("g", entry.args)
            entryBundle.putString("s", entry.sourceName)
            entryBundle.putString("r", entry.referrer)
            bundle.putBundle(key, entryBundle)
        }
        return bundle
    }

    fun handleInformation(uri: String?): Boolean {
        val flagChange = !UrlCodec.equalsString(mainType, "MY_PAGE")
        if (flagChange) {
            mainType = "MY_PAGE"
            mainArgs = null
            entries.clear()
        }
        var valid = false
        if (entries.isEmpty()) {
            val innerUri = uri ?: "app://information"
            entries.add(RouteEntry(5, innerUri, null, null, null))
            valid = true
        } else {
            val entry = entries[0]
            if (entry.type == 5 && UrlCodec.equalsString(entry.uri, uri)) {
                valid = true
            }
        }
        // This second chance applies only when the stack holds exactly two entries and the upper
        // one is also type 5.
        if (!valid) {
            if (entries.size == 2) {
                val entry = entries[1]
                if (entry.type == 5) {
                    return DateFormats.equalsNullSafe(entry.uri, uri)
                }
            }
            return false
        }
        return true
    }

    // type codes: 1 page, 2 browser move, 3 webview, 4 notification settings,
    // 5 information, 6 social, 8 notification, 9 keyword list
    class RouteEntry {
        constructor(type: Int, uri: String?, args: Bundle?, sourceName: String?, referrer: String?) {
            this.type = type
            this.uri = uri
            this.args = args
            this.sourceName = sourceName
            this.referrer = referrer
        }

        /**
         * This reads back the keys that toBundle writes for each entry.
         */
        constructor(bundle: Bundle) : this(android.support.v4.media.b.n(bundle.getString("t")),
                bundle.getString("u"),
                bundle.getBundle("g"),
                bundle.getString("s"),
                bundle.getString("r"))

        @JvmField val type: Int
        @JvmField val uri: String?
        val args: Bundle?
        val sourceName: String?
        val referrer: String?

        /** The page data when it was in memory at push time; not kept in the bundle. */
        var cachedPage: NodePage? = null

        /**
         * The fragment class is chosen by the value computed from type, not by type itself, so
         * several type codes may share a branch. Each branch then decides which args to keep. For
         * example, a type 1 entry with index 4 and offset 20 gets FragmentArgs built with
         * ScrollPosition(4, 20).
         */
        fun createFragment(): BaseFragment? {
            var fragment: BaseFragment? = null
            var args = args
            // branches on the position of the type code
            when (com.bumptech.glide.g_2.c(type)) {
                0 -> {
                    fragment = ActivityStatsFragment()
                    // Saved scroll args are reused only for type 1. Any other type reaching this
                    // branch gets args built from uri and referrer alone.
                    if (args != null && type == 1) {
                        val index = args.getInt("index", 0)
                        val offset = args.getInt("offset", 0)
                        val scrollPosition = ScrollPosition(index, offset)
                        args = FragmentArgs.create(uri, scrollPosition, referrer)
                    } else {
                        args = FragmentArgs.create(uri, null, referrer)
                    }
                }
                5 -> {
                    fragment = SnsLoginFragment()
                    args = null
                }
                7 -> {
                    fragment = NotificationSettingsFragment()
                    args = null
                }
                4 -> {
                    val channelFragment = InformationFragment()
                    // The tab is looked up from the whole uri. args is set to null, so this
                    // fragment gets no arguments bundle.
                    channelFragment.tab = if (uri != null) InformationFragment.Tab.lookup.find(uri) else null
                    fragment = channelFragment
                    args = null
                }
                2 -> {
                    fragment = WebViewFragment()
                    // In this branch the entry's own args survive only for types 3 and 7. For any
                    // other type the fragment gets no arguments.
                    if (type != 3 && type != 7) {
                        args = null
                    }
                }
                6 -> {
                    fragment = WebPageFragment()
                    if (type != 3 && type != 7) {
                        args = null
                    }
                }
                8 -> {
                    fragment = KeywordListFragment()
                    val extraArgs = Bundle()
                    extraArgs.putString("page_uri", "app://keywords/list")
                    args = extraArgs
                }
                else -> args = null
            }
            // Fragments whose branch set args to null get no arguments at all, including no
            // suppress_enter_animation flag.
            if (fragment != null && args != null) {
                args.putBoolean("suppress_enter_animation", true)
                fragment.arguments = args
            }
            return fragment
        }
    }

    /**
     * uri is the last URI that was successfully applied to route.
     */
    class RouteMatch(@JvmField val route: AppRoute, @JvmField val uri: String?)

    companion object {
        @JvmField
        val channelPattern = Pattern.compile(".*/channels/(\\d+)(#(\\d+))?.*", Pattern.CASE_INSENSITIVE)

        @JvmStatic
        fun channelUri(channelId: Int): String {
            if (channelId <= 0) {
                return channelUri(1)
            }
            return "app://channels/" + channelId
        }

        @JvmStatic
        fun resolve(uris: List<String>?, referrer: String?): RouteMatch? {
            if (com.bumptech.glide.i_2.l(uris)) {
                return null
            }
            var route: AppRoute? = null
            var fragUri: String? = null
            for (uri in uris!!) {
                // resolveUri is called with allowNull=false, which never returns null, so route is
                // set after the first URI, even an empty one.
                if (route == null) {
                    route = resolveUri(uri, false, false, referrer)
                    if (route != null) {
                        fragUri = uri
                    }
                } else if (route.applyUri(uri, referrer)) {
                    fragUri = uri
                } else {
                    Logger.warn()
                }
            }
            return if (route != null) RouteMatch(route, fragUri) else null
        }

        @JvmStatic
        fun resolveUri(value: String?, allowNull: Boolean, deepLink: Boolean, referrer: String?): AppRoute? {
            var route: AppRoute? = null
            if (TextUtils.isEmpty(value)) {
                // nop
            } else {
                route = fromUri(value!!)
                if (route == null) {
                    route = AppRoute("HOME")
                    handleUri(route, value, deepLink, referrer)
                }
            }
            if (route == null && !allowNull) {
                // Empty input with allowNull false yields a HOME route without channel args.
                route = forChannel(-1)
            }
            if (deepLink && route != null) {
                route.deepLink = value
            }
            return route
        }

        fun handleUri(spc: AppRoute, uri: String, cleared: Boolean, referrer: String?): Boolean {
            if (AppContext.rootUri == uri) {
                return true
            }

            if (uri.startsWith("app://information/social")) {
                if (!spc.handleInformation("app://information")) {
                    return false
                }
                spc.entries.add(RouteEntry(6, "app://information/social", null, null, null))
                return true
            }

            if (uri.startsWith("app://information/notification")) {
                if (!spc.handleInformation("app://information")) {
                    return false
                }
                spc.entries.add(RouteEntry(8, "app://information/notification", null, null, null))
                return true
            }

            if (uri.startsWith("app://information")) {
                return spc.handleInformation(uri)
            }

            if (uri.startsWith("app://keywords/list")
                    || uri.startsWith("app://my_follow#keyword")
                    || uri.startsWith("app://my_favorite#keyword")) {
                val mismatch = !UrlCodec.equalsString(spc.mainType, "SEARCH")
                val entries = spc.entries
                if (mismatch) {
                    spc.mainType = "SEARCH"
                    spc.mainArgs = null
                    entries.clear()
                }
                return if (entries.isEmpty()) {
                    entries.add(RouteEntry(9, "app://keywords/list", null, null, null))
                    true
                } else {
                    val entry = entries[0]
                    if (entries.size == 1 && entry.type == 9) {
                        // 一致するかどうか
                        DateFormats.equalsNullSafe(entry.uri, uri)
                    } else {
                        false
                    }
                }
            }

            val entries = spc.entries
            val last: RouteEntry? = if (entries.size <= 0) null else entries[entries.size - 1]

            if (last != null && !android.support.v4.media.b.a(last.type)) {
                return false
            }

            // This applies only to URIs matching keywordPattern. A "webview" referrer pushes type
            // 3 and "browser_move" pushes type 2, and any other referrer falls through to a normal
            // page push.
            if (referrer != null && AppContext.keywordPattern.matcher(uri).matches()) {
                if ("webview" == referrer) {
                    entries.add(RouteEntry(
                            3, uri, null, null, null))
                    return true
                } else if ("browser_move" == referrer) {
                    entries.add(RouteEntry(
                            2, uri, null, null, null))
                    return true
                }
            }

            // This exact URI becomes a type 4 entry instead of a page.
            if ("app://external/notification_settings" == uri) {
                entries.add(RouteEntry(
                                4,
                                "app://external/notification_settings", null, null, null))
                return true
            }

            // cleared is the deepLink flag from resolveUri and is false from applyUri. The
            // referrer argument is not stored by this push: the entry's referrer slot gets the
            // mobilized URI when cleared, and null otherwise.
            var mobilizedUri: String? = null
            if (cleared) {
                mobilizedUri = AppContext.mobilizeUri(uri)
            }
            spc.addEntry(
                uri, null, null, mobilizedUri)
            return true
        }

        @JvmStatic
        fun forChannel(id: Int): AppRoute {
            return AppRoute(id, -1)
        }

        @JvmStatic
        fun parseChannel(channelUri: String?): AppRoute? {
            if (TextUtils.isEmpty(channelUri)) {
                return null
            }
            val matcher = channelPattern.matcher(channelUri)
            val match = matcher.matches()
            var spc: AppRoute? = null
            if (match) {
                val num1 = matcher.group(1)
                var chanel = -1
                try {
                    if (!TextUtils.isEmpty(num1)) {
                        chanel = num1.toInt()
                    }
                } catch (e: Exception) {
                    Logger.warn()
                }
                var panel = -1
                if (chanel != -1) {
                    val num2 = matcher.group(3)
                    try {
                        if (!TextUtils.isEmpty(num2)) {
                            panel = num2.toInt()
                        }
                    } catch (e: Exception) {
                        Logger.warn()
                    }
                    spc = AppRoute(
                            chanel,
                            panel
                    )
                    spc.pageIndex = panel
                }
            } else if ("app://channels" == channelUri) {
                spc = forChannel(-1)
            }
            return spc
        }

        fun fromUri(value: String): AppRoute? {
            if (value.startsWith("app://my_channels")) {
                return AppRoute("CHANNEL")
            }

            if (value.startsWith("app://my_search")) {
                val spc = AppRoute("SEARCH")
                spc.mainArgs = MySearchFragment.DeepLinkArgs.fromUri(value, false)
                return spc
            }

            val spc = parseChannel(value)
            if (spc != null) {
                return spc
            }

            if (value.startsWith("app://my_notifications")) {
                val spc = AppRoute("NOTIFICATION")
                var tab: NotificationFragment.NotificationTab? = null

                // The text after the first '#' is used as a tab key. An unknown key leaves
                // mainArgs null.
                val posAnc = value.indexOf('#')
                if (posAnc >= 0) {
                    tab = NotificationFragment.NotificationTab.BY_QUERY.find(value.substring(posAnc + 1)) as NotificationFragment.NotificationTab?
                }

                if (tab != null) {
                    val args = Bundle()
                    spc.mainArgs = args
                    args.putString("TabFragmentBase_Key_Initial_TabKey", tab.key)
                }
                return spc
            }

            if (value.startsWith("app://my_menu")) {
                val spc = AppRoute("MY_PAGE")
                var tab: MyPageFragment.MyPageTab? = null

                val posAnc = value.indexOf('#')
                if (posAnc >= 0) {
                    tab = MyPageFragment.MyPageTab.BY_KEY.find(value.substring(posAnc + 1)) as MyPageFragment.MyPageTab?
                }

                if (tab != null) {
                    val args = Bundle()
                    spc.mainArgs = args
                    args.putString("TabFragmentBase_Key_Initial_TabKey", tab.key)
                }
                return spc
            }

            if (value.startsWith("app://my_follow/magazine")
                    || value.startsWith("app://my_favorite#magazine")) {
                val spc = AppRoute("MY_PAGE")
                val args = Bundle()
                spc.mainArgs = args
                args.putString("TabFragmentBase_Key_Initial_TabKey", "album")
                return spc
            }

            if (value.startsWith("app://my_follow") || value.startsWith("app://my_favorite")) {
                val spc = AppRoute("SEARCH")
                var newValue = value
                newValue = newValue.replace("app://my_follow#brand", "app://my_search#brand")
                if (value.startsWith("app://my_follow#keyword")) {
                    return null
                }
                newValue = newValue.replace("app://my_follow#album", "app://my_search")
                newValue = newValue.replace("app://my_favorite#brand", "app://my_search#brand")
                if (value.startsWith("app://my_favorite#keyword")) {
                    return null
                }

                spc.mainArgs = MySearchFragment.DeepLinkArgs.fromUri(newValue, true)
                return spc
            }

            // This gives HOME with null mainArgs, unlike the channel constructor.
            if (value.startsWith("app://menu")) {
                return AppRoute("HOME")
            }

            if (value.startsWith("app://search")) {
                val spc = AppRoute("SEARCH")
                val uri = Uri.parse(value)
                var tabName: String? = null

                if ("brand" == uri.fragment) {
                    tabName = "brand"
                }
                if ("keyword" == uri.fragment) {
                    tabName = "article"
                }
                val kwd = uri.getQueryParameter("keyword")

                val newUriBuilder = Uri.parse("app://my_search").buildUpon()
                if (!UrlCodec.isNullOrEmpty(tabName)) {
                    newUriBuilder.fragment(tabName)
                }
                if (!UrlCodec.isNullOrEmpty(kwd)) {
                    newUriBuilder.appendQueryParameter("keyword", kwd)
                }
                val newUri = newUriBuilder.toString()

                spc.mainArgs = MySearchFragment.DeepLinkArgs.fromUri(newUri, false)
                return spc
            }

            // This opens the NOTIFICATION screen on its "push" tab, with no anchor parsing.
            if (value.startsWith("app://push_notifications")) {
                val spc = AppRoute("NOTIFICATION")

                val args = Bundle()
                spc.mainArgs = args
                args.putString("TabFragmentBase_Key_Initial_TabKey", "push")
                return spc
            }

            // This opens MY_PAGE on the "all_clip" tab, for any URI with this prefix.
            if (value.startsWith("app://my_all_clip")) {
                val spc = AppRoute("MY_PAGE")
                val args = Bundle()
                spc.mainArgs = args
                args.putString("TabFragmentBase_Key_Initial_TabKey", "all_clip")
                return spc
            }

            // Only the exact URI matches, and like the magazine URIs it opens the "album" tab.
            if (value == "app://my_page") {
                val spc = AppRoute("MY_PAGE")
                val args = Bundle()
                spc.mainArgs = args
                args.putString("TabFragmentBase_Key_Initial_TabKey", "album")
                return spc
            }

            // Only the exact URI matches, and it opens MY_PAGE on the "history" tab.
            if (value == "app://timeline") {
                val spc = AppRoute("MY_PAGE")
                val args = Bundle()
                spc.mainArgs = args
                args.putString("TabFragmentBase_Key_Initial_TabKey", "history")
                return spc
            }
            return null
        }
    }
}
