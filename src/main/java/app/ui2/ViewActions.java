/*
 * Defines click-listener contracts and the action classes that turn a click into a task run one at
 * a time by UIEventDispatcher.INSTANCE. An adapter builds an action and calls tryRun, which drops
 * the click while any action is current; otherwise run checks canRun and execute hands an
 * EnabledToggle to dispatchAction. dispatchAction disables the view, wraps the toggle in an
 * ActionTask and posts a DispatchStartTask. When the task starts, a delayed action performs and
 * posts the finishing event after its delay, while a callback action receives the event and runs
 * it itself. On completion ActionTask re-enables the view.
 */
package app.ui2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.MoveTask;
import app.fragment.ManagedFragment;
import app.view.Callback2;

import jp.zallelix.app.application.AppContext;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * UI actions that run one at a time through {@link UIEventDispatcher}.
 */
public final class ViewActions {

    /**
     * view callback accepts returning event.
     */
    public interface ViewCallback {

        boolean canRun(@Nullable View view);

        /**
         * The view can be null when the weakly held view was collected after canRun.
         */
        void onViewAction(@Nullable View view, @NonNull ChannelActionEvent action);

    }

    /**
     *  view timed action. it counts as finished after a fixed delay.
     */
    public interface ViewClick {

        boolean canRun(View view);

        void onAction(View view);

        /**
         * Called from ViewTimedAction.getDelay, which ignores it and always returns 500.
         */
        void getDuration();

    }

    /**
     * dispatched action callback. it gets the event to run on completion.
     */
    public interface ViewActionCallback {

        void onCallback(@NonNull ChannelActionEvent event);

        interface Toggle {

            void enable();

            void disable();

        }

    }

    /**
     * callback adapter toggles the view enabled during operation.
     * it also controlled by the load dispatcher.
     */
    public static abstract class ViewActionBase {

        /**
         * Both references are null when no fragment or view was given; weak references keep a
         * queued action from holding them alive.
         */
        public final WeakReference<ManagedFragment> targetRef;
        public final WeakReference<View> viewRef;

        public ViewActionBase(ManagedFragment target,
                              View view) {
            this.targetRef = target != null ? new WeakReference<>(target) : null;
            this.viewRef = view != null ? new WeakReference<>(view) : null;
        }

        /**
         * checkTimeout returns true whenever some action is current, so a click during another
         * action is dropped with false rather than queued. It also logs, once, an action running
         * past the timeout.
         */
        public final boolean tryRun() {
            if (UIEventDispatcher.INSTANCE.checkTimeout()) {
                return false;
            }
            return run();
        }

        /**
         * True means execute was called, which only posts the task; it does not mean the action
         * has finished.
         */
        public final boolean run() {
            if (!this.canRun()) {
                return false;
            }
            this.execute();
            return true;
        }

        /**
         * Without a fragment the action may always run; with one, the fragment must still be
         * reachable and canShowDialog(false) must be true.
         */
        public boolean canRun() {
            Reference<ManagedFragment> ref = targetRef;
            if (ref == null) {
                return true;
            }
            ManagedFragment target = ref.get();
            return target != null && target.canShowDialog(false);
        }

        public abstract void execute();

        @Nullable
        public final View getView() {
            Reference<View> ref = viewRef;
            return ref != null ? ref.get() : null;
        }

        /**
         * An inner class, so each toggle is tied to one action and its enable and disable act on
         * that action's view; subclasses supply the owner with owner.super().
         */
        public abstract class EnabledToggle implements ViewActionCallback, ViewActionCallback.Toggle {

            /**
             * the action this toggle belongs to.
             */
            public final ViewActionBase getOwner() {
                return ViewActionBase.this;
            }

            @Override
            public final void enable() {
                View view = getView();
                if (view != null) view.setEnabled(true);
            }

            @Override
            public final void disable() {
                View view = getView();
                if (view != null) view.setEnabled(false);
            }

        }

    }

    public static abstract class ViewDelayedAction extends ViewActionBase {

        public ViewDelayedAction(View view) {
            super(null,
                  view);
        }

        public ViewDelayedAction() {
            this(null);
        }

        public abstract void perform();

        /**
         * The delay passed to AppContext.postDelayed before the finishing event runs, keeping the
         * dispatcher busy that long after perform.
         */
        public abstract int getDelay();

        @Override
        public final void execute() {
            dispatchAction(new ViewDelayedActionToggle(this));
        }

    }

    public static abstract class ViewCallbackAction extends ViewActionBase {

        public ViewCallbackAction(ManagedFragment target,
                                  View view) {
            super(target,
                  view);
        }

        public ViewCallbackAction(ManagedFragment target) {
            this(target,
                 null);
        }

        /**
         * Receives the event whose run sets the task's result; the dispatcher's current action is
         * cleared only by the completion task handed to execute.
         */
        public abstract void performWith(@NonNull ChannelActionEvent event);

        @Override
        public final void execute() {
            dispatchAction(new ViewCallbackActionToggle(this));
        }

    }

    /**
     * The view is disabled before posting, so it stays disabled while the task waits in the queue.
     * ActionTask.notifyCompletion re-enables it, including when start cancels the task.
     */
    public static void dispatchAction(@NonNull ViewActionBase.EnabledToggle toggle) {
        toggle.disable();
        UIEventDispatcher dispatcher = UIEventDispatcher.INSTANCE;
        ActionTask task = new ActionTask(toggle);
        DispatchStartTask action = new DispatchStartTask(dispatcher,
                                                         task);
        AppContext.post(action);
    }

    public static final class ViewTimedAction extends ViewDelayedAction {

        public final ViewClick listener;

        public ViewTimedAction(ViewClick listener, View view) {
            super(view);
            this.listener = listener;
        }

        /**
         * getDuration returns nothing, so the delay is fixed: every timed action holds the
         * dispatcher for 500 after perform.
         */
        @Override
        public final int getDelay() {
            this.listener.getDuration();
            return 500;
        }

        /**
         * Replaces the fragment check; the listener decides, and ViewWeakBase refuses when the
         * view is gone.
         */
        @Override
        public final boolean canRun() {
            return this.listener.canRun(super.getView());
        }

        @Override
        public final void perform() {
            this.listener.onAction(super.getView());
        }

    }

    public static final class ViewClickAction extends ViewCallbackAction {

        public final ViewCallback listener;

        public ViewClickAction(ViewCallback listener, View view) {
            super(null,
                  view);
            this.listener = listener;
        }

        @Override
        public final boolean canRun() {
            return this.listener.canRun(super.getView());
        }

        @Override
        public final void performWith(@NonNull ChannelActionEvent event) {
            this.listener.onViewAction(super.getView(),
                                       event);
        }

    }

    public static abstract class ViewCallbackBase extends ViewWeakBase implements ViewCallback {

        public ViewCallbackBase(ManagedFragment target) {
            super(target);
        }

        /**
         * A null view reaches here when the weakly held view was collected between canRun and the
         * task's start. The event then goes to AppContext.runInBackground instead of onViewClick.
         */
        @Override
        public final void onViewAction(@Nullable View v, @NonNull ChannelActionEvent action) {
            if (v == null) {
                AppContext.runInBackground(action);
            } else {
                this.onViewClick(v,
                                 action);
            }
        }

        public abstract void onViewClick(@NonNull View v, @NonNull ChannelActionEvent action);

    }

    public static abstract class ViewClickBase extends ViewWeakBase implements ViewClick {

        public ViewClickBase(ManagedFragment target) {
            super(target);
        }

        @Override
        public final void getDuration() {}

        @Override
        public final void onAction(@NonNull View v) {
            if (v != null) {
                this.onClick(v);
            }
        }

        public abstract void onClick(@NonNull View v);

    }

    public static abstract class ViewWeakBase {

        public final WeakReference<ManagedFragment> targetRef;

        public ViewWeakBase(ManagedFragment target) {
            this.targetRef = target != null ? new WeakReference<>(target) : null;
        }

        /**
         * A missing view always blocks the action; after that the fragment rule matches
         * ViewActionBase.canRun.
         */
        public boolean canRun(View view) {
            if (view == null) {
                return false;
            }
            Reference<ManagedFragment> ref = targetRef;
            if (ref == null) {
                return true;
            }
            ManagedFragment target = ref.get();
            return target != null && target.canShowDialog(false);
        }

    }

    /**
     * A null source does nothing. For a MoveTask source the action is built only when
     * android.support.v4.media.c_2.a returns false for its status; any other source always gets
     * one.
     */
    public static void runWithCallback(Callback2.CallbackSource source) {
        if (source == null) {
            return;
        }
        if (!(source instanceof MoveTask) || !android.support.v4.media.c_2.a(((MoveTask) source).getStatus())) {
            // run is called instead of tryRun, so this action skips the busy check and waits in
            // the dispatcher queue behind the current one. With no fragment or view, canRun passes
            // and the toggle's enable and disable do nothing.
            new ViewCallbackAction(null) {
                @Override
                public final void performWith(@NonNull ChannelActionEvent event) {
                    // The task finishes when the source calls onResult on this adapter, which runs
                    // the event.
                    CallbackAdapter adapter = new CallbackAdapter(event);
                    source.addCallback(adapter);
                }
                @Override
                public final String toString() {
                    // This text appears in dispatcher log messages through ActionTask.toString.
                    Class<? extends Callback2.CallbackSource> type = source.getClass();
                    String name = type.getSimpleName();
                    // very short simple names fall back to the full class name
                    return name.length() <= 5 ? type.getName() : name;
                }
            }.run();
        }
    }

    /**
     * Has no view, no fragment and an empty perform, so this action only keeps the dispatcher busy
     * for the given delay.
     */
    public static final class FixedDelayAction extends ViewDelayedAction {
        public final int delay;
        public FixedDelayAction(int delay) {
            this.delay = delay;
        }
        @Override
        public final void perform() {}
        @Override
        public final int getDelay() {
            return this.delay;
        }
    }

}
