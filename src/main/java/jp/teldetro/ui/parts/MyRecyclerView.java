/*
 * A RecyclerView that picks a linear or grid layout from an XML attribute and, once the last data
 * row becomes visible, calls a LoadMoreListener and asks its adapter to show a loading footer row.
 * The nested adapter keeps a data list and two flags. loadingMore changes at once. footerShown
 * follows 1 ms later on the main looper and alone decides whether the footer is counted, typed and
 * announced. The adapter must be set through setMyRecyclerViewAdapter, because plain setAdapter
 * leaves the view's own field null and the end check then returns early. A listener must be
 * registered before the end is reached, and hideLoadMore clears the footer once the load is done.
 */
package jp.teldetro.ui.parts;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.teldetro.R;
import jp.teldetro.databinding.RootLayoutBinding;
import kotlin.UninitializedPropertyAccessException;

/**
 * 画面下端に追加データ読み込み中の表示つきRecyclerView
 */
public final class MyRecyclerView extends RecyclerView {

    /**
     * Called each time the view reaches its last data row while no load is in progress and loading
     * more is enabled.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** trueの場合、リストの終端までスクロールすると追加読み込みを通知する */
    private boolean loadingMoreEnabled = true;

    /**
     * The same object that is handed to super.setAdapter, kept with its own type so the view can
     * read the data size and toggle the footer.
     */
    private BindingListAdapter<?, ?, ?> adapter;

    // ----- コンストラクタ -----

    public MyRecyclerView(final Context context) {
        super(context);
        initAttributes(null);
    }

    public MyRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MyRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(final AttributeSet attrs) {
        // グリッド数の指定を見てレイアウトを変更する
        final int gridCount;
        // Index 0 is the first attribute of the MyRecyclerView styleable; when there are no attrs,
        // as for a view built in code, the default 0 applies.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MyRecyclerView, 0, 0);
        try {
            gridCount = ta.getInt(0, 0);
        } finally {
            // A TypedArray must be recycled after use, so this runs even if reading fails.
            ta.recycle();
        }
        // 0 or a missing attribute gives a vertical list; for example, 3 gives a grid with three
        // columns.
        if (gridCount == 0) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            setLayoutManager(new GridLayoutManager(getContext(), gridCount));
        }
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll event; while a load is in progress the first guard in
                // loadMoreIfNeeded makes these calls return, so the listener is not called twice.
                loadMoreIfNeeded();
            }
        });
    }


    /**
     * Throws instead of returning null when no listener has been set.
     */
    public LoadMoreListener getEventListener() {
        if (eventListener == null) {
            throw new UninitializedPropertyAccessException("lateinit property eventListener has not been initialized");
        }
        return eventListener;
    }

    public void setEventListener(LoadMoreListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Public, so it can also be assigned directly without the setter.
     */
    public LoadMoreListener eventListener;

    public boolean getLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /**
     * Enabling checks the end at once, so a list already scrolled to its end does not wait for a
     * scroll; disabling removes any footer.
     */
    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
        if (loadingMoreEnabled) {
            // スクロールを待たずにここでも終端判定を行う
            loadMoreIfNeeded();
        } else {
            if (adapter != null) {
                adapter.setLoadingMore(false);
            }
        }
    }

    /**
     * Registers the adapter with RecyclerView and keeps it here for the end check and the footer
     * calls.
     */
    public void setMyRecyclerViewAdapter(BindingListAdapter<?, ?, ?> _adapter) {
        super.setAdapter(_adapter);
        adapter = _adapter;
    }


    // スクロールが新しいリストの最後に到達した場合、追加更新の読み込み開始を通知する
    // (Javaコードから呼び出す場合は、先にsetEventListener()にイベントリスナーの登録をしておく必要がある)
    public void loadMoreIfNeeded() {
        // loadingMore is set to true as soon as the end is reached, so later calls stop here until
        // hideLoadMore or disabling clears it.
        if (adapter == null || adapter.isLoadingMore()) {
            // アダプター未設定、またはすでに読み込み中
            return;
        }

        if (!getLoadingMoreEnabled()) {
            // 追加読み込み無効の場合は何もしない
            return;
        }

        boolean isBottom = false;

        LinearLayoutManager layoutManager1 = (LinearLayoutManager)getLayoutManager();
        if (getLayoutManager() != null && adapter != null) {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                // With 20 items, a last visible position of 19 equals 20 - 1, so the end is
                // reached; an empty list gives -1, which matches the -1 returned when no row is
                // visible.
                isBottom = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == adapter.dataList.size() - 1;
            }
            // GridLayoutManager is a subclass of LinearLayoutManager, so for a grid both tests
            // pass and give the same result.
            if (getLayoutManager() instanceof GridLayoutManager) {
                isBottom = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == adapter.dataList.size() - 1;
            }
        }
        if (isBottom) {
            // リストの終端に到達
            if (eventListener == null) {
                // Thrown before the footer is requested, so loadingMore stays false in this case.
                throw new UninitializedPropertyAccessException("lateinit property eventListener has not been initialized");
            }
            if (eventListener != null) {
                // 読み込み開始を通知する
                eventListener.onLoadMore();
            }
            // 読み込み中表示にする
            if (adapter != null) {
                // Later scroll events now stop at the first guard.
                adapter.setLoadingMore(true);
            }
        }
    }

    /**
     * Call this when the load has finished so that the footer goes away and the end can trigger
     * again.
     */
    public void hideLoadMore() {
        // 読み込み中表示を消す
        if (adapter != null) {
            adapter.setLoadingMore(false);
        }
    }

    // ここから下は内部クラス

    public static abstract class BindingListAdapter<D, H extends BindingViewHolder<B>, B extends ViewDataBinding>
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Gives outside code the view type value used for data rows.
         */
        public static final class Companion {

            private Companion() {
            }

            public final int getViewTypeItem() {
                return BindingListAdapter.VIEW_TYPE_ITEM;
            }
        }

        public static final Companion Companion = new Companion();
        private static final int VIEW_TYPE_ITEM = 100;
        private static final int VIEW_TYPE_LOAD_MORE = 101;
        /**
         * Holds the list object passed to the constructor, so later changes to that list show up
         * in the count and in binding.
         */
        private final List<D> dataList;
        private boolean loadingMore;
        // The footer row counts only once it has been announced, 1 ms after loadingMore is set,
        // so a layout in between sees just the rows the list was told of.
        private boolean footerShown;

        public BindingListAdapter(List<? extends D> list) {
            dataList = (List<D>)list;
        }

        @Override
        public int getItemCount() {
            final int size = dataList.size();
            // While the footer is shown, one extra row follows the data, e.g. 20 items give a count
            // of 21.
            return footerShown ? size + 1 : size;
        }

        public abstract H createViewHolder(B b);

        public abstract int getItemLayoutId(int i);

        public abstract void bindItem(H h, D d);


        /**
         * 読み込み中かの設定
         * @param isLoadMore trueの場合は読み込み中 falseの場合は表示しない
         */
        public final void setLoadingMore(boolean isLoadMore) {
            // Calls with the value already set do nothing, so the footer is never inserted or
            // removed twice.
            if (isLoadMore != loadingMore) {
                loadingMore = isLoadMore;
                if (isLoadMore) {
                    // 表示追加 (1ms遅らせて通知する)
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // A load that ended within the delay has no footer to announce.
                            if (!loadingMore || footerShown) return;
                            footerShown = true;
                            // The footer goes right after the last data row; with 20 items it is
                            // position 20.
                            BindingListAdapter.this.notifyItemInserted(dataList.size());
                        }
                    }, 1);
                } else if (footerShown) {
                    // 表示削除
                    footerShown = false;
                    // The footer is only removed if it was announced; a load that ends within the
                    // delay changes nothing here.
                    notifyItemRemoved(dataList.size());
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 20 items and the footer shown, position 20 is the footer and positions 0 to 19
            // are data.
            if (footerShown && position == dataList.size()) {
                // 追加ロード中で、リストの最後の要素のViewの場合は、もっと読み込みViewを返す
                return VIEW_TYPE_LOAD_MORE;
            } else {
                // 追加ロード中でないか、何れかのリスト内の要素のViewの場合は、リスト要素のIDを返す
                return VIEW_TYPE_ITEM;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == VIEW_TYPE_LOAD_MORE) {
                // もっと読み込みViewを返す
                ViewDataBinding bind = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.recycler_view_load_more, viewGroup, false);
                RootLayoutBinding _rowBinding = (RootLayoutBinding) bind;
                return new LoadMoreViewHolder(_rowBinding);
            } else {
                // リスト要素のViewを返す
                ViewDataBinding bind = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), getItemLayoutId(viewType), viewGroup, false);
                B _rowBinding = (B) bind;
                H vh = createViewHolder(_rowBinding);
                return vh;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            // リスト要素のViewHolderに現在位置のデータをセットする
            if (vh instanceof BindingViewHolder) {
                bindItem((H)vh, dataList.get(position));
            }
        }

        // ----- getter/setter -----

        public final List<D> getDataList() {
            return dataList;
        }

        public final boolean isLoadingMore() {
            return loadingMore;
        }

    }

    /**
     * Keeps the binding of a data row so that bindItem can fill its views.
     */
    public static class BindingViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

        private final B binding;

        // ----- コンストラクタ -----

        public BindingViewHolder(B _rowBinding) {
            super(_rowBinding.getRoot());
            binding = _rowBinding;
        }

        // ----- getter/setter -----

        public final B getBinding() {
            return binding;
        }
    }


    /**
     * Holder for the footer row; it keeps no binding because the footer is never bound to data.
     */
    public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        // ----- コンストラクタ -----

        public LoadMoreViewHolder(RootLayoutBinding _rowBinding) {
            super(_rowBinding.getRoot());
        }
    }
}
