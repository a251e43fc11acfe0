/*
 * Exposes the article-item layout's date text, icon, tag container, title text and unread icon as
 * final fields, so callers reach these views directly. A concrete subclass resolves the views from
 * the inflated layout and passes them to the constructor.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ArticleItemBinding extends ViewDataBinding {
    public final TextView dateTextView;
    public final ImageView iconView;
    public final LinearLayout tagContainer;
    public final TextView titleTextView;
    public final ImageView unreadIcon;
    /**
     * Stores each resolved view once. The first three arguments go to ViewDataBinding unchanged,
     * and every view argument must already be cast to its declared type.
     */
    protected ArticleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dateTextView, ImageView iconView, LinearLayout tagContainer, TextView titleTextView
        , ImageView unreadIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateTextView = dateTextView;
        this.iconView = iconView;
        this.tagContainer = tagContainer;
        this.titleTextView = titleTextView;
        this.unreadIcon = unreadIcon;
    }
}
