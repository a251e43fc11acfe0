/*
 * Concrete binding for the menu screen. A 51-slot ID table covers the notice area, the current
 * episode block, navigation, premium, social, sponsor, license and banner views, and two test
 * buttons. The private constructor turns the mapped array into AbstractMenuBinding's positional
 * arguments, keeps the root in its own field and marks the binding dirty. Because the layout has
 * no variables or observables, the remaining methods only track and clear one dirty flag.
 */
package jp.teldetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.teldetro.R;

public class MenuBinding extends AbstractMenuBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slot numbers run from 1 to 50 in the order listed, and slot 0 is left for the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.noticeContainer, 1);
        viewsWithIds.put(R.id.noticeIcon, 2);
        viewsWithIds.put(R.id.noticeTextView, 3);
        viewsWithIds.put(R.id.scrollView, 4);
        viewsWithIds.put(R.id.ronContainer, 5);
        viewsWithIds.put(R.id.titleContainer, 6);
        viewsWithIds.put(R.id.titleTextView, 7);
        viewsWithIds.put(R.id.unreadIcon, 8);
        viewsWithIds.put(R.id.keywordTextView, 9);
        viewsWithIds.put(R.id.downloadContainer, 10);
        viewsWithIds.put(R.id.notDownloadContainer, 11);
        viewsWithIds.put(R.id.downloadPodcastButton, 12);
        viewsWithIds.put(R.id.downloadingContainer, 13);
        viewsWithIds.put(R.id.downloadCanceButton, 14);
        viewsWithIds.put(R.id.downloadProgressBar, 15);
        viewsWithIds.put(R.id.downloadedContainer, 16);
        viewsWithIds.put(R.id.deletePodcastButton, 17);
        viewsWithIds.put(R.id.sharePodcastButton, 18);
        viewsWithIds.put(R.id.playPodcastButton, 19);
        viewsWithIds.put(R.id.pastPodcastButton, 20);
        viewsWithIds.put(R.id.naviContainer, 21);
        viewsWithIds.put(R.id.newsButtonContainer, 22);
        viewsWithIds.put(R.id.newsButton, 23);
        viewsWithIds.put(R.id.newsUnreadIcon, 24);
        viewsWithIds.put(R.id.eventButtonContainer, 25);
        viewsWithIds.put(R.id.eventButton, 26);
        viewsWithIds.put(R.id.eventUnreadIcon, 27);
        viewsWithIds.put(R.id.goodsButtonContainer, 28);
        viewsWithIds.put(R.id.goodsButton, 29);
        viewsWithIds.put(R.id.goodsUnreadIcon, 30);
        viewsWithIds.put(R.id.premiumButtonContainer, 31);
        viewsWithIds.put(R.id.paidPremiumContainer, 32);
        viewsWithIds.put(R.id.paidPremiumButton, 33);
        viewsWithIds.put(R.id.premiumUnreadIcon, 34);
        viewsWithIds.put(R.id.unpaidPremiumContainer, 35);
        viewsWithIds.put(R.id.unpaidPremiumButton, 36);
        viewsWithIds.put(R.id.snsButtonContainer, 37);
        viewsWithIds.put(R.id.hpButton, 38);
        viewsWithIds.put(R.id.twitterButton, 39);
        viewsWithIds.put(R.id.lineButton, 40);
        viewsWithIds.put(R.id.youTubeButton, 41);
        viewsWithIds.put(R.id.sponsorLinkContainer, 42);
        viewsWithIds.put(R.id.sponserLinkButton, 43);
        viewsWithIds.put(R.id.licenseButton, 44);
        viewsWithIds.put(R.id.bannerImageViewL, 45);
        viewsWithIds.put(R.id.bannerButtonL, 46);
        viewsWithIds.put(R.id.bannerImageViewR, 47);
        viewsWithIds.put(R.id.bannerButtonR, 48);
        viewsWithIds.put(R.id.testButton, 49);
        viewsWithIds.put(R.id.test2Button, 50);
    }

    // all bits set: everything needs binding until the first executeBindings
    private long dirtyFlags = -1L;
    private final RelativeLayout rootContainer;

    public MenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 51 slots are indices 0 to 50, the highest being test2Button at 50; an ID mapped to a
        // higher slot would also need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, includedLayouts, viewsWithIds));
    }

    private MenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot that the ID table gave to the view the parameter expects. For
        // example, bannerButtonL maps to 46 and is the first argument, slot 14
        // (downloadCanceButton) fills downloadCancelButton, and test2Button (50) comes before
        // testButton (49) because the base parameters list it first.
        super(bindingComponent, root, 0
            , (Button) bindings[46]
            , (Button) bindings[48]
            , (ImageView) bindings[45]
            , (ImageView) bindings[47]
            , (Button) bindings[17]
            , (Button) bindings[14]
            , (RelativeLayout) bindings[10]
            , (Button) bindings[12]
            , (ImageView) bindings[15]
            , (RelativeLayout) bindings[16]
            , (RelativeLayout) bindings[13]
            , (Button) bindings[26]
            , (RelativeLayout) bindings[25]
            , (ImageView) bindings[27]
            , (Button) bindings[29]
            , (RelativeLayout) bindings[28]
            , (ImageView) bindings[30]
            , (ImageButton) bindings[38]
            , (TextView) bindings[9]
            , (Button) bindings[44]
            , (ImageButton) bindings[40]
            , (RelativeLayout) bindings[21]
            , (Button) bindings[23]
            , (RelativeLayout) bindings[22]
            , (ImageView) bindings[24]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (Button) bindings[33]
            , (RelativeLayout) bindings[32]
            , (Button) bindings[20]
            , (Button) bindings[19]
            , (RelativeLayout) bindings[31]
            , (ImageView) bindings[34]
            , (RelativeLayout) bindings[5]
            , (ScrollView) bindings[4]
            , (Button) bindings[18]
            , (LinearLayout) bindings[37]
            , (Button) bindings[43]
            , (RelativeLayout) bindings[42]
            , (Button) bindings[50]
            , (Button) bindings[49]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[7]
            , (ImageButton) bindings[39]
            , (Button) bindings[36]
            , (RelativeLayout) bindings[35]
            , (ImageView) bindings[8]
            , (ImageButton) bindings[41]
            );

        // The root, slot 0, gets a private field of its own because AbstractMenuBinding has no
        // field for it; its tag is cleared before setRootTag stores this binding against the root.
        this.rootContainer = (RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views, so a pass only marks the binding clean;
            // hasPendingBindings then returns false until invalidateAll runs again.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value, either the initial all-ones value or the 1 set by invalidateAll,
            // means a rebind is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only one bit is used, since there is a single dirty condition; requestRebind below
            // asks the base class to run the pending bindings later.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returning false for every id reports that no id names a variable of this binding.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * With a local field count of 0 no observables are registered, so every call reports no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
