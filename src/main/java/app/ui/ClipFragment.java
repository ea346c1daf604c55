/*
 * Clip list screen of the main menu. onCreate picks the clip URI from the session's my_clip
 * action. onCreateView builds the header with an edit toggle, the recycler with its empty view, a
 * ClipPagingHelper and a PanelAdapter, then starts loadClips(INITIAL). Each load goes through
 * createRequest to a ClipLoadTask, whose result is posted back to the fragment and applied by
 * ClipLoadResultRunnable. The header's edit state is exposed to panel binders through isFollowing
 * and isFollowable, and onResult drops or reloads panels when an album removal is approved.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.channel.ui.AlbumCardBinder;
import app.channel.ui.NodeActionBinder;
import app.databinding.ClipsFragmentBinding;
import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.fragment.NodeListFragment;
import app.header.HeaderController;
import app.net.ApiClient;
import app.net.ParamEntry;
import app.panel.PanelAdapter;
import app.view.BehaviorTracker;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.net.data.ApiCommon;
import jp.zallelix.app.view.AntennaRecyclerView;
import jp.zallelix.app.view.AppLinearLayoutManager;

/**
 * メインメニュー クリップ画面
 */
public class ClipFragment extends NodeListFragment implements HeaderController.HeaderListener, AlbumCardBinder.Followable, NodeActionBinder.FollowStateListener
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * Created in onCreateView and set to null in onDestroyView, so any reader must handle null, as
     * isFollowing does.
     */
    public HeaderController.EditMode editToggle;
    public HeaderController header;
    /**
     * Path of the clip page, also used as the paging helper's label and as the back key name.
     */
    public String clipUri;

    public ClipsFragmentBinding binding;

    @NonNull
    @Override
    public NetworkCallback<ApiCommon> createRequest(@NonNull LoadType loadType)
    {
        NetworkCallback<ApiCommon> callback = new ClipLoadTask(this, loadType);
        callback.setErrorCode(jp.zallelix.app.R.string.label_dialog_get_data_api_error);
        callback.showOverlay(loadType.toRequestMode());
        return callback;
    }

    /**
     * ページを読みます
     */
    public final void loadClips(LoadType loadType)
    {
        // A null page entry for clipUri means no request can be built, so an error message is
        // shown and nothing is loaded.
        ParamEntry request = getPageForPath(clipUri);

        if (request != null) {
            FragmentActivity activity = getActivity();
            ApiClient.create(activity).get2(createRequest(loadType), request);
        } else {
            showErrorMessage("URI取得失敗");
        }
    }

    @Override
    public final void onResult(@NonNull NodeComponent panel, boolean approved)
    {
        if (approved) {
            // Only an approved result changes the list. If removing the album's panels did not
            // remove exactly one, for example none matched or two shared the album id, the whole
            // list is reloaded with RELOAD_KEEP_STATE.
            if (adapter.removePanelsWithAlbum(panel.data.album_id) != 1) loadClips(LoadType.RELOAD_KEEP_STATE);
        }
    }

    @Override
    public void onCreate(Bundle receivedState)
    {
        getContext();
        final NodeAction action = SessionManager.instance.getAction("my_clip");
        // Falls back to a fixed my_page URI when the my_clip action is missing or has an empty
        // URI. It is assigned before super.onCreate, so it is ready before any view is built.
        clipUri = (action != null && !TextUtils.isEmpty(action.uri)) ? action.uri : "app://my_page";
        super.onCreate(receivedState);

        getArguments();
    }

    /**
     * 画面を初期化します
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle receivedState)
    {
        // バインディング
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_clip, container, false);

        // 設定からメトリクスを取り出します
        AppContext.Metrics metrics = AppContext.metrics(getContext());

        // ヘッダーを設定します
        final HeaderController hc = new HeaderController();
        header = hc;
        hc.setLeftMode(getMode().getLeftMode());
        hc.setTitle(getString(R.string.label_header_clip));
        editToggle = hc.setEditMode(getString((R.string.label_btn_clip_edit_album)), getString((R.string.label_btn_clip_cmplt)), metrics.defaultTextSize, null);
        // The toggle starts out not editing; ClipLoadResultRunnable later makes it visible only
        // when there are at least two clips.
        editToggle.setEditing(false);
        hc.attach(this, binding.headerLayout, this);

        // 空表示用のレイアウト
        binding.emptyStub.getViewStub().setLayoutResource(R.layout.layout_clip_empty);
        // The stub's layout is set before the stub is handed to the recycler as its empty view,
        // since a ViewStub's layout must be chosen before it inflates.
        ViewStub emptyStub = binding.emptyStub.getViewStub();

        // 記事リストを設定します
        final AntennaRecyclerView recycler = binding.clipRecycler;
        recycler.setEmptyView(emptyStub);

        final AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        final ClipPagingHelper helper = new ClipPagingHelper(this, this, binding.clipRecycler);
        helper.setLabel(clipUri);
        helper.initDelegate();
        // The helper is stored as listHost and must exist before the adapter, which takes its
        // bridge.
        listHost = helper;

        // パネルのアダプタを設定します
        final PanelAdapter a1;
        adapter = a1 = new PanelAdapter(this, null, helper.bridge, null);
        // The preloader is created before the adapter is set on the recycler, and the loader is
        // attached only after that.
        a1.createPreloader(getLoader());
        recycler.setAdapter(a1);
        getLoader().attach();

        // オーバーレイを設定します
        setOverlayLayout(binding.progressLayout, binding.progressStub);
        setBlockView(binding.touchHoldLayout);

        // フラグメント自身が描画する領域を返します
        View view = binding.getRoot();

        // ページを読み込みます
        loadClips(LoadType.INITIAL);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        header = null;
        editToggle = null;
        // Clearing editToggle makes isFollowing report false once the view is gone.
        binding = null;
    }

    //=====================================================================================================================================
    //
    // イベント
    //
    //=====================================================================================================================================

    @Override
    public boolean isFollowing()
    {
        return editToggle != null ? editToggle.editing : false;
    }

    @Override
    public boolean isFollowable()
    {
        return isFollowing();
    }

    @Override
    public boolean onAction(HeaderController.ActionType type)
    {
        // Both edit actions record the tap, flip the toggle, rebind every item so binders read the
        // new isFollowing value, and stop the loader's items. Any other action type returns false
        // as unhandled.
        switch (type) {
            case BEGIN_EDIT:
                BehaviorTracker.getInstance().trackBuiltIn(this, "edit", null, null);
                editToggle.setEditing(true);
                adapter.notifyDataSetChanged();
                getLoader().stopAllItems();
                return true;
            case END_EDIT:
                BehaviorTracker.getInstance().trackBuiltIn(this, "done", null, null);
                editToggle.setEditing(false);
                adapter.notifyDataSetChanged();
                getLoader().stopAllItems();
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getBackKeyName()
    {
        return clipUri;
    }

//=====================================================================================================================================
//
// ページ読み込みコールバック
//
//=====================================================================================================================================
    private static final class ClipLoadTask extends NetworkCallback<ApiCommon>
    {
        private final LoadType loadType;

        private final ClipFragment fragment;

        /**
         * 生成します
         */
        ClipLoadTask(ClipFragment fragment, LoadType loadType)
        {
            super(fragment);
            this.fragment = fragment;
            this.loadType = loadType;
        }

        /**
         * 結果を受けて処理します
         */
        @Override
        public void onResult(boolean success, boolean canceled)
        {
            // A canceled load does nothing, not even the empty-view update. Every other result is
            // posted to run on the fragment rather than applied here.
            if (canceled) return;
            Runnable task = new ClipLoadResultRunnable(this, success);
            fragment.post(task);
        }

        public static final class ClipLoadResultRunnable implements Runnable
        {
            private final ClipLoadTask task;
            private final boolean success;

            ClipLoadResultRunnable(ClipLoadTask task, boolean success)
            {
                this.task = task;
                this.success = success;
            }

            @Override
            public void run()
            {
                ClipFragment courier = task.fragment;
                boolean approved = success;

                // On success the response goes through loadData before counting, so the counts
                // include the new panels. The edit toggle shows only with two or more clips; a
                // single clip hides it.
                if (approved) {
                    ApiCommon body = task.responseBody;
                    courier.loadData(body, task.loadType);
                    int clipNum = courier.adapter.getPanelCount();
                    courier.binding.clipRecycler.setEmptyViewVisibility(clipNum == 0);
                    courier.editToggle.setVisible(clipNum >= 2);
                } else {
                    // On failure only the empty view is refreshed from the panels already held,
                    // and the edit toggle keeps its current visibility.
                    int clipNum = courier.adapter.getPanelCount();
                    courier.binding.clipRecycler.setEmptyViewVisibility(clipNum == 0);
                }
            }
        }
    }
}
