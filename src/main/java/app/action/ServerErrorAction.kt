/*
 * An endpoint action whose dialog title is the server error string resource.
 */
package app.action

import app.fragment.ManagedFragment
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction

class ServerErrorAction(fragment: ManagedFragment, action: NodeAction) : EndPointAction(fragment, action) {

    override fun getTitleRes(): Int {
        return R.string.label_dialog_server_error
    }

}
