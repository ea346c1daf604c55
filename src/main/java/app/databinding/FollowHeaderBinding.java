/*
 * Holds the views of a follow header: a follow button, an avatar image, an album image with its
 * background frame, and the album name. Each is set once by the constructor and is final
 * afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AlbumRoundImageView;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.FollowButton;

public abstract class FollowHeaderBinding extends ViewDataBinding {
    @NonNull
    public final FollowButton followButton;
    @NonNull
    public final AppImageView avatarImage;
    @NonNull
    public final AlbumRoundImageView AlbumImage;
    @NonNull
    public final FrameLayout AlbumImageBackground;
    @NonNull
    public final TextView AlbumName;

    public FollowHeaderBinding(Object _bindingComponent, View _root, FollowButton followButton2, AppImageView avatarImage2, AlbumRoundImageView AlbumImage2, FrameLayout AlbumImageBackground2, TextView AlbumName2) {
        // The 0 tells the base class this binding tracks no observable local fields.
        super(_bindingComponent, _root, 0);
        // Fields are filled in parameter order, so callers must pass the views in exactly that
        // order.
        this.followButton = followButton2;
        this.avatarImage = avatarImage2;
        this.AlbumImage = AlbumImage2;
        this.AlbumImageBackground = AlbumImageBackground2;
        this.AlbumName = AlbumName2;
    }
}
