/*
 * Keeps a fixed reference to the list controller it belongs to, for subclasses to reach later.
 */
package app.header;

/**
 * A scroll callback registered in its owner's callback list, which it can be removed from again.
 */
public abstract class CallbackHolder implements ScrollCallbacks {
    public final BaseListController<?> owner;

    public CallbackHolder(BaseListController<?> owner) {
        this.owner = owner;
    }
}
