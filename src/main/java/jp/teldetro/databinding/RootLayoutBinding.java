/*
 * Abstract binding whose only exposed view is the layout's root RelativeLayout.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RootLayoutBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    /**
     * Takes the root view, already cast by the subclass, and stores it.
     */
    protected RootLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
