/*
 * Gives typed access to a paragraph block's image, frame and title views, each assigned once in
 * the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public abstract class DetailParagraphMovieBinding extends ViewDataBinding {
    /**
     * 画像
     */
    @NonNull
    public final AppImageView image;

    /**
     * フレーム
     */
    @NonNull
    public final AppFrameLayout frame;

    /**
     * タイトル
     */
    @NonNull
    public final TextView title;

    public DetailParagraphMovieBinding(Object obj, View view, AppImageView appImageView, AppFrameLayout appFrameLayout, TextView textView) {
        // 0 local field slots, because this layout observes nothing.
        super(obj, view, 0);
        this.image = appImageView;
        this.frame = appFrameLayout;
        this.title = textView;
    }
}
