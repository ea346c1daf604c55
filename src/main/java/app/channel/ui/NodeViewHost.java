/*
 * Declares the small contracts used around list component holders: refresh and selection
 * callbacks, marker types, a touch-target query for movie playback, and holder lifecycle hooks.
 * Refreshable, Callback and SelectionCallback each declare one method, while PlaceholderMarker and
 * OptionalTag declare none.
 */
package app.channel.ui;

import android.graphics.RectF;
import android.view.View;

import app.album.StateCache;
import app.header.BaseListController.HostBridge.BindingState;
import app.movie.control.ListenerAdapter;
import jp.zallelix.app.view.movie.PlaybackEndCallback;

public interface NodeViewHost
{
    interface Refreshable { void refresh(); }
    interface PlaceholderMarker {}
    interface OptionalTag {}
    /** A list's fragment that is told of every component holder built for it. */
    interface Callback { void onComponentCreated(ComponentViewHolder holder); }
    interface SelectionCallback
    {
        void onSelect(StateCache state);
    }
    
    /**
     * Reports a holder's hit rectangle and whether it can take a given listener adapter or
     * playback end callback.
     */
    interface TouchTargetProvider
    {
        RectF getHitRect();
        boolean canHandle(ListenerAdapter listener);
        boolean canHandleMovie(PlaybackEndCallback callback);
    
        /**
         * Provider for holders with no touch target: it returns no rectangle and declines every
         * listener and callback.
         */
        TouchTargetProvider EMPTY = new TouchTargetProvider()
        {
            @Override
            public RectF getHitRect()
            {
                return null;
            }
        
            @Override
            public boolean canHandle(ListenerAdapter listener)
            {
                return false;
            }
        
            @Override
            public boolean canHandleMovie(PlaybackEndCallback callback)
            {
                return false;
            }
        };
    }
    
    /**
     * Lifecycle hooks for a holder: bind, unbind and clear, plus access to its BindingState.
     */
    interface ViewHolderHost
    {
        void unbind();
        void bind();
        BindingState getBinding();
        void clear();
        void setAnchor(View view, boolean autoRebind);
    }
}
