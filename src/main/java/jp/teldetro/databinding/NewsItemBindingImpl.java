/*
 * Binds the news-item layout. mapBindings returns a four-slot array with the root in slot 0 and
 * the thumbnail, unread icon and title in slots 1 to 3, and the private constructor casts them and
 * passes them to NewsItemBinding. No variables exist, so a rebind only clears the dirty flag.
 */
package jp.teldetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.teldetro.R;

public class NewsItemBindingImpl extends NewsItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table: thumbnail 1, unread icon 2, title 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnailImageView, 1);
        sViewsWithIds.put(R.id.unreadIcon, 2);
        sViewsWithIds.put(R.id.titleTextView, 3);
    }

    /**
     * -1 keeps the binding pending until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    public NewsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 4 is the root slot plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 becomes the inherited rootLayout field, so this class keeps no separate root
     * reference.
     */
    private NewsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            );
        // Uses the field set by the super constructor to clear the root's plain tag before
        // setRootTag attaches this binding.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is reset without touching any view, because nothing is bound.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Requests a rebind after the lock is released.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
