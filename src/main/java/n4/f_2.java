package n4;

/**
 * Base exception that never fills in its stack trace.
 */
public abstract class f_2 extends Exception {

    /**
     * True only when the test class path property is set.
     */
    public static final boolean l =
            System.getProperty("surefire.test.class.path") != null;
    /**
     * Shared zero-length trace handed to instances that must carry no frames.
     */
    public static final StackTraceElement[] m = new StackTraceElement[0];

    /**
     * Returning null skips the stack walk, and final keeps subclasses from bringing it back.
     */
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }

}
