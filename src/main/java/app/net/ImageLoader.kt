/*
 * Loads remote images into ImageViews through Glide, and also offers a view-less bitmap load, a
 * blocking download and a disk-cache probe. loadNodeImage picks a request mode with
 * getCompatibleScaleType and an optional fixed size, then loadInto builds the Glide request. Fit
 * and center-inside loads get a ScaledImageTarget and pass through the single RequestTracker,
 * which lets at most five run at once and queues the rest; other modes go straight into the view.
 * A ScaledImageTarget reports the end of its load back to its TrackedRequest, which frees the slot
 * and starts queued work, and it may switch the view to FIT_XY, keeping the old scale type in a
 * view tag that getCompatibleScaleType restores on the next load. clearImage drops a view's load,
 * unlinking it if it has not started and otherwise clearing it in Glide.
 */
package app.net

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.Engine
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import com.bumptech.glide.signature.EmptySignature
import app.function.Consumer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.HashMap
import java.util.HashSet
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeImage
import jp.zallelix.app.data.NodeSize
import jp.zallelix.app.view.AppImageView
import jp.zallelix.app.view.drawable.PlaceHolderDrawable
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.log.Logger
import app.task.Cancellable
import app.view.Animations
import app.view.DateFormats
import app.view.IntrusiveList

/**
 * Glide の薄いラッパ。
 * スケールタイプの調整、フェードインアニメーション、同時リクエスト数の制御を行う。
 */
public object ImageLoader {

    /**
     * ロードアニメーション中かどうかを View の Tag から判定する。
     */
    @JvmStatic
    public fun isEnterEffectAnimating(view: View): Boolean {
        // The tag holds true from the start of a fade-in until twice its duration later, then
        // null, which reads as false here.
        return view.getTag(R.id.enter_effect_animating) as? Boolean ?: false
    }

    /**
     * Returns the application context of the given context; when the context is null or gives
     * none, it falls back to the application singleton, and to that singleton itself if it too has
     * no application context.
     */
    @JvmStatic
    public fun toApplication(context: Context?): Context {
        var applicationContext = context?.applicationContext
        if (applicationContext == null) {
            applicationContext = AntennaApplication.getInstance()
            applicationContext = applicationContext.applicationContext ?: applicationContext
        }
        return applicationContext
    }

    /**
     * effect: 1 はアニメーション無し、2 はクロスフェード、それ以外はフェードイン
     */
    @JvmStatic
    public fun loadNodeImage(context: Context, view: ImageView, image: NodeImage?, maxSize: Double, effect: Int) {
        if (image == null) return

        // An empty or missing url ends the call without touching the view.
        val url = image.url?.takeIf { it.isNotEmpty() } ?: return
        // Besides returning a mode, this may rewrite view.scaleType: a CENTER_INSIDE view becomes
        // FIT_CENTER, and a view stretched to FIT_XY by ScaledImageTarget gets its stored type
        // back.
        val scaleType = getCompatibleScaleType(view)

        // A fixed size is used only in CENTER_INSIDE mode and only when the image width fits
        // maxSize: with maxSize 600 an image of 400x300 loads at 400x300, while an 800-wide one
        // passes null and Glide sizes the load from the view.
        val size = when (scaleType) {
            ImageView.ScaleType.CENTER_INSIDE -> {
                image.size?.takeIf { !it.isEmpty() && it.width <= maxSize }
            }
            else -> {
                null
            }
        }

        loadInto(context, view, url, scaleType, size, effect)
    }

    /**
     * Loads the bitmap at url without a view. The consumer gets it once, or null when the load
     * fails or the returned handle is cancelled.
     */
    @JvmStatic
    public fun loadImage(context: Context, url: String?, consumer: Consumer<Bitmap?>): Cancellable {
        // The returned handle is the callback itself, so cancel() on it completes the consumer
        // with null unless a result has already been delivered.
        val applicationContext = toApplication(context)
        val callback = ImageLoadCallback(applicationContext, consumer)
        AppContext.post(ImageLoadRequest(callback, applicationContext, url, true))
        return callback
    }

    @JvmStatic
    @Throws(Exception::class)
    public fun downloadBitmap(context: Context, width: Int, url: String, height: Int): Bitmap {
        // Throws IllegalStateException on the main thread because get() below blocks until Glide
        // finishes; a failed load surfaces as an exception from get(). ALL caching also stores the
        // transformed result, unlike loadInto's source-only caching.
        check(!AppContext.isMainThread()) { "Don't call this method in main thread." }

        // 解像度を固定して取得する
        return Glide.with(toApplication(context))
            .asBitmap()
            .load(url)
            .apply(RequestOptions().transform(LooseCenterInside()).diskCacheStrategy(DiskCacheStrategy.ALL))
            .submit(width, height)
            .get()
    }

    /**
     * Builds one Glide request for url from an optional fixed size, a transition chosen by
     * enterEffect, source-data disk caching, a transform matching scaleType and the view's current
     * placeholder. CENTER_INSIDE and FIT_* loads go into a ScaledImageTarget through the tracker's
     * limit; every other scale type loads straight into the view.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    public fun loadInto(
        context: Context,
        view: ImageView,
        url: String,
        scaleType: ImageView.ScaleType?,
        targetSize: NodeSize?,
        enterEffect: Int
    ) {
        // An empty url returns before any Glide call, leaving the view's drawable and the tracker
        // as they are.
        if (url.isEmpty()) return

        val requestBuilder = Glide.with(toApplication(context))
            .load(url)

        // The option calls below ignore their return values and rely on this RequestOptions being
        // changed in place; it is applied to the builder only after all of them.
        val options = RequestOptions()

        if (targetSize != null) {
            // A fixed override size means Glide does not wait for the view's layout to size the
            // load.
            options.override(targetSize.width, targetSize.height)
        }

        // enterEffect 1 turns animation off; 2 builds a cross-fade factory that also skips
        // memory-cache hits and fast loads; any other value fades in whenever the view is on
        // screen.
        when (enterEffect) {
            1 -> {
                // アニメーション無し
                options.dontAnimate()
            }

            else -> {
                // 表示範囲内であればフェードインさせる (2 はクロスフェード)
                val factory = FadeInFactory(view, 400, url, (enterEffect == 2))
                requestBuilder.transition(GenericTransitionOptions<Drawable>().transition(factory))
            }
        }

        // DATA keeps the downloaded source bytes rather than the transformed result, which is the
        // kind of entry isInDiskCache looks up.
        options
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .skipMemoryCache(false)

        // The boolean given to ScaledImageTarget picks its size test: false for CENTER_INSIDE
        // compares aspect ratios, true for the FIT_* modes compares pixel sizes within one pixel.
        val scaledImageTarget: ScaledImageTarget? = when (scaleType) {
            ImageView.ScaleType.CENTER_INSIDE -> {
                options.transform(LooseCenterInside())
                ScaledImageTarget(view, false, url)
            }
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_END -> {
                options.fitCenter()
                ScaledImageTarget(view, true, url)
            }
            ImageView.ScaleType.CENTER_CROP -> {
                options.centerCrop()
                null
            }
            else -> null
        }

        // 既にプレースホルダーが表示されている場合はそれを引き継ぐ
        if (view.drawable is PlaceHolderDrawable) {
            // Reusing the shown placeholder keeps it on screen during the load;
            // ScaledImageTarget.onLoadStarted sees the same drawable and avoids resetting it.
            options.placeholder(view.drawable)
        }

        val request = requestBuilder.apply(options)

        // Only loads with a ScaledImageTarget count against the concurrent limit; CENTER_CROP and
        // other modes bypass the tracker entirely.
        if (scaledImageTarget != null) {
            tracker.track(view, scaledImageTarget, request)
        } else {
            request.into(view)
        }
    }

    /**
     * Shrinks a bitmap only when it is clearly larger than the output: up to 5% overshoot on both
     * sides is kept as is, and so is a bitmap whose longer side is at most 642 when the output's
     * longer side is at least 321.
     */
    class LooseCenterInside : BitmapTransformation() {

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // For an output of 600x400, a 620x410 bitmap stays since the limits are 630 and 420; a
            // 640x480 bitmap into 400x300 also stays because 640 <= 642 and 400 >= 321, but into
            // 320x240 it goes to centerInside.
            return if (toTransform.width <= outWidth * 1.05 && toTransform.height <= outHeight * 1.05) {
                toTransform
            } else {
                // 画像を完全に収めるためではなく、
                // おおざっぱに画像サイズを縮小するためのクラスである。
                if (max(toTransform.width, toTransform.height) <= 642 && max(outWidth, outHeight) >= 321) {
                    // 小さな画像を十分な大きさの出力先に表示する場合はそのまま使う
                    toTransform
                } else {
                    // centerInside scales the bitmap down to fit within outWidth x outHeight,
                    // keeping its aspect ratio.
                    TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight)
                }
            }
        }

        /**
         * Glide builds cache keys from this digest together with equals and hashCode, so all three
         * treat every instance as the same transformation; changing transform() without changing
         * the identifier bytes lets results cached under the old logic be reused.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(ID_BYTES)
        }

        override fun equals(other: Any?): Boolean {
            return other is LooseCenterInside
        }

        override fun hashCode(): Int {
            return -1496631147
        }

        companion object {
            private val ID_BYTES = "jp.zallelix.app.net.glide.LooseCenterInside".toByteArray(Charset.defaultCharset())
        }
    }

    /**
     * フェードイン遷移
     *
     * 画面内に表示されている View に対してのみフェードインを行う。
     */
    class FadeInFactory(
        private val view: ImageView,
        private val durationMs: Int,
        private val debugTag: String,
        private val crossFade: Boolean
    ) : TransitionFactory<Drawable> {

        /**
         * Stays 0 unless crossFade is set; it marks when the factory was made, which loadInto does
         * while building the request.
         */
        private var requestTimeMs: Long = 0L

        init {
            if (crossFade) {
                requestTimeMs = System.currentTimeMillis()
            }
        }

        /**
         * Glide calls this when the resource is ready, so the on-screen test uses the view's
         * position at that moment, not at request time.
         */
        override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> {
            var isVisibleState = false
            if (view.visibility == View.VISIBLE) {
                // The shared buffer is filled and read within this call only, avoiding an
                // allocation per build.
                val location = locationBuffer
                view.getLocationInWindow(location)
                val x = location[0]
                val y = location[1]

                // The view counts as on screen when its rectangle overlaps the display: right and
                // bottom edges at or past 0, left and top at or before the display's width and
                // height.
                if (view.width + x >= 0 && view.height + y >= 0) {
                    val screenSize = AppContext.displayMetrics(view.context)
                    if (x <= screenSize.widthPixels && y <= screenSize.heightPixels) {
                        isVisibleState = true
                    }
                }
            }

            // 画面外ならアニメーションしない
            if (!isVisibleState) {
                return NoTransition.get()
            }

            if (crossFade) {
                // メモリキャッシュから読み込んだ場合はアニメーションしない
                if (dataSource == DataSource.MEMORY_CACHE) {
                    return NoTransition.get()
                }

                // リクエストからすぐに読み込めた場合はアニメーションしない
                val currentTimeMillis = System.currentTimeMillis()
                // Example: a factory made at 1000 ms and a resource built at 1150 ms gives 150 <
                // 200, so the image appears at once; built at 1300 ms it fades.
                if (currentTimeMillis - requestTimeMs < VISIBLE_DURATION_THRESHOLD_MS) {
                    return NoTransition.get()
                }
            }

            return FadeInTransition(durationMs, debugTag)
        }

        class FadeInTransition(private val durationMs: Int, debugTag: String) : Transition<Drawable> {

            /**
             * Alpha runs from 0 to 255 over durationMs, eased by fastOutSlowIn; both listeners
             * receive the view and the drawable.
             */
            private val startAlpha: Int = (0.0f * 255).toInt()
            val endAlpha: Int = (1.0f * 255).toInt()

            override fun transition(current: Drawable, adapter: Transition.ViewAdapter): Boolean {
                // mutate() gives this drawable its own state, so alpha changes do not reach other
                // drawables sharing its constant state.
                current.mutate()

                // A null view skips the fade and returns false, so the drawable is still set
                // plainly.
                val view = (adapter as ViewTarget<*, *>).view ?: return false

                ValueAnimator.ofInt(startAlpha, endAlpha).apply {
                    duration = durationMs.toLong()
                    interpolator = Animations.fastOutSlowIn
                    addUpdateListener(EffectUpdateListener(view, current))
                    addListener(EffectAnimationListener(current, this@FadeInTransition, view))
                }.also { animator ->
                    view.setTag(R.id.enter_effect_animating, true)

                    // The tag is cleared by a delayed post at twice the duration, 800 ms for the
                    // 400 ms loadInto uses, not by the animation ending, so it stays set a while
                    // after the fade.
                    animator.start()
                    // アニメーション時間の 2 倍経過後にタグを外す
                    AppContext.postDelayed(Runnable { view.setTag(R.id.enter_effect_animating, null) }, durationMs * 2L)
                }
                // The target still sets the drawable; the animation only fades it in.
                return false
            }
        }

        companion object {
            // 画面上の位置を取得するための共有バッファ
            val locationBuffer = IntArray(2)

            /**
             * Cross-fade loads that finish within this many ms of factory creation skip the
             * animation.
             */
            private const val VISIBLE_DURATION_THRESHOLD_MS = 200L
        }
    }

    /**
     * リクエストの追跡
     *
     * View ごとのリクエストを管理し、同時に実行するリクエスト数を制限する。
     */
    class RequestTracker {

        /**
         * Maps each view to its latest tracked request; the same request also sits in the view's
         * glide_request_state tag, which removeRequest reads first.
         */
        val requestsByView = HashMap<ImageView, TrackedRequest>()
        /**
         * Waiting requests; the drain in TrackedRequest.run empties prioritizedQueue before taking
         * from normalQueue.
         */
        val normalQueue: IntrusiveList<TrackedRequest> = IntrusiveList()
        val prioritizedQueue: IntrusiveList<TrackedRequest> = IntrusiveList()
        /**
         * Requests handed to Glide and not yet ended; its size is compared with
         * MAX_CONCURRENT_REQUEST before issuing more.
         */
        private val executingRequests: HashSet<TrackedRequest> = HashSet()

        fun track(view: ImageView, target: ScaledImageTarget, request: RequestBuilder<Drawable>) {
            // The new request starts out queued: its builder waits in pendingLoad until
            // startRequest issues it.
            val trackedRequest = TrackedRequest(this, view, target, request)

            // view -> request の参照を作り、既にトラックされたリクエストがあれば取り消す
            val previous = requestsByView.put(trackedRequest.view, trackedRequest)
            // A previous request that never started is only unlinked from its queue. One already
            // running leaves the executing set, freeing its slot without starting queued work, and
            // clearImage runs: since the map already holds the new request, removeRequest puts it
            // back and returns false, so Glide clears the view.
            if (previous != null) {
                if (previous.pendingLoad != null) {
                    previous.unlink()
                } else {
                    executingRequests.remove(previous)
                    clearImage(previous.view)
                }
            }
            // The tag is written after clearing the previous request, so clearImage above still
            // finds the old one in it.
            view.setTag(R.id.glide_request_state, trackedRequest)

            // 画像リクエストが多すぎる場合は待ち行列に入れる
            if (executingRequests.size >= MAX_CONCURRENT_REQUEST) {
                if (trackedRequest.prioritized) {
                    prioritizedQueue.add(trackedRequest)
                } else {
                    normalQueue.add(trackedRequest)
                }
                return
            }

            startRequest(trackedRequest)
        }

        fun startRequest(r: TrackedRequest) {
            // 実行中リクエストに加える
            r.target?.pendingCallback = r
            executingRequests.add(r)

            // 待ち行列に入れたリクエストであれば発行する
            val pendingLoad = r.pendingLoad
            // Nulling pendingLoad marks the request as started; track, removeRequest and toString
            // read a non-null pendingLoad as queued.
            r.pendingLoad = null
            if (pendingLoad != null) {
                pendingLoad.into(r.target!!)
            }
        }

        /**
         * View に紐づいたリクエストを取り消す。待ち行列から外した場合は true を返す。
         */
        fun removeRequest(view: ImageView): Boolean {
            // The tag identifies the request; the map entry is dropped only if it still points at
            // that same request, otherwise the newer entry is put back.
            val trackedRequest = view.getTag(R.id.glide_request_state) as? TrackedRequest
            var removed = false
            if (trackedRequest != null) {
                val currentValue = requestsByView.remove(trackedRequest.view)
                if (currentValue === trackedRequest) {
                    if (trackedRequest.pendingLoad != null) {
                        // A queued request never reached Glide, so returning true tells clearImage
                        // to skip Glide's clear.
                        trackedRequest.unlink()
                        removed = true
                    } else {
                        // run() frees the slot and starts the next queued request.
                        trackedRequest.run()
                    }
                } else if (currentValue != null) {
                    requestsByView.put(currentValue.view, currentValue)
                }
            }
            return removed
        }

        override fun toString(): String {
            return "[total=" + requestsByView.size + ", normal=" + normalQueue.size + ", prioritized=" + prioritizedQueue.size + ", executing=" + executingRequests.size + "]"
        }

        class TrackedRequest(
            private val tracker: RequestTracker,
            val view: ImageView,
            var target: ScaledImageTarget?,
            var pendingLoad: RequestBuilder<Drawable>?
        ) : IntrusiveList.IntrusiveListNode(), Runnable {

            var prioritized = false
            /**
             * Drawn from one counter for all instances and read only by toString.
             */
            val id = idCounter++

            override fun run() {
                // 既に実行された場合は何もしない
                if (target == null) {
                    return
                }

                target = null

                // 実行中リクエストから削除する
                val isExecutingRequest = tracker.executingRequests.remove(this)
                // A request not in the executing set, such as one track already replaced, frees
                // nothing and starts nothing.
                if (isExecutingRequest) {
                    // View との対応を解除する
                    val currentValue = tracker.requestsByView.remove(view)
                    // The view's tag is cleared only while this request still owns the view; a
                    // newer request's entry is put back.
                    if (currentValue == this) {
                        view.setTag(R.id.glide_request_state, null)
                    } else if (currentValue != null) {
                        tracker.requestsByView.put(currentValue.view, currentValue)
                    }

                    // 次のリクエストを実行する
                    while (tracker.executingRequests.size < MAX_CONCURRENT_REQUEST) {
                        val pending = tracker.prioritizedQueue.pollFirst()
                            ?: tracker.normalQueue.pollFirst()
                            ?: break
                        tracker.startRequest(pending)
                    }
                }
            }

            override fun toString(): String {
                return when {
                    pendingLoad != null -> "$id:Queued[prioritized=$prioritized]"
                    target != null -> "$id:Executing"
                    else -> "$id:Unknown"
                }
            }

            companion object {
                private var idCounter = 0
            }
        }

        companion object {
            /**
             * Counted across all views sharing the tracker.
             */
            private const val MAX_CONCURRENT_REQUEST = 5
        }
    }

    /**
     * View を持たないキャンセル可能なターゲット
     *
     * 結果は一度だけ [Consumer] に通知される。
     */
    class ImageLoadCallback<TResult>(
        private val context: Context,
        private var resultSink: Consumer<TResult>?
    ) : Target<TResult>, Cancellable {

        /**
         * Kept for Glide, which asks the target for its request through getRequest.
         */
        private var request: Request? = null

        @Volatile
        private var completed = false

        /**
         * Never changed in this class, so every result goes through AppContext.post.
         */
        private var deliverOnMain: Boolean = true

        override fun onStop() {
        }

        override fun onLoadStarted(placeholder: Drawable?) {
        }

        /**
         * Failure, clearing and destruction all complete with null; complete ignores any call
         * after the first.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            complete(null)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            complete(null)
        }

        override fun onResourceReady(resource: TResult & Any, transition: Transition<in TResult>?) {
            complete(resource)
        }

        override fun removeCallback(cb: SizeReadyCallback) {
        }

        override fun getSize(cb: SizeReadyCallback) {
            // 元のサイズでリクエストする
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }

        override fun setRequest(request: Request?) {
            this.request = request
        }

        override fun getRequest(): Request? {
            return request
        }

        override fun onStart() {
        }

        override fun onDestroy() {
            complete(null)
        }

        /**
         * Cancellation runs later on the main thread and ends in onDestroy, so the consumer gets
         * null only if no result was delivered first.
         */
        override fun cancel() {
            AppContext.postOnMain { onDestroy() }
        }

        /**
         * resultSink is taken and nulled before delivery, so a result and a later cancel cannot
         * both reach the consumer; delivery is posted rather than run inline.
         */
        private fun complete(maybeNull: TResult?) {
            completed = true

            // すでに完了コールバックが発行されている場合はスキップ
            val resultSink = resultSink ?: return
            this.resultSink = null

            // 完了コールバック発行
            if (deliverOnMain) {
                AppContext.post {
                    resultSink.accept(maybeNull)
                }
            } else {
                resultSink.accept(maybeNull)
            }
        }
    }

    /**
     * 読み込んだ画像と View のサイズの差が小さい場合に、
     * View のスケールタイプを FIT_XY に切り替えるターゲット
     */
    class ScaledImageTarget(view: ImageView, private val strictSize: Boolean, debugTag: String) : DrawableImageViewTarget(view) {

        /**
         * Set only while onLoadStarted passes the already shown placeholder to the base class;
         * setResource ignores calls during that time.
         */
        private var isClearing: Boolean = false
        /**
         * Set by RequestTracker.startRequest, then run once and nulled when the load ends in any
         * of the overridden callbacks.
         */
        var pendingCallback: Runnable? = null

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (resource is BitmapDrawable) {
                val bitmap: Bitmap? = resource.bitmap
                if (bitmap != null) {
                    val view = this.view

                    val vw = view.width
                    val vh = view.height
                    val vsw: Int
                    val vsh: Int
                    // Uses the laid-out size minus padding once the view is measured, else
                    // estimates it from layout params; if only one side is laid out, the other
                    // goes non-positive and no switch happens.
                    if (vw > 0 || vh > 0) {
                        vsw = vw - (view.paddingLeft + view.paddingRight)
                        vsh = vh - (view.paddingTop + view.paddingBottom)
                    } else {
                        vsw = resolveWidth(view, 0)
                        vsh = resolveHeight(view, 0)
                    }

                    val dw = bitmap.width
                    val dh = bitmap.height

                    // 互いに範囲が有効か？
                    if (vsw > 0 && vsh > 0 && dw > 0 && dh > 0) {
                        // 差が小さい場合は引き伸ばして表示する
                        if (!isSizeMatch(vsw, vsh, dw, dh)) {
                            // View のスケールタイプを変更する
                            val scaleType = view.scaleType
                            // isSizeMatch gives false when sizes are close but not equal in ratio,
                            // and FIT_XY then stretches away the small gap. Non-strict: view
                            // 300x200 (ratio 0.667) and bitmap 310x200 (0.645) differ by 0.022,
                            // under max(0.075, 2/200), so FIT_XY is set. Strict: a 301x200 bitmap
                            // in 300x200 differs by 1 and is stretched.
                            view.scaleType = ImageView.ScaleType.FIT_XY
                            // 元のスケールタイプを保存
                            view.setTag(R.id.original_scale_type, scaleType)
                        }
                    }
                }
            }

            // The base class applies the transition and sets the drawable; only after that does
            // the tracker learn the load has ended.
            super.onResourceReady(resource, transition)

            runPendingCallback()
        }

        /**
         * When the view is an AppImageView showing a PlaceHolderDrawable, isSizeMatch of the
         * placeholder's state size against the image's intrinsic size decides whether
         * requestLayoutSuppressCount is raised around setting the image.
         */
        override fun setResource(resource: Drawable?) {
            // クリア中であれば何もしない
            if (isClearing) {
                return
            }

            // プレースホルダーと画像のサイズを比較し、
            // 該当する場合は requestLayout を抑止して画像を設定する。
            var shouldRestoreSize = false

            val view = this.view
            if (resource is BitmapDrawable && view is AppImageView && view.drawable is PlaceHolderDrawable) {
                val placeHolder = view.drawable as PlaceHolderDrawable
                shouldRestoreSize = isSizeMatch(
                    placeHolder.state.width,
                    placeHolder.state.height,
                    resource.intrinsicWidth,
                    resource.intrinsicHeight
                )
            }

            if (shouldRestoreSize) {
                val appImageView = view as AppImageView
                appImageView.requestLayoutSuppressCount++
                try {
                    super.setResource(resource)
                } finally {
                    // The counter is lowered in finally, so an exception from the base class still
                    // restores it, and it is clamped at 0.
                    val count = appImageView.requestLayoutSuppressCount - 1
                    appImageView.requestLayoutSuppressCount = count
                    if (count < 0) {
                        appImageView.requestLayoutSuppressCount = 0
                    }
                }
            } else {
                super.setResource(resource)
            }
        }

        /**
         * Clearing, like failure and destruction below, ends the load, so each hands the slot back
         * through runPendingCallback.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            super.onLoadCleared(placeholder)

            runPendingCallback()
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            // 既に表示中の Drawable と同じ場合は、一旦クリアされないようにする
            if (view.drawable == placeholder) {
                isClearing = true
                super.onLoadStarted(placeholder)
                isClearing = false
            } else {
                super.onLoadStarted(placeholder)
            }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)

            runPendingCallback()
        }

        /**
         * Only hands back the slot; the base class's onDestroy is not called.
         */
        override fun onDestroy() {
            runPendingCallback()
        }

        /**
         * The field is nulled before run(), so a callback reached again during run() finds nothing
         * to do.
         */
        private fun runPendingCallback() {
            (pendingCallback ?: return).let {
                pendingCallback = null
                it.run()
            }
        }

        /**
         * View と Drawable のサイズを比較する。
         *
         * [strictSize] が指定された場合、縦か横の差が 1 を超えると true を返す。
         * そうでない場合は、アスペクト比が等しいか、アスペクト比の差が
         * max(0.075f, 2f / 短辺) を超えると true を返す。
         */
        private fun isSizeMatch(viewWidth: Int, viewHeight: Int, drawableWidth: Int, drawableHeight: Int): Boolean {
            if (strictSize) {
                if (abs(viewWidth - drawableWidth) > 1 || abs(viewHeight - drawableHeight) > 1) {
                    // 縦か横の差が一定の値より大きい場合
                    return true
                }
            } else {
                val viewRatio = viewHeight.toFloat() / viewWidth
                val drawableRatio = drawableHeight.toFloat() / drawableWidth
                if (viewRatio == drawableRatio) {
                    // アスペクト比が同じ場合
                    return true
                }
                // For small views the 2 / shorter side term wins: at 20 px the allowed difference
                // is 0.1 instead of 0.075.
                if (abs(viewRatio - drawableRatio) > max(0.075f, 2f / min(viewWidth, viewHeight))) {
                    // 比率の差が一定の範囲を超えている場合
                    return true
                }
            }

            return false
        }
    }

    /**
     * 指定サイズ、またはレイアウトサイズ (マージン込み) のプレースホルダーを作る。
     */
    @JvmStatic
    public fun createPlaceHolder(view: ImageView, size: NodeSize?): PlaceHolderDrawable? {
        // A given non-empty size takes precedence over the layout params.
        if (size != null && !size.isEmpty()) {
            return PlaceHolderDrawable(size.width, size.height)
        }

        val lp = view.layoutParams ?: return null

        val horizontalMargin: Int
        val verticalMargin: Int
        if (lp is ViewGroup.MarginLayoutParams) {
            horizontalMargin = lp.leftMargin + lp.rightMargin
            verticalMargin = lp.topMargin + lp.bottomMargin
        } else {
            horizontalMargin = 0
            verticalMargin = 0
        }

        val width = lp.width
        val placeHolderWidth: Int
        val placeHolderHeight: Int
        // Only fixed positive layout sizes count; match_parent, wrap_content and 0 give null.
        // Example: 100x50 with margins 8+8 and 4+4 yields a 116x58 placeholder.
        if (width > 0 && lp.height > 0) {
            placeHolderWidth = width + horizontalMargin
            placeHolderHeight = lp.height + verticalMargin
        } else {
            placeHolderWidth = -1
            placeHolderHeight = -1
        }

        return if (placeHolderWidth > 0 && placeHolderHeight > 0) PlaceHolderDrawable(placeHolderWidth, placeHolderHeight) else null
    }

    /**
     * Estimates content width from layout params before layout: a fixed width, or for match_parent
     * or a 0 width pinned to the parent on both sides in a ConstraintLayout (0 is its parent id)
     * the parent's resolved width, then minus this view's margins and padding. depth stops after
     * two ancestors. Example: a match_parent child with margins 16+16 and padding 8+8 in a fixed
     * 360 parent without margins or padding gets 360 - 32 - 16 = 312.
     */
    @JvmStatic
    public fun resolveWidth(view: View, depth: Int): Int {
        val lp = view.layoutParams ?: return 0
        var width = lp.width
        if (width <= 0) {
            // match_parent と制約無しは親のサイズを使う (2 階層まで)
            if (depth < 2 && (width == ViewGroup.LayoutParams.MATCH_PARENT || (lp is ConstraintLayout.LayoutParams && lp.leftToLeft == 0 && lp.rightToRight == 0))) {
                val parent = view.parent
                if (parent is View) {
                    width = resolveWidth(parent, depth + 1)
                }
            }

            // まだサイズが取れないなら諦める
            if (width <= 0) {
                // 0 stands for unknown; ScaledImageTarget treats any non-positive size as no size.
                return 0
            }
        }

        // マージンを除外する
        if (lp is ViewGroup.MarginLayoutParams) {
            width -= lp.leftMargin + lp.rightMargin
        }

        // padding を除外する
        width -= view.paddingLeft + view.paddingRight

        // 負数の場合は 0 とする
        return if (width > 0) width else 0
    }

    /**
     * Same steps as resolveWidth on the vertical axis, using top and bottom margins, padding and
     * constraints.
     */
    @JvmStatic
    public fun resolveHeight(view: View, depth: Int): Int {
        val lp = view.layoutParams ?: return 0
        var height = lp.height
        if (height <= 0) {
            // match_parent と制約無しは親のサイズを使う (2 階層まで)
            if (depth < 2 && (height == ViewGroup.LayoutParams.MATCH_PARENT || (lp is ConstraintLayout.LayoutParams && lp.topToTop == 0 && lp.bottomToBottom == 0))) {
                val parent = view.parent
                if (parent is View) {
                    height = resolveHeight(parent, depth + 1)
                }
            }

            // まだサイズが取れないなら諦める
            if (height <= 0) {
                return 0
            }
        }

        // マージンを除外する
        if (lp is ViewGroup.MarginLayoutParams) {
            height -= lp.topMargin + lp.bottomMargin
        }

        // padding を除外する
        height -= view.paddingTop + view.paddingBottom

        // 負数の場合は 0 とする
        return if (height > 0) height else 0
    }

    /**
     * Returns the mode the request is built with, not the one left on the view: CENTER_INSIDE
     * views are switched to FIT_CENTER yet treated as CENTER_INSIDE; FIT_CENTER, FIT_START,
     * FIT_END and CENTER_CROP are also treated as CENTER_INSIDE; anything else, or null, becomes
     * FIT_CENTER.
     */
    @JvmStatic
    public fun getCompatibleScaleType(view: ImageView): ImageView.ScaleType {
        val viewScaleType = run {
            var viewScaleType = view.scaleType

            if (viewScaleType == ImageView.ScaleType.FIT_XY) {
                // ScaledImageTarget で FIT_XY に変更されている場合は元のスケールタイプを復旧する
                val originalScaleType = view.getTag(R.id.original_scale_type)
                if (originalScaleType is ImageView.ScaleType) {
                    viewScaleType = originalScaleType
                    // The restore runs before the mapping, so a view stretched by an earlier load
                    // is mapped from its original type.
                    view.scaleType = viewScaleType
                }
            }

            if (viewScaleType == null) {
                ImageView.ScaleType.FIT_CENTER
            } else {
                when (viewScaleType) {
                    ImageView.ScaleType.CENTER_INSIDE -> {
                        view.scaleType = ImageView.ScaleType.FIT_CENTER
                        ImageView.ScaleType.CENTER_INSIDE
                    }

                    ImageView.ScaleType.FIT_CENTER,
                    ImageView.ScaleType.FIT_START,
                    ImageView.ScaleType.FIT_END,
                    ImageView.ScaleType.CENTER_CROP -> ImageView.ScaleType.CENTER_INSIDE

                    else -> ImageView.ScaleType.FIT_CENTER
                }
            }
        }

        return viewScaleType
    }

    /**
     * 画像リソースをクリアする
     *
     * 待ち行列にあるリクエストはそこから外し、それ以外は Glide でクリアする。
     */
    @JvmStatic
    public fun clearImage(view: ImageView?) {
        if (view == null) {
            return
        }

        // リクエストをキャンセルする
        if (tracker.removeRequest(view)) {
            return
        }

        Glide.with(toApplication(view.context))
            .clear(view)
    }

    /**
     * One tracker for every call on this object, so all tracked loads share its five slots.
     */
    @JvmField
    val tracker = RequestTracker()

    /** Glide's disk cache provider once looked up, or a plain object when the lookup failed. */
    @Volatile
    private var diskCacheProvider: Any? = null

    /**
     * Checks only the disk data cache for url, not the memory cache, and starts no load.
     */
    @JvmStatic
    public fun isInDiskCache(context: Context, url: String?): Boolean {
        val applicationContext = toApplication(context)

        // cache の確認をする
        val engine = run {
            // Once set, later calls skip the lookup, including after a failure.
            var engine = diskCacheProvider

            if (engine == null) {
                try {
                    val field = DateFormats.findField(Engine::class.java, "diskCacheProvider")
                    if (field != null) {
                        // Reads Glide's engine from the Glide singleton, then that engine's
                        // diskCacheProvider field; if the field is not found, engine stays null
                        // and becomes the plain object below.
                        engine = field[DateFormats.findField(Glide::class.java, "engine")?.get(Glide.get(applicationContext))]
                    }
                } catch (e: Throwable) {
                    Logger.reportException(IllegalStateException("Glide Engine : failed to get diskCacheProvider", e))
                }

                engine = engine ?: Any()
                diskCacheProvider = engine
            }

            engine
        }

        // Returns true whenever the cache cannot be queried, so callers treat an unknown state as
        // cached.
        // The provider and the data cache key are internal to Glide, so both are reached by
        // reflection; a plain object means the lookup failed.
        return engine.takeIf { it.javaClass != Any::class.java }?.let {
            try {
                // The key pairs GlideUrl(url) with the empty signature, so it matches source data
                // written by loads that set no signature, as loadInto's are.
                val diskCache = it.javaClass.getMethod("getDiskCache").apply { isAccessible = true }.invoke(it) as DiskCache
                val keyClass = Class.forName("com.bumptech.glide.load.engine.DataCacheKey")
                val key = keyClass.getDeclaredConstructor(Key::class.java, Key::class.java).apply { isAccessible = true }
                    .newInstance(GlideUrl(url), EmptySignature.obtain()) as Key
                // DiskCache.get returns the cached file or null, so a non-null value means an
                // entry exists.
                val factory = diskCache.get(key)
                factory != null
            } catch (e: Exception) {
                Logger.reportException(IllegalStateException("Glide Engine : failed to query cache", e))
                null
            }
        } ?: true
    }
}
