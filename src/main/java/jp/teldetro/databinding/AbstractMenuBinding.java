/*
 * Base binding for the menu screen layout. It exposes final references to the notice text, the
 * current episode's title, keyword and download, play and share controls, the navigation buttons
 * with their unread icons, the paid and unpaid premium areas, the social link buttons, the sponsor
 * and license buttons, and two banners. MenuBinding resolves every view from its mapped array and
 * passes them to the constructor here, and this class keeps no state beyond these references.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractMenuBinding extends ViewDataBinding {
    /**
     * The left and right banners each have a Button and a separate ImageView (bannerImageViewL and
     * bannerImageViewR) rather than a single view.
     */
    public final Button bannerButtonL;
    public final Button bannerButtonR;
    public final ImageView bannerImageViewL;
    public final ImageView bannerImageViewR;
    public final Button deletePodcastButton;
    public final Button downloadCancelButton;
    public final Button downloadPodcastButton;
    /**
     * This is an ImageView, not a ProgressBar, so it offers no progress API; callers can only
     * change it as an image.
     */
    public final ImageView downloadProgressBar;
    public final RelativeLayout downloadedContainer;
    public final RelativeLayout downloadingContainer;
    public final Button eventButton;
    public final ImageView eventUnreadIcon;
    public final Button goodsButton;
    public final ImageView goodsUnreadIcon;
    public final ImageButton hpButton;
    public final TextView keywordTextView;
    public final Button licenseButton;
    public final ImageButton lineButton;
    public final Button newsButton;
    /**
     * The news, event, goods and premium unread icons are separate ImageViews from unreadIcon,
     * which MenuBinding maps next to the episode title views.
     */
    public final ImageView newsUnreadIcon;
    public final RelativeLayout notDownloadContainer;
    public final TextView noticeTextView;
    /**
     * The paid and unpaid premium buttons are both kept, and each has its own container field.
     */
    public final Button paidPremiumButton;
    public final RelativeLayout paidPremiumContainer;
    public final Button pastPodcastButton;
    /**
     * This is a plain Button here, while the episode row binding types its play control as
     * ImageButton, so code shared by the two can treat them as one type only through a common
     * supertype such as View.
     */
    public final Button playPodcastButton;
    public final ImageView premiumUnreadIcon;
    public final Button sharePodcastButton;
    public final Button sponserLinkButton;
    public final TextView titleTextView;
    public final ImageButton twitterButton;
    public final Button unpaidPremiumButton;
    public final RelativeLayout unpaidPremiumContainer;
    public final ImageView unreadIcon;
    public final ImageButton youTubeButton;
    /**
     * The argument list is long and purely positional, so MenuBinding's super call must match it
     * slot for slot; a swap between two arguments of the same type compiles and silently binds the
     * wrong view.
     */
    protected AbstractMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button bannerButtonL, Button bannerButtonR, ImageView bannerImageViewL,
        ImageView bannerImageViewR, Button deletePodcastButton, Button downloadCancelButton,
        RelativeLayout downloadButtonContainer, Button downloadPodcastButton,
        ImageView downloadProgressBar, RelativeLayout downloadedContainer,
        RelativeLayout downloadingContainer, Button eventButton,
        RelativeLayout eventButtonContainer, ImageView eventUnreadIcon, Button goodsButton,
        RelativeLayout goodsButtonContainer, ImageView goodsUnreadIcon, ImageButton hpButton,
        TextView keywordTextView, Button licenseButton, ImageButton lineButton,
        RelativeLayout naviContainer, Button newsButton, RelativeLayout newsButtonContainer,
        ImageView newsUnreadIcon, RelativeLayout notDownloadContainer,
        RelativeLayout noticeContainer, ImageView noticeIcon, TextView noticeTextView,
        Button paidPremiumButton, RelativeLayout paidPremiumContainer, Button pastPodcastButton,
        Button playPodcastButton, RelativeLayout premiumButtonContainer,
        ImageView premiumUnreadIcon, RelativeLayout ronContainer, ScrollView scrollView,
        Button sharePodcastButton, LinearLayout snsButtonContainer, Button sponserLinkButton,
        RelativeLayout sponsorLinkContainer, Button test2Button, Button testButton,
        RelativeLayout titleContainer, TextView titleTextView, ImageButton twitterButton,
        Button unpaidPremiumButton, RelativeLayout unpaidPremiumContainer, ImageView unreadIcon,
        ImageButton youTubeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerButtonL = bannerButtonL;
        this.bannerButtonR = bannerButtonR;
        this.bannerImageViewL = bannerImageViewL;
        this.bannerImageViewR = bannerImageViewR;
        this.deletePodcastButton = deletePodcastButton;
        this.downloadCancelButton = downloadCancelButton;
        this.downloadPodcastButton = downloadPodcastButton;
        this.downloadProgressBar = downloadProgressBar;
        this.downloadedContainer = downloadedContainer;
        this.downloadingContainer = downloadingContainer;
        this.eventButton = eventButton;
        this.eventUnreadIcon = eventUnreadIcon;
        this.goodsButton = goodsButton;
        this.goodsUnreadIcon = goodsUnreadIcon;
        this.hpButton = hpButton;
        this.keywordTextView = keywordTextView;
        this.licenseButton = licenseButton;
        this.lineButton = lineButton;
        this.newsButton = newsButton;
        this.newsUnreadIcon = newsUnreadIcon;
        this.notDownloadContainer = notDownloadContainer;
        this.noticeTextView = noticeTextView;
        this.paidPremiumButton = paidPremiumButton;
        this.paidPremiumContainer = paidPremiumContainer;
        this.pastPodcastButton = pastPodcastButton;
        this.playPodcastButton = playPodcastButton;
        this.premiumUnreadIcon = premiumUnreadIcon;
        this.sharePodcastButton = sharePodcastButton;
        this.sponserLinkButton = sponserLinkButton;
        this.titleTextView = titleTextView;
        this.twitterButton = twitterButton;
        this.unpaidPremiumButton = unpaidPremiumButton;
        this.unpaidPremiumContainer = unpaidPremiumContainer;
        this.unreadIcon = unreadIcon;
        this.youTubeButton = youTubeButton;
    }
}
