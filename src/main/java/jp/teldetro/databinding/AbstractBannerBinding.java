/*
 * Base binding for the banner layout: it keeps final references to the layout's two image views
 * and passes the binding component, root view and local field count to ViewDataBinding.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractBannerBinding extends ViewDataBinding {
    public final ImageView bannerContainerImageView;
    public final ImageView bannerImageView;
    protected AbstractBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView bannerContainerImageView, ImageView bannerImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerContainerImageView = bannerContainerImageView;
        this.bannerImageView = bannerImageView;
    }
}
