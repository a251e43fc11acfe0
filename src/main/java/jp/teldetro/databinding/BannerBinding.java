/*
 * Concrete binding for the banner layout, which has no variables or expressions. Construction maps
 * the root and the two image views with IDs into an array, passes the images to the base class and
 * marks the binding dirty. executeBindings only clears that dirty state, because there is nothing
 * to write into the views.
 */
package jp.teldetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import jp.teldetro.R;

public class BannerBinding extends AbstractBannerBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view ID to its slot in the array that mapBindings fills; slot 0 holds the root, so
     * these slots start at 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.bannerContainerImageView, 1);
        viewsWithIds.put(R.id.bannerImageView, 2);
    }

    // all bits set: everything needs binding until the first executeBindings
    private long dirtyFlags = -1L;
    private final RelativeLayout rootContainer;

    public BannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 3 is one more than the highest slot (2), which gives slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private BannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            );
        this.rootContainer = (RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * With a local field count of 0 nothing is observed, so this always reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
