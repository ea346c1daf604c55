/*
 * Splash-time preloader that does one unit of work per run and reposts itself one millisecond
 * later on the binding's root view until nothing is left. The first run inflates the home
 * activity's movie player stub if it is still missing. Later runs inflate one layout id each, then
 * cover rules inflate and bind one view per run. The loop ends once the fragment's
 * animationRunnable no longer points at it or its binding is null.
 */
package app.ui;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.channel.ui.TextBinder;
import app.fragment.NodeActivityHost;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.view.movie.MoviePlayerView;

public final class ViewPreloadTask implements Runnable {
    public long startTime;

    public NodeActivityHost pendingContext;

    public final List items;

    public final SplashFragment.CoverRules loader;

    public final SplashFragment fragment;

    /**
     * Iterator over the same list kept as items; each run in the layout phase consumes one id.
     */
    public final Iterator<Integer> layoutIds;

    public ViewPreloadTask(SplashFragment splashFragment, ArrayList list, SplashFragment.CoverRules coverRules) {
        this.fragment = splashFragment;
        this.items = list;
        this.loader = coverRules;
        this.layoutIds = list.iterator();
        this.pendingContext = splashFragment.getHostActivity();
        this.startTime = 0L;
    }

    @Override
    public final void run() {
        // Replacing animationRunnable on the fragment stops this loop at its next run without
        // removing the posted callback.
        if (this.fragment.animationRunnable != this)
            return;
        NodeActivityHost context = this.fragment.getHostActivity();
        if (this.fragment.binding == null) {
            this.fragment.animationRunnable = null;
            return;
        }
        boolean repostNeeded = true;
        if (this.pendingContext != null) {
            if (this.pendingContext instanceof HomeActivity) {
                System.currentTimeMillis();
                HomeActivity activity = (HomeActivity) this.pendingContext;
                if (activity.moviePlayerView == null)
                    activity.moviePlayerView = (MoviePlayerView) activity.binding.progressStub.getViewStub().inflate();
            }
            this.pendingContext = null;
        } else if (this.layoutIds.hasNext()) {
            AppContext.metrics(context);
            int layoutId = this.layoutIds.next();
            System.currentTimeMillis();
            LayoutInflater.from(context).inflate(layoutId, null);
        } else if (this.loader != null && this.loader.rules.size > 0) {
            if (this.startTime == 0L)
                this.startTime = System.currentTimeMillis();
            // inflate at most one queued view per frame
            int quota = 1;
            while (quota > 0) {
                SplashFragment.CoverRules.CoverRule rule = (SplashFragment.CoverRules.CoverRule) this.loader.rules.head;
                if (rule == null)
                    break;
                // A rule whose maxCount is already 0 or less inflates nothing and is removed, and
                // the loop moves on within the same run; for example, maxCount 2 takes two runs
                // before the rule is polled.
                if (rule.maxCount > 0) {
                    TextBinder.ViewKind kind = rule.viewType;
                    ViewDataBinding holder = DataBindingUtil.inflate(this.loader.inflater, kind.layoutId, null, false);
                    this.loader.cardSource.bind(holder, kind.layoutId);
                    quota--;
                    rule.maxCount--;
                }
                if (rule.maxCount <= 0)
                    this.loader.rules.pollFirst();
            }
            // Reposting continues only while rules remain.
            repostNeeded = this.loader.rules.size <= 0 ? false : true;
        } else {
            repostNeeded = false;
        }
        if (repostNeeded)
            this.fragment.binding.getRoot().postDelayed(this, 1L);
    }
}
