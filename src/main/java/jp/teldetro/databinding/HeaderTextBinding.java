/*
 * Abstract binding that gives callers the header layout's single text view as a final field.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderTextBinding extends ViewDataBinding {
    public final TextView headerTextView;
    /**
     * Passes the first three arguments to ViewDataBinding and keeps the text view.
     */
    protected HeaderTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView headerTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerTextView = headerTextView;
    }
}
