/*
 * Sends an unfollow once the user confirms a NodeActionBinder's dialog. onToggle re-reads the
 * named "tap" action from the binder's component and runs it as an UnfollowAction. When that
 * finishes, it publishes the matching follow URI to SessionManager and reports the outcome to the
 * binder's FollowStateListener.
 */
package app.channel.ui;

import android.content.Context;

import app.action.EndPointAction;
import app.action.UnfollowAction;
import app.fragment.ManagedFragment;
import app.fragment.ToggleListener;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.SessionManager;

public final class ConfirmActionHandler implements ToggleListener
{
    public final NodeActionBinder      owner;
    public final String                actionName;
    public final ManagedFragment.Purpose type;
    
    public ConfirmActionHandler(NodeActionBinder   owner,
                                String             actionName,
                                ManagedFragment.Purpose type)
    {
        this.owner      = owner;
        this.actionName = actionName;
        this.type       = type;
    }
    
    @Override
    public final void onToggle(int which, boolean isChecked)
    {
        // An unchecked toggle means the dialog was declined, so nothing is sent.
        if (!isChecked)
            return;
        
        NodeAction action = owner.component.getAction(actionName, "tap", null);
        if (null == action)
            return;
        
        EndPointAction unfollow = new UnfollowAction(owner.owner, action);
        
        // A null type leaves whatever callback UnfollowAction set itself.
        if (null != type)
            unfollow.callback = type;
        
        unfollow.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final boolean dismissed = unfollow.dismissed;
                final boolean success   = (3 == unfollow.getStatus());
                
                if (success)
                {
                    // Every "unfollow" in the URI is replaced, so "unfollow/12" becomes
                    // "follow/12"; this step runs before the dismissed check.
                    String followUri = unfollow.action.uri.replace("unfollow", "follow");
                    Context context = owner.context;
                    SessionManager.instance.onUriChanged(followUri, false);
                }
                
                // Dismissal skips only the listener; a failed status still reports false.
                if (dismissed)
                    return;
                
                if (null != owner.listener)
                {
                    owner.listener.onResult(owner.component, success);
                }
            }
        });
    }
}
