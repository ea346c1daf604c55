/*
 * Fragment that shows one page in a WebView. Its arguments give the start URL, a title resource
 * and an optional page_uri, and the header is built with that title. WebPageClient drives the
 * loading panel and the title. Back presses step through WebView history first. Without a start
 * URL the view requests back navigation at once. onDestroyView drops the binding so the client's
 * callbacks stop touching the view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import jp.zallelix.app.R;

import app.fragment.BaseFragment;
import app.databinding.WebViewBindingBase;
import app.header.HeaderController;
import app.view.KeyboardUtils;
import app.view.UrlCodec;

/**
 * WebViewベースFragment.
 */
public class WebPageFragment extends BaseFragment
{
    /**
     * コンストラクタ引数キー値 URL.
     */
    public static final String KEY_URL = WebPageFragment.class.getName() + "_Key_Url";

    /**
     * コンストラクタ引数キー値 タイトルID.
     */
    public static final String KEY_TITLE = WebPageFragment.class.getName() + "_Key_Title";

    /**
     * 表示タイトル.
     */
    public int title = 0;

    /**
     * 外部参照用URL.
     */
    public String url;

    /**
     * 初期URL.
     */
    public String initialUrl;

    /**
     * UIデータバインディング.
     */
    public WebViewBindingBase binding;

    /**
     * ツールバーコントローラ.
     */
    public HeaderController toolbarHelper;

    /**
     * WebViewの共通設定を行う.
     *
     * @param view WebView
     * @param incognitoMode true でキャッシュとフォームデータを消去
     */
    public static void configureWebView(WebView view, boolean incognitoMode)
    {
        // History is cleared whatever incognitoMode is; only the cache and form data depend on it.
        view.setInitialScale(1);
        if (incognitoMode) {
            view.clearCache(true);
            view.clearFormData();
        }
        view.clearHistory();
        WebSettings settings = view.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
    }

    @Override
    public final String getBackKeyName()
    {
        // url comes from the page_uri argument, not from KEY_URL; it names the back key and
        // decides below whether back is handled.
        return url;
    }

    @Override
    public final boolean isBackHandled()
    {
        return url != null;
    }

    @Override
    public final boolean handleBackKey()
    {
        // Returns false when the WebView has no history left, leaving the back press to the
        // caller.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle state)
    {
        super.onCreate(state);
        Bundle argument = getArguments();
        if (argument != null) {
            // emptyToNull makes an empty KEY_URL count as absent. title defaults to 0 when the
            // argument is missing.
            initialUrl = UrlCodec.emptyToNull(argument.getString(KEY_URL));
            title =  argument.getInt(KEY_TITLE, 0);
            url = UrlCodec.emptyToNull(argument.getString("page_uri"));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_static_webview, container, false);

        HeaderController toolbar = new HeaderController();
        toolbar.setLeftMode(getMode().getLeftMode());
        // getString needs title to be a valid string resource id, so KEY_TITLE must be supplied.
        toolbar.setTitle(getString(title));
        toolbar.attach(this, binding.frame, null);

        // Kept so WebPageClient can set the title once a page finishes loading.
        this.toolbarHelper = toolbar;

        configureWebView(binding.webView, false);
        binding.webView.setWebViewClient(new WebPageClient(this));

        // With no start URL nothing loads, and the fragment asks to go back right away.
        if (initialUrl != null)
            binding.webView.loadUrl(initialUrl);
        else
            handleBackRequest();
        return binding.getRoot();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // WebPageClient checks binding for null. initialUrl is dropped with the view, while url
        // and title stay on the fragment.
        toolbarHelper = null;
        binding = null;
        initialUrl = null;
    }

    @Override
    public final boolean handleBackRequest()
    {
        // Hides the soft keyboard before the base class handles the back request.
        KeyboardUtils.hideKeyboard(getHostActivity());
        return super.handleBackRequest();
    }
}
