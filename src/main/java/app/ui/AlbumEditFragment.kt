/*
 * Edits an album title in one text input and sends it as a named page request. onCreate reads the
 * album from the arguments, and onCreateView builds the header and the input. The header's
 * END_EDIT action and the keyboard's done key both go through submit. submit picks the action by
 * whether an album was given, fills in the page's parameters and hands the page to ApiClient with
 * a callback that blocks the screen until the answer arrives.
 */
package app.ui

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import app.action.BackMoveAction
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.header.HeaderController
import app.log.Logger
import app.net.ApiClient
import app.ui2.ViewActions
import app.view.KeyboardUtils
import jp.zallelix.app.R
import app.databinding.EditAlbumBinding
import jp.zallelix.app.data.NodeData

/**
 * Album title editor: with album data in the arguments (ALBUM_DATA_KEY) it renames that album
 * (update_album), without it it creates a new one (create_album). The header's commit button or
 * the keyboard's done key sends the title; the callbacks go back on success.
 */
class AlbumEditFragment : BaseFragment(), HeaderController.HeaderListener {
    /**
     * Cleared in onDestroyView, so submit returns false once the view is gone.
     */
    @JvmField var binding: EditAlbumBinding? = null
    /**
     * Read only when the length filter is built in onCreateView, so a change must be made before
     * the view is created.
     */
    @JvmField var titleMaxLength: Int = TITLE_MAX_LENGTH
    private var album: NodeData? = null
    private val headerController = HeaderController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the argument is missing, which keeps the screen in create mode for its whole
        // life.
        album = arguments?.getSerializable(ALBUM_DATA_KEY) as NodeData?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b: EditAlbumBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_album, container, false)
        binding = b
        val editMode = headerController.setEditMode("", getString(R.string.label_btn_clip_cmplt), null, null)
        editMode.setEditing(true)
        // Only an album being edited gets the edit title; a new album keeps the header's default.
        if (album != null) {
            headerController.setTitle(getString(R.string.album_option_edit))
        }
        headerController.attach(this, b.headerPanel, this)

        // The length filter also applies to setText, so a stored title longer than titleMaxLength
        // (30 by default) is cut when it is set below.
        b.titleInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(titleMaxLength))
        // The counter follows the input, starting from the current title of an edited album.
        b.titleInput.addTextChangedListener(AlbumNumWatcher(this))
        b.titleInput.setText(album?.album_title ?: "")
        // The done key is consumed only when submit actually sent something, so an empty title
        // leaves the key to its default handling.
        b.titleInput.setOnEditorActionListener { _, actionId, _ ->
            actionId == EditorInfo.IME_ACTION_DONE && submit()
        }
        b.touchHold.setOnTouchListener(TouchFocusListener(this))
        setOverlayLayoutDefault(b.progressPanel)
        return b.root
    }

    /**
     * Returns true when the header action was handled; for END_EDIT the result is whether a
     * request went out.
     */
    override fun onAction(action: HeaderController.ActionType): Boolean {
        return when (action) {
            HeaderController.ActionType.END_EDIT -> submit()
            HeaderController.ActionType.CLOSE -> {
                KeyboardUtils.hideKeyboard(activity)
                val back = BackMoveAction(this)
                ViewActions.runWithCallback(back)
                back.execute()
                true
            }
            else -> false
        }
    }

    /** Sends the title; an empty title or a missing global action sends nothing. */
    fun submit(): Boolean {
        val b = binding ?: return false
        // Trimmed, so a title made only of spaces counts as empty and nothing is sent.
        val title = b.titleInput.text.toString().trim()
        if (title.isEmpty() || !canShowDialog(false)) {
            return false
        }
        // A local val lets the null check smart-cast, which the mutable property would not allow.
        val album = album
        val actionName = if (album != null) "update_album" else "create_album"
        // Null when the session has no action of that name; this is logged and treated as not
        // sent.
        val page = getPageForAction(actionName)
        if (page == null) {
            Logger.logError(IllegalStateException("No GlobalAction : $actionName"))
            return false
        }
        page.addParam("%{title}", title)
        KeyboardUtils.hideKeyboard(activity)
        val callback = if (album != null) {
            page.addIntParam(album.album_id, "%{album_id}")
            AlbumTitleCallback(this, this, album.album_id, title)
        } else {
            // A new album has no article to start with, so the article id stays empty.
            page.addParam("%{article_id}", null)
            AlbumAddedCallback(this, this, title)
        }
        // Both callbacks show the server error string on failure and block the screen with an
        // overlay until the response arrives.
        callback.errorCode = R.string.label_dialog_server_error
        callback.showOverlay(ManagedFragment.Purpose.BLOCK)
        // Returning true means the page was handed to ApiClient, not that the server accepted the
        // title.
        ApiClient.create(requireActivity()).get2(callback, page)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes a later submit call return false at its first line.
        binding = null
    }

    companion object {
        /**
         * Key of the NodeData read in onCreate; whether it is present chooses update over create.
         */
        const val ALBUM_DATA_KEY = "album_data"

        /** The longest album title the input takes. */
        const val TITLE_MAX_LENGTH = 30
    }
}
