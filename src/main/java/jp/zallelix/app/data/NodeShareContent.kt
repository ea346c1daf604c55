/*
 * Holds a node's share texts and links, with the JSON keys fb_url and url bound to the underscore
 * fields. It adds lazily built Uri views of those two links.
 */
package jp.zallelix.app.data

import android.net.Uri
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeShareContent : JsonObjectBase() {

	@JvmField
	@JsonField(name = ["fb_url"])
	var _facebook_url:String? = null

	@JvmField
	@JsonField(name = ["url"])
	var _url:String? = null

	@JvmField
	var line_text:String? = null
	@JvmField
	var text:String? = null
	@JvmField
	var twitter_text:String? = null
	private var _uriCached:Uri? = null
	private var _facebookUriCached:Uri? = null

	companion object {
		private const val serialVersionUID = 1L
	}


	///////////////////
	// Instance Method
	///////////////////

	val uri:Uri?
		get() {
			// Only a non-null Uri is cached. A null or empty _url is rechecked on every read, but
			// once a Uri is built, later changes to _url are not seen.
			var uri = _uriCached
			if(uri == null) {
				val url = _url
				uri = if(url != null && !url.isEmpty()) Uri.parse(url) else null
				_uriCached = uri
			}
			return uri
		}

	val facebookUri:Uri?
		get() {
			var uri = _facebookUriCached
			if(uri == null) {
				val url = _facebook_url
				uri = if(url != null && !url.isEmpty()) Uri.parse(url) else null
				_facebookUriCached = uri
			}
			return uri
		}

	/**
	 * Only text is checked, so the links and other texts do not count.
	 */
	val isEmpty:Boolean
		get() = text == null || text!!.isEmpty()

} // end of class
