/*
 * Holds the images, containers, texts and visibility switch that make up one channel row.
 * Subclasses such as ChannelListBinding pass the views in after mapping the layout by id. The base
 * class only stores them as final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;
import jp.zallelix.app.view.SideRoundTextView;

public abstract class ChannelItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppImageView channelHomeImage;

  @NonNull
  public final AppImageView channelOrderImage;

  @NonNull
  public final AppImageView channelLogoImage;

  @NonNull
  public final ConstraintLayout channelRoot;

  @NonNull
  public final FrameLayout showChannelLayout;

  @NonNull
  public final FrameLayout visibleHideBackground;

  @NonNull
  public final AppTextView linkShowChannel;

  @NonNull
  public final SwitchCompat visibleChannelSwitch;

  @NonNull
  public final AppTextView channelDescription;

  @NonNull
  public final SideRoundTextView channelFeatured;

  @NonNull
  public final AppTextView channelTitle;

  public ChannelItemBaseBinding(Object _bindingComponent, View _root,
      AppImageView channelHomeImage, AppImageView channelOrderImage, AppImageView channelLogoImage,
      ConstraintLayout channelRoot, FrameLayout showChannelLayout,
      FrameLayout visibleHideBackground, AppTextView linkShowChannel,
      SwitchCompat visibleChannelSwitch, AppTextView channelDescription,
      SideRoundTextView channelFeatured, AppTextView channelTitle) {
    // Passing zero local fields means no observable data is watched, so ViewDataBinding registers
    // no change listeners for this binding.
    super(_bindingComponent, _root, 0);
    this.channelHomeImage = channelHomeImage;
    this.channelOrderImage = channelOrderImage;
    this.channelLogoImage = channelLogoImage;
    this.channelRoot = channelRoot;
    this.showChannelLayout = showChannelLayout;
    this.visibleHideBackground = visibleHideBackground;
    this.linkShowChannel = linkShowChannel;
    this.visibleChannelSwitch = visibleChannelSwitch;
    this.channelDescription = channelDescription;
    this.channelFeatured = channelFeatured;
    this.channelTitle = channelTitle;
  }
}
