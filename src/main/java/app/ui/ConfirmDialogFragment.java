/*
 * Shows an alert dialog whose message, button labels, cancel flag and request code come from its
 * argument Bundle, and reports button clicks and cancellation to a ConfirmDialogListener. The
 * listener is looked up when the dialog is created: the target fragment if one is set, otherwise
 * the hosting activity. It is dropped on detach. A builder fills the arguments and shows the
 * dialog for a listening fragment or a LockScreenActivity. The request code travels in the
 * arguments and falls back to the target request code. A nested subclass listens to itself and
 * ignores the answers.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.zallelix.app.activity.LockScreenActivity;
import jp.zallelix.app.application.AntennaApplication;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Keys carry the class's simple name as a prefix, e.g. "ConfirmDialogFragment_title", which
     * keeps them apart from other entries in the same Bundle.
     */
    public static final String TITLE_ARG = ConfirmDialogFragment.class.getSimpleName() + "_title";
    public static final String MESSAGE_ARG = ConfirmDialogFragment.class.getSimpleName() + "_message";
    public static final String POSITIVE_LABEL_ARG = ConfirmDialogFragment.class.getSimpleName() + "_label_positive";
    public static final String NEGATIVE_LABEL_ARG = ConfirmDialogFragment.class.getSimpleName() + "_label_negative";
    public static final String REQUEST_CODE_ARG = ConfirmDialogFragment.class.getSimpleName() + "_request_code";
    public static final String CANCELABLE_ARG = ConfirmDialogFragment.class.getSimpleName() + "_cancelable";

    /**
     * Set in onCreateDialog and cleared in onDetach, so it can be null outside that span; both
     * callbacks check it.
     */
    public ConfirmDialogListener listener;

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (listener != null) {
            // DialogFragment calls this when the dialog is cancelled, e.g. by the back key while
            // cancelable; button clicks arrive through onDialogButton instead.
            listener.onDialogCancel(getRequestCode(this));
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The lookup runs on each dialog creation, and findListener throws IllegalStateException
        // here if no suitable listener exists.
        listener = findListener();
        // One listener serves both buttons; its which argument, DialogInterface.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE, tells them apart.
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDialogButton(getRequestCode(ConfirmDialogFragment.this), which);
                }
            }
        };
        // Assumes arguments were set, as FragmentDialogBuilder.show does; without them
        // getArguments() returns null and these calls throw.
        String title = getArguments().getString(TITLE_ARG);
        String message = getArguments().getString(MESSAGE_ARG);
        String labelPos = getArguments().getString(POSITIVE_LABEL_ARG);
        String labelNeg = getArguments().getString(NEGATIVE_LABEL_ARG);
        // A missing cancel flag reads as false, giving a dialog that cannot be cancelled.
        setCancelable(getArguments().getBoolean(CANCELABLE_ARG));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Each part is added only when its text is non-empty, so the builder's null title gives no
        // title and an unset label gives no such button.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(labelPos)) {
            builder.setPositiveButton(labelPos, buttonListener);
        }
        if (!TextUtils.isEmpty(labelNeg)) {
            builder.setNegativeButton(labelNeg, buttonListener);
        }
        return builder.create();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the reference keeps clicks from reaching a fragment or activity the dialog is
        // no longer attached to.
        listener = null;
    }

    /**
     * A target fragment takes precedence: if one is set but does not implement the listener, this
     * throws instead of trying the activity.
     */
    public ConfirmDialogListener findListener() {
        Fragment target = getTargetFragment();
        Object candidate = target != null ? target : getActivity();
        if (!(candidate instanceof ConfirmDialogListener)) {
            throw new IllegalStateException();
        }
        return (ConfirmDialogListener) candidate;
    }

    public static int getRequestCode(ConfirmDialogFragment fragment) {
        Bundle arg = fragment.getArguments();
        // A request code stored in the arguments wins, even the builder's default -1; only without
        // that key is the code from setTargetFragment used.
        return (arg != null && arg.containsKey(REQUEST_CODE_ARG))
                ? arg.getInt(REQUEST_CODE_ARG) : fragment.getTargetRequestCode();
    }

    /** Waits for the answer of the dialog with request code 3201; ok is false on cancel. */
    public interface DialogRequestTarget {
        void onDialogResult(boolean ok);
    }

    public interface ConfirmDialogListener {

        /**
         * button is DialogInterface's which value, e.g. BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE
         * (-2).
         */
        void onDialogButton(int requestCode, int button);

        void onDialogCancel(int requestCode);
    }

    /**
     * Acts as its own listener, so it needs no target fragment or listening activity; its final,
     * empty handlers drop every answer.
     */
    public static class SelfListeningConfirmDialog
            extends ConfirmDialogFragment implements ConfirmDialogListener {

        @Override
        public final ConfirmDialogListener findListener() {
            return this;
        }

        @Override
        public final void onDialogButton(int requestCode, int button) {}

        @Override
        public final void onDialogCancel(int requestCode) {}
    }

    /**
     * Shows a ConfirmDialogFragment for either a fragment that is also a ConfirmDialogListener or
     * a LockScreenActivity; each constructor sets exactly one of the two fields and leaves the
     * other null.
     */
    public static final class FragmentDialogBuilder
            extends BaseDialogBuilder<FragmentDialogBuilder> {

        public final Fragment fragment;
        public final FragmentActivity activity;

        /**
         * The intersection bound makes the compiler check that the fragment can receive the
         * dialog's answers.
         */
        public <T extends Fragment & ConfirmDialogListener>
        FragmentDialogBuilder(@NonNull T fragment) {
            // getContext can be null for a detached fragment; getResources2 then falls back to the
            // application's resources.
            super(fragment.getContext());
            this.fragment = fragment;
            this.activity = null;
        }

        /**
         * No target fragment is set on this path, so the activity itself must implement
         * ConfirmDialogListener or dialog creation throws.
         */
        public FragmentDialogBuilder(@NonNull LockScreenActivity activity) {
            super(activity);
            this.activity = activity;
            this.fragment = null;
        }

        public ConfirmDialogFragment show() {
            Bundle args = buildArguments();
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            if (fragment != null) {
                // The request code goes both to the target and into the arguments; getRequestCode
                // reads the argument copy first.
                dialog.setTargetFragment(fragment, requestCode);
            }
            dialog.setArguments(args);
            if (fragment != null) {
                // Shown with the tag "default" through the FragmentManager the fragment itself
                // belongs to.
                dialog.show(fragment.getFragmentManager(), "default");
            } else {
                dialog.show(activity.getSupportFragmentManager(), "default");
            }
            return dialog;
        }
    }

    public static class BaseDialogBuilder<T extends BaseDialogBuilder> {

        public final Context context;
        public Bundle arguments;
        /**
         * -1 is stored as the request code when none is set.
         */
        public int requestCode = -1;
        public String message;
        public String positiveLabel;
        public String negativeLabel;
        public boolean cancelable = true;

        public BaseDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Builds the Bundle once and caches it, so field changes after the first call are not
         * seen. The title is always stored as null, so these dialogs have no title.
         */
        public final Bundle buildArguments() {
            if (arguments != null) {
                return arguments;
            }
            arguments = new Bundle();
            arguments.putString(TITLE_ARG, null);
            arguments.putString(MESSAGE_ARG, message);
            arguments.putString(POSITIVE_LABEL_ARG, positiveLabel);
            arguments.putString(NEGATIVE_LABEL_ARG, negativeLabel);
            arguments.putBoolean(CANCELABLE_ARG, cancelable);
            arguments.putInt(REQUEST_CODE_ARG, requestCode);
            return arguments;
        }

        public final Resources getResources2() {
            Resources res = context != null ? context.getResources() : null;
            if (res != null) {
                return res;
            }
            // Used when the builder has no context or that context gives no resources.
            return AntennaApplication.getInstance().getApplicationContext().getResources();
        }

        public final void setNegativeLabel(@StringRes int resId) {
            negativeLabel = getResources2().getString(resId);
        }

        public final void setPositiveLabel(@StringRes int resId) {
            positiveLabel = getResources2().getString(resId);
        }

    }
}
