/*
 * Abstract holder exposing the magazine follow button as a final field; the 0 passed up means
 * subclasses register no observed local fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.MagazineFollowButton;

public abstract class MagazineFollowBaseBinding extends ViewDataBinding {
    
    @NonNull
    public final MagazineFollowButton followButton;
    
    
    public MagazineFollowBaseBinding(final Object bindingComponent,
            final View view, final MagazineFollowButton followButton) {
        
        super(bindingComponent, view, 0);
        
        this.followButton = followButton;
    }
}
