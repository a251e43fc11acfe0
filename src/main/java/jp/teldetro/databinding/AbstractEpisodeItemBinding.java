/*
 * Base binding for one episode list row. It holds final references to the row's title, date,
 * keyword and unread views and to its download, cancel, delete, play and share controls, and
 * EpisodeItemBinding fills them from its mapped view array. The not-downloaded, downloading and
 * downloaded groups of controls each have their own container field. Beyond these references the
 * class keeps no state.
 */
package jp.teldetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractEpisodeItemBinding extends ViewDataBinding {
    public final TextView dateTextView;
    public final Button deletePodcastButton;
    public final Button downloadCancelButton;
    public final Button downloadPodcastButton;
    public final ImageView downloadProgressBar;
    public final RelativeLayout downloadedContainer;
    public final RelativeLayout downloadingContainer;
    public final TextView keywordTextView;
    public final RelativeLayout notDownloadContainer;
    public final ImageButton playPodcastButton;
    /**
     * In EpisodeItemBinding this is the layout's root view (mapped slot 0), and that subclass
     * clears the root's tag through this field.
     */
    public final RelativeLayout rootContainer;
    public final Button sharePodcastButton;
    public final TextView titleTextView;
    public final ImageView unreadIcon;
    /**
     * The arguments are positional and many share a type, so a subclass must pass each view in
     * exactly this order; swapping two Buttons or two RelativeLayouts still compiles but binds the
     * wrong view. _localFieldCount goes unchanged to ViewDataBinding as the number of observable
     * local fields it tracks.
     */
    protected AbstractEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView dateTextView, Button deletePodcastButton, Button downloadCancelButton,
        RelativeLayout downloadButtonContainer, Button downloadPodcastButton,
        ImageView downloadProgressBar, RelativeLayout downloadedContainer,
        RelativeLayout downloadingContainer, TextView keywordTextView,
        RelativeLayout notDownloadContainer, ImageButton playPodcastButton,
        RelativeLayout rootContainer, Button sharePodcastButton,
        RelativeLayout titleContainer, TextView titleTextView, ImageView unreadIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateTextView = dateTextView;
        this.deletePodcastButton = deletePodcastButton;
        this.downloadCancelButton = downloadCancelButton;
        this.downloadPodcastButton = downloadPodcastButton;
        this.downloadProgressBar = downloadProgressBar;
        this.downloadedContainer = downloadedContainer;
        this.downloadingContainer = downloadingContainer;
        this.keywordTextView = keywordTextView;
        this.notDownloadContainer = notDownloadContainer;
        this.playPodcastButton = playPodcastButton;
        this.rootContainer = rootContainer;
        this.sharePodcastButton = sharePodcastButton;
        this.titleTextView = titleTextView;
        this.unreadIcon = unreadIcon;
    }
}
