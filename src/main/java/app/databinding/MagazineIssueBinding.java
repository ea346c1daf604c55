/*
 * Holds a single typed reference, the next-issue text view, set once through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppTextView;

public abstract class MagazineIssueBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView nextIssue;

    public MagazineIssueBinding(Object _bindingComponent, View _root, AppTextView nextIssue) {
        // No observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.nextIssue = nextIssue;
    }
}
