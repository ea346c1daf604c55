/*
 * Running this sets the owning ActionTask's result to null; callbacks receive it and run it to
 * report completion.
 */
package app.ui2;

public final class ChannelActionEvent implements Runnable {

    public final ActionTask owner;

    public ChannelActionEvent(ActionTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.setResult(null);
    }

}
