/*
 * Shows a paged list of podcast episodes from the server, and each row has download, cancel,
 * delete, share and play controls. onActivityCreated asks for page 1, and FirstPageCallback stores
 * the result, resets the page counter and installs a new PodcastAdapter. The list's load-more hook
 * calls loadNextPage, and LoadMoreCallback appends each later page. Between onStart and onStop,
 * Mp3Progress events arrive on the main thread, are kept in downloadProgress by mp3 URL, and cause
 * the matching row to be redrawn. PodcastAdapter reads that map, the download cache and
 * downloadTasks to decide which download controls a row shows.
 */
package jp.teldetro.ron;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.teldetro.R;
import jp.teldetro.auth.TeldetroApi;
import jp.teldetro.feed.KeywordFeed;
import jp.teldetro.feed.KeywordFeed.KeywordItem;
import jp.teldetro.databinding.AbstractEpisodeItemBinding;
import jp.teldetro.databinding.ListPageBinding;
import jp.teldetro.db.realm.PodcastRecord;
import jp.teldetro.player.model.Mp3Progress;
import jp.teldetro.ui.parts.MyRecyclerView;
import jp.teldetro.util.RonDownloader;
import jp.teldetro.util.UiHelper;

import com.github.kittinunf.fuel.core.requests.CancellableRequest;
import com.github.kittinunf.fuel.core.requests.CancellableRequestKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RonFragment extends Fragment {

    /**
     * Number of the last page loaded successfully. It is set to 1 by FirstPageCallback and raised
     * by one only when a later page arrives.
     */
    private int page;
    private final String TAG = "RonFragment";

    /**
     * create() only calls the no-argument constructor, so a new fragment starts with empty lists
     * and page 0.
     */
    public static final RonFragment.Companion Companion = new Companion();

    /**
     * Only cleared in clearViewCache; it stays null unless something fills it.
     */
    private HashMap viewCache;
    /**
     * Latest Mp3Progress event for each mp3 URL. updateDownloadState reads it to choose between
     * the downloading and not-downloaded views. An entry is removed when a download starts or a
     * cached file is deleted, so an old value cannot show as current progress.
     */
    private Map<String, Mp3Progress> downloadProgress;
    private ListPageBinding binding;
    private List<KeywordItem> podcasts;
    /**
     * Request handle for each mp3 URL, used by the cancel button. Downloading the same URL again
     * replaces the earlier handle, so cancel reaches only the most recent request.
     */
    private Map<String, CancellableRequest> downloadTasks;

    /**
     * These static accessors give the callback and adapter classes access to the fragment's
     * private fields.
     */
    public static final ListPageBinding getBinding(RonFragment fragment) {
        ListPageBinding binding = fragment.binding;
        return binding;
    }

    public static final void setPage(RonFragment fragment, int page) {
        fragment.page = page;
    }

    public static final void setPodcasts(RonFragment fragment, List podcasts) {
        fragment.podcasts = podcasts;
    }

    public static final int getPage(RonFragment fragment) {
        return fragment.page;
    }

    public static final Map getDownloadTasks(RonFragment fragment) {
        return fragment.downloadTasks;
    }

    public static final Map getDownloadProgress(RonFragment fragment) {
        return fragment.downloadProgress;
    }

    public static final List getPodcasts(RonFragment fragment) {
        return fragment.podcasts;
    }

    public static final String getTAG(RonFragment fragment) {
        return fragment.TAG;
    }

    /**
     * Asks for the page after the last successful one. Because page changes only in
     * LoadMoreCallback on success, a failed request leads to the same page number being asked for
     * next time.
     */
    private final void loadNextPage() {
        Log.d(this.TAG, "onLoadMore: " + (this.page + 1));
        Context context = this.getContext();
        // A fragment that is not attached has no context, so it fails here before any request is
        // made.
        if (context == null) {
            throw new NullPointerException();
        }
        TeldetroApi.INSTANCE.fetchPodcastInfo(context, this.page + 1, new RonFragment.LoadMoreCallback());
    }

    private final void loadFirstPage() {
        Context context = this.getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        // Always asks for page 1. FirstPageCallback then replaces the list and the adapter instead
        // of appending.
        TeldetroApi.INSTANCE.fetchPodcastInfo(context, 1, new RonFragment.FirstPageCallback());
    }

    public static final void onLoadMore(RonFragment fragment) {
        fragment.loadNextPage();
    }

    public static final void onRefresh(RonFragment fragment) {
        fragment.loadFirstPage();
    }

    public RonFragment() {
        this.podcasts = new ArrayList<>();
        this.downloadProgress = new LinkedHashMap<>();
        this.downloadTasks = new LinkedHashMap<>();

    }

    // Drops the cached view lookups together with the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    // Listens for download progress events while started.
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
	public void onStop() {
        // Runs before super.onStop(), in the reverse order of onStart().
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Inflates the layout and keeps its binding.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiHelper.INSTANCE.scaleToDesignWidth(this.getActivity());
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.ron_fragment, container, false);
        // The generated binding for ron_fragment is cast to ListPageBinding. If the types did not
        // match, this would throw ClassCastException.
        this.binding = (ListPageBinding) inflated;
        ListPageBinding binding = this.binding;

        return binding.getRoot();
    }

    // Wires up the back button, the list, pull-to-refresh and paging.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListPageBinding binding = this.binding;

        // Pops the fragment back stack. With no activity it does nothing.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = RonFragment.this.getActivity();
                if(activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    if(fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }
                }

            }
        });
        binding = this.binding;

        // Tells the RecyclerView that changes to the adapter can change the list's own size.
        binding.recyclerView.setHasFixedSize(false);
        // The request goes out before the refresh and paging listeners are set; its callback reads
        // the binding, which onCreateView() has already filled.
        this.loadFirstPage();
        binding = this.binding;

        // All four colours of the refresh spinner use the same resource.
        binding.swipeRefreshLayout.setColorSchemeResources(new int[]{R.color.darkBgColor, R.color.darkBgColor, R.color.darkBgColor, R.color.darkBgColor});
        binding = this.binding;

        // Pulling down reloads from page 1 and rebuilds the list.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                RonFragment.onRefresh(RonFragment.this);
            }
        });
        binding = this.binding;

        // The list's load-more hook fetches the next page through loadNextPage.
        binding.recyclerView.setEventListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                RonFragment.onLoadMore(RonFragment.this);
            }
        });
    }

    public static final class Companion {
        public final RonFragment create() {
            return new RonFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Callback for the page-1 request. It receives a KeywordFeed, which is null when the request
     * failed, and returns Unit.
     */
    public final class FirstPageCallback extends Lambda implements Function1 {
        FirstPageCallback() {
            super(1);
        }

        @Override
		public Object invoke(Object result) {
            this.handleResult((KeywordFeed) result);
            return Unit.INSTANCE;
        }

        /**
         * Both branches stop the refresh spinner, so a pull-to-refresh always ends, whether it
         * succeeds or fails.
         */
        public final void handleResult(KeywordFeed result) {
            if (result == null) {
                RonFragment.getBinding(RonFragment.this).swipeRefreshLayout.setRefreshing(false);
                Context context = RonFragment.this.getContext();
                // A screen closed before the answer came has no context for the dialog.
                if (context == null) return;
                String message = RonFragment.this.getResources().getString(R.string.network_error_message);
                UiHelper.showAlertDialog(context, "", message, null, null, null);
            } else {
                // Reset to 1 so that the next load-more asks for page 2.
                RonFragment.setPage(RonFragment.this, 1);
                PodcastRecord.DAO.saveFeed(result, false);
                // Replaces the list reference, so later progress events and appends use the new
                // items.
                RonFragment.setPodcasts(RonFragment.this, result.getItems());
                RonFragment fragment = RonFragment.this;

                // A new adapter is built on each first-page load instead of the old one being
                // notified. Its row-click listener only logs the title.
                PodcastAdapter adapter = fragment.new PodcastAdapter(RonFragment.getPodcasts(RonFragment.this), new OnPodcastClickListener() {
                    @Override
                    public void onClickRow(KeywordItem podcast) {
                        Log.d(RonFragment.getTAG(RonFragment.this), "onClickRow: " + podcast.getTitle());
                    }
                });
                RonFragment.getBinding(RonFragment.this).recyclerView.setMyRecyclerViewAdapter(adapter);
                RonFragment.getBinding(RonFragment.this).swipeRefreshLayout.setRefreshing(false);
                // Turns load-more back on, since LoadMoreCallback turns it off after a failure or
                // an empty page.
                RonFragment.getBinding(RonFragment.this).recyclerView.setLoadingMoreEnabled(true);
            }

        }
    }

    /**
     * Callback for a load-more request. A null feed means the request failed.
     */
    public final class LoadMoreCallback extends Lambda implements Function1 {
        LoadMoreCallback() {
            super(1);
        }

        @Override
		public Object invoke(Object result) {
            this.handleResult((KeywordFeed) result);
            return Unit.INSTANCE;
        }

        public final void handleResult(KeywordFeed result) {
            if (result == null) {
                // Load-more stays off until a refresh, so a list resting at its end does not ask
                // again at once.
                RonFragment.getBinding(RonFragment.this).recyclerView.setLoadingMoreEnabled(false);
                Context context = RonFragment.this.getContext();
                // A screen closed before the answer came has no context for the dialog.
                if (context == null) return;
                String message = RonFragment.this.getResources().getString(R.string.network_error_message);
                UiHelper.showAlertDialog(context, "", message, null, null, null);
            } else {
                // The page is advanced only here, after a successful response.
                RonFragment.setPage(RonFragment.this, RonFragment.getPage(RonFragment.this) + 1);
                PodcastRecord.DAO.saveFeed(result, false);
                // Size before appending, which is the adapter position of the first new row.
                int previousSize = RonFragment.getPodcasts(RonFragment.this).size();
                RonFragment.getPodcasts(RonFragment.this).addAll(result.getItems());
                MyRecyclerView recyclerView = RonFragment.getBinding(RonFragment.this).recyclerView;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Announces each appended row to the adapter.
                if (adapter != null) {
                    // For example, with 10 rows already shown and 3 new items, last is 2 and
                    // positions 10, 11 and 12 are announced. When no items come back, last is -1
                    // and the loop is skipped.
                    int last = result.getItems().size() - 1;
                    if (0 <= last) {
                        int offset = 0;

                        while (true) {
                            adapter.notifyItemInserted(previousSize + offset);
                            if (offset == last) {
                                break;
                            }

                            ++offset;
                        }
                    }
                }

                // Hides the loading indicator at the end of the list once the page has been
                // handled.
                RonFragment.getBinding(RonFragment.this).recyclerView.hideLoadMore();
                // An empty page is taken as the end of the feed, so load-more stays off until the
                // next refresh.
                if (result.getItems().size() == 0) {
                    RonFragment.getBinding(RonFragment.this).recyclerView.setLoadingMoreEnabled(false);
                }
            }

        }
    }

    /**
     * Binds KeywordItem rows to the ron_fragment_row layout and attaches the row's buttons to the
     * fragment's download maps and helpers.
     */
    public final class PodcastAdapter extends MyRecyclerView.BindingListAdapter<KeywordItem, RonFragment.RowViewHolder, AbstractEpisodeItemBinding> {
        private final OnPodcastClickListener listener;

        @Override
		public int getItemLayoutId(int position) {
            // Every position uses the same row layout.
            return R.layout.ron_fragment_row;
        }

        @Override
		 public RonFragment.RowViewHolder createViewHolder(AbstractEpisodeItemBinding binding) {
            return new RonFragment.RowViewHolder(binding);
        }

        /**
         * Runs on every bind, including for recycled holders. Each listener captures the podcast
         * being bound, so a reused row always acts on its current item.
         */
        @Override
		public void bindItem(final RonFragment.RowViewHolder holder, final KeywordItem podcast) {
            TextView textView = ((AbstractEpisodeItemBinding) holder.getBinding()).titleTextView;
            textView.setText(podcast.getTitle());
            textView = ((AbstractEpisodeItemBinding) holder.getBinding()).dateTextView;
            textView.setText(podcast.getDate());
            textView = ((AbstractEpisodeItemBinding) holder.getBinding()).keywordTextView;
            textView.setText(podcast.getKeyword());
            ImageView unreadIcon = ((AbstractEpisodeItemBinding) holder.getBinding()).unreadIcon;
            // The unread icon shows only while the store does not report this mp3 URL as saved.
            unreadIcon.setVisibility(PodcastRecord.DAO.isSaved(podcast.getMp3()) ? View.GONE : View.VISIBLE);
            this.updateDownloadState(holder, podcast);
            ((AbstractEpisodeItemBinding) holder.getBinding()).downloadPodcastButton.setOnClickListener(new View.OnClickListener() {
                @Override
				public final void onClick(View it) {
                    // Clears any stored progress before the new download starts, so an earlier
                    // event does not show this row as part-way done.
                    RonFragment.getDownloadProgress(RonFragment.this).remove(podcast.getMp3());
                    RonFragment.getDownloadTasks(RonFragment.this).put(podcast.getMp3(), RonDownloader.INSTANCE.downloadFile(RonFragment.this.getContext(), podcast.getMp3()));
                }
            });
            ((AbstractEpisodeItemBinding) holder.getBinding()).downloadCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
				 public final void onClick(View it) {
                    // If no request is recorded for this URL, the click does nothing.
                    CancellableRequest task = (CancellableRequest) RonFragment.getDownloadTasks(RonFragment.this).get(podcast.getMp3());
                    if (task != null) {
                        CancellableRequestKt.tryCancel(task, true);
                    }

                }
            });
            ((AbstractEpisodeItemBinding) holder.getBinding()).deletePodcastButton.setOnClickListener(new View.OnClickListener() {
                @Override
				 public final void onClick(View it) {
                    // After removing both the stored progress and the cached file, only this row's
                    // download containers are redrawn. Because updateDownloadState finds nothing
                    // cached, the row shows not-downloaded.
                    RonFragment.getDownloadProgress(RonFragment.this).remove(podcast.getMp3());
                    RonDownloader.INSTANCE.deleteCachedFile(RonFragment.this.getContext(), podcast.getMp3());
                    RonFragment.PodcastAdapter.rebindRow(RonFragment.PodcastAdapter.this, holder, podcast);
                }
            });
            ((AbstractEpisodeItemBinding) holder.getBinding()).sharePodcastButton.setOnClickListener(new View.OnClickListener() {
                @Override
				public final void onClick(View it) {
                    Context context = RonFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    UiHelper.INSTANCE.shareContent(context, podcast.getLink(), null);
                }
            });
            ((AbstractEpisodeItemBinding) holder.getBinding()).playPodcastButton.setOnClickListener(new RowDeleteClickListener(podcast));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
				 public final void onClick(View it) {
                    // Row taps go to the listener given at construction.
                    RonFragment.PodcastAdapter.getListener(RonFragment.PodcastAdapter.this).onClickRow(podcast);
                }
            });
        }

        // Shows exactly one of the downloaded, downloading and not-downloaded containers.
        private final void updateDownloadState(RonFragment.RowViewHolder holder, KeywordItem podcast) {
            // All three containers are hidden first, so only the branch below makes one of them
            // visible.
            RelativeLayout container = ((AbstractEpisodeItemBinding) holder.getBinding()).notDownloadContainer;
            container.setVisibility(View.GONE);
            container = ((AbstractEpisodeItemBinding) holder.getBinding()).downloadingContainer;
            container.setVisibility(View.GONE);
            container = ((AbstractEpisodeItemBinding) holder.getBinding()).downloadedContainer;
            container.setVisibility(View.GONE);
            // A cached file takes priority over any stored progress.
            if (RonDownloader.INSTANCE.isCached(RonFragment.this.getContext(), podcast.getMp3())) {
                container = ((AbstractEpisodeItemBinding) holder.getBinding()).downloadedContainer;
                container.setVisibility(View.VISIBLE);
            } else {
                float progress = 0.0F;
                Mp3Progress event = (Mp3Progress) RonFragment.getDownloadProgress(RonFragment.this).get(podcast.getMp3());
                // Progress counts only when the stored event is for this same URL and is at most
                // 100. With no event, a different URL or a value over 100, progress stays 0 and
                // the row shows not-downloaded.
                if (event != null && podcast.getMp3().equals(event.getMp3Url()) && event.getProgress() <= 100) {
                    progress = event.getProgress();
                }

                if (progress > 0) {
                    container = ((AbstractEpisodeItemBinding) holder.getBinding()).downloadingContainer;
                    container.setVisibility(View.VISIBLE);
                    ImageView progressBar = ((AbstractEpisodeItemBinding) holder.getBinding()).downloadProgressBar;
                    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                    UiHelper uiHelper = UiHelper.INSTANCE;
                    FragmentActivity activity = RonFragment.this.getActivity();
                    if (activity == null) {
                        throw new NullPointerException();
                    }

                    // The bar's width scales from 0 to 36 density units. For example, with density
                    // 2 and progress 50, the width is 2*36*50/100 = 36 pixels.
                    layoutParams.width = (int)((float)(uiHelper.getDensity(activity) * 36) * progress / 100.0F);
                } else {
                    container = ((AbstractEpisodeItemBinding) holder.getBinding()).notDownloadContainer;
                    container.setVisibility(View.VISIBLE);
                }
            }

        }

        /**
         * These static accessors give the button listeners inside bindItem access to the adapter's
         * private members.
         */
        public static final OnPodcastClickListener getListener(RonFragment.PodcastAdapter adapter) {
            return adapter.listener;
        }

        public static final void rebindRow(RonFragment.PodcastAdapter adapter, RonFragment.RowViewHolder holder, KeywordItem podcast) {
            adapter.updateDownloadState(holder, podcast);
        }

        public PodcastAdapter(List<KeywordItem> list, OnPodcastClickListener listener) {
            super(list);
            this.listener = listener;
        }
    }

    public interface OnPodcastClickListener {
        void onClickRow(KeywordItem podcast);
    }

    /**
     * Holds one row's AbstractEpisodeItemBinding for PodcastAdapter.
     */
    public final class RowViewHolder extends MyRecyclerView.BindingViewHolder<AbstractEpisodeItemBinding> {
        public RowViewHolder(AbstractEpisodeItemBinding rowBinding) {
            super(rowBinding);
        }
    }

    /**
     * Handled on the main thread, so the adapter can be notified directly. The event is stored
     * first, so the rebind triggered by notifyItemChanged finds it in downloadProgress.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onDownloadProgressEvent(Mp3Progress event) {
        Log.d(this.TAG, "DownloadProgressEvent: " + event.getProgress());
        this.downloadProgress.put(event.getMp3Url(), event);
        int index = 0;

        // The position is found by walking the current list, and only the first row whose mp3 URL
        // matches is refreshed. With no adapter, the progress is still stored for the next bind.
        Iterator<KeywordItem> iterator = this.podcasts.iterator();

        while(iterator.hasNext()) {
            KeywordItem podcast = iterator.next();
            if(Objects.equals(podcast.getMp3(), event.getMp3Url())) {
                ListPageBinding binding = this.binding;

                MyRecyclerView recyclerView = binding.recyclerView;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if(adapter != null) {
                    adapter.notifyItemChanged(index);
                    break;
                }
                break;
            }

            ++index;
        }

    }

    /**
     * Called from onDestroyView. It does nothing while the cache is null.
     */
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
