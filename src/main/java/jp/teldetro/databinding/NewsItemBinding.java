/*
 * Exposes the news item's root layout, thumbnail, title text and unread icon as final fields. A
 * concrete subclass resolves these views, including the root itself, from the inflated layout.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NewsItemBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final ImageView thumbnailImageView;
    public final TextView titleTextView;
    public final ImageView unreadIcon;
    /**
     * Stores views already cast by the subclass; rootLayout receives the layout's root view.
     */
    protected NewsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, ImageView thumbnailImageView, TextView titleTextView
        , ImageView unreadIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.thumbnailImageView = thumbnailImageView;
        this.titleTextView = titleTextView;
        this.unreadIcon = unreadIcon;
    }
}
