/*
 * Wires an album option button for one node component. The button is shown and sized from the
 * dimension constants only when the node's album id is positive, and every click opens an
 * AlbumOptionMenu through a ClickEventAdapter. The binder keeps the fragment, component, data,
 * position and host so the menu and later callbacks can read them. recycle detaches the click
 * listener when the view is reused.
 */
package app.channel.ui

import android.view.View
import app.fragment.ManagedFragment
import app.common.Recyclable
import app.style.DimensConstants
import app.ui2.ClickEventAdapter
import app.view.ViewUtils
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.NodeData
import jp.zallelix.app.view.AppImageView
import java.lang.ref.WeakReference

class AlbumButtonBinder(
    _fragment: ManagedFragment,
    service: NodeViewHost,
    view: AppImageView,
    component: NodeComponent,
    position: Int,
    dim: DimensConstants): Recyclable {
    /**
     * Holds the fragment only as a ClipCallback; the reference is null when the fragment does not
     * implement that interface.
     */
    val fragmentRef: WeakReference<ClipCallback?>
    val fragment: ManagedFragment
    val view: View
    val component: NodeComponent
    val data: NodeData?
    val position: Int
    val service: NodeViewHost
    init {
        // requireContext throws when the fragment is not attached, so binding fails here and not
        // later when the menu needs a context.
        _fragment.requireContext()
        fragment = _fragment
        val cb = fragment as? ClipCallback
        this.fragmentRef = WeakReference<ClipCallback?>(cb)
        this.view = view
        this.component = component
        this.data = component.data
        val pos = position
        this.position = pos
        var svc = service
        this.service = svc
        val __cb = AlbumOptionMenu(this, _fragment)
        val itemCb = ClickEventAdapter(__cb)

        // Null data is treated as album id -1, which hides the button, but the click listener is
        // still attached below.
        val artId = data?.album_id ?: -1
        if(artId <= 0) {
            ViewUtils.setVisibilityIfChanged(view, View.GONE)
        } else {
            ViewUtils.setVisibilityIfChanged(view, View.VISIBLE);
            val size = dim.cmpAlbumOptionBtnSize.toInt();
            ViewUtils.setSize(view, size, size, false);
            ViewUtils.setMargins(view, 0, dim.cmpAlbumOptionBtnTopMargin.toInt(),
                dim.cmpAlbumOptionBtnRightMargin.toInt(), 0);
        }
        view.setOnClickListener(itemCb);
    }
    override fun recycle() {
        if(fragment != null) {
            view?.let { it.setOnClickListener(null); };
        }
        return;
    }
    interface ClipCallback {
        fun onClip(comp: NodeComponent, removing: Boolean);
    }
}
