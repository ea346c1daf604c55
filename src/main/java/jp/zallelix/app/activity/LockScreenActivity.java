/*
 * Shows a notification as an overlay over the lock screen. onCreate sets the window flags and
 * layout, then showNotification reads a NotificationMessageModel from the intent's "model" extra
 * and fills the main item, item list, buttons and background; onNewIntent repeats this. While
 * resumed it keeps a receiver for ACTION_USER_PRESENT registered and polls for window focus,
 * finishing when the screen is on but focus never comes. Taps start their intents through
 * startActivityDelayed, and the optional settings button opens a dialog whose answer
 * onDialogButton stores as the lock-screen preference.
 */
package jp.zallelix.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.base.AnimatedOverlay;
import app.base.DelayedFinish;
import app.base.ReleaseListener;
import app.base.UserPresentReceiver;

import app.databinding.ImageBodyBaseBinding;
import app.databinding.ArticleItemBinding2;
import app.databinding.ScrollDialogBinding;

import app.log.Logger;

import app.ui.ConfirmDialogFragment;

import app.view.FirebaseAnalyticsTracker;
import app.view.ViewUtils;

import java.text.SimpleDateFormat;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AntennaApplication;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.model.notification.NotificationItem;
import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationTextStyle;

public class LockScreenActivity extends AnimatedOverlay implements ConfirmDialogFragment.ConfirmDialogListener {
    /**
     * Registered in onResume when absent and unregistered in finish or onDestroy, whichever comes
     * first; the field is nulled before unregistering so the other path skips it.
     */
    public UserPresentReceiver receiver;
    /**
     * The one focus retry that may still act; posting a new retry replaces it, and older runnables
     * then do nothing.
     */
    public Runnable pendingRetry;
    /**
     * Set only when showNotification gets a model with a ui part; onResume finishes the activity
     * while it is null.
     */
    public NotificationMessageModel notificationModel;
    /**
     * Set in onCreate; getContainer and adjustContentPosition return null or false while it is
     * null.
     */
    public ScrollDialogBinding binding;
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Re-renders for the new intent: the item list is rebuilt, and without a usable model the
        // activity finishes.
        super.onNewIntent(intent);
        showNotification(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Finishes when there is no model unless already finishing; in every other case it
        // registers the user-present receiver once and starts focus polling with 5 retries from a
        // 100 ms delay.
        if (this.notificationModel == null && !this.isFinishing()) {
            this.finish();
        } else {
            if (this.receiver == null) {
                receiver = new UserPresentReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_USER_PRESENT);
                registerReceiver(receiver, filter);
            }
            retryWhenUnfocused(5, 100);
        }
    }

    @Override
    public final void finish() {
        // Releases the receiver here as well as in onDestroy; overridePendingTransition after
        // super.finish sets no enter animation and the lock-screen exit animation.
        if (receiver != null) {
            UserPresentReceiver receiver = this.receiver;
            this.receiver = null;
            unregisterReceiver(receiver);
        }
        super.finish();
        this.overridePendingTransition(0, R.anim.activity_lock_screen_exit);
    }

    @Override
    public final void onDestroy() {
        // The null check stops a receiver already released in finish from being unregistered
        // again, which would throw IllegalArgumentException.
        if (receiver != null) {
            UserPresentReceiver receiver = this.receiver;
            this.receiver = null;
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public final boolean adjustContentPosition() {
        ViewDataBinding contentViewBinding = binding;
        if (contentViewBinding == null) {
            return false;
        }

        View contentView = contentViewBinding.getRoot();
        ScrollDialogBinding scrollDialogBinding = binding;
        boolean ok = false;
        View daialogView = scrollDialogBinding.contentScroll;
        ReleaseListener context = this.releaseListener;
        int contentHeight = scrollDialogBinding.contentLayout.getHeight();
        if (!context.outer.isFinishing()) {
            android.util.DisplayMetrics metrics = AppContext.displayMetrics(AntennaApplication.getInstance());
            int yOff = 0;
            int bottomMargin = 0;
            ViewGroup.LayoutParams clp = contentView.getLayoutParams();
            if (clp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) clp;
                yOff = mlp.topMargin;
                bottomMargin = mlp.bottomMargin;
            }
            // The header is whatever part of the root is not the scroll view.
            int headerHeight = contentView.getHeight() - daialogView.getHeight();
            int padding = daialogView.getPaddingTop() + daialogView.getPaddingBottom();
            // Example: heightPixels 1920 and bottomMargin 100 give fullHeight 1820; with top
            // margin 200, header 300, padding 40 and content 1000 the total 1540 fits, so the
            // height is 1040; with content 1500 the total 2040 does not, so the height is 1820 -
            // 200 - 300 = 1320.
            int fullHeight = metrics.heightPixels - bottomMargin;
            ViewUtils.setHeight(daialogView, fullHeight >= yOff + headerHeight + padding + contentHeight ? padding + contentHeight : fullHeight - yOff - headerHeight, true);
            ok = true;
        }
        return ok;
    }

    @Override
    public final LinearLayout getContainer() {
        // Null until onCreate has set the binding.
        return this.binding != null ? binding.container : null;
    }

    /**
     * Polls for window focus while resumed. If focus is missing and the screen is interactive, it
     * reschedules itself with one retry fewer and a doubled delay capped at 500 ms, and when
     * retries run out it logs and finishes. With focus, or with the screen off, it returns without
     * scheduling anything.
     */
    public final void retryWhenUnfocused(final int retries, final int delay) {
        if (!this.resumed) {
            return;
        }

        if (!hasWindowFocus()) {
            boolean interactive = true;
            // Any failure reading the power state leaves interactive true, so polling continues.
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // PowerManager.isInteractive exists from API 20; older versions use isScreenOn.
                if (Build.VERSION.SDK_INT >= 20) {
                    interactive = pm.isInteractive();
                } else {
                    interactive = pm.isScreenOn();
                }
            } catch (Throwable ignore) {
            }

            if (interactive) {
                if (retries <= 0) {
                    Logger.logError();
                    finish();
                } else {
                    Runnable retry = new Runnable() {
                        @Override
                        public void run() {
                            // Only the latest posted retry proceeds; a superseded runnable finds
                            // another in pendingRetry and stops.
                            if (LockScreenActivity.this.pendingRetry == this) {
                                LockScreenActivity.this.pendingRetry = null;
                                // From onResume's (5, 100) the waits are 100, 200, 400, 500 and
                                // 500 ms, so if focus never comes the activity finishes about 1.7
                                // s after resuming.
                                LockScreenActivity.this.retryWhenUnfocused(retries - 1, Math.min(delay * 2, 500));
                            }
                        }
                    };
                    pendingRetry = retry;
                    AppContext.postDelayed(retry, delay);
                }
            }
        }
    }

    /**
     * Starts the intent, then posts a DelayedFinish built from this activity to run 10 ms later;
     * does nothing once the activity is finishing, so taps during closing start nothing.
     */
    public static void startActivityDelayed(LockScreenActivity fullscreenActivity, Intent intent) {
        if (!fullscreenActivity.isFinishing()) {
            fullscreenActivity.startActivity(intent);
            Runnable sDelayedLauncher = new DelayedFinish(fullscreenActivity);
            AppContext.postDelayed(sDelayedLauncher, 10L);
        }
    }

    public final void showNotification(Intent intent) {
        android.util.DisplayMetrics metrics = AppContext.displayMetrics(this);
        // Caps the width at 480 dp while keeping 24 dp of margin in total: density 2 and 1080 px
        // wide give min(960, 1032) = 960 px, while 720 px wide gives min(960, 672) = 672 px.
        int minWidth = (int) Math.min(metrics.density * 480, metrics.widthPixels - metrics.density * 24);
        View view = this.findViewById(android.R.id.content);
        if (view != null) {
            // Sets the width through the layout params when present, and otherwise only as a
            // minimum width.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = minWidth;
                view.setLayoutParams(params);
            } else {
                view.setMinimumWidth(minWidth);
            }
        }

        NotificationMessageModel targetModel = intent != null ? (NotificationMessageModel) intent.getSerializableExtra("model") : null;
        // Without a model or its ui part the activity closes and notificationModel keeps its
        // previous value.
        if (targetModel == null || targetModel.ui == null) {
            if (!this.isFinishing()) {
                finish();
            }
            return;
        }

        this.notificationModel = targetModel;
        // The UI title goes into messageText and the publication date, formatted with the
        // notification_short_date_format pattern, into titleText; each is applied only when
        // present.
        String title = targetModel.getUITitle();
        if (title != null) {
            applyTextStyle(binding.messageText, title, targetModel.ui.titleStyle);
        }
        if (targetModel.getPubDate() != null) {
            binding.titleText.setText(targetModel.getPubDate() != null ? new SimpleDateFormat(this.getResources().getString(R.string.notification_short_date_format)).format(targetModel.getPubDate()) : null);
        }

        NotificationItem main = targetModel.ui.main;
        // The main item is shown only when present and not empty; otherwise it is hidden.
        if (main != null && !main.isEmpty()) {
            binding.mainItem.setVisibility(View.VISIBLE);
            applyTextStyle(binding.mainTitle, main.title, main.titleStyle);
            applyTextStyle(binding.mainBody, main.body, main.bodyStyle);
            binding.mainImage.setImageURI(Uri.parse(main.imageUrl));
            binding.mainItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    startActivityDelayed(LockScreenActivity.this, main.createIntent(LockScreenActivity.this, null));
                }
            });
        } else {
            binding.mainItem.setVisibility(View.GONE);
        }

        // Cleared first so a new intent does not append to the previous list.
        binding.itemsLayout.removeAllViews();
        int itemsAdded = 0;
        if (targetModel.ui.items != null) {
            LayoutInflater li = LayoutInflater.from(this);
            for (final NotificationItem item : targetModel.ui.items) {
                if (item != null && !item.isEmpty()) {
                    View viewItem;
                    // Items without a title use the image-and-body layout; titled items use the
                    // layout with title, content and image.
                    if (TextUtils.isEmpty(item.title)) {
                        ImageBodyBaseBinding notificationUiItemBinding = DataBindingUtil.inflate(li, R.layout.notification_ui_item1, binding.itemsLayout, false);
                        applyTextStyle(notificationUiItemBinding.body, item.body, item.bodyStyle);
                        Uri url = Uri.parse(item.imageUrl);
                        notificationUiItemBinding.image.setImageURI(url);
                        viewItem = notificationUiItemBinding.getRoot();
                    } else {
                        ArticleItemBinding2 notificationUiItem2Binding = DataBindingUtil.inflate(li, R.layout.notification_ui_item2, binding.itemsLayout, false);
                        applyTextStyle(notificationUiItem2Binding.title, item.title, item.titleStyle);
                        applyTextStyle(notificationUiItem2Binding.content, item.body, item.bodyStyle);
                        Uri url = Uri.parse(item.imageUrl);
                        notificationUiItem2Binding.image.setImageURI(url);
                        viewItem = notificationUiItem2Binding.getRoot();
                    }
                    viewItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityDelayed(LockScreenActivity.this, item.createIntent(LockScreenActivity.this, null));
                        }
                    });

                    binding.itemsLayout.addView(viewItem);
                    itemsAdded++;
                }
            }
        }

        // The list is hidden when there are no items or every item is null or empty.
        binding.itemsLayout.setVisibility(itemsAdded > 0 ? View.VISIBLE : View.GONE);

        View launchButton = binding.launchButton;
        // The launch button is shown only when the model's ui asks for it, and opens the app
        // through the model's launch intent.
        if (targetModel.ui.showLaunch) {
            launchButton.setVisibility(View.VISIBLE);
            launchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    startActivityDelayed(LockScreenActivity.this, targetModel.createAppLaunchIntent(LockScreenActivity.this, false));
                }
            });
        } else {
            launchButton.setVisibility(View.GONE);
        }

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LockScreenActivity.this.isFinishing()) {
                    LockScreenActivity.this.finish();
                }
            }
        });
        // A color string that does not parse leaves the background untouched.
        Integer backgroundColor = ViewUtils.parseColorOrNull(targetModel.ui.backgroundColor);
        if (backgroundColor != null) {
            binding.background.setColorFilter(backgroundColor);
        }

        final View contentViewBinding = findViewById(R.id.content);
        // One-shot layout listener: it removes itself first so the dialog is sized once, after the
        // views have real heights.
        contentViewBinding.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                contentViewBinding.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LockScreenActivity.this.adjustContentPosition();
            }
        });
    }

    @Override
    public final void onDialogButton(int requestCode, int button) {
        switch (requestCode) {
            case 3301:
                switch (button) {
                    case DialogInterface.BUTTON_POSITIVE:
                        boolean enable = true;
                        AppContext.getPreferences(this).setLockScreenEnabled(enable);
                        FirebaseAnalyticsTracker.getInstance(this).trackEvent("Notification", enable ? "enabled" : "disabled", "lock_screen");
                        return;
                    case DialogInterface.BUTTON_NEGATIVE:
                        enable = false;
                        AppContext.getPreferences(this).setLockScreenEnabled(enable);
                        FirebaseAnalyticsTracker.getInstance(this).trackEvent("Notification", enable ? "enabled" : "disabled", "lock_screen");
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window show over the keyguard and still lets the device lock while the screen
        // is on.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.notification_ui_main);
        // The settings button shows only when the "notification_setting_visible" preference is
        // true; false is the default.
        boolean settingButton = AppContext.getPreferences(this).prefs.getBoolean("notification_setting_visible", false);
        if (settingButton) {
            binding.settingsButton.setVisibility(View.VISIBLE);
            binding.settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Ignored while finishing; otherwise logs the tap and shows a cancelable
                    // confirm dialog with request code 3301 so onDialogButton can match its
                    // answer.
                    if (!LockScreenActivity.this.isFinishing()) {
                        FirebaseAnalyticsTracker.getInstance(LockScreenActivity.this).trackEvent("Notification", "setting", "lock_screen");
                        ConfirmDialogFragment.FragmentDialogBuilder dialog = new ConfirmDialogFragment.FragmentDialogBuilder(LockScreenActivity.this);
                        String message = dialog.context.getResources().getString(R.string.notification_setting_lock_screen_message);
                        boolean cancel = true;
                        dialog.requestCode = 3301;
                        dialog.setPositiveLabel(R.string.notification_setting_lock_screen_on);
                        dialog.setNegativeLabel(R.string.notification_setting_lock_screen_off);
                        dialog.cancelable = cancel;
                        dialog.message = message;
                        dialog.show();
                    }
                }
            });
        } else {
            binding.settingsButton.setVisibility(View.GONE);
        }
        // Renders the launching intent last, after the binding and the settings button are set up.
        showNotification(this.getIntent());
    }

    @Override
    public final void onDialogCancel(int requestCode) {
    }

    /**
     * Shows text in the view with the notification's font size and colour; empty text hides the
     * view, as the notification's own views do.
     */
    public final void applyTextStyle(TextView view, String text, NotificationTextStyle style) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (style != null) {
            // A size of zero or less keeps the view's current size; a positive size is converted
            // by metrics.toPixels with the metrics scale and set in pixels, so no further scaling
            // is applied.
            if (style.fontSize > 0) {
                final AppContext.Metrics metrics = AppContext.metrics(this);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.toPixels(style.fontSize, metrics.scale));
            }
            // A missing or unparseable color keeps the current text color.
            final Integer fontColor = ViewUtils.parseColorOrNull(style.fontColor);
            if (fontColor != null) {
                view.setTextColor(fontColor);
            }
        }
        view.setText(text);
    }
}
