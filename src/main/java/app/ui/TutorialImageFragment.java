/*
 * Popup that shows a tutorial image given as a drawable resource id in the "img_res_id" argument.
 * A click on the OK button animates the popup out and logs an "ok" tap only if animateOut returns
 * true; any other click event is posted through AppContext. The popup handles back presses itself,
 * and each one first asks the session to show the "tutorial_follow" tutorial. The data binding
 * exists only between onCreateView and onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding.TutorialBase;
import app.fragment.PopupFragment;
import app.ui2.ChannelActionEvent;
import app.ui2.ClickEventAdapter;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.ViewUtils;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.AppLinearLayout;

public class TutorialImageFragment extends PopupFragment {

    @DrawableRes
    public int imageRes;

    public TutorialBase binding;

    /**
     * Created with the fragment, so the same adapter is reused for every view it inflates.
     */
    public final ClickEventAdapter clickListener =
            new ClickEventAdapter(new ViewActions.ViewCallbackBase(this) {
                @Override
                public void onViewClick(@NonNull View view, @NonNull ChannelActionEvent event) {
                    PopupFragment fragment = TutorialImageFragment.this;
                    // Only the OK button's id is handled here; events from any other view go to
                    // AppContext.post.
                    if (view.getId() != R.id.btn_tutorial_ok) {
                        AppContext.post(event);
                    } else if (fragment.animateOut(event)) {
                        BehaviorTracker.getInstance().trackBuiltIn(fragment, "ok", null, null);
                    }
                }
            });

    @Override
    public String getBackKeyName() {
        return "app://tutorial";
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    public View getBackgroundView() {
        // Returns null after onDestroyView, where the binding is cleared.
        return binding != null ? binding.layoutBase : null;
    }

    @Override
    public AppLinearLayout getContainerView() {
        return binding != null ? binding.layoutContent : null;
    }

    @Override
    public boolean shouldPopOnBack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, or this throws.
        imageRes = getArguments().getInt("img_res_id", -1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_image_tutorial, container, false);
        binding.textLabel.setOnClickListener(clickListener);
        ViewUtils.setVisibilityIfChanged(binding.imageTutorial, View.VISIBLE);
        binding.imageTutorial.setImageResource(imageRes);
        setBlockView(binding.frameTouchHold);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the view getters return null once the view is gone.
        binding = null;
    }

    @Override
    public boolean handleBackRequest() {
        // The next tutorial is requested first; the base class then decides whether the back press
        // counts as handled.
        SessionManager.instance.showTutorial(getContext(), "app://tutorial", "tutorial_follow");
        return super.handleBackRequest();
    }
}
