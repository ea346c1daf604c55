/*
 * Shows the keyword list as a modal popup node page. On the first load, when the API gives no
 * title, it sets a black header with a fixed title. A tap on component 702, other than on its
 * follow button, becomes a search tab page. A successful follow result refetches the common data.
 */
package app.ui

import android.graphics.Color
import app.action.SearchTabPage
import app.channel.ui.ComponentViewHolder
import app.channel.ui.NodeActionBinder
import app.fragment.BaseFragment
import app.header.HeaderController
import app.view.BehaviorTracker
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon

/**
 * キーワードリストを表示するフラグメント.
 */
class KeywordListFragment : NodeFragment(),
        ComponentViewHolder.ActionResolver,
        NodeActionBinder.FollowStateListener {

    override val presentation: BaseFragment.Presentation
        get() = BaseFragment.Presentation.POPUP

    override val pageUrl: String
        get() = "app://keywords/list"

    override val isModal: Boolean
        get() = true

    override fun onLoadData(common: ApiCommon?, loadMethod: LoadType) {

        // 初回読み込みでページタイトルがないときのみ、ヘッダーを設定
        if (loadMethod == LoadType.INITIAL) {

            // hasTitle becomes true only when common, page, header and page_title are all non-null
            // and the title is non-empty. For example, an empty title string still gets the
            // fallback header.
            var hasTitle = false
            if (null != common) {
                val title = common.page?.header?.page_title
                if (title != null) {
                    if (title.isNotEmpty()) {
                        hasTitle = true
                    }
                }
            }
            if (!hasTitle) {
                //background
                headerController.headerColor = Color.BLACK
                headerController.setTitle(getString(R.string.label_header_keyword_list))
            }
        }
        // The header step runs before the base load, and only for INITIAL. Every load type still
        // reaches the base implementation.
        super.onLoadData(common, loadMethod)
    }

    override fun getSpanCount(): Int = 0

    override fun getHeaderButton(): HeaderController.MultiButtonMode {
        return headerController.setButtons(HeaderController.ButtonType.CLOSE)
    }

    override fun resolveAction(
            eventType: String?,
            component: NodeComponent?,
            action: NodeAction?): SearchTabPage? {

        // イベント種別が指定されていなければ取得不可能です。
        val type = eventType ?: return null

        // コンポーネントが指定されていなければ取得不可能です。
        val target = component ?: return null

        // アクションが指定されていなければ取得不可能です。
        val todo = action ?: return null

        // フォローボタン以外のタップで、コンポーネントIDが702の場合のみ遷移させる
        val matched = todo.field != "follow_button" && type == "tap" && target.component_id == 702
        // For example, a tap on the follow_button field of component 702 yields null, as does any
        // event type other than tap or any other component ID.
        if (!matched) {
            // 該当なし
            return null
        }

        // ユーザートラックに記録します。
        BehaviorTracker.getInstance().trackAppend(this, "select", target.data)

        // 選択されたコンポーネントのデータで遷移先を返します。
        return SearchTabPage(this, target.data)
    }

    /** The follow buttons of the keywords stay active, as on the other follow lists. */
    override fun isFollowing(): Boolean = true

    /**
     * Only a true result triggers the refetch. The request is built with RELOAD_RESET for the
     * current URI and sent through SessionManager.
     */
    override fun onResult(component: NodeComponent?, result: Boolean) {
        if (!result) {
            return
        }
        getContext()
        val method = LoadType.RELOAD_RESET

        // 結果が成功した場合のみ、共通情報を再取得します。
        SessionManager.instance.fetchCommon(createRequest(method), currentUri, true)
    }
}
