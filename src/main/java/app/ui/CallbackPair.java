package app.ui;

/**
 * Holds a CallbackWrapper together with its callback.
 */
public final class CallbackPair implements f0.y_2.d_2 {

    public final CallbackWrapper owner;
    public final g1.e0_2 callback;

    public CallbackPair(CallbackWrapper owner, g1.e0_2 callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
