/*
 * Exposes the list screen's back button, recycler view and swipe-to-refresh container as final
 * fields, filled once by a concrete subclass.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.teldetro.ui.parts.MyRecyclerView;

public abstract class ListScreenBinding extends ViewDataBinding {
    public final Button backButton;
    public final MyRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Expects back button, header view, recycler view and swipe layout, each already cast by the
     * caller.
     */
    protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button backButton, RelativeLayout headerView, MyRecyclerView recyclerView
        , SwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
