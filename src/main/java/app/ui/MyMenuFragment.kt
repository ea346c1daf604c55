/*
 * Hosts the my-page tabs in the menu. It creates a MyPageFragment for each tab and passes it the
 * tab key and an optional starting action in a Bundle. It builds a header with a title and an
 * information button. Title and count lookups go through MyPageTab.BY_KEY. Pressing the
 * information button logs a move against the shown tab and then runs a settings move.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.SettingsMoveAction
import app.fragment.DismissGuard
import app.header.HeaderController
import app.view.BehaviorTracker
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction

class MyMenuFragment : BaseMenuFragment(), DismissGuard {
    /**
     * Answers with the title string resource of the tab whose key matches.
     */
    override fun getPagePosition(key: String): Int {
        return MyPageFragment.MyPageTab.BY_KEY.find(key).titleRes
    }

    /**
     * This is the tab's session-derived count; for example, ALBUM gives uriVersion plus
     * requestCounter.
     */
    override fun getPageTimestamp(key: String): Long {
        return MyPageFragment.MyPageTab.BY_KEY.find(key).count
    }

    override fun createFragment(): TabFeedFragmentBase {
        return MyPageFragment()
    }

    /**
     * These key strings must match the ones TabFeedFragmentBase.onCreateView reads back. The
     * action is stored only when non-null, so otherwise the page reads no initial action.
     */
    override fun buildPageArguments(value: String, action: NodeAction?): Bundle {
        val args = Bundle()
        if (action != null) {
            args.putSerializable("TabFeedFragment_Key_Initial_Action", action)
        }
        args.putString("TabFeedFragment_Key_TabFeed_Key", value)
        return args
    }

    override fun createTabHeader(): HeaderController {
        val header = HeaderController()
        header.setLeftMode(mode.leftMode)
        header.setTitle(getString(R.string.label_header_my_page))
        header.setButtons(HeaderController.ButtonType.INFORMATION)
        return header
    }

    override fun restoreState(state: Bundle?) {
        restoreTabState(state)
    }

    override fun isDismissable(): Boolean {
        return true
    }

    override fun onAction(action: HeaderController.ActionType): Boolean {
        when (action) {
            HeaderController.ActionType.INFORMATION -> {
                // With no fragment at the current position, the press still counts as handled, so
                // nothing is tracked or opened.
                val tabFragment = getFragmentAt(currentPosition) ?: return true
                BehaviorTracker.getInstance()
                    .trackNormalMove(tabFragment, "header_information", "app://information")
                SettingsMoveAction(this, null).execute(null)
                return true
            }

            else -> return false
        }
    }

    override fun getFieldName(): String {
        return "my_menu"
    }

    override fun getDefaultUri(): String {
        return "app://my_menu"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Registration happens after the base view exists, so the returned view is the one the
        // base class built.
        MenuTabRootFragment.start(this)
        return rootView
    }
}
