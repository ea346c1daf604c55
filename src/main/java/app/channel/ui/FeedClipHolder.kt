/*
 * Binds the clip controls of one feed item: a clip button, a clipped count badge and an
 * add-to-album button. The constructor picks the clip, unclip and add-album actions from the
 * component, styles the views from the dimensions and text color, and attaches shared click and
 * long-click listeners. A tap on the clip base flips clipState, updates the stored count, animates
 * the badge and sends the chosen action; a long press or the album button opens the album move
 * action. animState links hideAddAlbum to setAddAlbumVisible, and recycle resets everything for
 * reuse.
 */
package app.channel.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import app.action.ArticleAlbumMoveAction
import app.action.ServerErrorAction
import app.databinding.FeedClipOverlayBinding
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.header.FooterNavigator
import app.common.Recyclable
import app.style.DimensConstants
import app.ui.MainController
import app.ui2.ClickActionAdapter
import app.ui2.LongClickActionAdapter
import app.ui2.UIEventDispatcher
import app.ui2.ViewActions
import app.view.AnimationAdapter
import app.view.BehaviorTracker
import app.view.ViewUtils
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.SessionManager

class FeedClipHolder(
    fragment: ManagedFragment,
    binding: FeedClipOverlayBinding,
    component: NodeComponent,
    dim: DimensConstants,
    textColor: Int?,
    position: Int)
: Recyclable {
    val context: Context?
    @JvmField val fragment: ManagedFragment
    @JvmField val views: FeedClipOverlayBinding
    /**
     * Read from the component's data at construction; the data must be non-null or the constructor
     * throws.
     */
    val articleId: Int
    @JvmField val component: NodeComponent
    val position: Int

    /**
     * Filled in init from the component's actions by field name; each stays null when no action
     * matches, and a later duplicate replaces an earlier one.
     */
    var unclipAction: NodeAction? = null
    var addAlbumAction: NodeAction? = null
    var clipAction: NodeAction? = null

    /**
     * Null until updateCounts runs and again after recycle; a tap with null state is treated as
     * not clipped.
     */
    @JvmField var clipState: FeedClipHolder.ClipState? = null

    val clickListener: ClickActionAdapter
    val longClickListener: LongClickActionAdapter

    var lineColor: Int = -1
    // 1 while the add-to-album button is fading out
    @JvmField var animState: Int = 0

    /**
     * Fades out the add-to-album button when the fragment can still show a dialog. The end handler
     * hides the button only if animState is still 1, so a setAddAlbumVisible call during the fade,
     * which resets animState to 0, cancels the pending hide.
     */
    fun hideAddAlbum() {
        var frag = fragment
        if(!frag.canShowDialog(false)) {
            return;
        }
        val view = views.addToAlbumButton
        // A hidden button or one already fading is skipped, so the fade never restarts.
        if(view.visibility == View.VISIBLE
                && animState != 1) {
            val ctx = frag.context
            val __anim = AnimationUtils.loadAnimation(ctx, R.anim.gone_add_album);
            __anim.setAnimationListener(object : AnimationAdapter() {
                override fun onAnimationEnd(anim: Animation) {
                    if(animState == 1) {
                        setAddAlbumVisible(false)
                    }
                }
            })
            animState = 1;
            view.startAnimation(__anim);
        }
    }

    /**
     * Stores the count and clipped flag and prepares both labels, so either state can be shown
     * without recomputing. The clip button shows the count without this user's clip and the badge
     * the count with it: 5 with clip true gives 4 and 5, 5 with clip false gives 5 and 6.
     */
    fun updateCounts(clipCnt: Int, clip: Boolean) {
        clipState = ClipState(clipCnt, clip)
        setCountVisible(clip);
        setAddAlbumVisible(false);
        if(clip) {
            views.clipButton.setText((clipCnt - 1).toString());
            views.clippedButton.setText(clipCnt.toString());
        } else {
            views.clipButton.setText(clipCnt.toString());
            views.clippedButton.setText((clipCnt + 1).toString());
        }
        return;
    }

    class ClipState(@JvmField val clipCount: Int, @JvmField val clipped: Boolean)

    /**
     * Plays the clip or unclip animation on the clipped badge, doing nothing when the fragment
     * cannot show a dialog. Clipping shows the badge at once and blinks the my-page footer button;
     * unclipping hides the badge only when the animation ends.
     */
    fun animateClip(clip: Boolean) {
        var sp: Fragment?
        val fragment = fragment
        if(!fragment.canShowDialog(false)) {
            return;
        }
        var root: MainController?
        var anim: Animation;
        if(clip) {
            anim = AnimationUtils.loadAnimation(fragment.context, R.anim.cliped_overshoot);
            setCountVisible(true);
            // walk up to the first fragment that has the root menu and blink its my-page button
            sp = fragment;
            while(sp != null) {
                if(sp is BaseFragment) {
                    root = sp.findRootMenuFragment();
                    if(root != null) {
                        var ret1 = root.menuController.menuRef.get();
                        if(ret1 != null) {
                            FooterNavigator.playBlink(ret1.myPageButtonIcon, ret1.labelMyPage);
                        }
                        // Stops at the first root menu found, even when its menu reference is
                        // already cleared.
                        break;
                    }
                }
                sp = sp.parentFragment;
            }
        } else {
            anim = AnimationUtils.loadAnimation(fragment.context, R.anim.unclip);
            anim.setAnimationListener(object : AnimationAdapter() {
                override fun onAnimationEnd(anim: Animation) {
                    setCountVisible(false);
                }
            })
        }
        views.clippedButton.startAnimation(anim);
        return;
    }

    /**
     * Derives the new count from the component's stored clipCount, not from clipState, and records
     * it with the clip action's uri in the session. A count of 0 unclipped gives -1, clamped to 0;
     * 3 clipped gives 4.
     */
    fun updateClipCount(clip: Boolean) {

        var comp = component
        var clipCnt = comp.clipCount;
        if(clip) {
            clipCnt = clipCnt + 1
        } else {
            clipCnt = clipCnt - 1
            clipCnt = Math.max(clipCnt, 0);
        }
        // clipState is replaced only once updateCounts has set it; before that it stays null.
        if(clipState != null) {
            clipState = ClipState(clipCnt, clip);
        }
        SessionManager.instance.rememberShown(
            clipCnt, clipAction!!.uri, clip);
        return;
    }

    /**
     * Shows or hides the add-to-album button by both visibility and alpha. Cancelling the
     * animation first stops a running fade from overriding the new state, and resetting animState
     * disarms the end handler set in hideAddAlbum.
     */
    fun setAddAlbumVisible(visible: Boolean) {
        val view = views.addToAlbumButton
        ViewUtils.cancelAnimation(view);
        ViewUtils.setVisibilityIfChanged(
            view,
            if (visible) View.VISIBLE else View.GONE
        )
        view.alpha = (if(visible) 1.0f else 0.0f);
        animState = 0
    }

    /**
     * Shows or hides the clipped badge by alpha alone, so it keeps its place in the layout;
     * showing also resets any horizontal offset.
     */
    fun setCountVisible(visible: Boolean) {
        val view = views.clippedButton
        view.alpha = (if(visible) 1.0f else 0.0f);
        ViewUtils.cancelAnimation(view);
        if(visible) {
            view.translationX = 0.0f
        }
        return;
    }

    /**
     * Prepares the views for reuse: listeners, backgrounds, animations, clip state and the fade
     * flag are all cleared so nothing from this item reaches the next one.
     */
    override fun recycle(){
        if(fragment != null) {
            views.clipBaseLayout.setOnClickListener(null);
            views.clipBaseLayout.setOnLongClickListener(null);
            views.addToAlbumButton.setOnClickListener(null)
        }
        clipState = null;
        ViewUtils.clearBackground(views.clipButton);
        ViewUtils.clearBackground(views.clippedButton);
        ViewUtils.clearBackground(views.addToAlbumButton);
        ViewUtils.cancelAnimation(views.clipButton);
        ViewUtils.cancelAnimation(views.clippedButton);
        ViewUtils.cancelAnimation(views.addToAlbumButton)
        animState = 0;
        return;
    }

    init {
        context = fragment.context
        this.fragment = fragment
        views = binding
        val vw0 = component
        val id: Int = vw0.data!!.article_id
        this.articleId = id
        this.component = component
        this.position = position
        var ctx = context

        // One click handler serves both the clip base layout and the add-to-album button and
        // branches on the clicked view's id.
        var cb1 = object : ViewActions.ViewClickBase(fragment) {
            override fun onClick(view: View) {
                val viewId = view.id
                val myPos = position
                val itemCmp = component
                val itemView_0 = itemCmp
                val fragment = fragment
                if(viewId != R.id.btn_add_to_album) {
                    when(viewId) {
                        R.id.btn_feed_clip_base -> {
                            if(unclipAction != null || clipAction != null) {
                                var state = clipState
                                // The tracked action is the one this tap performs: a clipped state
                                // picks unclipAction, otherwise clipAction.
                                var taken: NodeAction? =
                                    if (state != null && state.clipped) {
                                        unclipAction
                                    } else {
                                        clipAction
                                    }
                                BehaviorTracker.getInstance()
                                    .trackTapEvent(fragment, taken, itemView_0.data, myPos)
                                state = clipState
                                // The new state is the opposite of the current one, and a null
                                // state counts as unclipped, so clp is true. With ClipState(5,
                                // true), clp is false and the unclip action is sent.
                                val clp = !(state != null && state.clipped)
                                if(unclipAction != null
                                        || clipAction != null) {
                                    if (clp) taken = clipAction
                                    else taken = unclipAction
                                    // The count and animation change before the server action
                                    // runs; ShowAnimationTask receives the action and the new
                                    // state.
                                    updateClipCount(clp)
                                    animateClip(clp)
                                    val act = ServerErrorAction(fragment, taken!!)

                                    act.execute(ShowAnimationTask(this@FeedClipHolder, act, clp))
                                }
                            }
                        }

                    }
                } else {
                    val action = addAlbumAction
                    if (action != null) {
                        val fraMgd = fragment as ManagedFragment
                        BehaviorTracker.getInstance().trackTapEvent(
                            fraMgd, action, itemCmp.data, myPos);
                        val alSel = ArticleAlbumMoveAction(
                            articleId, fraMgd, itemCmp);
                        alSel.execute(null);
                    }
                }
                return;
            }
        }
        var aww = ClickActionAdapter(cb1);
        clickListener = aww
        // A long press on the clip base opens the album move action even without addAlbumAction;
        // that action only decides whether a long_press page event is enqueued.
        val xxx = object : ViewActions.ViewClickBase(fragment) {
            override fun onClick(view: View) {
                var pos = position
                val itemCmp = component
                val fragment = fragment
                if (view.id == R.id.btn_feed_clip_base) {
                    val actn = addAlbumAction;
                    if(actn != null) {
                        val behKey = "long_press";
                        val inst = BehaviorTracker.getInstance()
                        val pgEvt = BehaviorTracker.createPageEvent(behKey, fragment, actn, itemCmp.data, pos)
                        if (pgEvt != null) {
                            pgEvt.setEventTypeInActions(behKey);
                            inst.enqueue(pgEvt, false);
                        }
                    }
                    val alSel = ArticleAlbumMoveAction(
                        articleId, fragment, itemCmp);
                    alSel.execute(null);
                    // When the dispatcher's timeout check returns false, a FixedDelayAction of 250
                    // is executed after the move action starts.
                    val limited = UIEventDispatcher.INSTANCE.checkTimeout();
                    if(!limited) {
                        val timeout = ViewActions.FixedDelayAction(250);
                        timeout.execute();
                    }
                }
                return;
            }
        }
        var bvw =  LongClickActionAdapter(xxx)
        longClickListener = bvw;
        val itemCmp = component
        val acts = itemCmp.actions
        if (!acts.isNullOrEmpty()) {
            // Null actions and actions without a field are skipped.
            var itemMkr4 = acts.iterator();
            while (itemMkr4.hasNext()) {
                val action4 = itemMkr4.next();
                val field: String = action4?.field ?: continue
                // The hash only narrows the branch; each branch still compares the full string, so
                // a colliding hash cannot assign the wrong action.
                when (field.hashCode()) {
                    -2054476088 -> {
                        if(field.equals("unclip_button")) {
                            unclipAction = action4;
                        }
                        continue
                    }
                    -610395680 -> {
                        if(field.equals("add_album_button")) {
                            addAlbumAction = action4;
                        }
                        continue
                    }
                    894707457 -> {
                        if(field.equals("clip_button")) {
                            clipAction = action4;
                        }
                    }
                }
            }
        }
        if (textColor != null) {
            lineColor = textColor;
        }
        // The clip base is widened by the add-album right margin: a button width of 60 and a
        // margin of 8 give 68.
        var btnWid = dim.clipBtnWidth;
        var margRight = dim.addAlbumBtnRightMargin.toInt();
        var btnHgt = dim.clipBtnHeight
        var btnWid2 = btnWid.toInt() + margRight;
        val btnHgt2 = btnHgt.toInt();

        ViewUtils.setSize(binding.clipBaseLayout, btnWid2, btnHgt2, false);

        var coded = binding.clippedButton;
        // The clipped badge takes that margin as right padding and left margin, and its width is
        // the button width plus the margin, the same width as the base layout.
        coded.setPadding(0, 0, margRight, 0);
        var chPos = coded.getLayoutParams() as ViewGroup.MarginLayoutParams
        chPos.setMargins(margRight, 0, 0, 0);
        chPos.width = (btnWid + margRight).toInt();

        val cbLeft = binding.clipButton.layoutParams as ViewGroup.MarginLayoutParams
        cbLeft.setMargins(margRight, 0, 0, 0);

        var colorBg = GradientDrawable();

        // -1 means no text color was given
        var stroke = lineColor
        if (stroke == -1) {
            stroke = ViewUtils.getColorCompat(
                ctx!!.resources,
                R.color.default_feed_text_white);
        }
        val bitCnt = dim.clipBtnStroke;
        // The stroke is at least 1 and otherwise the truncated dimension: 0.5 gives 1, 2.7 gives
        // 2.
        var strokeWid =
            if (bitCnt > 1.0f) bitCnt.toInt()
            else 1;
        colorBg.setStroke(strokeWid, stroke);
        colorBg.setColor(0);
        val oneHt = btnHgt / 2.0f;
        // Corner radii come in pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the left corners are rounded, with half the button height.
        var radii = floatArrayOf(
            oneHt, oneHt, 0.0f, 0.0f,
            0.0f, 0.0f, oneHt, oneHt);
        colorBg.setCornerRadii(radii);
        var bits1 = LayerDrawable(
            arrayOf(
                colorBg as Drawable
            )
        )
        // A negative right inset pushes the outline past the view's right edge, so that side of
        // the stroke falls outside the bounds; a stroke dimension of 2.7 gives an inset of -3.
        strokeWid = -bitCnt.toInt() - 1;
        bits1.setLayerInset(0, 0, 0, strokeWid, 0);

        var clipCt = GradientDrawable();
        var res = ctx!!.resources
        val buttonBg = ViewUtils.getColorCompat(res, R.color.antenna_base_yellow)
        clipCt.setColor(buttonBg);
        radii = floatArrayOf(
            oneHt, oneHt, 0.0f, 0.0f,
            0.0f, 0.0f, oneHt, oneHt)
        clipCt.setCornerRadii(radii);
        binding.clipButton.background = bits1;
        binding.clippedButton.background = clipCt;

        setCountVisible(true);

        binding.clipButton.setTextColor(stroke)
        val bitSize = dim.addAlbumBtnSize.toInt()
        // The icon padding is 32% of the button size: a size of 50 gives 16.
        val pad = (bitSize.toFloat() * 0.32f).toInt()
        val bitSizeInt = binding.addToAlbumButton;
        ViewUtils.setSize(bitSizeInt, bitSize, bitSize, false)
        bitSizeInt.setPadding(pad, pad, pad, pad);
        setAddAlbumVisible(true);
        val bitCnt2 = dim.addAlbumBtnStroke.toInt();
        colorBg = GradientDrawable();
        colorBg.setStroke(bitCnt2, stroke);
        bitSizeInt.setColorFilter(stroke, PorterDuff.Mode.SRC_IN);
        colorBg.setColor(0);
        colorBg.setCornerRadius((bitSize / 2).toFloat());
        bitSizeInt.background = colorBg;
        var btnTxt = dim.clipCntFont;

        binding.clipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTxt);
        coded.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTxt);
        if(fragment != null) {
            binding.clipBaseLayout.setOnClickListener(
                clickListener);
            binding.clipBaseLayout.setOnLongClickListener(
                longClickListener);
            // The add-to-album button shares the click listener with the base layout; the handler
            // tells them apart by view id.
            binding.addToAlbumButton.setOnClickListener(
                clickListener);
        }
    }
}
