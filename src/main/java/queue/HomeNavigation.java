/*
 * Runs every collected task in insertion order on a single call, then empties the list, so a
 * second run does nothing until new tasks are added.
 */
package queue;

import java.util.ArrayList;

/**
 * Lifecycle work collected until the first main-loop pass of the activity, run then in the order
 * it was added.
 */
public final class HomeNavigation implements Runnable {
    public final ArrayList<Runnable> tasks = new ArrayList<>();

    @Override
    public void run() {
        for (Runnable task : tasks) {
            task.run();
        }
        tasks.clear();
    }
}
