/*
 * Binds a small action button on a list card to a confirmation flow. The base constructor sizes
 * and positions the view from getBounds, shows and enables it only when isActive holds, and
 * installs a click handler. A click fetches getAction, logs a tap, and asks the host to show
 * getDialogMessage with a fresh listener from createListener. That listener (ConfirmActionHandler
 * or RemoveAlbumHandler) runs the request after the user agrees and reports to the owner fragment
 * when it implements FollowStateListener. Each nested subclass supplies the five abstract hooks
 * for one kind of card.
 */
package app.channel.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.Recyclable;
import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.FollowButton;
import app.fragment.ManagedFragment;
import app.fragment.ToggleListener;
import app.header.BaseListController.HostBridge.BindingState;
import app.style.DimensConstants;
import app.ui2.ClickActionAdapter;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.ViewUtils;

public abstract class NodeActionBinder implements Recyclable
{
    /**
     * Magazine card: active while the component has a "magazine_unfollow_button" tap action, and
     * its confirmed unfollow runs with the BLOCK purpose.
     */
    public static final class MagazineBinder extends NodeActionBinder
    {
        public MagazineBinder(@NonNull ManagedFragment     owner,
                              @Nullable NodeViewHost       host,
                              @NonNull AppImageView        view,
                              @NonNull NodeComponent       component,
                              int                          position,
                              @NonNull DimensConstants     params)
        {
            super(owner, host, view, component, position, params);
        }
        
        @Override
        public final boolean isActive()
        {
            return (null != component.getAction("magazine_unfollow_button", "tap", null));
        }
        
        @Override
        public final NodeAction getAction()
        {
            return component.getAction("magazine_unfollow_button", "tap", null);
        }
        
        @Override
        public final ToggleListener createListener()
        {
            return new ConfirmActionHandler(this, "magazine_unfollow_button", ManagedFragment.Purpose.BLOCK);
        }
        
        @Override
        public final String getDialogMessage()
        {
            return owner.getString(R.string.label_dialog_magazine_unfollow_confirm, data.getMagazineTitle());
        }
        
        @Override
        public final Bounds getBounds()
        {
            // Width and height both use the button size; the last two values carry the top and
            // right margin constants, which the base constructor passes to ViewUtils.setMargins.
            return new Bounds((int)params.cmpMagazineUnfollowButtonSize,
                              (int)params.cmpMagazineUnfollowButtonSize,
                              (int)params.cmpMagazineUnfollowButtonTopMargin,
                              (int)params.cmpMagazineUnfollowButtonRightMargin);
        }
    }
    
    /**
     * Favorite-brand card: the "unfollow_button" tap action drives both visibility and the
     * confirmed unfollow, which runs with the FEEDBACK purpose; the dialog names data.brand_name.
     */
    public static final class FavoriteButtonBinder extends NodeActionBinder
    {
        public FavoriteButtonBinder(@NonNull ManagedFragment   owner,
                                    @Nullable NodeViewHost     host,
                                    @Nullable FollowButton     view,
                                    @NonNull NodeComponent     component,
                                    int                        position,
                                    @NonNull DimensConstants   params)
        {
            super(owner, host, view, component, position, params);
        }
        
        @Override
        public final boolean isActive()
        {
            return (null != getAction());
        }
        
        @Override
        public final NodeAction getAction()
        {
            return component.getAction("unfollow_button", "tap", null);
        }
        
        @Override
        public final ToggleListener createListener()
        {
            return new ConfirmActionHandler(this, "unfollow_button", ManagedFragment.Purpose.FEEDBACK);
        }
        
        @Override
        public final String getDialogMessage()
        {
            return owner.getString(R.string.label_dialog_remove_favorite, data.brand_name);
        }
        
        @Override
        public final Bounds getBounds()
        {
            // The third value is 0, so only the right-margin constant is non-zero in the
            // setMargins call.
            return new Bounds((int)params.followBtnWidth, (int)params.followBtnHeight, 0, (int)params.cmpKeywordUnfollowBtnRightMargin);
        }
    }
    
    /**
     * Same action, purpose and bounds as FavoriteButtonBinder; only the dialog text differs,
     * naming data.keyword.
     */
    public static final class KeywordBinder extends NodeActionBinder
    {
        public KeywordBinder(@NonNull ManagedFragment    owner,
                             @Nullable NodeViewHost      host,
                             @Nullable FollowButton      view,
                             @NonNull NodeComponent      component,
                             int                         position,
                             @NonNull DimensConstants    params)
        {
            super(owner, host, view, component, position, params);
        }
        
        @Override
        public final boolean isActive()
        {
            return (null != getAction());
        }
        
        @Override
        public final NodeAction getAction()
        {
            return component.getAction("unfollow_button", "tap", null);
        }
    
        @Override
        public final ToggleListener createListener()
        {
            return new ConfirmActionHandler(this, "unfollow_button", ManagedFragment.Purpose.FEEDBACK);
        }
    
        @Override
        public final String getDialogMessage()
        {
            return owner.getString(R.string.label_dialog_remove_favorite, data.keyword);
        }
    
        @Override
        public final Bounds getBounds()
        {
            return new Bounds((int)params.followBtnWidth, (int)params.followBtnHeight, 0, (int)params.cmpKeywordUnfollowBtnRightMargin);
        }
    }
    
    /**
     * Serves both album screens and plain follow lists. Which one is decided by whether the owner
     * is an album screen (AlbumCardBinder.Followable).
     */
    public static final class AlbumBinder extends NodeActionBinder
    {
        /**
         * True when the owner is an AlbumCardBinder.Followable; it selects the remove-album path
         * over the plain unfollow in getAction, createListener and getDialogMessage.
         */
        public final boolean isAlbum;
        
        public AlbumBinder(@NonNull ManagedFragment    owner,
                           @Nullable NodeViewHost      host,
                           @NonNull AppImageView       view,
                           @NonNull NodeComponent      component,
                           int                         position,
                           @NonNull DimensConstants    params)
        {
            super(owner, host, view, component, position, params);
            // Assigned after super returns, so it is still false while the base constructor calls
            // isActive and getBounds.
            isAlbum = owner instanceof AlbumCardBinder.Followable;
        }
        
        @Override
        public final boolean isActive()
        {
            // Without a FollowStateListener owner, the button stays hidden.
            boolean active = false;
            if (null != listener)
                active = listener.isFollowing();
            
            // Checks the owner type directly instead of isAlbum, which is not yet set when this
            // runs from the base constructor; album screens also need a non-zero album_id.
            if (owner instanceof AlbumCardBinder.Followable)
            {
                return (active && (data.album_id != 0));
            }
            
            return active;
        }
        
        @Override
        public final NodeAction getAction()
        {
            NodeAction removeAlbum = SessionManager.instance.getAction("remove_album");
            if (null != removeAlbum)
            {
                // The tap event type and null uri are set on the clone() result, not on the object
                // SessionManager returned.
                removeAlbum = removeAlbum.clone();
                removeAlbum.event_type = "tap";
                removeAlbum.uri = null;
            }
            // The click handler uses the result only to decide whether to proceed and for tap
            // tracking; a null result, for example when the session has no remove_album action,
            // makes the click do nothing.
            return (isAlbum ? removeAlbum : component.getAction("unfollow_button", "tap", null));
        }
    
        @Override
        public final ToggleListener createListener()
        {
            if (isAlbum)
            {
                return new RemoveAlbumHandler(this);
            }
            else
            {
                return new ConfirmActionHandler(this, "unfollow_button", ManagedFragment.Purpose.FEEDBACK);
            }
        }
    
        @Override
        public final String getDialogMessage()
        {
            return (isAlbum ? owner.getString(R.string.label_dialog_remove_album, data.album_title) :
                              owner.getString(R.string.label_dialog_remove_favorite, data.album_title));
        }
    
        @Override
        public final Bounds getBounds()
        {
            return new Bounds((int)params.cmpAlbumRemoveButtonSize, (int)params.cmpAlbumRemoveButtonSize, 0, (int)params.cmpAlbumRemoveButtonRightMargin);
        }
    }
    
    /**
     * Four values read by the base constructor: left and top go to ViewUtils.setSize, and right
     * and bottom go to ViewUtils.setMargins. Subclasses fill left and top with the button's width
     * and height, and right and bottom with margin constants.
     */
    public final class Bounds
    {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
    
        public Bounds(int left, int top, int right, int bottom)
        {
            this.left   = left;
            this.top    = top;
            this.right  = right;
            this.bottom = bottom;
        }
    }
    
    /**
     * isFollowing gates AlbumBinder visibility; onResult receives the outcome of each confirmed,
     * non-dismissed request from ConfirmActionHandler and RemoveAlbumHandler.
     */
    public interface FollowStateListener
    {
        boolean isFollowing();
        
        void onResult(NodeComponent component, boolean following);
    }
    
    public final Context           context;
    public final ManagedFragment   owner;
    /**
     * The owner cast to FollowStateListener, or null when it does not implement it; both handlers
     * check for null before reporting.
     */
    public final FollowStateListener   listener;
    public final View              view;
    public final NodeComponent     component;
    /**
     * The component.data reference as it was at construction.
     */
    public final NodeData          data;
    public final int               position;
    public final NodeViewHost      host;
    public final DimensConstants   params;
    
    public NodeActionBinder(@NonNull ManagedFragment   owner,
                            @Nullable NodeViewHost                         host,
                            @Nullable View             view,
                            @NonNull NodeComponent     component,
                            int                        position,
                            @NonNull DimensConstants   params)
    {
        context             = owner.getContext();
        this.owner          = owner;
        this.listener       = (owner instanceof FollowStateListener ? (FollowStateListener)owner : null);
        this.view           = view;
        this.component      = component;
        this.data           = component.data;
        this.position       = position;
        this.host           = host;
        this.params         = params;
        
        // Built before the view is sized and shown; it reads getAction, getDialogMessage and
        // createListener only at click time, so they see fully constructed subclass state.
        ClickActionAdapter clickHandler = new ClickActionAdapter(new ViewActions.ViewClickBase(owner)
        {
            @Override
            public final void onClick(@NonNull View v)
            {
                NodeAction action = getAction();
                // A card without an action ignores the tap and does not track it.
                if (null == action)
                    return;
                // After tracking, the host, which must be a BindingState, shows the confirmation
                // dialog; a new listener is created for every click.
                BehaviorTracker.getInstance().trackTapEvent(owner, action, component.data, position);
    
                ((BindingState)host).confirm(getDialogMessage(), 4001, createListener());
            }
        });
        
        // isActive and getBounds run inside this constructor before any subclass field is
        // assigned, so overrides may rely only on base fields.
        Bounds bounds = getBounds();
        
        ViewUtils.setSize(view, bounds.left, bounds.top, false);
        ViewUtils.setMargins(view, 0, bounds.right, bounds.bottom, 0);
    
        // Visibility and clickability are updated together, each only when it differs, so an
        // inactive button is both gone and unclickable.
        if (isActive())
        {
            ViewUtils.setVisibilityIfChanged(view, View.VISIBLE);
            
            if ((null != view) && !view.isClickable()) view.setClickable(true);
        }
        else
        {
            ViewUtils.setVisibilityIfChanged(view, View.GONE);

            if ((null != view) && view.isClickable()) view.setClickable(false);
        }
        
        view.setOnClickListener(clickHandler);
    }
    
    @Override
    public final void recycle()
    {
        // Drops the click handler so the view no longer holds the anonymous listener, which
        // captures this binder's owner, component and position.
        if (null != owner)
        {
            view.setOnClickListener(null);
        }
    }
    
    /**
     * Decides the initial visibility and clickability; called once from the constructor.
     */
    public abstract boolean          isActive();
    /**
     * Returns the action a click needs; null makes the click a no-op.
     */
    public abstract NodeAction       getAction();
    /**
     * Called on each click to build the ToggleListener passed with the dialog.
     */
    public abstract ToggleListener   createListener();
    public abstract String           getDialogMessage();
    public abstract Bounds           getBounds();
}
