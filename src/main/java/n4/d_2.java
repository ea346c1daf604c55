package n4;

/**
 * Shared instance that carries an empty stack trace.
 */
public final class d_2 extends f_2 {

    /**
     * One preallocated instance, so throwing it allocates nothing and records no trace.
     */
    public static final d_2 n;
    static {
        n = new d_2();
        // Clears the trace to the shared empty array, so the instance never carries a trace.
        n.setStackTrace(m);
    }

}
