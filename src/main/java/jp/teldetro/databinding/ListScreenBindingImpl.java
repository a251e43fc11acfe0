/*
 * Binds the list-screen layout. mapBindings gathers the root and four id-tagged views into a
 * five-slot array, and the private constructor casts slots 1 to 4 into ListScreenBinding and keeps
 * slot 0 as rootLayout. The layout declares no variables, so the binding tracks only a dirty flag
 * between invalidateAll and executeBindings.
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

public class ListScreenBindingImpl extends ListScreenBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child id to its slot; the private constructor reads the same indices.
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
     * An initial value of -1 keeps hasPendingBindings true until the first rebind.
     */
    private long dirtyFlags = -1;

    public ListScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array needs 5 slots: the root at 0 and the ids at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts follows the parameter order of ListScreenBinding, not the slot
        // order.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (RelativeLayout) bindings[1]
            , (MyRecyclerView) bindings[4]
            , (SwipeRefreshLayout) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to evaluate, so the rebind only resets the flag under the lock.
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
        // Scheduled after the synchronized block ends.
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
