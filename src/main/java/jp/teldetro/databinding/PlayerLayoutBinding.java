/*
 * Exposes the player screen's audio control view, root layout and included splash banner binding
 * as final fields, set by a concrete subclass.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;

public abstract class PlayerLayoutBinding extends ViewDataBinding {
    public final PlayerControlView audioPlayerView;
    public final RelativeLayout rootLayout;
    public final AbstractBannerBinding splashLayout;
    /**
     * Takes the views and the included binding already cast by the subclass; the fragment
     * container is one of the arguments.
     */
    protected PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PlayerControlView audioPlayerView, FrameLayout fragmentContainer, RelativeLayout rootLayout
        , AbstractBannerBinding splashLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioPlayerView = audioPlayerView;
        this.rootLayout = rootLayout;
        this.splashLayout = splashLayout;
        // Registers splashLayout as a binding contained in this one, so it is rebound as part of
        // this binding.
        setContainedBinding(this.splashLayout);
    }
}
