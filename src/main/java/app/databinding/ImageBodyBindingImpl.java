package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

/**
 * Binding for a layout with a root RelativeLayout, an image view and a body text view; it binds no
 * variables.
 */
public final class ImageBodyBindingImpl extends BaseRelativeBinding {
	@Nullable
	public static final SparseIntArray viewIds = new SparseIntArray();
	public long dirtyFlags = -1L;

	static {
		// Both ids must resolve to ids present in the inflated layout or the lookup yields null.
		viewIds.put(R.id.image, 1);
		viewIds.put(jp.zallelix.app.R.id.body, 2);
	}

	public ImageBodyBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
		// Three slots: index 0 is the root, indexes 1 and 2 come from viewIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
	}

	// Maps the layout's views once and hands them to the base binding.
	private ImageBodyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent,
				root,
				(RelativeLayout) bindings[0]);
		// Views without a field of their own are still type-checked.
		TextView body = (TextView) bindings[2];
		ImageView image = (ImageView) bindings[1];
		// Clearing the tag stops the root from being treated as an unbound layout tag on later
		// lookups.
		rootLayout.setTag(null);
		setRootTag(root);
		// Starts dirty so the first pass runs; executeBindings only clears the flag since there is
		// nothing to bind.
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		return true;
	}
}
