/*
 * Extends LinearLayoutManager with one-shot callbacks that run after the next completed layout,
 * and with a controller that brings an adapter position to the offset chosen by an
 * ItemOffsetStrategy. scrollToPosition cancels any running controller and starts a new one. If the
 * target is already bound, the controller scrolls to it directly. Otherwise it smooth-scrolls
 * toward the target, or jumps with scrollToPosition and waits. onLayoutCompleted then calls the
 * controller's onLayout, which applies the final correction. Exceptions from vertical scrolling
 * are reported and swallowed.
 */
package androidx.recyclerview.widget;

import app.log.Logger;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import app.task.Cancellable;

import java.util.ArrayList;
import java.util.List;

public class AppLinearLayoutManagerBase extends LinearLayoutManager
{
  private static final boolean DEBUG = false;
  /**
   * Callbacks waiting for the next layout. Null when none are pending.
   */
  private List<Runnable> mLayoutCompletedListener;
  /**
   * The running controller. It is cleared by its own unregisterSelf.
   */
  private ScrollToPositionController mScrollToPosition;

  public AppLinearLayoutManagerBase(Context context)
  {
    super(context);
  }

  public AppLinearLayoutManagerBase(Context context, int orientation, boolean reverseLayout)
  {
    super(context, orientation, reverseLayout);
  }

  public AppLinearLayoutManagerBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private static void trace(String message, Object... args)
  {
    Logger.trace();
  }

  /**
   * Returns null with no children. It returns a zero vector when the first child is already the
   * target, so a smooth scroller does not move.
   */
  @Override
  public PointF computeScrollVectorForPosition(int targetPosition)
  {
    if (getChildCount() == 0)
      return null;
    if (getPosition(getChildAt(0)) == targetPosition)
      return new PointF(0.0F, 0.0F);
    return super.computeScrollVectorForPosition(targetPosition);
  }

  @Override
  public void onLayoutCompleted(RecyclerView.State state)
  {
    super.onLayoutCompleted(state);
    if (this.mScrollToPosition != null)
      this.mScrollToPosition.onLayout();
    if (this.mLayoutCompletedListener != null)
    {
      // The list is detached before running, so a runnable that registers again is queued for the
      // following layout and the loop never sees an added element.
      List<Runnable> listeners = this.mLayoutCompletedListener;
      this.mLayoutCompletedListener = null;
      for (Runnable runnable : listeners)
        runnable.run();
    }
  }

  /**
   * Null is ignored. Each runnable runs once, after the next layout completes.
   */
  public void registerNextLayoutCompleted(Runnable runnable)
  {
    if (runnable == null)
      return;
    if (this.mLayoutCompletedListener == null)
      this.mLayoutCompletedListener = new ArrayList<>(1);
    this.mLayoutCompletedListener.add(runnable);
  }

  public void scrollToPosition(AppRecyclerViewBase recyclerView, int position, boolean smooth, AppRecyclerViewBase.ItemOffsetStrategy strategy)
  {
    // Cancelling sets the old controller to status 5, so its scroller callbacks and onLayout stop
    // acting.
    if (this.mScrollToPosition != null)
      this.mScrollToPosition.cancel();
    this.mScrollToPosition = new ScrollToPositionController(this, recyclerView, position, smooth, strategy);
    this.mScrollToPosition.start();
  }

  /**
   * Any exception from the superclass is reported, and 0 is returned as if nothing scrolled.
   */
  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
  {
    try
    {
      int scrolled = super.scrollVerticallyBy(dy, recycler, state);
      return scrolled;
    }
    catch (Exception e)
    {
      Logger.reportException(new IllegalStateException("scrollVerticallyBy error ignored", e));
    }
    return 0;
  }

  /**
   * Status values in use: 0 none, 1 while MyScroller is animating, 3 waiting for a layout then
   * finishing with an animated correction, 4 waiting for a layout then finishing with a direct
   * correction, 5 done. The code uses the literal numbers, not the constants.
   */
  public static class ScrollToPositionController
    implements Cancellable
  {
    private static final int STATUS_NONE = 0;
    private static final int STATUS_SCROLLING = 1;
    private static final int STATUS_SETTLING = 5;
    private static final int STATUS_WAIT_LAYOUT = 4;
    private static final int STATUS_WAIT_LAYOUT_WITH_SCROLL = 3;
    private final AppLinearLayoutManagerBase mOwner;
    private final int mPosition;
    private final AppRecyclerViewBase mRecyclerView;
    private final AppRecyclerViewBase.ItemOffsetStrategy mOffsetStrategy;
    private final boolean mSmooth;
    private MyScroller mSmoothScroller;
    /**
     * mSmoothScrollJumped is set when the jump happened while the target was not bound.
     * mTotalMoved sums the dy seen while seeking, and its sign gives the direction of travel.
     */
    boolean mSmoothScrollJumped;
    int mStatus = 0;
    int mTotalMoved;

    public ScrollToPositionController(AppLinearLayoutManagerBase owner, AppRecyclerViewBase recyclerView, int position, boolean smooth, AppRecyclerViewBase.ItemOffsetStrategy strategy)
    {
      this.mOwner = owner;
      this.mRecyclerView = recyclerView;
      this.mPosition = position;
      this.mSmooth = smooth;
      this.mOffsetStrategy = strategy == null ? AppRecyclerViewBase.ItemOffsetStrategy.DEFAULT : strategy;
    }

    private int getHeightWithoutPadding()
    {
      // Clamped at 0 so that padding larger than the height cannot give a negative height.
      return Math.max(this.mOwner.getHeight() - this.mOwner.getPaddingTop() - this.mOwner.getPaddingBottom(), 0);
    }

    private void unregisterSelf()
    {
      // Clears the owner's pointer only if it still refers to this controller, so a newer
      // controller is not dropped.
      if (this.mOwner.mScrollToPosition == this)
        this.mOwner.mScrollToPosition = null;
    }

    @Override
    public void cancel()
    {
      this.mStatus = 5;
      unregisterSelf();
      if (this.mSmoothScroller != null)
        this.mSmoothScroller.stop();
    }

    public Integer getScrollOffset()
    {
      RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForAdapterPosition(this.mPosition);
      if (holder == null)
        return null;
      // Gives the item's top minus the strategy offset. Example: strategy offset 100 and item top
      // 340 give 240; scrolling by 240 moves the item's top to 100. Null when the target has no
      // bound view.
      return Integer.valueOf(-(this.mOffsetStrategy.getOffset(this.mOwner.getHeight(), holder.itemView.getHeight()) - holder.itemView.getTop()));
    }

    /**
     * A null offset uses scrollToPosition. Any other offset uses scrollToPositionWithOffset.
     */
    public void moveAndWaitLayout(final Integer offset)
    {
      Runnable runnable = new Runnable()
      {
        public void run()
        {
          if (offset != null)
          {
            AppLinearLayoutManagerBase.ScrollToPositionController.this.mOwner.scrollToPositionWithOffset(AppLinearLayoutManagerBase.ScrollToPositionController.this.mPosition, offset.intValue());
            return;
          }
          AppLinearLayoutManagerBase.ScrollToPositionController.this.mOwner.scrollToPosition(AppLinearLayoutManagerBase.ScrollToPositionController.this.mPosition);
        }
      };
      runnable.run();
      // A deferred layout would drop the request, so repeat it after the layout pass.
      if (this.mRecyclerView.mLayoutWasDefered)
        this.mRecyclerView.post(runnable);
    }

    public void onLayout()
    {
      // Acts only while waiting for a layout (status 3 or 4). Any other status means not started,
      // still animating, or finished.
      if ((this.mStatus != 4) && (this.mStatus != 3))
        return;
      boolean stopScroll = true;
      boolean withScroll = this.mStatus == 3;
      // After a jump, first bring the target item halfway into view on the side it came from.
      if (withScroll && this.mSmoothScrollJumped)
      {
        RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForAdapterPosition(this.mPosition);
        if (holder != null)
        {
          int correction;
          if (this.mTotalMoved > 0)
          {
            // Moving down: limit is the top at which half the item shows. Example: height 1000,
            // padding 0, item 200 gives limit 900; a top of 1200 gives correction 300, which moves
            // the top to 900.
            int limit = this.mRecyclerView.getHeight() - this.mRecyclerView.getPaddingTop() - holder.itemView.getHeight() / 2;
            int top = holder.itemView.getTop();
            correction = limit <= top ? 0 : -(limit - top);
          }
          else if (this.mTotalMoved >= 0)
          {
            correction = 0;
          }
          else
          {
            // Moving up: with padding 0 and item 200, limit is -100; a top of -300 gives
            // correction -200, which moves the top to -100.
            int limit = this.mRecyclerView.getPaddingTop() - holder.itemView.getHeight() / 2;
            int top = holder.itemView.getTop();
            correction = limit >= top ? 0 : -(limit - top);
          }
          if (correction != 0)
            this.mOwner.scrollVerticallyBy(correction, this.mRecyclerView.mRecycler, this.mRecyclerView.mState);
        }
      }
      Integer scrollOffset = getScrollOffset();
      // Marked done before scrolling, so the layouts these scrolls trigger do not run this method
      // again.
      this.mStatus = 5;
      unregisterSelf();
      if (scrollOffset == null)
      {
        // The target is still not bound, so it is placed with the strategy's default offset
        // computed from the height inside the padding.
        this.mOwner.scrollToPositionWithOffset(this.mPosition, this.mOffsetStrategy.getDefaultOffset(getHeightWithoutPadding()));
      }
      else if (scrollOffset.intValue() != 0)
      {
        int offset = scrollOffset.intValue();
        if (withScroll)
        {
          // Flings toward the offset at 5000. When tryFling returns false, it uses smoothScrollBy
          // instead. stopScroll is skipped so the animation can run.
          int direction = offset > 0 ? 1 : -1;
          if (!this.mRecyclerView.tryFling(0, direction * 5000, 0, offset))
            this.mRecyclerView.smoothScrollBy(0, offset);
          stopScroll = false;
        }
        else
        {
          // Without animation the remaining offset is applied at once.
          this.mOwner.scrollVerticallyBy(offset, this.mRecyclerView.mRecycler, this.mRecyclerView.mState);
        }
      }
      // Runs when no animation was started, so any leftover fling does not carry the list past the
      // target.
      if (stopScroll)
        this.mRecyclerView.stopScroll();
    }

    public void start()
    {
      // If the target is bound, one scroll by the offset finishes the job and no layout wait is
      // needed.
      Integer scrollOffset = getScrollOffset();
      if (scrollOffset != null)
      {
        unregisterSelf();
        this.mStatus = 5;
        if (this.mSmooth)
        {
          this.mRecyclerView.smoothScrollBy(0, scrollOffset.intValue());
          return;
        }
        this.mRecyclerView.scrollBy(0, scrollOffset.intValue());
        return;
      }
      if (this.mSmooth)
      {
        // A smooth scroll needs a visible first item as its start; without one it falls through to
        // the jump.
        int firstVisiblePosition = this.mOwner.findFirstVisibleItemPosition();
        if (firstVisiblePosition != -1)
        {
          this.mStatus = 1;
          this.mSmoothScroller = new MyScroller(firstVisiblePosition);
          this.mOwner.startSmoothScroll(this.mSmoothScroller);
          return;
        }
      }
      // Status 4 makes the next onLayout apply a direct correction after the jump.
      this.mStatus = 4;
      moveAndWaitLayout(null);
    }

    /**
     * Smooth scroller toward the controller's position. Each path that ends seeking goes through
     * scrollAndStop, which sets status 3.
     */
    public class MyScroller extends LinearSmoothScroller
    {
      private final int mStartPosition;

      public MyScroller(int startPosition)
      {
        super(AppLinearLayoutManagerBase.ScrollToPositionController.this.mRecyclerView.getContext());
        this.mStartPosition = startPosition;
        setTargetPosition(AppLinearLayoutManagerBase.ScrollToPositionController.this.mPosition);
      }

      private boolean isDown()
      {
        // Direction is down when the target is at or after the first visible item the scroll began
        // from.
        return getTargetPosition() >= this.mStartPosition;
      }

      private void scrollAndStop(boolean stop)
      {
        scrollAndStop(stop, AppLinearLayoutManagerBase.ScrollToPositionController.this.mRecyclerView.findViewHolderForAdapterPosition(AppLinearLayoutManagerBase.ScrollToPositionController.this.mPosition));
      }

      @Override
      public void onChildAttachedToWindow(View view)
      {
        // Ignored unless still animating. Otherwise it acts only on a child at or beyond the
        // target in the direction of travel.
        if (AppLinearLayoutManagerBase.ScrollToPositionController.this.mStatus != 1)
          return;
        super.onChildAttachedToWindow(view);
        int childPosition = getChildPosition(view);
        if (isDown())
        {
          if (childPosition < AppLinearLayoutManagerBase.ScrollToPositionController.this.mPosition)
            return;
        }
        else if (childPosition > AppLinearLayoutManagerBase.ScrollToPositionController.this.mPosition)
        {
          return;
        }
        scrollAndStop(true);
      }

      @Override
      public void onSeekTargetStep(int dx, int dy, RecyclerView.State state, RecyclerView.SmoothScroller.Action action)
      {
        if (AppLinearLayoutManagerBase.ScrollToPositionController.this.mStatus != 1)
          return;
        AppLinearLayoutManagerBase.ScrollToPositionController.this.mTotalMoved = (dy + AppLinearLayoutManagerBase.ScrollToPositionController.this.mTotalMoved);
        // After more than one owner height of travel without finding the target, it stops
        // animating and jumps.
        if (Math.abs(AppLinearLayoutManagerBase.ScrollToPositionController.this.mTotalMoved) > AppLinearLayoutManagerBase.ScrollToPositionController.this.mOwner.getHeight())
        {
          scrollAndStop(true);
          return;
        }
        RecyclerView.ViewHolder holder = AppLinearLayoutManagerBase.ScrollToPositionController.this.mRecyclerView.findViewHolderForAdapterPosition(AppLinearLayoutManagerBase.ScrollToPositionController.this.mPosition);
        if (holder != null)
        {
          // The target is bound, so it jumps to the item's offset at once instead of taking
          // another seek step.
          scrollAndStop(false, holder);
          return;
        }
        super.onSeekTargetStep(dx, dy, state, action);
      }

      @Override
      public void onStop()
      {
        super.onStop();
        // Clears the controller's pointer. A stop while still at status 1 ends without reaching
        // the target, so it finishes with a jump.
        if (AppLinearLayoutManagerBase.ScrollToPositionController.this.mSmoothScroller == this)
          AppLinearLayoutManagerBase.ScrollToPositionController.this.mSmoothScroller = null;
        if (AppLinearLayoutManagerBase.ScrollToPositionController.this.mStatus == 1)
          scrollAndStop(false);
      }

      @Override
      public void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action)
      {
        scrollAndStop(true);
      }

      private void scrollAndStop(boolean stop, RecyclerView.ViewHolder holder)
      {
        // Status 3 makes the next onLayout finish with an animated correction.
        AppLinearLayoutManagerBase.ScrollToPositionController.this.mStatus = 3;
        if (stop)
          stop();
        View itemView = holder != null ? holder.itemView : null;
        if (itemView != null)
        {
          // Stops the running fling so it does not move the list after the jump.
          AppLinearLayoutManagerBase.ScrollToPositionController.this.mRecyclerView.mViewFlinger.stop();
          int paddingTop = AppLinearLayoutManagerBase.ScrollToPositionController.this.mOwner.getPaddingTop();
          int paddingBottom = AppLinearLayoutManagerBase.ScrollToPositionController.this.mOwner.getPaddingBottom();
          int offset;
          // Keep the item just inside the visible area at its current side.
          if (itemView.getBottom() <= paddingTop)
            offset = -itemView.getHeight() + 1;
          else if (itemView.getTop() >= AppLinearLayoutManagerBase.ScrollToPositionController.this.mOwner.getHeight() - paddingBottom)
            offset = AppLinearLayoutManagerBase.ScrollToPositionController.this.mOwner.getHeight() - paddingTop - paddingBottom - 1;
          else
            offset = itemView.getTop();
          AppLinearLayoutManagerBase.ScrollToPositionController.this.mSmoothScrollJumped = false;
          AppLinearLayoutManagerBase.ScrollToPositionController.this.moveAndWaitLayout(Integer.valueOf(offset));
          return;
        }
        // With no bound view the jump uses scrollToPosition, and onLayout must first bring the
        // item halfway into view.
        AppLinearLayoutManagerBase.ScrollToPositionController.this.mSmoothScrollJumped = true;
        AppLinearLayoutManagerBase.ScrollToPositionController.this.moveAndWaitLayout(null);
      }
    }
  }
}
