/*
 * Shares a node's text through the system chooser and can log a tap event first. start checks the
 * content and whether the owner can show a dialog. buildTargetIntents then finds the activities
 * that handle a plain-text send intent, sorts them with ShareTargetComparator, and makes one
 * explicit intent for each exported target, giving some packages their own text. The last sorted
 * intent becomes the chooser's main target and the rest become its initial intents. When
 * buildTargetIntents returns null, the chooser wraps the generic intent instead.
 */
package app.action

import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ResolveInfo.DisplayNameComparator
import android.os.Build
import app.fragment.ManagedFragment
import app.log.Logger
import app.view.BehaviorTracker
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeShareContent
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats

class ShareIntentTask(private val mOwner: ManagedFragment, private val content: NodeShareContent?) : StatefulMoveTask() {

    /**
     * When true, start logs a tap event with the owner's back key name as its URI before it builds
     * any intents.
     */
    var trackShareTap: Boolean = false

    override fun start() {
        // Null or empty content fails the task at once, with no tracking and no launch.
        if ((content == null) || content.isEmpty) {
            setException(IllegalStateException("no SNSContent"))
            return
        }

        if (!mOwner.canShowDialog(false)) {
            setException(IllegalStateException("Fragment is not ready."))
            return
        }

        if (trackShareTap) {
            val action = NodeAction().also {
                it.event_type = "tap"
                it.action_type = "buildin"
                it.field = "sns_post"
                it.uri = mOwner.getBackKeyName()
            }
            BehaviorTracker.getInstance().trackTapEvent(mOwner, action, null, null)
        }

        try {
            // This generic send intent is copied once per target, and the fallback chooser also
            // uses it directly.
            val intent = Intent().also { it ->
                it.action = Intent.ACTION_SEND
                it.putExtra(Intent.EXTRA_TEXT, content.text)
                it.type = "text/plain"
            }
            val title = mOwner.getString(R.string.share_chooser_title)
            var chooser: Intent? = null
            val targetIntents = buildTargetIntents(intent)
            if (targetIntents != null) {
                // The list is sorted by ascending priority, so the removed last entry has the
                // highest number. For example, priorities [0, 1, 2, 10, 10] make the last 10 the
                // main intent, and the other four, best ranked first, go into
                // EXTRA_INITIAL_INTENTS.
                chooser = Intent.createChooser(targetIntents.removeAt(targetIntents.size - 1), title)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toTypedArray())
            }
            // Reached when buildTargetIntents returned null: there was no package manager, no
            // matching or usable activity, no package-specific text, or an exception.
            if (chooser == null) {
                // fallback
                chooser = Intent.createChooser(intent, title)
            }
            mOwner.startActivity(chooser)

            mOwner.requireContext()
            // The session page type is set to other only after the chooser has started.
            SessionManager.instance.updatePageType(ActivityStats.PageType.other)
            setResult(null)

        } catch (e: Exception) {
            // Any exception while building or starting the chooser fails the task rather than
            // propagating.
            setException(e)
        }

    }

    companion object ShareTargetPriority {
        /**
         * Lower numbers sort first. The first listed package gets 0, or 3 when its activity name
         * contains DMActivity, so that entry lands after the entries with 1 and 2. Null info, an
         * empty package name and unlisted packages all get 10.
         */
        fun priorityOf(info: ResolveInfo?): Int {
            if (info?.activityInfo?.packageName.isNullOrEmpty()) {
                return 10
            }

            // info cannot be null here, because a null info gives a null package name and has
            // already returned 10.
            when (info!!.activityInfo.packageName) {
                "com.twitter.android" -> {
                    return if (info.activityInfo.name != null && info.activityInfo.name.contains("DMActivity")) 3 else 0
                }
                "jp.naver.line.android" -> {
                    // An activity name that contains "Keep" leaves the when block and gets the
                    // default 10.
                    if (info.activityInfo.name == null || !info.activityInfo.name.contains("Keep")) {
                        return 2
                    }
                }
                "com.facebook.katana" -> {
                    return 1
                }
            }
            return 10
        }
    }

    /**
     * Returns null instead of an empty list whenever start should fall back to the plain chooser.
     */
    fun buildTargetIntents(intent: Intent): ArrayList<Intent>? {
        try {
            val pkgMgr = mOwner.context?.packageManager ?: return null
            val cdif: DisplayNameComparator = DisplayNameComparator(pkgMgr)
            // API 33 and later use the ResolveInfoFlags overload, and older levels use the
            // deprecated int-flag one.
            val ris = if (Build.VERSION.SDK_INT >= 33) {
                pkgMgr.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
            } else {
                @Suppress("DEPRECATION")
                pkgMgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            }
            if (ris == null || ris.isEmpty()) {
                return null
            }
            // The sort runs in place, by priority and then display name, and the loop keeps that
            // order in targetIntents.
            ris.sortWith(ShareTargetComparator(cdif))

            val targetIntents = ArrayList<Intent>(ris.size)
            var hasAppIntent = false
            for (ri in ris) {
                val info = ri.activityInfo
                val pkgName: String? = info.packageName
                // Skipped activities make targetIntents shorter than ris.
                if (pkgName == null || !info.exported) continue

                var extText: Intent? = null
                var text: String? = null
                when (pkgName) {
                    // Facebook は content.facebookUri を使うことがある．
                    "com.facebook.katana" -> {
                        // Uses facebookUri first, then uri. When both are null, text stays null
                        // and the generic text is used below.
                        text = content?.facebookUri?.toString() ?: content?.uri?.toString()
                    }

                    // Option 1) Twitter には content.twitter_text を使うことがある．
                    "com.twitter.android" -> {
                        text = content?.twitter_text
                        // An empty package text becomes null, so that target gets the generic text
                        // and does not set hasAppIntent.
                        if (text?.isEmpty() == true) {
                            text = null
                        }
                    }

                    // Option 2) LINE には content.line_text を使うことがある．
                    "jp.naver.line.android" -> {
                        text = content?.line_text
                        if (text?.isEmpty() == true) {
                            text = null
                        }
                    }

                    // Option 3) クリップボードへのコピーは URL コピーの LabeledIntent に置き換える．
                    "com.google.android.apps.docs" -> {
                        // Only the clipboard activity of this package becomes a LabeledIntent with
                        // the URL-copy label and icon. The package's other activities get plain
                        // copies.
                        if (info.name != null && info.name.contains("SendTextToClipboardActivity")) {
                            // The app's own package is the LabeledIntent source, so the label and
                            // icon resources are looked up in this app.
                            val label = mOwner.requireContext().applicationContext.packageName
                            extText = LabeledIntent(intent, label, R.string.share_url_copy, R.drawable.ic_detail_share_copy_url)
                            text = content?.uri?.toString() ?: content?.text // 与えるテキストは uri 優先とする．
                        }
                        if (extText != null) {
                            // adjust intent
                            extText.putExtra(Intent.EXTRA_TEXT, text)
                            extText.setClassName(info.packageName, info.name)
                        }
                    }

                    else -> {} // fall down
                }

                val targetIntent = if (extText != null) {
                    hasAppIntent = true
                    extText
                } else {
                    Intent(intent).apply {
                        // ここに text (nullable) の default 値を与える．
                        if (text == null) text = content?.text else hasAppIntent = true
                        putExtra(Intent.EXTRA_TEXT, text)
                        setClassName(info.packageName, info.name)
                    }
                }
                targetIntents.add(targetIntent)
            }

            // If no target got package-specific text, every intent would carry the same text, so
            // null makes start use the plain chooser.
            return when {
                targetIntents.isEmpty() -> null
                !hasAppIntent -> null
                else -> targetIntents
            }
        } catch (ignored: Exception) {
            // Any failure while querying or building is logged, and null makes start fall back.
            Logger.e()
            return null
        }
    }

}
