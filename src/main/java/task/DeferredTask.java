package task;

/** A task handed over to run later, before the work it prepares (PageScrollRunnable). */
public interface DeferredTask extends Runnable {
}
