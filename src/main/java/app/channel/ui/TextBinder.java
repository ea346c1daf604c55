package app.channel.ui;

/**
 * The component-type registry of the panel views: how a component is measured, created and bound.
 */
public final class TextBinder {
    private TextBinder() {
    }

    /** What a component holder is built against: LayoutBuilder is the only one. */
    public interface BuildContext {
    }

    /** A builder that component kinds build their holders through. */
    public interface Listener extends BuildContext {
    }
}
