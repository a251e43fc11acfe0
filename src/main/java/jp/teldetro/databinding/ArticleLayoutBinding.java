/*
 * Exposes the article screen's back button, date text, title text, header icon and web view as
 * final fields for callers to use directly. The concrete subclass resolves these views from the
 * inflated view tree.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ArticleLayoutBinding extends ViewDataBinding {
    public final Button backButton;
    public final TextView dateTextView;
    public final ImageView headerIconView;
    public final TextView titleTextView;
    public final WebView webView;
    /**
     * Receives views that the subclass has already resolved and cast, in this order: back button,
     * date, header icon, header view, title, web view.
     */
    protected ArticleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button backButton, TextView dateTextView, ImageView headerIconView, RelativeLayout headerView
        , TextView titleTextView, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.dateTextView = dateTextView;
        this.headerIconView = headerIconView;
        this.titleTextView = titleTextView;
        this.webView = webView;
    }
}
