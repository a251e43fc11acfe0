/*
 * Binds the list-fragment layout. mapBindings scans the root view tree once into five slots, with
 * the root at 0 and the header, back button, swipe layout and recycler view at 1 to 4. The private
 * constructor casts these slots into ListFragmentBinding. The only state is the dirty flag:
 * invalidateAll sets it to 1 and executeBindings resets it to 0, since the layout has no
 * variables.
 */
package jp.teldetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.teldetro.R;
import jp.teldetro.ui.parts.MyRecyclerView;

public class ListFragmentBindingImpl extends ListFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table for the four child ids; slot 0 stays reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 1);
        sViewsWithIds.put(R.id.backButton, 2);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    private final RelativeLayout rootLayout;

    /**
     * -1 makes hasPendingBindings true until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    public ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 5 must cover the root plus every slot used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the recycler view id maps to slot 4, so bindings[4] is cast to
        // MyRecyclerView.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (RelativeLayout) bindings[1]
            , (MyRecyclerView) bindings[4]
            , (SwipeRefreshLayout) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the plain tag on the root before setRootTag stores this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No binding expressions exist, so resetting the flag is the whole rebind.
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
        // Called after the lock is released, so scheduling never holds the monitor.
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
