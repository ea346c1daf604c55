package app.ui;

import jp.zallelix.app.R;

public final class EmptyDataRunnable implements Runnable {
    public final DataCallback owner;

    public EmptyDataRunnable(DataCallback dataCallback) {
        this.owner = dataCallback;
    }

    @Override
    public final void run() {
        // The empty view is made visible when the list has no items; the no-data message is shown
        // over a list that still has items.
        if (this.owner.owner.getItemCount() == 0) {
            this.owner.owner.contentView.emptyHolder.setEmptyViewVisibility(true);
        } else {
            this.owner.showMessage(2100, this.owner.owner.getString(R.string.label_dialog_no_data));
        }
    }
}
