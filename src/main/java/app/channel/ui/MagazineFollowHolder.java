/*
 * Binds a magazine follow button and toggles the follow state on tap. The constructor looks up the
 * follow and unfollow tap actions, sets the button from the component's followed flag and attaches
 * the click listener. A tap picks the direction opposite to the button's current state, tracks it,
 * and runs a FollowAction or UnfollowAction. That task is handed a MagazineFollowTask for this
 * holder, which reads its status. refreshFollowState re-reads the flag, and recycle detaches the
 * listener.
 */
package app.channel.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.action.EndPointAction;
import app.action.FollowAction;
import app.action.UnfollowAction;
import app.common.Recyclable;
import app.databinding.MagazineFollowBaseBinding;
import app.fragment.ManagedFragment;
import app.style.DimensConstants;
import app.ui2.ClickActionAdapter;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.ViewUtils;

import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.view.MagazineFollowButton;

public final class MagazineFollowHolder implements Recyclable {

    public ManagedFragment fragment = null;
    public final int position;

    public Context                context = null;
    public MagazineFollowBaseBinding binding = null;
    public NodeComponent          component = null;
    public NodeAction             followAction = null;
    public NodeAction             unfollowAction = null;


    public MagazineFollowHolder(
        final ManagedFragment     fragment,
        final MagazineFollowBaseBinding binding,
        final NodeComponent       component,
        final int                 position,
        final DimensConstants     dimens
    ) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.binding = binding;
        this.component = component;
        this.position = position;

        // The listener reads the holder's fields at click time, so the actions looked up a few
        // lines below are in place for any tap.
        final ViewActions.ViewClickBase listener = new ViewActions.ViewClickBase(fragment) {
            @Override
            public final void onClick(@NonNull final View v) {
                final MagazineFollowHolder holder = MagazineFollowHolder.this;
                // The displayed state sets the direction: tapping a button that shows followed
                // unfollows.
                final boolean toFollow = ! holder.binding.followButton.followed;
                final NodeAction action = toFollow ? holder.followAction : holder.unfollowAction;
                // When there is no action for that direction, the tap does nothing and the button
                // keeps its state.
                if (action != null) {

                    // Behavior Track
                    final ManagedFragment target = holder.fragment;
                    BehaviorTracker.getInstance().trackTapEvent(
                        target,
                        action,
                        holder.component.data,
                        Integer.valueOf(holder.position)
                    );

                    final EndPointAction task = toFollow
                        ? new FollowAction(target, action)
                        : new UnfollowAction(target, action) ;

                    // The MagazineFollowTask keeps a reference to the same task so it can read its
                    // status and dismissed flag when it runs.
                    task.execute(new MagazineFollowTask(
                        holder, task, toFollow
                    ));
                }
            }
        };
        final ClickActionAdapter clickListener = new ClickActionAdapter(listener);
        this.followAction = component.getAction(
            "magazine_follow_button", "tap", null
        );
        this.unfollowAction = component.getAction(
            "magazine_unfollow_button", "tap", null
        );

        // Margins are zeroed so that any earlier margins on a reused button are cleared.
        ViewUtils.setMargins(binding.followButton, 0, 0, 0, 0);

        final MagazineFollowButton btn = binding.followButton;
        btn.setDimens(dimens);
        this.refreshFollowState();
        btn.setOnClickListener(clickListener);
    }

    @Override
    public final void recycle() {
        if (fragment != null) {
            binding.followButton.setOnClickListener(null);
        }
    }

    /**
     * Sets the button from the component's flag, replacing whatever state the button was showing.
     */
    public final void refreshFollowState() {
        binding.followButton.setFollowed(component.isMagazineFollowed());
    }
}
