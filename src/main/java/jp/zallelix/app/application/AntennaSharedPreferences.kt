/*
 * Wraps the private "login" SharedPreferences, brings its keys up to schema version 4 on
 * construction, and then serves typed accessors for tokens, a grouping seed and a few settings. A
 * store with no first-install time takes the full setup path: it records the install time and
 * schema 4, and copies the old gcm_setting value into notification_enabled. Older schemas are
 * upgraded step by step, which also cancels stale notifications and deletes an old history file.
 * TwitterAuthToken is the JSON form of a twitter4j AccessToken, which setTwitterAuthToken
 * serializes into the store and mirrors in cachedToken.
 */
package jp.zallelix.app.application

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import jp.zallelix.app.data.JsonObjectBase
import twitter4j.auth.AccessToken
import java.io.File

class AntennaSharedPreferences(context: Context) {
    companion object InstallTimeHelper {
        @SuppressLint("PackageManagerGetInfo")
        @Suppress("DEPRECATION")
        fun getFirstInstallTime(context: Context): Long {
            // API 33 and above use the PackageInfoFlags overload, and older levels use the
            // int-flags call. A zero time is treated as unknown, and any exception from the lookup
            // is ignored.
            try {
                (if (Build.VERSION.SDK_INT >= 33) {
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(0L)
                    ).firstInstallTime
                } else {
                    context.packageManager.getPackageInfo(context.packageName, 0)
                        ?.firstInstallTime
                })?.takeIf { it != 0L }?.let { return it }
            } catch (e: Exception) {
            }
            // Fall back to the APK's modification time, then to the current time
            return try {
                File(context.applicationInfo.sourceDir).lastModified()
            } catch (e: Exception) {
                System.currentTimeMillis()
            }
        }
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.ANNOTATIONS_ONLY)
    class TwitterAuthToken() : JsonObjectBase() {

        @field:JsonField
        var token: String? = null

        @field:JsonField
        var tokenSecret: String? = null

        @field:JsonField
        var userId: Long? = null

        constructor(token: String, tokenSecret: String, userId: Long?) : this() {
            this.token = token
            this.tokenSecret = tokenSecret
            this.userId = userId
        }

        constructor(accessToken: AccessToken)
                : this() {
            token = accessToken.token
            tokenSecret = accessToken.tokenSecret
            userId = accessToken.userId
        }

        /**
         * True when either string is null or empty; userId is not checked.
         */
        val isEmpty: Boolean
            get() = (token.isNullOrEmpty() || tokenSecret.isNullOrEmpty())

        /**
         * A missing userId becomes -1 in the twitter4j token.
         */
        fun toNativeToken()
                : AccessToken = AccessToken(
            token,
            tokenSecret,
            userId ?: -1L
        )
    }

    @JvmField
    val prefs: SharedPreferences

    init {
        val prefs = context.getSharedPreferences("login",
                Context.MODE_PRIVATE)
        // A stored time of 0 (the key is missing) sends the store down the full setup path, which
        // writes schema 4 directly instead of migrating step by step.
        if (prefs.getLong("first_install_time", 0L) == 0L) {
            val firstInstallTime = InstallTimeHelper.getFirstInstallTime(context)
            val e = prefs.edit()
            e.putInt("schema_version", 4)
            e.putLong("first_install_time", firstInstallTime)
            val enabled = prefs.getBoolean("gcm_setting", true)
            e.putBoolean("notification_enabled", enabled)
            e.remove("notification_effect_enabled")
            e.remove("notification_group")
            e.remove("gcm_setting")
            e.remove("notification_vib")
            e.putInt("twitter_auth_version", 1)
            // commit writes synchronously, so the migrated values are saved before the constructor
            // returns.
            e.commit()
        } else {
            val schemaVersion = prefs.getInt("schema_version", 0)
            // For example, schema 3 deletes the history file, removes the two grouping keys and
            // cancels the notifications. Schema 2 or lower skips the file step but still cancels
            // the notifications and also copies gcm_setting into notification_enabled.
            if (schemaVersion < 4) {
                val e = prefs.edit()
                if (schemaVersion <= 3) {
                    if (schemaVersion == 3) {
                        try {
                            context.getDatabasePath("notification_history.json")?.delete()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        e.remove("notification_grouped")
                        e.remove("notification_list_visible")
                    }
                    val nm = context.applicationContext
                            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Notification ids 2 through 14 and then 200 are cancelled one at a time; each
                    // failure is printed and does not stop the others.
                    for (i in 2..14) {
                        try {
                            nm.cancel(i)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                    try {
                        nm.cancel(200)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    e.remove("notification_history")
                    e.remove("header_all_clips_tapped")
                    e.remove("header_timeline_tapped")
                }
                if (schemaVersion < 3) {
                    // gcm_setting defaults to true, so notifications stay enabled when the old key
                    // is absent.
                    val enabled = prefs.getBoolean("gcm_setting", true)
                    e.putBoolean("notification_enabled", enabled)
                    e.remove("notification_effect_enabled")
                    e.remove("notification_group")
                    e.remove("gcm_setting")
                    e.remove("notification_vib")
                }
                e.putInt("schema_version", 4)
                e.commit()
            }
        }
        this.prefs = prefs
    }

    val userToken: String?
        get() {
            val token = prefs.getString("utoken", null)
            // Falls back to user_d_token when utoken is null or empty; the fallback can itself be
            // null.
            return if (token.isNullOrEmpty()) prefs.getString("user_d_token", null) else token
        }

    val userGroupingSeed: Float?
        get() {
            // -1 marks a missing value, and any stored value outside 0..1 also gives null: 1.5
            // gives null, while 0.25 gives 0.25.
            val v = prefs.getFloat("user_grouping_seed", -1f)
            return if (v in 0f..1f) v else null
        }

    val sessionToken: String?
        get() = prefs.getString("session_token", "")

    fun setLastAutoReviewShown(value: Long?) {
        val e = prefs.edit() ?: return
        // A null value removes the key instead of storing a number.
        if (value == null || e.putLong("last_auto_review_shown", value) == null)
            e.remove("last_auto_review_shown")
        e.commit()
    }

    fun setLockScreenEnabled(value: Boolean) {
        prefs.edit()
            .putBoolean("notification_lock_screen_enabled", value)
            .commit()
    }

    /**
     * Volatile so that a token written on one thread is seen by readers on other threads.
     */
    @Volatile
    @JvmField
    var cachedToken: TwitterAuthToken? = null

    @Suppress("deprecation")
    fun setTwitterAuthToken(value: TwitterAuthToken?) {
        // After this call cachedToken is never null: a null argument caches an empty token whose
        // isEmpty is true, while the stored string is written as null.
        cachedToken = value ?: TwitterAuthToken()
        val s = value?.let(LoganSquare::serialize)
        prefs.edit().putString("twitter_auth_token", s).commit()
    }
}
