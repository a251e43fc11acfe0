/*
 * Lists news articles page by page in a pull-to-refresh list and opens a tapped article in
 * WebFragment. loadFirstPage and loadNextPage both go through loadPage, whose callback stores the
 * articles and sets page only on success. It then either rebuilds the adapter for page 1 or
 * appends rows to newsList. page, newsList and the list's load-more switch are shared state: a
 * first-page load turns load-more on, while an empty page or a failed request turns it off.
 */
package jp.teldetro.ui.news

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.teldetro.R
import jp.teldetro.auth.TeldetroApi
import jp.teldetro.category.Category as DataType
import jp.teldetro.databinding.ArticleItemBinding
import jp.teldetro.databinding.ListActivityBinding
import jp.teldetro.db.realm.NewsRecord
import jp.teldetro.feed.TagArticleFeed.TagArticle
import jp.teldetro.ui.navigation.WebFragment
import jp.teldetro.ui.parts.MyRecyclerView
import jp.teldetro.util.UiHelper

class NewsFragment : Fragment() {
    private lateinit var binding: ListActivityBinding

    private val tag = "NewsFragment"
    // 受信した最新情報を保持するリスト
    private var newsList: MutableList<TagArticle> = ArrayList()

    // 取得済みのページ番号
    private var page = 0

    companion object NewsFragmentFactory {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    inner class NewsRowHolder(rowBinding: ArticleItemBinding) :
        MyRecyclerView.BindingViewHolder<ArticleItemBinding>(rowBinding)

    interface OnNewsClickListener {
        fun onNewsClick(news: TagArticle)
    }

    // 最新情報を描画するRecyclerViewAdapter
    inner class NewsAdapter(newsList: List<TagArticle>, private val listener: OnNewsClickListener) : MyRecyclerView.BindingListAdapter<TagArticle, NewsRowHolder, ArticleItemBinding>(newsList) {

        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.common_news_row
        }

        override fun createViewHolder(binding: ArticleItemBinding): NewsRowHolder {
            return NewsRowHolder(binding)
        }

        override fun bindItem(holder: NewsRowHolder, item: TagArticle) {
            holder.binding.iconView.setImageResource(R.drawable.ico_list_bureau)
            holder.binding.titleTextView.text = item.title
            holder.binding.dateTextView.text = item.date
            // A row shows the unread icon until NewsRecord.DAO reports its URL as saved.
            holder.binding.unreadIcon.visibility = if (NewsRecord.DAO.isSaved(item.url)) View.GONE else View.VISIBLE

            /* 記事に紐づくタグをチップとして表示し、余ったチップは隠す */
            if (item.tags.count() > 0) {
                val tagContainer = holder.binding.tagContainer
                tagContainer.visibility = View.VISIBLE
                // Every chip is set on each bind, so none keeps the text or visibility of an item
                // bound earlier. Example: with five chips and two tags, chips 0 and 1 show the
                // tags and chips 2 to 4 are hidden; tags beyond the chip count are not shown.
                for (i in 0..(tagContainer.childCount - 1)) {
                    val v = tagContainer.getChildAt(i) as androidx.cardview.widget.CardView
                    if (i < item.tags.count()) {
                        v.visibility = View.VISIBLE
                        val tv = v.getChildAt(0) as TextView
                        val t = item.tags[i]
                        tv.text = t
                        UiHelper.applyTagStyle(tv, t)
                    } else {
                        v.visibility = View.GONE
                    }
                }
            } else {
                holder.binding.tagContainer.visibility = View.GONE
            }

            // The listener comes from loadPage; the row hands back the item it was bound with.
            holder.itemView.setOnClickListener { listener.onNewsClick(item) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        UiHelper.scaleToDesignWidth(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.news_fragment, container, false) as ListActivityBinding
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        /* 戻るボタンで親フラグメントへ復帰 */
        binding.backButton.setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        binding.recyclerView.setHasFixedSize(false)

        // 最新情報を取得
        loadFirstPage()

        binding.swipeRefreshLayout.setColorSchemeResources(
                (R.color.darkBgColor),
                (R.color.darkBgColor),
                (R.color.darkBgColor),
                (R.color.darkBgColor))
        // 画面を引っ張って更新
        binding.swipeRefreshLayout.setOnRefreshListener { loadFirstPage() }
        // ページの最後までスクロールされた際のフックを設定
        binding.recyclerView.setEventListener(object: MyRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }
        })
    }

    // 最新情報をAPIから取得
    private fun loadPage(pageNumber: Int) {

        // context!! throws if the fragment is no longer attached when a load starts. A null feed
        // is treated as a failed request.
        TeldetroApi.fetchNewsInfo(context!!, pageNumber) {tagArticleFeed ->
            if(tagArticleFeed == null) {
                // The spinner and the load-more footer stop. Load-more stays off until a refresh,
                // so a list resting at its end does not ask again at once.
                binding.swipeRefreshLayout.setRefreshing(false)
                binding.recyclerView.setLoadingMoreEnabled(false)
                // 通信エラーを通知
                // Once the screen is closed there is no context, and no dialog.
                val msg = context?.getString(R.string.network_error_message)
                UiHelper.showAlertDialog(context, "", msg, null, null, null)
                // Returning here leaves page unchanged.
                return@fetchNewsInfo
            }

            // 現在のページを保存
            page = pageNumber;

            // 受信した記事を端末に保存
            NewsRecord.DAO.saveArticles(tagArticleFeed, false)

            // 受信した記事でリストを作り直すか、末尾に追加する
            if( page == 1 ) {
                // A first page replaces the list and adapter outright, so a refresh drops every
                // article loaded from later pages.
                newsList = tagArticleFeed.articles
                val adapter = NewsAdapter(newsList, object : OnNewsClickListener {
                    /** 行タップ時に既読化してからWebFragmentへ遷移する */
                    override fun onNewsClick(news: TagArticle) {
                        Log.d(tag, "onClickRow: ${news.title}")
                        /* 既読を記録し、該当ポジションのみ再描画して未読アイコンを消す */
                        NewsRecord.DAO.markHidden(news.url)
                        val r = binding.recyclerView
                        // indexOf matches by equality, so only the tapped row is redrawn and
                        // bindItem checks its read state again.
                        r.adapter?.notifyItemChanged(newsList.indexOf(news))
                        // 選択したニュースの詳細を表示
                        WebFragment.showIn(this@NewsFragment, news.title, news.date, news.url, DataType.News)
                    }
                })
                binding.recyclerView.setMyRecyclerViewAdapter(adapter)
                // A successful first-page load stops the refresh spinner here.
                binding.swipeRefreshLayout.setRefreshing(false)
                // Load-more is switched back on here, which undoes a stop caused by an earlier
                // empty page or failure.
                binding.recyclerView.setLoadingMoreEnabled(true)
            } else {
                // 読み込み中表示を隠す
                binding.recyclerView.hideLoadMore()
                // 今あるエントリの数を保存
                val size = newsList.count()
                // 新着分のデータを追加
                var adapter =  binding.recyclerView.adapter
                // Each appended article is announced at its own position after the old end. With
                // 20 rows and 3 new articles, positions 20, 21 and 22 are inserted.
                if( adapter != null ) {
                    for (i in 0 until tagArticleFeed.articles.size) {
                        newsList.add(tagArticleFeed.articles[i])
                        // エントリを一つ追加
                        adapter.notifyItemInserted(size + i);
                    }
                }
                // An empty page marks the end of the feed, and load-more stays off until the next
                // first-page load.
                if( tagArticleFeed.articles.size == 0) {
                    binding.recyclerView.setLoadingMoreEnabled(false);
                }
            }
        }
    }

    private fun loadNextPage() {
        Log.d(tag, "onLoadMore: " + (page + 1) );
        // Asks for the page after the last one loaded. After page 2 succeeds this requests page 3;
        // after a failure, page is unchanged, so the same number is requested again.
        loadPage(page + 1);
    }

    private fun loadFirstPage() {
        // Used both for the initial load and for pull-to-refresh.
        loadPage(1)
    }

}
