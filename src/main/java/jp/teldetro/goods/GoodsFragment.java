package jp.teldetro.goods;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.teldetro.auth.TeldetroApi;
import jp.teldetro.feed.ArticleFeed;
import jp.teldetro.category.Category;
import jp.teldetro.databinding.ListScreenBinding;
import jp.teldetro.databinding.NewsItemBinding;
import jp.teldetro.db.realm.GoodsRecord;
import jp.teldetro.ui.navigation.WebFragment;
import jp.teldetro.ui.parts.MyRecyclerView;
import jp.teldetro.util.UiHelper;

/**
 * Screen listing goods articles in pages, with pull-to-refresh to reload from page 1 and load-more
 * to append the next page.
 */
public final class GoodsFragment extends androidx.fragment.app.Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Log tag for this screen.
     */
    private final String tag;
    private List<ArticleFeed.Article> goods;
    /**
     * Last page fetched successfully: 0 until the first page arrives, 1-based after that.
     */
    private int pageNumber;
    private ListScreenBinding binding;
    private HashMap viewCache;
    
    public static final ListScreenBinding getBinding(GoodsFragment $this) {
        ListScreenBinding binding = $this.binding;
        if (binding != null) {
            return binding;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        throw null;
    }
    
    public static final void setPageNumber(GoodsFragment $this, int pageNumber) {
        $this.pageNumber = pageNumber;
    }
    
    public static final void setGoods(GoodsFragment $this, List goods) {
        $this.goods = goods;
    }
    
    public static final List getGoods(GoodsFragment $this) {
        return $this.goods;
    }
    
    public static final String getTag(GoodsFragment $this) {
        return $this.tag;
    }
    
    public static final void onLoadMoreRequest(GoodsFragment $this) {
        $this.loadNextPage();
    }
    
    public static final void onRefreshRequest(GoodsFragment $this) {
        $this.reloadFirstPage();
    }
    
    /**
     * Fetches one page of goods; page 1 replaces the list and any higher page is appended to it.
     */
    private final void loadGoods(final int page) {
        TeldetroApi api = TeldetroApi.INSTANCE;
        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");

        // Handles a fetched page; a null feed means the request failed
        final class GoodsLoadedCallback extends Lambda implements kotlin.jvm.functions.Function1 {
            GoodsLoadedCallback() {
                super(1);
            }

            public final void onLoaded(ArticleFeed feed) {
                // On failure the spinner and the load-more footer stop and a dialog is shown; the
                // list and the page number stay as they were. Load-more stays off until a refresh,
                // as after an empty page, so a list resting at its end does not ask again at once.
                if (feed == null) {
                    getBinding(GoodsFragment.this).swipeRefreshLayout.setRefreshing(false);
                    getBinding(GoodsFragment.this).recyclerView.setLoadingMoreEnabled(false);
                    UiHelper helper = UiHelper.INSTANCE;
                    Context dialogContext = GoodsFragment.this.getContext();
                    // A screen closed before the answer came has no context for the dialog.
                    if (dialogContext == null) return;
                    String message = GoodsFragment.this.getResources().getString(jp.teldetro.R.string.network_error_message);
                    Intrinsics.checkNotNullExpressionValue(message, "resources.getString(jp.t\u2026ng.network_error_message)");
                    UiHelper.showAlertDialog(dialogContext, "", message, null, null, null);
                    return;
                }
                // The page number advances only after a feed arrives, so a failed request leaves
                // it unchanged.
                setPageNumber(GoodsFragment.this, page);
                GoodsRecord.DAO.saveArticles(feed, false);
                // Page 1 replaces the whole list and builds a fresh adapter, which is how
                // pull-to-refresh starts over.
                if (page == 1) {
                    setGoods(GoodsFragment.this, feed.getArticles());
                    GoodsAdapter goodsAdapter = new GoodsAdapter(getGoods(GoodsFragment.this), new OnGoodsClickListener() {
                        @Override
                        public void onGoodsClick(ArticleFeed.Article article) {
                            Intrinsics.checkNotNullParameter(article, "goods");
                            Log.d(getTag(GoodsFragment.this), "onClickRow: " + article.getTitle());
                            // Marked read before the row is touched again, so that bindItem,
                            // which checks this status, hides the unread icon.
                            GoodsRecord.DAO.markHidden(article.getUrl());
                            RecyclerView recyclerView = getBinding(GoodsFragment.this).recyclerView;
                            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                adapter.notifyItemChanged(getGoods(GoodsFragment.this).indexOf(article));
                            }
                            WebFragment.WebFragmentFactory.showIn(GoodsFragment.this, article.getTitle(), article.getDate(),
                                    article.getUrl(), Category.Goods);
                        }
                    });
                    getBinding(GoodsFragment.this).recyclerView.setMyRecyclerViewAdapter(goodsAdapter);
                    getBinding(GoodsFragment.this).swipeRefreshLayout.setRefreshing(false);
                    // Load-more is switched back on here because an earlier empty page may have
                    // switched it off.
                    getBinding(GoodsFragment.this).recyclerView.setLoadingMoreEnabled(true);
                } else {
                    // The old size is taken before appending, so the new rows are reported at
                    // positions size through size plus count minus one; 20 existing rows and 10
                    // new ones give 20 to 29.
                    int size = getGoods(GoodsFragment.this).size();
                    getGoods(GoodsFragment.this).addAll(feed.getArticles());
                    RecyclerView recyclerView = getBinding(GoodsFragment.this).recyclerView;
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        int last = feed.getArticles().size() - 1;
                        // An empty page gives last of -1, so no position is reported.
                        if (last >= 0) {
                            int offset = 0;
                            while (true) {
                                adapter.notifyItemInserted(size + offset);
                                if (offset == last) {
                                    break;
                                }
                                offset++;
                            }
                        }
                    }
                    getBinding(GoodsFragment.this).recyclerView.hideLoadMore();
                    // An empty page is taken as the end of the list and stops further load-more
                    // requests until a refresh reloads page 1; the page number was still advanced
                    // to the empty page.
                    if (feed.getArticles().size() == 0) {
                        getBinding(GoodsFragment.this).recyclerView.setLoadingMoreEnabled(false);
                    }
                }
            }

            @Override
            public Object invoke(Object feed) {
                onLoaded((ArticleFeed) feed);
                return Unit.INSTANCE;
            }
        }
        api.fetchGoodsInfo(context, page, new GoodsLoadedCallback());
    }
    
    /**
     * Asks for the page after the last one loaded; after pages 1 and 2 have loaded it requests
     * page 3.
     */
    private final void loadNextPage() {
        Log.d(this.tag, (new StringBuilder()).append("onLoadMore: ").append(this.pageNumber + 1).toString());
        this.loadGoods(this.pageNumber + 1);
    }
    
    private final void reloadFirstPage() {
        this.loadGoods(1);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
    
    // Creates the fragment's view from the goods layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        UiHelper.INSTANCE.scaleToDesignWidth(this.getActivity());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, jp.teldetro.R.layout.goods_fragment, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "DataBindingUtil.inflate(\u2026agment, container, false)");
        ListScreenBinding inflated = (this.binding = (ListScreenBinding)binding);
        if (inflated != null) {
            return inflated.getRoot();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        throw null;
    }
    
    // Wires up the views and loads the first page
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListScreenBinding binding = this.binding;
        if (binding != null) {
            binding.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    androidx.fragment.app.FragmentActivity activity = GoodsFragment.this.getActivity();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            fragmentManager.popBackStack();
                        }
                    }
                }
            });
            binding = this.binding;
            if (binding != null) {
                binding.recyclerView.setHasFixedSize(false);
                // The first page is requested before the refresh and load-more listeners are
                // attached.
                this.reloadFirstPage();
                binding = this.binding;
                if (binding != null) {
                    // The same color is given for every step of the spinner's cycle, so it never
                    // changes color.
                    binding.swipeRefreshLayout.setColorSchemeResources(new int[]{jp.teldetro.R.color.darkBgColor, jp.teldetro.R.color.darkBgColor, jp.teldetro.R.color.darkBgColor, jp.teldetro.R.color.darkBgColor});
                    binding = this.binding;
                    if (binding != null) {
                        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public final void onRefresh() {
                                onRefreshRequest(GoodsFragment.this);
                            }
                        });
                        binding = this.binding;
                        if (binding != null) {
                            binding.recyclerView.setEventListener(new MyRecyclerView.LoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    onLoadMoreRequest(GoodsFragment.this);
                                }
                            });
                            return;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
    
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public GoodsFragment() {
        super();
        this.tag = "GoodsFragment";
        // Starts empty so the list can be read before any page has loaded.
        this.goods = new ArrayList();
    }
    
    public final class GoodsViewHolder extends MyRecyclerView.BindingViewHolder<NewsItemBinding> {
        
        public GoodsViewHolder(NewsItemBinding _rowBinding) {
            super(_rowBinding);
            Intrinsics.checkNotNullParameter(_rowBinding, "_rowBinding");
        }
    }
    
    /**
     * Binds each article to a goods cell and forwards row taps to the listener given by the
     * fragment.
     */
    public final class GoodsAdapter extends MyRecyclerView.BindingListAdapter<ArticleFeed.Article, GoodsViewHolder, NewsItemBinding> {
        private final OnGoodsClickListener listener;
        
        @Override
        public GoodsViewHolder createViewHolder(NewsItemBinding rowBinding) {
            Intrinsics.checkNotNullParameter(rowBinding, "rowBinding");
            return new GoodsViewHolder(rowBinding);
        }
        
        // Every row uses the goods cell layout
        @Override
        public int getItemLayoutId(int position) {
            return jp.teldetro.R.layout.goods_cell;
        }
        
        @Override
        public void bindItem(GoodsViewHolder holder, final ArticleFeed.Article article) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(article, "goods");
            TextView titleTextView = holder.getBinding().titleTextView;
            Intrinsics.checkNotNullExpressionValue(titleTextView, "holder.rowBinding.titleTextView");
            titleTextView.setText(article.getTitle());
            ImageView unreadIcon = holder.getBinding().unreadIcon;
            Intrinsics.checkNotNullExpressionValue(unreadIcon, "holder.rowBinding.unreadIcon");
            int visibility;
            // Read rows hide the icon entirely; unread rows show it.
            if (GoodsRecord.DAO.isSaved(article.getUrl())) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            unreadIcon.setVisibility(visibility);
            Context context = GoodsFragment.this.getContext();
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullExpressionValue(context, "context!!");
            String thumbnailUrl = article.getThumbnail();
            ImageView thumbnailImageView = holder.getBinding().thumbnailImageView;
            Intrinsics.checkNotNullExpressionValue(thumbnailImageView, "holder.rowBinding.thumbnailImageView");
            TeldetroApi.INSTANCE.loadImage(context, thumbnailUrl, thumbnailImageView, true, null);
            // A new listener is set on every bind, so a recycled row always reports the article it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    getListener(GoodsAdapter.this).onGoodsClick(article);
                }
            });
        }
        
        // Clears the thumbnail image of a goods row
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            super.onViewRecycled(holder);
            if (holder instanceof GoodsViewHolder) {
                Context context = GoodsFragment.this.getContext();
                Intrinsics.checkNotNull(context);
                com.bumptech.glide.Glide.with(context).clear(((GoodsViewHolder) holder).getBinding().thumbnailImageView);
            }
        }
        
        public GoodsAdapter(List<ArticleFeed.Article> items, OnGoodsClickListener listener) {
            super(items);
            Intrinsics.checkNotNullParameter(items, "list");
            Intrinsics.checkNotNullParameter(listener, "listener");
            this.listener = listener;
        }
        
        public static final OnGoodsClickListener getListener(GoodsAdapter adapter) {
            return adapter.listener;
        }
    }
    
    public interface OnGoodsClickListener {
        void onGoodsClick(ArticleFeed.Article article);
    }
    
    public static final class Companion {
        public final GoodsFragment newInstance() {
            return new GoodsFragment();
        }
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
