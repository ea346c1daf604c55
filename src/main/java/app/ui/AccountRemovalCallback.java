/*
 * Handles the answer to confirmation request 3400. A true flag asks the fragment's main
 * controller, if there is one, to remove the account; false shows a cancellation message. In both
 * cases the optional completion runnable runs afterwards.
 */
package app.ui;

import jp.zallelix.app.R;

import app.fragment.ToggleListener;
import app.ui2.ChannelActionEvent;

public final class AccountRemovalCallback implements ToggleListener
{
    public final InformationFragment fragment;
    public final Runnable onComplete;

    public AccountRemovalCallback(InformationFragment fragment, ChannelActionEvent completion)
    {
        this.fragment = fragment;
        this.onComplete = completion;
    }

    @Override
    public final void onToggle(int requestCode, boolean flag)
    {
        // Results with any other request code return here, so onComplete does not run for them.
        if (requestCode != 3400)
            return;
        final InformationFragment host = fragment;
        if (flag) {
            MainController controller = host.getMainController();
            if (controller != null)
                controller.removeAccount(2001, 2002, false);
        } else {
            host.showErrorRes(R.string.msg_toast_cancel_remove_account);
        }
        if (onComplete != null)
            onComplete.run();
    }
}
