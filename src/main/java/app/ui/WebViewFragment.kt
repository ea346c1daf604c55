/*
 * Shows a web page in an embedded WebView with a header and back and forward footer buttons tinted
 * with a base color, all configured from the arguments that createArguments builds. onCreateView
 * either loads url or, when a saved view_state bundle is present, restores that bundle in the
 * background behind a transition overlay. handleExternalUri hands non-web schemes to other apps
 * and falls back to a fallback URL. reportWebHide sends the pending web_hide event for trackedUrl
 * once. onDestroyView blanks the WebView and drops the binding and url, and onResume closes the
 * page whenever url is null.
 */
package app.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.fragment.ManagedFragment
import base.SubPageFragment
import app.databinding.WebPageBinding
import android.webkit.WebViewClient
import jp.zallelix.app.R
import jp.zallelix.app.activity.HomeActivity
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats
import app.log.Logger
import app.header.HeaderController
import app.ui2.ClickActionAdapter
import app.ui2.ViewActions
import app.view.BehaviorTracker
import app.view.KeyboardUtils
import app.view.FirebaseAnalyticsTracker
import app.view.UrlCodec
import app.view.ViewUtils
import app.header.ScrollAnimator

open class WebViewFragment : SubPageFragment() {
	/**
	 * Pairs a nullable string with its creation time in epoch milliseconds; toString yields "null"
	 * for a null value.
	 */
	class TimedValue(val value: String?) {
		val timestamp: Long = System.currentTimeMillis()

		override fun toString(): String = value.toString()
	}
	@JvmField
	var url: String? = null
	var title: String? = null
	@JvmField
	var originPageUri: String? = null
	@JvmField
	var trackedUrl: String? = null
	var baseColor: Int = 0
	@JvmField
	var binding: WebPageBinding? = null
	@JvmField
	var containerHolder: ScrollAnimator.TopScroll? = null

	/**
	 * Resolves the stats event from the time this page was entered together with the web page
	 * type.
	 */
	override fun getPageType(): ActivityStats.StatsEvent = ActivityStats.StatsEvent.Resolver.find(getEnteredAt(), ActivityStats.PageType.web)
	override fun getPageKind(): Int = 10
	override fun isHostEnabled(): Boolean = true
	override fun getBackKeyName(): String? = null

	/**
	 * web_hide is sent here before leaving. Since trackedUrl is cleared once reported, the later
	 * onDestroyView does not send it again.
	 */
	override fun handleBackRequest(): Boolean {
		reportWebHide()
		KeyboardUtils.hideKeyboard(getHostActivity())
		return super.handleBackRequest()
	}

	override fun onViewShown() {
		val instance = FirebaseAnalyticsTracker.getInstance(requireContext())
		instance.trackPageView("app://webview")
		instance.startScreenView("app://webview")
	}

	/**
	 * Ends the screen view started in onViewShown and records the web page type in the session.
	 */
	override fun onViewHidden() {
		FirebaseAnalyticsTracker.getInstance(requireContext()).endScreenView("app://webview")
		this.requireContext()
		var sessionManager = SessionManager.instance
		sessionManager.updatePageType(ActivityStats.PageType.web)
	}

	/**
	 * Back first walks through the WebView's own history; false is returned only when there is
	 * nothing left to go back to.
	 */
	override fun handleBackKey(): Boolean {
		if (binding!!.webView.canGoBack()) {
			binding!!.webView.goBack()
			return true
		}
		return false
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		if (args != null) {
			// If url ends up null, onResume closes the page instead of resuming it.
			url = UrlCodec.emptyToNull(args.getString("url"))
			title = UrlCodec.emptyToNull(args.getString("title"))
			originPageUri = UrlCodec.emptyToNull(args.getString("origin_page_uri"))
			// base_color is parsed with rgb(38, 38, 38) as the default, and the result tints both
			// footer buttons.
			baseColor = ViewUtils.parseColorOr(Color.rgb(38, 38, 38), args.getString("base_color"))
			// A non-null view_state makes onCreateView restore the saved WebView state instead of
			// loading url.
			viewState = args.getBundle("view_state")
			args.getString("referrer")
		}
	}

	override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
		viewCreated = true
		restoring = false

		if (viewState == null) {
			val hostActivity = activity
			if (hostActivity is HomeActivity) {
				val pendingUrl = url
				val homeBinding = hostActivity.binding
				if (homeBinding != null && pendingUrl != null) {
					val childCount = homeBinding.container.childCount
					// A popup view's tag is a MenuTag (other children have none); no popup is ever matched
					// against the URL.
					for (i in 0 until childCount) {
						val child = hostActivity.binding!!.container.getChildAt(i)
						child.tag as HomeActivity.MenuTag?
						if (pendingUrl.equals(null)) {
							child.tag = null
							hostActivity.binding!!.container.removeViewAt(i)
							throw NullPointerException()
						}
					}
				}
			}
		}

		// mode must already be set when the view is created, or the !! throws.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sub_webview, parent, false)
		var sectionButton = HeaderController()
		sectionButton.setLeftMode(mode!!.leftMode)
		sectionButton.setTitle(title)
		sectionButton.attach(this, binding!!.header, null)

		// Footer height and button size and padding come from the app's metrics. Both buttons get
		// the same size, padding, tint and click listener.
		val measures = AppContext.metrics(requireContext()).dimens

		ViewUtils.setHeight(binding!!.container, measures.footerMenuHeight.toInt(), false)

		val backSize = measures.footerNavigateBtnSize.toInt()
		val backMargin = measures.footerNavigateBtnPadding.toInt()
		ViewUtils.setSize(binding!!.btnPrev, backSize, backSize, false)
		binding!!.btnPrev.setPadding(backMargin, backMargin, backMargin, backMargin)
		binding!!.btnPrev.setColorFilter(baseColor)
		binding!!.btnPrev.setOnClickListener(navClickListener)

		val forwardSize = measures.footerNavigateBtnSize.toInt()
		val forwardMargin = measures.footerNavigateBtnPadding.toInt()
		ViewUtils.setSize(binding!!.btnNext, forwardSize, forwardSize, false)
		binding!!.btnNext.setPadding(forwardMargin, forwardMargin, forwardMargin, forwardMargin)
		binding!!.btnNext.setColorFilter(baseColor)
		binding!!.btnNext.setOnClickListener(navClickListener)
		this.setOverlayLayoutDefault(binding!!.frame)
		containerHolder = ScrollAnimator.TopScroll(binding!!.container)

		val webView = binding!!.webView
		// A restore keeps the history it brings back; only a fresh load clears the history.
		val clearHistory = viewState == null
		webView.setInitialScale(1)
		if (clearHistory) webView.clearHistory()
		clearHistoryPending = clearHistory
		val settings = webView.settings
		// The default user agent is looked up once and kept in the companion object, so later
		// pages reuse it.
		var userAgent = cachedUserAgent
		if (userAgent == null) {
			val appContext = AntennaApplication.getInstance()
			userAgent = android.webkit.WebSettings.getDefaultUserAgent(appContext)
			cachedUserAgent = userAgent
		}
		settings.userAgentString = userAgent
		settings.loadWithOverviewMode = true
		settings.useWideViewPort = true
		settings.javaScriptEnabled = true
		settings.builtInZoomControls = true
		settings.displayZoomControls = false
		settings.domStorageEnabled = true
		settings.savePassword = false
		settings.saveFormData = false

		// The clients and the scroll listener are each given this fragment, so they can read and
		// clear fields such as reportPending and clearHistoryPending.
		binding!!.webView.webViewClient = PageWebViewClient(this)
		binding!!.webView.webChromeClient = ProgressChromeClient(this)
		this.binding!!.webView.setScrollListener(WebViewListenerHolder(this))

		// Restoring runs in the background behind a TRANSITION block; WebRestoreCallback receives
		// the outcome on the main thread.
		if (viewState != null) {
			showOverlay(ManagedFragment.Purpose.TRANSITION)
			val savedState = viewState
			val resultListener = WebRestoreCallback(this)
			val restoreTask = RestoreStateTask(savedState)
			// RestoreStateTask runs through AppContext.subscribe, and its result, cast to a
			// nullable Bundle, goes to WebRestoreCallback.accept.
			AppContext.subscribe({ restoreTask.call() as Bundle? }, resultListener::accept)
		} else {
			val pageUrl = url
			if (pageUrl != null) {
				binding!!.webView.loadUrl(pageUrl)
			}
		}
		// The buttons reflect the history right after clearing or starting a restore, and onResume
		// updates them again.
		updateNavButtons()

		return binding!!.root
	}

	// Hands non-web schemes to other apps; if that fails, opens browser_fallback_url or the app's store page.
	fun handleExternalUri(uri: Uri): Boolean {
		// A URI whose scheme cannot be read is logged and returns false, the same result as http,
		// https and about.
		val scheme = try {
			uri.scheme
		} catch (e: Exception) {
			Logger.logError()
			return false
		}
		// Every other scheme returns true, whether or not an app or the fallback actually opened.
		if ("https".equals(scheme, ignoreCase = true) || "http".equals(scheme, ignoreCase = true) || "about".equals(scheme, ignoreCase = true))
			return false
		var fallbackUrl: String? = null
		try {
			if (!canGoBack()) BehaviorTracker.getInstance().trackUriEvent("web_open", uri.toString(), this.originPageUri, false)
			// Flag 1 is Intent.URI_INTENT_SCHEME, so intent: URIs are parsed into their action,
			// package and extras.
			val intent = Intent.parseUri(uri.toString(), 1)
			var extraFallbackUrl: String? = null
			try {
				extraFallbackUrl = UrlCodec.trimToNull(intent.getStringExtra("browser_fallback_url"))
			} catch (e: Exception) {
			}

			intent.removeExtra("browser_fallback_url")
			fallbackUrl = extraFallbackUrl
			if (fallbackUrl == null) {
				val pkg = UrlCodec.trimToNull(intent.`package`)
				if (pkg != null)
					fallbackUrl = "market://details?id=$pkg"
			}
			// Clearing component and selector and ensuring BROWSABLE limits the launch to
			// activities that accept browsable intents, instead of a component named by the page.
			intent.component = null
			intent.selector = null
			intent.removeCategory("android.intent.category.BROWSABLE")
			intent.addCategory("android.intent.category.BROWSABLE")
			getActivity()!!.startActivity(intent)
			return true
		} catch (e: Exception) {
			// If launching fails, the fallback URL opens through a VIEW intent. With no fallback,
			// or if that launch also fails, the error is only logged.
			Logger.logError()
			if (fallbackUrl == null)
				return true
			try {
				val viewIntent = Intent("android.intent.action.VIEW")
				viewIntent.data = Uri.parse(fallbackUrl)
				getActivity()!!.startActivity(viewIntent)
				return true
			} catch (e: Exception) {
				Logger.logError()
				return true
			}

		}

	}

	/**
	 * Sends web_hide for trackedUrl and clears it, so each tracked URL is reported at most once;
	 * this is called both on back and in onDestroyView.
	 */
	fun reportWebHide() {
		if (trackedUrl != null) {
			BehaviorTracker.getInstance().trackUriEvent("web_hide", trackedUrl!!, originPageUri, false)
			trackedUrl = null
		}
	}

	/**
	 * Each footer button is enabled only when the WebView can move that way and drops to 0.4 alpha
	 * when disabled. Properties are written only when the enabled state actually changes.
	 */
	fun updateNavButtons() {
		val binding = binding ?: return
		val webView = binding.webView
		var enabled = webView.canGoBack()
		var btn = binding.btnPrev
		if (btn.isEnabled != enabled) {
			btn.isEnabled = enabled
			btn.alpha = if (enabled) 1.0f else 0.4f
		}
		var btn1 = binding.btnNext
		enabled = webView.canGoForward()
		if (btn1.isEnabled != enabled) {
			btn1.isEnabled = enabled
			btn1.alpha = if (enabled) 1.0f else 0.4f
		}
	}

	@JvmField
	var viewState: Bundle? = null
	var viewCreated: Boolean = false
	var restoring: Boolean = false
	/** The first web_view of this page is sent at once; PageWebViewClient clears it. */
	@JvmField
	var reportPending: Boolean = true
	/** Set on a fresh load; the clients clear the history once the first page has loaded. */
	@JvmField
	var clearHistoryPending: Boolean = false


	/**
	 * A plain WebViewClient replaces PageWebViewClient before blanking, so loading about:blank
	 * does not reach this fragment's client. WebView errors here are reported rather than thrown.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		reportWebHide()
		if (binding != null) {
			binding!!.webView.webViewClient = WebViewClient()
			val wv = this.binding!!.webView
			try {
				wv.loadUrl("about:blank")
				wv.clearHistory()
			} catch (ise: Exception) {
				Logger.report(IllegalStateException("Fix me later", ise))
			}

		}
		containerHolder = null
		binding = null
		// If this instance resumes again without onCreate, url is null and onResume goes back.
		url = null

	}

	override fun onPause() {
		super.onPause()
		binding!!.webView.onPause()
	}

	override fun onResume() {
		super.onResume()
		if (url == null) {
			handleBackRequest()
			return
		}
		if (!isInitialState()) {
			binding!!.webView.onResume()
		}
		updateNavButtons()
	}

	/**
	 * Clicks are ignored while canShowDialog(false) is false, and each button moves only if the
	 * WebView can go that way.
	 */
	val navClickListener: ClickActionAdapter = ClickActionAdapter(object : ViewActions.ViewClickBase(this@WebViewFragment) {
		override fun onClick(v: View) {
			if (!canShowDialog(false))
				return
			when (v.id) {
				R.id.btn_footer_next -> if (binding!!.webView.canGoForward())
					binding!!.webView.goForward()
				R.id.btn_footer_prev -> if (binding!!.webView.canGoBack())
					binding!!.webView.goBack()
			}
		}
	})


	companion object {
		/** The name this page goes by in WebViewMoveAction. */
		const val TAG = "WebViewFragment"

		@JvmField
		var cachedUserAgent: String? = null

		@JvmStatic
		fun createArguments(url: String?, title: String?, originPageUri: String?, baseColor: String?): Bundle {
			val args = Bundle()
			args.putString("url", url)
			args.putString("title", title)
			args.putString("origin_page_uri", originPageUri)
			args.putString("base_color", baseColor)
			var referrer: String? = null
			// In-app page URIs become an android-app:// referrer for this package.
			if (originPageUri != null) {
				var pageUri: String? = originPageUri
				if (originPageUri.length == 0) {
					pageUri = null
				} else {
					val prefix = AppContext.appUriPrefix
					if (originPageUri.startsWith(prefix, false)) {
						val appContext = AppContext.applicationContext
						val base = "android-app://" + appContext!!.packageName
						val builder = StringBuilder(base.length + originPageUri.length + 25)
						builder.append(base)
						if (base[base.length - 1] != '/') {
							builder.append('/')
						}
						pageUri = builder.append(originPageUri.substring(prefix.length)).toString()
					}
				}
				referrer = pageUri
			}
			args.putString("referrer", referrer)
			return args
		}

		@JvmStatic
		fun handleExternalUriHelper(fragment: FragmentActivity?, uri: String?) {
			// A null or empty uri returns at once.
			if (UrlCodec.isNullOrEmpty(uri)) return

			if (fragment is HomeActivity) {
				val binding = fragment.binding
				if (binding != null && uri != null) {
					var i = binding.container.childCount
					// A popup view's tag is a MenuTag (other children have none); no popup is ever matched
					// against the URL.
					while (--i >= 0) {
						val tag = fragment.binding!!.container.getChildAt(i).tag as HomeActivity.MenuTag?
						if (tag != null && uri.equals(null)) {
							throw NullPointerException()
						}
					}
				}
			}
		}
	}


}
