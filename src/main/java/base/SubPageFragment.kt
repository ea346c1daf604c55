/*
 * Base for pages shown over the menu. At creation it finds the menu root fragment by its tag and
 * records which tab that fragment was showing. The stats event is forwarded from getPageType,
 * which subclasses supply.
 */
package base

import android.os.Bundle
import app.fragment.BaseFragment
import app.fragment.StatsFragment
import app.ui.MainController
import app.ui2.PageType
import jp.zallelix.app.model.activity.ActivityStats

/**
 * A page opened over the menu tabs (the in-app web page). It keeps the menu that was shown when
 * it was created, so its stats event (page views count under it) names the menu it was entered
 * from.
 */
abstract class SubPageFragment : BaseFragment(), StatsFragment {

    private var enteredAt: PageType? = null

    /** The stats event of this page. */
    abstract fun getPageType(): ActivityStats.StatsEvent

    override fun getStatsEvent(): ActivityStats.StatsEvent = getPageType()

    abstract fun getPageKind(): Int

    abstract fun isHostEnabled(): Boolean

    /** The menu shown when this page was created; null when the root menu was not showing. */
    fun getEnteredAt(): PageType? = enteredAt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing activity, a missing fragment or a fragment that is not a MainController each
        // give null here. The value is read on every onCreate and is not saved in the bundle, so a
        // recreated page takes the menu shown at recreation.
        val main = getHostActivity()?.supportFragmentManager?.findFragmentByTag("MenuRootFragment") as? MainController
        enteredAt = main?.currentMenuType
    }
}
