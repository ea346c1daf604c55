/*
 * Video autoplay behavior for a list that also keeps its host as a BaseListController.
 */
package app.header;

public final class ListDelegate extends VideoAutoplayBehavior {
    public final BaseListController host2;

    public ListDelegate(RecyclerHost host, RecyclerHost videoHost) {
        super(videoHost);
        // The host must be a BaseListController or this cast throws.
        this.host2 = (BaseListController) host;
    }
}
