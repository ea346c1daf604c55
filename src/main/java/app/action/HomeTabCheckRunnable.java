/*
 * Finishes a HomeTabMoveAction after the main controller has switched to the home menu. It
 * attaches the action to the tab that is current at run time and succeeds, or fails with a null
 * exception when that page's content is not a ChannelFragment.
 */
package app.action;

import app.ui.MenuTabRootFragment;
import app.ui.MainController;

/** ホームタブへの切り替え後に目的のチャンネルを選択するRunnable */
public final class HomeTabCheckRunnable implements Runnable {
    public final HomeTabMoveAction action;
    public final MainController page;

    public HomeTabCheckRunnable(HomeTabMoveAction action, MainController page) {
        this.action = action;
        this.page = page;
    }

    @Override
    public void run() {
        MenuTabRootFragment current = page.getCurrentFragment();
        // With no current tab, the action is left unfinished by this runnable.
        if(current == null) return;

        HomeTabMoveAction action = this.action;
        if(action.attachToPage(current))
            action.setResult(null);
        else
            action.setException(null);
    }
}
