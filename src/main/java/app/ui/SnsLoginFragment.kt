/*
 * Lets the user log in to and out of Facebook, Twitter and Google from one screen. onCreateView
 * binds the three buttons to one click listener, paints each by its current login state and
 * registers the Facebook callback. The listener branches on button id: it either logs out locally
 * or starts that service's sign-in, with a blocking overlay for Facebook and Google.
 * showLoginComplete, which onAuthUrl uses for Twitter, repaints the matching button and shows the
 * message. The binding, preferences and Google client live only as long as the view, and
 * onDestroyView clears them.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import app.action.SimpleMoveAction
import app.databinding.BaseSnsLoginBinding
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.header.HeaderController
import app.log.Logger
import app.view.BehaviorTracker
import app.view.LoginUtils
import app.view.UrlCodec
import app.ui2.ClickActionAdapter
import app.ui2.ViewActions
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AntennaSharedPreferences
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.SessionManager
import java.util.Arrays

/**
 * SNSアカウントログイン
 */
class SnsLoginFragment : BaseFragment(), TwitterLoginFragment.AuthUrlListener {

    /**
     * Non-null only between onCreateView and onDestroyView; the update*Button methods use it with
     * !!, so they must be called while the view exists.
     */
    var binding: BaseSnsLoginBinding? = null
    /**
     * Holds the Facebook callback manager registered in onCreateView; it is null once the view is
     * gone.
     */
    var callbackManager: CallbackManagerImpl? = null
    var googleClient: GoogleSignInClient? = null
    /**
     * Loaded once by updateGoogleButton and kept across views, since onDestroyView does not clear
     * them.
     */
    var googleNormalIcon: Drawable? = null
    var googleDisabledIcon: Drawable? = null

    /**
     * The launcher is registered in a property initializer, so it is in place before the fragment
     * is created, as the Activity Result API requires.
     */
    val googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), GoogleLoginResultHandler(this))

    /**
     * One listener serves all three buttons; any other id falls through the when and does nothing.
     */
    val clickListener = ClickActionAdapter(object : ViewActions.ViewClickBase(this@SnsLoginFragment) {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_fragment_login_top_login_twitter -> {
                    // Whether this tap logs in or out is decided from LoginUtils at tap time, not
                    // from how the button looks.
                    if (LoginUtils.isTwitterLoggedIn()) {
                        // Twitterログアウト
                        BehaviorTracker.getInstance()
                            .trackBuiltIn(this@SnsLoginFragment, "twitter_off",
                                null, null)
                        // The preferences come from the application instance, not the preferences
                        // field, so this branch does not depend on the view-bound field.
                        val preferences = AppContext.getPreferences(
                            AntennaApplication.getInstance())
                        // commit() writes synchronously, so the flag is already false when the
                        // button and message update below.
                        preferences.prefs.edit()
                            .putBoolean("sns_twitter_login", false).commit()
                        // Clearing the stored token together with the flag means a later login
                        // cannot reuse the old credentials.
                        preferences.setTwitterAuthToken(null)
                        updateTwitterButton(false)
                        showErrorRes(R.string.label_twitter_logout_complete)
                    } else {
                        // Twitterログイン
                        BehaviorTracker.getInstance()
                            .trackBuiltIn(this@SnsLoginFragment, "twitter_on",
                                null, null)
                        // No blocking overlay is shown here, unlike the Facebook and Google login
                        // branches.
                        SimpleMoveAction(this@SnsLoginFragment).execute(null)
                    }
                }
                R.id.btn_fragment_login_top_login_facebook -> {
                    if (LoginUtils.isFacebookLoggedIn()) {
                        // Facebookログアウト
                        BehaviorTracker.getInstance()
                            .trackBuiltIn(this@SnsLoginFragment, "facebook_off",
                                null, null)
                        AppContext.getPreferences(
                            AntennaApplication.getInstance())
                            .prefs.edit()
                            .putBoolean("sns_facebook_login", false).commit()
                        // Failures from the Facebook SDK logout are swallowed so the local logout
                        // still completes. The flag was already cleared above.
                        try {
                            LoginManager.getInstance().logOut()
                        } catch (ignored: Exception) {
                            Logger.ensureLoaded()
                        }

                        // The button and the message update even when the SDK logout threw.
                        updateFacebookButton(false)
                        showErrorRes(R.string.label_facebook_logout_complete)
                    } else {
                        // Facebookログイン
                        BehaviorTracker.getInstance()
                            .trackBuiltIn(this@SnsLoginFragment, "facebook_on",
                                null, null)
                        // The blocking overlay stays up until the Facebook result comes back
                        // through the registered callback.
                        showFeedbackBlock(ManagedFragment.Purpose.BLOCK)
                        // Only the "public_profile" read permission is requested.
                        LoginManager.getInstance().logInWithReadPermissions(
                            this@SnsLoginFragment,
                            ActivityResultForwarder(this@SnsLoginFragment),
                            Arrays.asList("public_profile"))
                    }
                }
                R.id.btn_fragment_login_top_login_google -> {
                    // Google login state comes only from this preference flag, while the other two
                    // buttons ask LoginUtils.
                    if (AppContext.getPreferences(requireContext())
                            .prefs.getBoolean("sns_google_login", false)) {
                        // Googleログアウト
                        BehaviorTracker.getInstance()
                            .trackBuiltIn(this@SnsLoginFragment, "google_off",
                                null, null)
                        // signOut is started, and the flag is cleared at once without waiting for
                        // its result.
                        googleSignInClient().signOut()
                        // Dropping the client after sign-out makes the next login build a fresh
                        // one through googleSignInClient().
                        googleClient = null
                        // preferences is set in onCreateView, and clicks can only arrive while the
                        // view exists, so it is not null here.
                        preferences!!.prefs.edit()
                            .putBoolean("sns_google_login", false).commit()
                        // The button is repainted before the confirmation message, as in the other
                        // two logout branches.
                        updateGoogleButton(false)
                        showErrorRes(R.string.label_google_logout_complete)
                    } else {
                        // Googleログイン
                        BehaviorTracker.getInstance()
                            .trackBuiltIn(this@SnsLoginFragment, "google_on",
                                null, null)
                        // The overlay blocks further taps until GoogleLoginResultHandler receives
                        // the sign-in result.
                        showFeedbackBlock(ManagedFragment.Purpose.BLOCK)
                        // A client cached from an earlier sign-in in this view is reused.
                        val client = googleSignInClient()
                        googleSignInLauncher.launch(
                            client.signInIntent
                        )
                    }
                }
            }
        }
    })

    var preferences: AntennaSharedPreferences? = null

    /**
     * Creates the client on first use and caches it until logout or onDestroyView clears it.
     */
    fun googleSignInClient(): GoogleSignInClient {
        // Nothing is requested beyond DEFAULT_SIGN_IN.
        if (googleClient == null) {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build()

            // requireActivity throws when the fragment is detached, so this must run while it is
            // attached.
            googleClient = GoogleSignIn.getClient(requireActivity(), options)
        }

        return googleClient!!
    }

    /**
     * enabled means logged in: true gives the logout background and label, false the login ones.
     */
    fun updateFacebookButton(enabled: Boolean) {
        if (enabled) {
            binding!!.facebookButton.setBackgroundResource(
                R.drawable.shape_f_bg_box_round_facebook_logout_sdp23)
            binding!!.facebookLabel.setText(R.string.label_btn_logout_facebook)
        } else {
            binding!!.facebookButton.setBackgroundResource(
                R.drawable.shape_f_bg_box_round_facebook_sdp23)
            binding!!.facebookLabel.setText(R.string.label_btn_login_facebook)
        }
    }

    fun updateGoogleButton(enabled: Boolean) {
        // Both icons are loaded together, so checking only the normal icon guards both.
        if (googleNormalIcon == null) {
            googleNormalIcon = resources.getDrawable(R.drawable.ic_btn_google_normal)
            googleDisabledIcon = resources.getDrawable(R.drawable.ic_btn_google_disabled)
        }

        // googleLabel carries both the text and the leading icon.
        val labels = binding!!.googleLabel

        if (enabled) {
            binding!!.googleButton.setBackgroundResource(
                R.drawable.shape_f_bg_box_round_google_logout_sdp23)
            labels.setText(R.string.label_btn_logout_google)
            // mutate() keeps this drawable's state from being shared with other drawables loaded
            // from the same resource.
            labels.setCompoundDrawablesWithIntrinsicBounds(
                googleDisabledIcon!!.mutate(), null, null, null)
        } else {
            binding!!.googleButton.setBackgroundResource(
                R.drawable.shape_f_bg_box_round_google_sdp23)
            labels.setText(R.string.label_btn_login_google)
            labels.setCompoundDrawablesWithIntrinsicBounds(
                googleNormalIcon!!.mutate(), null, null, null)
        }
    }

    fun updateTwitterButton(enabled: Boolean) {
        if (enabled) {
            binding!!.twitterButton.setBackgroundResource(
                R.drawable.shape_f_bg_box_round_twitter_logout_sdp23)
            binding!!.twitterLabel.setText(R.string.label_btn_logout_twitter)
        } else {
            binding!!.twitterButton.setBackgroundResource(
                R.drawable.shape_f_bg_box_round_twitter_sdp23)
            binding!!.twitterLabel.setText(R.string.label_btn_login_twitter)
        }
    }

    // 1: Facebook, 2: Twitter, 3: Google
    fun showLoginComplete(runtime: Int, name: String?) {
        // Codes other than 1, 2 and 3 do nothing. A null or empty name shows the message without a
        // name.
        when (runtime) {
            // E.g. showLoginComplete(2, "user01") repaints the Twitter button as logged in and
            // shows label_twitter_login_complete_with_name with that name.
            2 -> {
                updateTwitterButton(true)
                // isNullOrEmpty chooses between the plain and the named message; e.g. a null name
                // gives label_twitter_login_complete.
                if (UrlCodec.isNullOrEmpty(name)) {
                    showErrorRes(R.string.label_twitter_login_complete)
                } else {
                    showErrorMessage(
                        getString(R.string.label_twitter_login_complete_with_name, name))
                }
            }
            1 -> {
                updateFacebookButton(true)
                if (UrlCodec.isNullOrEmpty(name)) {
                    showErrorRes(R.string.label_facebook_login_complete)
                } else {
                    showErrorMessage(
                        getString(R.string.label_facebook_login_complete_with_name, name))
                }
            }
            3 -> {
                updateGoogleButton(true)
                if (UrlCodec.isNullOrEmpty(name)) {
                    showErrorRes(R.string.label_google_login_complete)
                } else {
                    showErrorMessage(
                        getString(R.string.label_google_login_complete_with_name, name))
                }
            }
        }
    }

    /**
     * Fixed URI under which this screen is identified.
     */
    override fun getPageUri(): String {
        return "app://information/social"
    }

    override fun handleBackKey(): Boolean {
        // Back handling follows isOverlayClickable, so it changes with the overlay state.
        return isOverlayClickable()
    }

    fun isToolbarVisible(): Boolean {
        return true
    }

    /**
     * For Twitter, the value passed here is the account's screen name, so it appears in the
     * completion message. The session refresh is posted to the bus before the UI shows the result.
     */
    override fun onAuthUrl(authUrl: String?) {
        val session = SessionManager.instance
        AppContext.post { session.checkLogin(true) }
        // Code 2 selects the Twitter branch of showLoginComplete.
        showLoginComplete(2, authUrl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Preferences are bound to the view's lifetime and cleared in onDestroyView.
        preferences = AppContext.getPreferences(requireContext())
        // The layout is inflated without attaching it to container, and its root is returned at
        // the end.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)

        // ヘッダ
        val header = HeaderController()
        // mode must already be set when the view is created.
        header.setLeftMode(mode!!.leftMode)
        header.setTitle(getString(R.string.label_information_social))
        header.attach(this, binding!!.headerLayout, null)

        // ログインボタン
        binding!!.facebookButton.setOnClickListener(clickListener)
        // Each button starts in the state read now, e.g. Facebook shows its logout look if
        // LoginUtils reports a login.
        updateFacebookButton(LoginUtils.isFacebookLoggedIn())

        binding!!.twitterButton.setOnClickListener(clickListener)
        updateTwitterButton(LoginUtils.isTwitterLoggedIn())

        binding!!.googleButton.setOnClickListener(clickListener)
        // Google's first state, like its click branch, comes from the "sns_google_login" flag,
        // read here through a fresh preferences lookup.
        updateGoogleButton(
            AppContext.getPreferences(requireContext())
                .prefs
                .getBoolean("sns_google_login", false)
        )

        // プログレス
        setOverlayLayoutDefault(binding!!.progressLayout)

        // タッチホールド
        setBlockView(binding!!.touchHoldLayout)
        val view = binding!!.root

        // Facebookログイン結果のコールバックを登録
        callbackManager = CallbackManagerImpl()
        // A new callback manager is registered each time the view is created. onDestroyView drops
        // the reference.
        LoginManager.getInstance().registerCallback(callbackManager, CallbackWrapper(this))

        return view
    }

    /**
     * Clearing view-bound references here avoids keeping a destroyed view alive. Clearing the
     * Google client makes the next view build one against the current host activity.
     */
    override fun onDestroyView() {
        // After this, binding and preferences are null, so the update*Button methods and the
        // Google logout branch must not run before the next onCreateView.
        super.onDestroyView()
        callbackManager = null
        binding = null
        preferences = null
        googleClient = null
    }
}
