/*
 * Shows a paged list of premium articles fetched through TeldetroApi, with pull-to-refresh and
 * loading more rows at the end of the list. Refresh and load-more both go through loadPage. Page 1
 * replaces the list and installs a new adapter, and later pages append to the same list and report
 * the inserted rows. Each successful response is saved through PremiumRecord.DAO, and bindItem
 * reads each row's unread icon back from that store. Tapping a row marks it hidden, redraws that
 * row and opens the article in WebFragment.
 */
package jp.teldetro.premium

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil

import androidx.fragment.app.Fragment

import jp.teldetro.R
import jp.teldetro.auth.TeldetroApi
import jp.teldetro.feed.TaggedFeed.TaggedItem
import jp.teldetro.category.Category
import jp.teldetro.databinding.ArticleItemBinding
import jp.teldetro.databinding.ListDialogBinding
import jp.teldetro.db.realm.PremiumRecord
import jp.teldetro.ui.navigation.WebFragment
import jp.teldetro.ui.parts.MyRecyclerView
import jp.teldetro.util.UiHelper

class PremiumFragment : Fragment() {

    private lateinit var binding: ListDialogBinding
    private val tag = "PremiumFragment"
    /**
     * Holds the rows on screen: the first page replaces it, later pages are appended to it, and
     * row clicks look up positions in it.
     */
    private var premiumList: MutableList<TaggedItem> = mutableListOf()
    /**
     * Number of the last page that loaded successfully. It starts at 0, so the first load-more
     * request asks for page 1.
     */
    private var page = 0
    private var cache: HashMap<*, *>? = null

    companion object {
        fun newInstance(): PremiumFragment {
            return PremiumFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        UiHelper.scaleToDesignWidth(activity)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.premium_fragment,
            container,
            false
        )
        return binding.root
    }

    /**
     * onCreateView has already set binding by this point. The back button, refresh and load-more
     * are wired here, and page 1 is requested at once.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.backButton.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        binding.recyclerView.setHasFixedSize(false)

        loadFirstPage()

        binding.swipeRefreshLayout.setColorSchemeResources(
            R.color.darkBgColor,
            R.color.darkBgColor,
            R.color.darkBgColor,
            R.color.darkBgColor
        )

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadFirstPage()
        }
        binding.recyclerView.setEventListener(object : MyRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Requests one page asynchronously. In the callback, the requested number alone decides
     * whether to rebuild the list (page 1) or append to it (any later page).
     */
    private fun loadPage(page: Int) {
        TeldetroApi.fetchPremiumInfo(
            context!!, page
        ) { feed ->
            // ネットワーク失敗時
            if (feed == null) {
                // The spinner and the load-more footer stop. Load-more stays off until a refresh,
                // so a list resting at its end does not ask again at once.
                binding.swipeRefreshLayout.setRefreshing(false)
                binding.recyclerView.setLoadingMoreEnabled(false)
                // Once the screen is closed there is no context, and no dialog.
                UiHelper.showAlertDialog(context, "", context?.getString(R.string.network_error_message), null, null, null)
                return@fetchPremiumInfo
            }
            // The page is stored only after a successful response, so a failed load leaves it
            // unchanged.
            this.page = page
            // The feed is stored on every successful load, for the first page and for later ones.
            PremiumRecord.DAO.savePremium(feed, false)
            // A pull-to-refresh always arrives here with page 1, which drops the earlier rows and
            // adapter and turns load-more back on.
            if (page == 1) {
                premiumList = feed.articles
                val adapter =
                    PremiumAdapter(
                        premiumList,
                        object : OnRowClickListener {
                            override fun onRowClick(premium: TaggedItem) {
                                Log.d(tag, "onClickRow: " + premium.title)
                                PremiumRecord.DAO.markHidden(premium.url)
                                val adapter = binding.recyclerView.adapter
                                // Redraws only the tapped row, so bindItem reads its state from
                                // PremiumRecord again after markHidden.
                                adapter?.notifyItemChanged(premiumList.indexOf(premium))
                                WebFragment.showIn(
                                    this@PremiumFragment,
                                    premium.title, premium.date, premium.url, Category.Premium
                                )
                            }
                        })


                binding.recyclerView.setMyRecyclerViewAdapter(adapter);
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.recyclerView.setLoadingMoreEnabled(true);
            } else {
                // Example: with 20 rows on screen and 10 new articles, positions 20 to 29 are
                // reported as inserted. With an empty page, the range 0..-1 has no steps, so
                // nothing is reported.
                val oldCount = premiumList.size
                premiumList.addAll(feed.articles)
                val adapter = binding.recyclerView.adapter
                for (i in 0..feed.articles.size - 1) {
                    adapter?.notifyItemInserted(oldCount + i)
                }
                binding.recyclerView.hideLoadMore()
                // An empty page is treated as the end of the list, so no further pages are
                // requested until a refresh.
                if (feed.articles.size == 0) {
                    binding.recyclerView.setLoadingMoreEnabled(false)
                }
            }
        }
    }

    /**
     * page only advances on success, so after a failed load the same page number is requested
     * again.
     */
    private fun loadNextPage() {
        Log.d(tag, "onLoadMore: " + (page + 1))
        loadPage(page + 1)
    }

    private fun loadFirstPage() {
        loadPage(1)
    }

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    interface OnRowClickListener {
        fun onRowClick(premium: TaggedItem)
    }

    inner class PremiumAdapter(
        list: List<TaggedItem>,
        private val listener: OnRowClickListener
    ) : MyRecyclerView.BindingListAdapter<TaggedItem, PremiumRowHolder, ArticleItemBinding>(list) {

        /**
         * Every row uses the same layout, whatever its position.
         */
        override fun getItemLayoutId(position: Int): Int {
            return R.layout.common_news_row
        }

        override fun createViewHolder(rowBinding: ArticleItemBinding): PremiumRowHolder {
            return PremiumRowHolder(rowBinding)
        }

        /**
         * Holders are reused for other rows, so every field is set on each bind, including the
         * visibility of each tag chip.
         */
        override fun bindItem(holder: PremiumRowHolder, premium: TaggedItem) {
            holder.binding.iconView.setImageResource(R.drawable.ico_list_paidmember)
            holder.binding.titleTextView.text = premium.title
            holder.binding.dateTextView.text = premium.date
            holder.binding.unreadIcon.visibility = if (PremiumRecord.DAO.isSaved(premium.url)) View.GONE else View.VISIBLE

            if (premium.tags.size > 0) {
                holder.binding.tagContainer.visibility = View.VISIBLE
                // Example: with three chips in the container and two tags, chips 0 and 1 show the
                // tags and chip 2 is hidden. If there are more tags than chips, the extra tags are
                // not shown. Each child is taken to be a CardView with its TextView at index 0.
                for(i in 0 until holder.binding.tagContainer.childCount) {
                    val tagLayout = holder.binding.tagContainer.getChildAt(i) as CardView
                    if (i < premium.tags.size) {
                        tagLayout.visibility = View.VISIBLE
                        val tagText = tagLayout.getChildAt(0) as TextView
                        val tagName = premium.tags[i]
                        tagText.text = tagName
                        UiHelper.applyTagStyle(tagText, tagName)
                    }
                    else {
                        tagLayout.visibility = View.GONE
                    }
                }
            }
            else {
                holder.binding.tagContainer.visibility = View.GONE
            }

            // The listener is set again on each bind so that a reused holder reports the item it
            // currently shows.
            holder.itemView.setOnClickListener { listener.onRowClick(premium) }
        }
    }

    /**
     * Adds nothing to BindingViewHolder. It only fixes the binding type to ArticleItemBinding for
     * PremiumAdapter.
     */
    inner class PremiumRowHolder(_rowBinding: ArticleItemBinding) : MyRecyclerView.BindingViewHolder<ArticleItemBinding>(_rowBinding)
}
