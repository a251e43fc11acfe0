/*
 * Shows the app's top menu screen. Each time the screen resumes, it fetches the home content from
 * the API, posts it on EventBus and caches the current podcast as a record. It then fills the
 * bound layout with the notice, podcast details, unread markers, premium state and banners. The
 * podcast's download state is drawn from the file cache and from Mp3Progress events, which arrive
 * only between onStart and onStop. The click handlers, set after the view is created, read the
 * loaded content, so they rely on a load having succeeded.
 */
package jp.teldetro.top

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import com.github.kittinunf.fuel.core.requests.tryCancel
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import jp.teldetro.MainActivity
import jp.teldetro.R
import jp.teldetro.auth.TeldetroApi
import jp.teldetro.feed.HomeContent
import jp.teldetro.feed.KeywordFeed
import jp.teldetro.category.Category
import jp.teldetro.databinding.AbstractMenuBinding
import jp.teldetro.db.realm.PodcastRecord
import jp.teldetro.player.model.FlagHolder
import jp.teldetro.player.model.Mp3Link
import jp.teldetro.player.model.Mp3Progress
import jp.teldetro.player.model.TopInfoHolder
import jp.teldetro.ui.event.EventFragment
import jp.teldetro.goods.GoodsFragment
import jp.teldetro.ui.navigation.WebFragment
import jp.teldetro.ui.news.NewsFragment
import jp.teldetro.premium.PremiumFragment
import jp.teldetro.ron.RonFragment
import jp.teldetro.util.AppPrefs
import jp.teldetro.util.RonDownloader
import jp.teldetro.util.UiHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopFragment: Fragment() {

    private val logTag = "TopFragment"

    private lateinit var binding: AbstractMenuBinding

    /**
     * Set only when a fetch succeeds. Its isInitialized state tells loadTopInfo whether any
     * content has been shown yet.
     */
    private lateinit var topInfo: HomeContent

    /**
     * Latest progress event seen for a download. It is cleared when a download starts or the file
     * is deleted, so an old event cannot show as current progress.
     */
    private var downloadProgress: Mp3Progress? = null

    /**
     * Handle returned when a download starts, kept only so the cancel button can stop it. It is
     * not cleared when the download ends.
     */
    private var downloadRequest: CancellableRequest? = null

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so unread markers, premium state and the podcast details are
        // refetched each time the screen comes back.
        loadTopInfo()

        // Failures in the cast or in refreshPurchases() are only logged; loadTopInfo has already been
        // started.
        try {
            val activity = activity as MainActivity
            activity.billingManager.refreshPurchases()
        }
        catch (e: Exception) {
            Log.d(logTag, e.message, e)
        }
    }

    override fun onStart() {
        super.onStart()

        // Pairs with unregister in onStop. Events posted while stopped are not delivered here, but
        // the next load's cache check still shows a download that finished in the meantime.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)

        super.onStop()
    }

    private fun loadTopInfo() {
        // The callback receives null when the fetch fails.
        TeldetroApi.fetchTopInfo(context!!) { topInfo ->
            // An answer that comes after the screen has gone (its activity closed) is dropped.
            if (context == null) return@fetchTopInfo
            if (topInfo == null) {
                // only show the error when nothing has been loaded yet
                if (!this::topInfo.isInitialized) {
                    // The dialog's button calls loadTopInfo again. A failure after an earlier
                    // success shows nothing and keeps the old content on screen.
                    UiHelper.showAlertDialog(context,
                            "",
                        resources.getString(R.string.network_error_message),
                        null, null, DialogInterface.OnClickListener { _, _ -> loadTopInfo() })
                }
                return@fetchTopInfo
            }

            // broadcast the loaded top info
            EventBus.getDefault().post(TopInfoHolder(topInfo))

            // cache self podcast info
            val item = KeywordFeed.KeywordItem().apply {
                mp3 = topInfo.podcast.mp3
                title = topInfo.podcast.title
                date = topInfo.podcast.date
                dateUnixtime = topInfo.podcast.dateUnixtime
                keyword = topInfo.podcast.keyword
                setMp3Bytes(topInfo.podcast.mp3Bytes)
                link = topInfo.podcast.link
            }
            PodcastRecord.DAO.saveItem(item, false, null)

            // Must be assigned before updateDownloadUi and the click handlers run, because they
            // read this field rather than the callback parameter.
            this.topInfo = topInfo

            // Notice
            binding.noticeTextView.setText(topInfo.notice.title)

            // Podcast
            binding.titleTextView.setText(topInfo.podcast.title)
            binding.keywordTextView.setText(topInfo.podcast.keyword)
            // unread
            binding.unreadIcon.visibility = if (PodcastRecord.DAO.isSaved(topInfo.podcast.mp3)) View.GONE else View.VISIBLE

            // The download containers depend on the newly loaded mp3 URL, so they are redrawn here
            // as well as on each progress event.
            updateDownloadUi()

            // Event
            binding.eventUnreadIcon.visibility = if (topInfo.event.latest > AppPrefs.getLastChecked(context!!, Category.Event)) View.VISIBLE else View.GONE
            // News
            binding.newsUnreadIcon.visibility = if (topInfo.news.latest > AppPrefs.getLastChecked(context!!, Category.News)) View.VISIBLE else View.GONE
            // Goods
            binding.goodsUnreadIcon.visibility = if (topInfo.goods.latest > AppPrefs.getLastChecked(context!!, Category.Goods)) View.VISIBLE else View.GONE
            // Premium
            binding.premiumUnreadIcon.visibility = if (topInfo.premium.latest > AppPrefs.getLastChecked(context!!, Category.Premium)) View.VISIBLE else View.GONE

            val mainActivity = activity as MainActivity
            // Sets the premium containers from the billing manager's current state. Later changes
            // arrive through FlagHolder events.
            updatePremiumUi(mainActivity.billingManager.isPremium())

            // Banners
            TeldetroApi.loadImage(context!!, topInfo.bannerLeft.image, binding.bannerImageViewL, true, {})
            // Both banners load with an empty completion callback. Their tap targets use the URLs
            // from the same loaded content.
            TeldetroApi.loadImage(context!!, topInfo.bannerRight.image, binding.bannerImageViewR, true, {})
        }
    }

    /**
     * Hides all three containers, then shows one. It shows "downloaded" if the file is cached,
     * "downloading" if a progress value above 0 and at most 100 exists for this mp3, and "not
     * downloaded" otherwise.
     */
    private fun updateDownloadUi() {
        binding.notDownloadContainer.visibility = View.GONE
        binding.downloadingContainer.visibility = View.GONE
        binding.downloadedContainer.visibility = View.GONE

        if (RonDownloader.isCached(context, topInfo.podcast.mp3)) {
            binding.downloadedContainer.visibility = View.VISIBLE
        }
        else {
            var progress = 0.0f
            downloadProgress?.let {
                // An event counts only if it is for the current podcast's URL and at most 100.
                // Progress for any other file leaves the value at 0.
                if (topInfo.podcast.mp3 == it.mp3Url && it.progress <= 100) {
                    progress = it.progress
                }
            }

            if (progress > 0) {
                binding.downloadingContainer.visibility = View.VISIBLE
                val lp = binding.downloadProgressBar.layoutParams
                // The bar's full width is 36 times the screen density. For example, at density 3
                // and progress 50, the width is 36 × 3 × 50 / 100 = 54 pixels.
                lp.width = (36 * UiHelper.getDensity(activity!!) * progress / 100).toInt()
            }
            else {
                binding.notDownloadContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun updatePremiumUi(isPremium: Boolean) {
        // Exactly one of the two premium containers is visible at any time.
        binding.paidPremiumContainer.visibility = if (isPremium) View.VISIBLE else View.GONE
        binding.unpaidPremiumContainer.visibility = if (isPremium) View.GONE else View.VISIBLE
    }

    /**
     * Adds the new fragment over this one rather than replacing it, so this view stays underneath.
     * The back stack entry lets Back remove the added fragment.
     */
    private fun replaceFragment(fragment: Fragment) {
        // Does nothing when fragmentManager returns null.
        val fm = fragmentManager ?: return
        val ft = fm.beginTransaction()
        ft.addToBackStack(null)
        ft.add(R.id.fragmentContainer, fragment)
        ft.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        UiHelper.scaleToDesignWidth(activity)
        // Not attached to the container here; the fragment manager attaches the returned root
        // view.
        binding = DataBindingUtil.inflate(inflater, R.layout.top_fragment, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // bind events
        binding.downloadPodcastButton.setOnClickListener {
            // Clears old progress before starting. The returned request is kept so the cancel
            // button can reach it.
            downloadProgress = null
            downloadRequest = RonDownloader.downloadFile(context, topInfo.podcast.mp3)
        }

        binding.downloadCancelButton.setOnClickListener {
            downloadRequest?.let {
                it.tryCancel(true)
            }
        }

        binding.deletePodcastButton.setOnClickListener {
            downloadProgress = null
            // Redrawing after the delete makes the cache check fail, so the "not downloaded"
            // container shows.
            RonDownloader.deleteCachedFile(context, topInfo.podcast.mp3)
            updateDownloadUi()
        }

        binding.sharePodcastButton.setOnClickListener {
            UiHelper.shareContent(context!!, topInfo.podcast.link, null)
        }

        binding.playPodcastButton.setOnClickListener {
            // Marks the record hidden first, then posts an Mp3Link event for whichever subscriber
            // plays it.
            PodcastRecord.DAO.markHidden(topInfo.podcast.mp3)
            EventBus.getDefault().post(Mp3Link(topInfo.podcast.mp3))
        }

        binding.pastPodcastButton.setOnClickListener {
            replaceFragment((RonFragment.Companion as RonFragment.Companion).create())
        }

        binding.eventButton.setOnClickListener {
            binding.eventUnreadIcon.visibility = View.GONE
            // Storing the latest value clears the marker until the server reports a larger one.
            // For example, latest 120 against a stored 100 shows the marker on load; after this
            // tap, the stored value is 120 and the marker stays hidden.
            AppPrefs.setLastChecked(context!!, Category.Event, topInfo.event.latest)
            replaceFragment(EventFragment.factory.newInstance())
        }

        binding.newsButton.setOnClickListener {
            binding.newsUnreadIcon.visibility = View.GONE
            AppPrefs.setLastChecked(context!!, Category.News, topInfo.news.latest)
            replaceFragment(NewsFragment.newInstance())
        }

        binding.goodsButton.setOnClickListener {
            binding.goodsUnreadIcon.visibility = View.GONE
            AppPrefs.setLastChecked(context!!, Category.Goods, topInfo.goods.latest)
            replaceFragment((GoodsFragment.Companion as GoodsFragment.Companion).newInstance())
        }

        binding.paidPremiumButton.setOnClickListener {
            binding.premiumUnreadIcon.visibility = View.GONE
            AppPrefs.setLastChecked(context!!, Category.Premium, topInfo.premium.latest)
            replaceFragment(PremiumFragment.newInstance())
        }

        binding.unpaidPremiumButton.setOnClickListener {
            val mainActivity = activity as MainActivity
            // debug builds switch premium on without a purchase
            if ("jp.teldetro".endsWith(".debug")) {
                mainActivity.billingManager.postPremiumState(true)
            }
            else {
                // The premium containers do not change here. They update only when a FlagHolder
                // event arrives or on the next load.
                mainActivity.billingManager.launchPurchaseFlow(mainActivity)
            }
        }

        binding.sponserLinkButton.setOnClickListener {
            // The URL comes from the loaded content, so this tap needs a completed load.
            WebFragment.showIn(this,"スポンサー募集","", topInfo.sponsorLink.url, Category.None)
        }

        binding.licenseButton.setOnClickListener {
            // Opens the Play Services open-source licenses screen, with its title passed as an
            // extra.
            val intent = Intent(activity!!, OssLicensesMenuActivity::class.java)
            intent.putExtra("title", resources.getString(R.string.license))
            startActivity(intent)
        }

        binding.bannerButtonL.setOnClickListener {
            UiHelper.openUrl(context, topInfo.bannerLeft.url)
        }
        binding.bannerButtonR.setOnClickListener {
            UiHelper.openUrl(context, topInfo.bannerRight.url)
        }

        // SNS buttons
        binding.hpButton.setOnClickListener {
            // These links are fixed in code, unlike the banner links, which come from the fetched
            // content.
            UiHelper.openUrl(context, "https://www.station.example/program/")
        }
        binding.twitterButton.setOnClickListener {
            UiHelper.openUrl(context, "https://twitter.com/sample_program")
        }
        binding.lineButton.setOnClickListener {
            UiHelper.openUrl(context, "https://page.line.me/sampleaccount")
        }
        binding.youTubeButton.setOnClickListener {
            UiHelper.openUrl(context, "https://www.youtube.com/channel/UC0000000000000000000000")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgressEvent(event: Mp3Progress) {
        Log.d(logTag, "DownloadProgressEvent: ${event.progress}")
        downloadProgress = event
        updateDownloadUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPremiumStateChangeEvent(event: FlagHolder) {
        Log.d(logTag, "PremiumStateChangeEvent: ${event.flag}")
        updatePremiumUi(event.flag)
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs no saved bundle.
         */
        fun newInstance(): TopFragment {
            return TopFragment()
        }
    }

}
