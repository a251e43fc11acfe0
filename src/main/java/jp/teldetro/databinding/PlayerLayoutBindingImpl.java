/*
 * Binds the player layout, which includes a splash layout. mapBindings fills four slots: the root,
 * the included banner binding, the fragment container and the audio control view. Rebinding,
 * pending checks and invalidation each act on this binding's own flag and then on the included
 * banner binding, which keeps the two in step.
 */
package jp.teldetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;

import jp.teldetro.R;

public class PlayerLayoutBindingImpl extends PlayerLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the four binding slots. The include under root slot 0 is the splash_layout
        // resource, and it is placed in slot 1 as a binding object rather than a view.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"splash_layout"}, new int[] {1}, new int[] {R.layout.splash_layout});
        sViewsWithIds = new SparseIntArray();
        // Plain ids take the slots after the include: fragment container 2, audio control view 3.
        sViewsWithIds.put(R.id.fragmentContainer, 2);
        sViewsWithIds.put(R.id.audioPlayerView, 3);
    }

    /**
     * -1 marks the new binding as pending until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    public PlayerLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PlayerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count where the other bindings pass 0. Slot 1 is cast to
        // AbstractBannerBinding because mapBindings stores the inflated include as a binding.
        super(bindingComponent, root, 1
            , (PlayerControlView) bindings[3]
            , (FrameLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (AbstractBannerBinding) bindings[1]
            );
        // Clears the root's plain tag before setRootTag attaches this binding.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs the banner's own pending bindings as part of this rebind.
        ViewDataBinding.executeBindingsOn(this.splashLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending if either its own flag or the banner reports pending work.
        if (this.splashLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pending rebind. The banner is invalidated too, so a full
            // rebind reaches it.
            dirtyFlags = 2;
        }
        this.splashLayout.invalidateAll();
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
