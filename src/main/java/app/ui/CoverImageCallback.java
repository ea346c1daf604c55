/*
 * Receives the cover bitmap for a splash sequence and, only while the sequence is in state 2,
 * fills the cover panel from the model's CoverPanelUI and fades in its logo image. A null bitmap
 * sends the sequence to startFrameAnimation instead. Success moves the state to 3, so any later
 * delivery is ignored. When the fade ends, CoverFadeRunnable continues the sequence.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import app.databinding.ListItemBindingBase;
import app.function.Consumer;
import app.view.Animations;
import app.view.ViewUtils;
import jp.zallelix.app.R;
import jp.zallelix.app.model.cover.CoverPanelUI;

public final class CoverImageCallback implements Consumer<Bitmap> {
  public final SplashFragment.SplashSequence owner;

  public CoverImageCallback(SplashFragment.SplashSequence owner) {
    this.owner = owner;
  }

  @Override
  public final void accept(Bitmap bitmap) {
    // Only a panel still waiting for its image (state 2) is updated
    if (owner.state == 2) {
      // No image arrived: fall back to the frame animation and leave the state at 2.
      if (bitmap == null) {
        owner.startFrameAnimation();
        return;
      }
      // Moving to 3 before any view work means a second callback for this sequence skips the whole
      // block.
      owner.state = 3;
      CoverPanelUI p = owner.model.coverUI;
      ListItemBindingBase b = owner.fragment.binding;
      b.badgeImage.setImageBitmap(bitmap);
      p.setupFooterLayout(b.bodyLayout);
      p.setupBrandIcon(b.iconImage);
      p.setupBrandText(b.titleLabel);
      // Closable covers show the top frame with a close button whose click goes to
      // CoverNextClickListener; other covers hide that frame.
      if (owner.model.closable) {
        ViewUtils.setVisibilityIfChanged(b.frameTop, View.VISIBLE);
        p.setupCloseButton(b.frameRoot, b.labelText);
        b.frameTop.setOnClickListener(new CoverNextClickListener(owner));
      } else {
        ViewUtils.setVisibilityIfChanged(b.frameTop, View.GONE);
      }
      // When parsing yields null, the layout keeps its current background.
      Integer bgColor = ViewUtils.parseColorOrNull(p.background_color);
      if (bgColor != null) {
        b.bodyLayout.setBackgroundColor(bgColor);
      }
      ListItemBindingBase listItemBindingBase = owner.binding;
      ViewUtils.setVisibilityIfChanged(listItemBindingBase.rowLayout, View.VISIBLE);
      listItemBindingBase.badgeImage.setOnClickListener(new CoverImageClickListener(owner));
      // The logo starts fully transparent and fades to opaque over 200 ms.
      ImageView closeIcon = b.closeImage;
      ViewUtils.setVisibilityIfChanged(closeIcon, View.VISIBLE);
      closeIcon.setImageResource(R.drawable.splash_logo_59);
      closeIcon.setAlpha(0.0f);
      ViewCompat.animate(listItemBindingBase.closeImage).alpha(1.0f).setDuration(200).setInterpolator(Animations.accelerateDecelerate).withEndAction(new CoverFadeRunnable(owner));
    }
  }

}
