/*
 * Concrete binding for one episode row. mapBindings walks the row's view tree into a 16-slot array
 * using the ID table, the constructor casts each slot to the type the base constructor expects,
 * and then the binding is marked dirty. With no variables or observed fields, executeBindings only
 * resets the dirty flag that invalidateAll sets and hasPendingBindings reads.
 */
package jp.teldetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.teldetro.R;

public class EpisodeItemBinding extends AbstractEpisodeItemBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.titleContainer, 1);
        viewsWithIds.put(R.id.titleTextView, 2);
        viewsWithIds.put(R.id.dateTextView, 3);
        viewsWithIds.put(R.id.unreadIcon, 4);
        viewsWithIds.put(R.id.keywordTextView, 5);
        viewsWithIds.put(R.id.downloadContainer, 6);
        viewsWithIds.put(R.id.notDownloadContainer, 7);
        viewsWithIds.put(R.id.downloadPodcastButton, 8);
        viewsWithIds.put(R.id.downloadingContainer, 9);
        viewsWithIds.put(R.id.downloadCancelButton, 10);
        viewsWithIds.put(R.id.downloadProgressBar, 11);
        viewsWithIds.put(R.id.downloadedContainer, 12);
        viewsWithIds.put(R.id.deletePodcastButton, 13);
        viewsWithIds.put(R.id.playPodcastButton, 14);
        viewsWithIds.put(R.id.sharePodcastButton, 15);
    }

    // all bits set: everything needs binding until the first executeBindings
    private long dirtyFlags = -1L;

    public EpisodeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewsWithIds));
    }
    private EpisodeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order, not slot order. For example, the
        // first argument, dateTextView, is slot 3 because R.id.dateTextView maps to 3, and slot 0,
        // the root, is passed as rootContainer.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (Button) bindings[13]
            , (Button) bindings[10]
            , (RelativeLayout) bindings[6]
            , (Button) bindings[8]
            , (ImageView) bindings[11]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[7]
            , (ImageButton) bindings[14]
            , (RelativeLayout) bindings[0]
            , (Button) bindings[15]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            );
        // This uses the inherited rootContainer (slot 0); its tag is cleared after mapping, and
        // setRootTag then ties this binding to the root view.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // This lock is the same one that hasPendingBindings and invalidateAll take, so a reset
        // here and a set there cannot interleave on dirtyFlags.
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
        // This call comes after the lock is released, so scheduling the rebind does not hold this
        // binding's monitor.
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
