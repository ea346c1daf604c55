/*
 * start finds the MainController above the fragment and asks it to switch tabs. The switch's
 * callback posts a Callback2 to the main loop carrying this move and the tab's top fragment.
 * process then ends the move with whatever result it is given.
 */
package app.action;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fragment.ManagedFragment;
import app.tasks.Callback2;
import app.ui.MainController;
import app.ui.MenuTabRootFragment;
import app.ui2.PageType;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.application.AppContext;

/**
 * Switches the main menu to the footer tab named by the route's main type. Once the tab shows, the
 * route's arguments go to the tab's content, the optional move task runs, and the move completes.
 */
public class FooterMenuMoveAction extends StatefulMoveTask {
    public final ManagedFragment fragment;
    public final AppRoute route;
    public final MoveTask moveTask;

    public FooterMenuMoveAction(ManagedFragment fragment, AppRoute route, @Nullable MoveTask moveTask) {
        this.fragment = fragment;
        this.route = route;
        this.moveTask = moveTask;
    }

    @Override
    public void start() {
        Fragment f = fragment;
        while (f != null && !(f instanceof MainController)) f = f.getParentFragment();
        PageType type = route != null ? PageType.fromName(route.getMainType()) : null;
        // A fragment outside a main controller, a null route, or a main type with no PageType
        // fails the move.
        if (f == null || type == null) {
            setException(new IllegalStateException("No footer menu to switch"));
            return;
        }
        final MainController page = (MainController) f;
        page.switchMenu(type, true, new Runnable() {
            @Override
            public void run() {
                MenuTabRootFragment tab = page.getCurrentFragment();
                ManagedFragment top = tab != null ? tab.getTopFragment() : null;
                AppContext.post(new Callback2(12, FooterMenuMoveAction.this,
                        top instanceof MenuTabRootFragment.TabCallback ? top : null));
            }
        });
    }

    /** Completes the move once the tab has its arguments. */
    public void process(Object result) {
        setResult(result);
    }
}
