package app.ui;

/**
 * Wraps an InformationFragment as the source of callbacks.
 */
public final class CallbackWrapper implements f0.n_2<g1.e0_2> {

    public final InformationFragment source;

    public CallbackWrapper(InformationFragment source) {
        this.source = source;
    }
}
