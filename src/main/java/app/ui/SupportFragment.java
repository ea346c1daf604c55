/*
 * Builds a support screen from inflated item rows and turns row actions into in-app deep links;
 * each row's title, inputs, buttons and switch are set up according to its type. Switch rows are
 * registered in a shared list, which lets uncheckOthers keep only one of them checked. The preview
 * row passes four numeric IDs to IdInputHandler.submit. Submit validates the IDs, stores them in
 * the static previewIds so they prefill the row next time, builds a page_preview URL and hands it
 * to onUrl. PagePreviewHandler then derives a panel_preview URL, fetches it repeatedly under a
 * progress task, and searches the returned panel components for the requested article.
 */
package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.action.StatefulMoveTask;
import app.action.EndPointAction;
import app.action.ProgressTask;
import app.databinding.ButtonPairBaseBinding;
import app.databinding.TitleInputBindingBase;
import app.databinding.ViewStubBase;
import app.fragment.BaseFragment;
import app.fragment.ManagedFragment;
import app.header.HeaderController;
import app.ui2.ClickActionAdapter;
import app.view.Callback2;
import app.view.KeyboardUtils;
import app.view.UrlCodec;
import app.view.ViewUtils;

import java.util.ArrayList;
import java.util.Date;

import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodePanel;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.net.data.ApiCommon;

/**
 * Support menu with tools for opening links and checking panel previews.
 */
public class SupportFragment extends BaseFragment {
    /**
     * Set in onCreateView before any item rows are added to its footer layout.
     */
    public ViewStubBase binding;

    @Override
    public final boolean isBackHandled() { return true; }

    @Override
    public final String getPageUri() {
        return "app://information/support";
    }

    @Override
    public final boolean onBackHandled() {
        // The keyboard is hidden first; the result then comes entirely from the base class.
        KeyboardUtils.hideKeyboard(getHostActivity());
        return super.onBackHandled();
    }

    @Override
    public final boolean handleBackKey() {
        return isOverlayClickable();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; its root is returned to the framework at
        // the end of this method.
        final ViewStubBase binding = this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_support_menu, container, false);
        HeaderController h = new HeaderController();
        h.setLeftMode(2);
        h.setTitle(getString(R.string.label_information_support));
        h.attach(this, binding.frameRoot, null);
        // One row is inflated for each value in the sequence and appended to layoutFooter in that
        // order. A row that matches no case is still added with its layout defaults.
        for (int supportType : com.bumptech.glide.g_2.d(6)) {
            final ButtonPairBaseBinding item =
                    DataBindingUtil.inflate(inflater, R.layout.element_support_item, null, false);
            // Only the preview row (case 5) uses all four input slots; simple rows fill just the
            // first one through bindSimpleItem.
            final TitleInputBindingBase first = item.firstItem;
            final TitleInputBindingBase second = item.secondItem;
            final TitleInputBindingBase third = item.thirdItem;
            final TitleInputBindingBase fourth = item.fourthItem;

            // each item type is laid out by its ordinal
            switch (com.bumptech.glide.g_2.c(supportType)) {
                case 0:
                    ClearInputClickListener el = new ClearInputClickListener(this, this, item);
                    // A simple row has a label, a first input whose hint is the second argument,
                    // and a first button that runs the listener through ClickActionAdapter.
                    bindSimpleItem(item, androidx.appcompat.graphics.drawable.a_2.e(supportType),
                            androidx.appcompat.graphics.drawable.a_2.d(supportType),
                            new ClickActionAdapter(el),
                            androidx.appcompat.graphics.drawable.a_2.c(supportType),
                            androidx.appcompat.graphics.drawable.a_2.b(supportType));
                    break;
                case 1: {
                    SaveTextClickListener clipboard = new SaveTextClickListener(this, this, item);
                    bindSimpleItem(item, androidx.appcompat.graphics.drawable.a_2.e(supportType),
                            androidx.appcompat.graphics.drawable.a_2.d(supportType),
                            new ClickActionAdapter(clipboard),
                            androidx.appcompat.graphics.drawable.a_2.c(supportType),
                            androidx.appcompat.graphics.drawable.a_2.b(supportType));
                    break;
                }
                case 2:
                    // Switch rows start from the stored settings values, and bindSwitchItem adds
                    // each one to switches.
                    bindSwitchItem(item, androidx.appcompat.graphics.drawable.a_2.e(supportType),
                            new PrimaryToggleListener(this),
                            AppContext.getSettings().primaryToggle,
                            androidx.appcompat.graphics.drawable.a_2.b(supportType));
                    break;
                case 3:
                    bindSwitchItem(item, androidx.appcompat.graphics.drawable.a_2.e(supportType),
                            new OptionToggleListener(this),
                            AppContext.getSettings().optionToggle,
                            androidx.appcompat.graphics.drawable.a_2.b(supportType));
                    break;
                case 4:
                    DateSubmitClickListener now = new DateSubmitClickListener(this, this, item);
                    // The current time in yyyy/MM/dd HH:mm form becomes the input's hint, not its
                    // text, because bindSimpleItem passes its value argument as the hint.
                    bindSimpleItem(item, androidx.appcompat.graphics.drawable.a_2.e(supportType),
                            DateFormat.format("yyyy/MM/dd HH:mm", new Date()).toString(),
                            new ClickActionAdapter(now),
                            androidx.appcompat.graphics.drawable.a_2.c(supportType),
                            androidx.appcompat.graphics.drawable.a_2.b(supportType));
                    break;
                case 5:
                    ContactClickListener contactClick = new ContactClickListener(this, this, item);
                    ClickActionAdapter showBlock = new ClickActionAdapter(contactClick);
                    HelpClickListener showHelp = new HelpClickListener(this, this, item);
                    ClickActionAdapter openBrowser = new ClickActionAdapter(showHelp);
                    // One input type, taken from the row's type, is applied to all four ID fields.
                    int inputType = androidx.appcompat.graphics.drawable.a_2.c(supportType);
                    ViewUtils.setVisibilityIfChanged(item.titleText, View.VISIBLE);
                    item.titleText.setText(androidx.appcompat.graphics.drawable.a_2.e(supportType));
                    item.titleText.setOnClickListener(new ClickActionAdapter(new SearchTagClickListener(this, this,
                            androidx.appcompat.graphics.drawable.a_2.b(supportType))));
                    // The fields are prefilled from the static previewIds, so IDs accepted by an
                    // earlier submit reappear when the view is rebuilt; a field whose ID has never
                    // been accepted starts empty.
                    PreviewIds ids = previewIds;
                    bindElement(first, "ページID", "ページID", inputType, null, ids.pageId);
                    bindElement(second, "パネルID", "パネルID", inputType, null, ids.panelId);
                    bindElement(third, "パブリッシャID", "パブリッシャID", inputType, null, ids.publisherId);
                    bindElement(fourth, "記事ID", "記事ID", inputType, null, ids.articleId);
                    // This row hides the switch and uses both buttons, each wrapping its own
                    // listener.
                    item.toggleSwitch.setVisibility(View.GONE);
                    item.firstButton.setText("表示");
                    item.firstButton.setOnClickListener(showBlock);
                    ViewUtils.setVisibilityIfChanged(item.secondButton, View.VISIBLE);
                    item.secondButton.setText("検証");
                    item.secondButton.setOnClickListener(openBrowser);
                    break;
            }
            View itemRoot = item.getRoot();
            binding.layoutFooter.addView(itemRoot);
        }
        // The left frame and progress stub are registered as the overlay and hidden at once;
        // preview requests show the overlay later.
        setOverlayLayout(binding.frameLeft, binding.stubProgress);
        hideOverlay();
        setBlockView(binding.frameRight);
        return binding.getRoot();
    }

    /** Opens url inside the app; internal marks the launch as coming from the app itself. */
    public final void openPreview(String url, boolean internal) {
        // When internal is false, the launch source passed is null.
        startActivity(HomeActivity.createDeepLinkIntent(getContext(), Uri.parse(url),
                internal ? HomeActivity.LaunchSource.INTERNAL : null));
    }

    /**
     * Holds the last accepted IDs, written one field at a time by IdInputHandler.submit; each
     * stays null until its field first passes validation.
     */
    public static final class PreviewIds {
        public String pageId = null;
        public String panelId = null;
        public String publisherId = null;
        public String articleId = null;
    }

    /**
     * Static, so the values outlive this fragment instance and are shared by every instance in the
     * process.
     */
    public static final PreviewIds previewIds = new PreviewIds();

    public final class InputHolder {
        public final SupportFragment fragment = SupportFragment.this;

        public InputHolder(EditText pageInput) {
        }
    }

    // keeps at most one of the toggles checked
    public static void uncheckOthers(SupportFragment fragment, Switch toggle) {
        // Acts only when the toggle has just become checked. Each other checked switch is then
        // unchecked, which runs that switch's own change listener.
        if (toggle.isChecked()) {
            for (Switch s : fragment.switches) {
                if (s != toggle) {
                    if (s.isChecked()) s.setChecked(false);
                }
            }
        }
    }

    /**
     * Filled by bindSwitchItem with one entry per switch row, in row order; the shown code only
     * ever adds to it.
     */
    public final ArrayList<Switch> switches = new ArrayList<>();

    /**
     * Base class for single-field inputs: launchFromInput reads the field, and each subclass maps
     * the text to a URI.
     */
    public abstract class EditTextBase {
        public final EditText editText;

        public EditTextBase(EditText input) {
            editText = input;
        }

        public final void launchFromInput() {
            EditText et = editText;
            Editable text = et.getEditableText();
            SupportFragment owner = SupportFragment.this;
            KeyboardUtils.hideKeyboard(owner.getActivity());
            // Null or empty text shows a message and puts focus back on the field instead of
            // launching anything.
            if (null != text && !UrlCodec.isNullOrEmpty(text.toString())) {
                Uri action = toUri(text.toString());
                Uri deepLink = action;
                owner.startActivity(HomeActivity.createDeepLinkIntent(
                        owner.getContext(), deepLink, HomeActivity.LaunchSource.INTERNAL));
            } else {
                owner.showMessageNow("未入力です。", true);
                et.requestFocus();
            }
        }

        public abstract Uri toUri(String proper);
    }

    public final class AppUrlInput extends EditTextBase {

        public AppUrlInput(EditText input) {
            super(input);
        }

        @Override
        public final Uri toUri(String pageId) {
            return Uri.parse(String.format("app://%s", pageId));
        }
    }

    public final class ArticleUrlInput extends EditTextBase {

        public ArticleUrlInput(EditText input) {
            super(input);
        }

        @Override
        public final Uri toUri(String articleId) {
            return Uri.parse(String.format("app://articles/%s", articleId));
        }
    }

    public final class InternalLinkHandler extends IdInputHandler {
        public InternalLinkHandler(@NonNull ButtonPairBaseBinding item) {
            super(item);
        }

        @Override
        public final void onUrl(String url) {
            AppContext.INSTANCE.getClass();
            Fragment outer = SupportFragment.this;
            outer.getActivity();
            // The SessionManager page entry for this URL is invalidated before the URL is launched
            // as an internal deep link.
            SessionManager.instance.invalidatePage(url);
            Uri uri = Uri.parse(url);
            outer.startActivity(HomeActivity.createDeepLinkIntent(
                    outer.getContext(), uri, HomeActivity.LaunchSource.INTERNAL));
        }
    }

    /**
     * Hides the first button and first input, and shows the title as a link to url. The listener
     * is attached before setChecked, so a true initial value runs the listener while the row is
     * being bound.
     */
    public final void bindSwitchItem(ButtonPairBaseBinding item, String label, CompoundButton.OnCheckedChangeListener l, Boolean checked, String url) {
        item.firstButton.setVisibility(View.GONE);
        item.firstItem.getRoot().setVisibility(View.GONE);
        TextView title = item.titleText;
        title.setVisibility(View.VISIBLE);
        title.setText(label);
        title.setOnClickListener(new ClickActionAdapter(new SearchTagClickListener(this, this, url)));
        Switch toggle = item.toggleSwitch;
        toggle.setOnCheckedChangeListener(l);
        toggle.setChecked(checked);
        switches.add(toggle);
    }

    /**
     * Passes value to bindElement as the hint and null as the text, so the field starts empty and
     * shows value as a placeholder.
     */
    public final void bindSimpleItem(ButtonPairBaseBinding item, String label, String value, ClickActionAdapter action, int inputType, String url) {
        TitleInputBindingBase first = item.firstItem;
        bindElement(first, label, value, inputType, url, null);
        item.toggleSwitch.setVisibility(View.GONE);
        item.firstButton.setOnClickListener(action);
    }

    public final void bindElement(@NonNull TitleInputBindingBase first, @NonNull String label, @Nullable String hint, int inputType, @Nullable String url, @Nullable String value) {
        ViewUtils.setVisibilityIfChanged(first.getRoot(), View.VISIBLE);
        TextView title = first.titleLabel;
        title.setText(label);
        // The label becomes clickable only when url is non-empty; otherwise no click listener is
        // set here.
        if (!UrlCodec.isNullOrEmpty(url))
            title.setOnClickListener(new ClickActionAdapter(new SearchTagClickListener(this, this, url)));
        EditText input = first.titleInput;
        input.setInputType(inputType);
        input.setHint(hint);
        // A null value leaves the field empty.
        input.setText(value, TextView.BufferType.NORMAL);
    }

    /**
     * Looks for the article in the panel preview, trying at most 20 fetches. pendingCount joins
     * the completion of the progress task with the completion of the request.
     */
    public final class PagePreviewHandler extends IdInputHandler {
        public int pendingCount = 0;

        public PagePreviewHandler(@NonNull ButtonPairBaseBinding item) {
            super(item);
        }

        @Override
        public final void onUrl(String unresolved) {
            SupportFragment pageOwner = SupportFragment.this;
            pageOwner.getActivity();
            // The page_preview URL is resolved through SessionManager. An empty result means no
            // page preview has been done yet, so a message is shown and nothing is fetched.
            String url = SessionManager.instance.resolveAlias(unresolved);
            if (UrlCodec.isNullOrEmpty(url)) {
                pageOwner.showMessageNow("ページのプレビューを先に行ってください", true);
                return;
            }
            // Everything from /publishers/ onward is replaced. Example: a resolved URL ending in
            // page_panels/2/publishers/3/articles/4 becomes one ending in
            // page_panels/2/panel_preview.
            int paneRoot = url.indexOf("/publishers/");
            if (0 > paneRoot) {
                pageOwner.showMessageNow("プレビューのURLが想定外です。開発に聞いてください。", true);
                return;
            }
            String pageUrl = url.substring(0, paneRoot) + "/panel_preview";
            // submit stored previewIds.articleId just before calling onUrl, and only after
            // readRequiredId accepted it. Attempts start at 0 with a limit of 20.
            loadPreviewPage(pageUrl, Integer.valueOf(previewIds.articleId), 0, 20);
        }

        public final void loadPreviewPage(@NonNull final String pageUrl, final int articleId, final int page, final int maxPages) {
            SupportFragment o = SupportFragment.this;
            // The chain stops once the view is detached, because every later step shows messages
            // or overlays on it.
            if (!o.isViewAttached()) return;
            // With maxPages 20, attempts 0 through 19 run; reaching 20 reports that the article
            // was not found.
            if (page >= maxPages) {
                String message = "指定パネルに記事#" + articleId + "は見つかりませんでした。";
                o.showMessageNow(message, true);
                return;
            }

            final PanelPreviewRequest request = new PanelPreviewRequest(o, Uri.parse(pageUrl));
            // Two completions are expected, one from the progress task and one from the request.
            // Whichever callback brings the count to zero runs the check, so it runs once per
            // attempt.
            pendingCount = 2;
            StatefulMoveTask hintTask =
                    new ProgressTask(o.getActivity(), "ページを取得します。(" + (page + 1) + "/" + maxPages + ")", 1, true);
            hintTask.addCallback(new Callback2() {
                @Override
                public final void onResult(Object param) {
                    // If the progress task finishes first (count goes from 2 to 1), the overlay is
                    // shown while the request is still pending.
                    if (0 < --pendingCount) {
                        getOuterFragment().showOverlay(ManagedFragment.Purpose.FEEDBACK);
                    } else {
                        checkPanelForArticle(PagePreviewHandler.this, request, articleId, page, maxPages);
                    }
                }
            });
            hintTask.execute(null);
            request.addCallback(new Callback2() {
                @Override
                public final void onResult(Object param) {
                    if (0 >= --pendingCount) {// both have finished.
                        checkPanelForArticle(PagePreviewHandler.this, request, articleId, page, maxPages);
                    }
                }
            });
            request.execute(null);
        }

        public static void checkPanelForArticle(PagePreviewHandler page, PanelPreviewRequest request, int articleId, int p, int maxPages) {
            // The overlay is hidden before any outcome is reported.
            ManagedFragment host = page.getOuter();
            host.hideOverlay();
            // Only success is inspected; any other request status ends silently after hiding
            // the overlay.
            if (request.getStatus() == StatefulMoveTask.STATUS_SUCCEEDED) {
                ApiCommon common = (ApiCommon) request.getResultValue();
                NodePanel panelPreview;
                if (null != common && null != (panelPreview = common._panelPreview)) {
                    // When the helper's check on components holds, the article is reported missing
                    // and no further attempt is made.
                    if (com.bumptech.glide.i_2.l(panelPreview.components)) {
                        String message = "指定パネルに記事#" + articleId + "は見つかりませんでした。";
                        host.showMessageNow(message, true);
                    } else {
                        // Components are scanned in order and those without data are skipped. The
                        // first component whose article_id matches reports success and ends the
                        // chain.
                        for (NodeComponent articlePreview : common._panelPreview.components) {
                            NodeData article = articlePreview.data;
                            if (null != article && article.article_id == articleId) {
                                String articleIdMessage = "指定パネルに記事#" + articleId + "が表示されました。";
                                host.showMessageNow(articleIdMessage, true);
                                return;
                            }
                        }
                        // With no match, the same panel_preview URL is fetched again and only the
                        // attempt counter goes up. The next progress text reads (p+2)/maxPages.
                        page.loadPreviewPage(request.action.uri, articleId, p + 1, maxPages);
                    }
                    return;
                }
                // A success with no result, or with no _panelPreview, reports that the panel was
                // not found on the page.
                host.showMessageNow("指定ページに対象のパネルは見つかりませんでした。", true);
            }
        }

        private SupportFragment getOuter() { return SupportFragment.this; }

        /**
         * The NodeAction holds the panel preview URI; checkPanelForArticle reads it back through
         * request.action.uri for the next attempt.
         */
        public final class PanelPreviewRequest extends EndPointAction {

            public PanelPreviewRequest(@NonNull SupportFragment p, @NonNull Uri panelPage) {
                super(p, new NodeAction().withUri(panelPage.toString()));
            }

            @Override
            public final int getTitleRes() {
                // Returns the server-error label resource as this action's title.
                return R.string.label_dialog_server_error;
            }

        }

        final SupportFragment getOuterFragment() {
            return SupportFragment.this;
        }
    }

    /**
     * Takes the preview row's four ID fields in order: page, panel, publisher and article.
     */
    public abstract class IdInputHandler {
        public final EditText pageInput;
        public final EditText panelInput;
        public final EditText publisherInput;
        public final EditText articleInput;

        public IdInputHandler(@NonNull ButtonPairBaseBinding item) {
            pageInput = item.firstItem.titleInput;
            panelInput = item.secondItem.titleInput;
            publisherInput = item.thirdItem.titleInput;
            articleInput = item.fourthItem.titleInput;
        }

        /**
         * Each field is checked in order and stored in previewIds as soon as it passes, so a
         * failure on a later field keeps the earlier ones. The loop body runs only once, and break
         * skips the remaining fields and leaves url null, so onUrl is not called.
         */
        public final void submit() {
            KeyboardUtils.hideKeyboard(getActivity());
            int t = 0;
            String url = null;
            do {
                String pageId = readRequiredId(pageInput, "ページID");
                if (null == pageId) break;
                previewIds.pageId = pageId;

                String panelId = readRequiredId(panelInput, "パネルID");
                if (null == panelId) break;
                previewIds.panelId = panelId;

                String publisherId = readRequiredId(publisherInput, "パブリッシャID");
                if (null == publisherId) break;
                previewIds.publisherId = publisherId;

                String articleId = readRequiredId(articleInput, "記事ID");
                if (null == articleId) break;
                previewIds.articleId = articleId;

                url = "app://page_preview/" + pageId + "/page_panels/" + panelId + "/publishers/" + publisherId + "/articles/" + articleId;
            } while (t-- > 0);
            if (null == url) return;
            onUrl(url);
        }

        public abstract void onUrl(String url);

        /**
         * Returns the field's text. If the text is empty or doesn't match UrlCodec.digitsPattern,
         * it shows a message naming the field, focuses that field and returns null.
         */
        public final String readRequiredId(@NonNull EditText input, @NonNull String name) {
            String result = input.getEditableText().toString();
            boolean valid = !UrlCodec.isNullOrEmpty(result);
            valid = valid && UrlCodec.digitsPattern.matcher(result).matches();
            if (!valid) {
                String message = name.concat("は数字で指定してください");
                showMessageNow(message, true);
                input.requestFocus();
                return null;
            }
            return result;
        }
    }
}
