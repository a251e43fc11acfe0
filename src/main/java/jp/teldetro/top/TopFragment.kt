package jp.teldetro.top

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import b.i.a.d_2
import c.d.b.a.c.c0.a_2
import c.d.b.a.c.c0.b_2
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

class TopFragment: d_2() {

    private val logTag = "TopFragment"

    private lateinit var binding: AbstractMenuBinding

    private lateinit var topInfo: HomeContent

    private var downloadProgress: Mp3Progress? = null

    private var playerPanel: a_2? = null

    override fun P() {
        super.P()

        loadTopInfo()

        // Failures in the cast or in resume() are only logged; loadTopInfo has already been
        // started.
        try {
            val activity = e() as MainActivity
            activity.appState.resume()
        }
        catch (e: Exception) {
            Log.d(logTag, e.message, e)
        }
    }

    override fun Q() {
        super.Q()

        EventBus.c().b(this)
    }

    override fun R() {
        EventBus.c().c(this)

        super.R()
    }

    private fun loadTopInfo() {
        TeldetroApi.fetchTopInfo(l()!!) { topInfo ->
            if (topInfo == null) {
                // only show the error when nothing has been loaded yet
                if (!this::topInfo.isInitialized) {
                    // The retry button calls loadTopInfo again, so each tap starts a new fetch and
                    // may show this dialog again.
                    UiHelper.showAlertDialog(l(),
                            "",
                        w().getString(R.string.network_error_message),
                        positiveListener = DialogInterface.OnClickListener { _, _ -> loadTopInfo() })
                }
                return@fetchTopInfo
            }

            // broadcast the loaded top info
            EventBus.c().a(TopInfoHolder(topInfo))

            // cache self podcast info
            val item = KeywordFeed.KeywordItem().apply {
                mp3 = topInfo.podcast.mp3
                title = topInfo.podcast.title
                date = topInfo.podcast.date
                dateUnixtime = topInfo.podcast.dateUnixtime
                keyword = topInfo.podcast.keyword
                mp3Bytes = topInfo.podcast.mp3Bytes
                link = topInfo.podcast.link
            }
            PodcastRecord.save(item, false, null)

            // Assigned before updateDownloadUi below, which reads topInfo.podcast.mp3; moving this
            // after that call would hit an uninitialized lateinit on the first successful load.
            this.topInfo = topInfo

            // Notice
            binding.noticeTextView.setText(topInfo.notice.text)

            // Podcast
            binding.titleTextView.setText(topInfo.podcast.title)
            binding.keywordTextView.setText(topInfo.podcast.keyword)
            // unread
            binding.unreadIcon.visibility = if (PodcastRecord.isSaved(topInfo.podcast.mp3)) View.GONE else View.VISIBLE

            updateDownloadUi()

            // Event
            binding.eventUnreadIcon.visibility = if (topInfo.event.count > AppPrefs.getLastChecked(l()!!, Category.Event)) View.VISIBLE else View.GONE
            // News
            binding.newsUnreadIcon.visibility = if (topInfo.news.count > AppPrefs.getLastChecked(l()!!, Category.News)) View.VISIBLE else View.GONE
            // Goods
            binding.goodsUnreadIcon.visibility = if (topInfo.goods.count > AppPrefs.getLastChecked(l()!!, Category.Goods)) View.VISIBLE else View.GONE
            // Premium
            binding.premiumUnreadIcon.visibility = if (topInfo.premium.count > AppPrefs.getLastChecked(l()!!, Category.Premium)) View.VISIBLE else View.GONE

            val mainActivity = e() as MainActivity
            // Set only after a successful load; until then the cancel button does nothing.
            playerPanel = mainActivity.appState.playerPanel()

            // Banners
            TeldetroApi.loadImage(l()!!, topInfo.bannerLeft.imageUrl, binding.bannerImageViewL, true, {})
            TeldetroApi.loadImage(l()!!, topInfo.bannerRight.imageUrl, binding.bannerImageViewR, true, {})
        }
    }

    /**
     * Exactly one of the three containers ends up visible: all are hidden first, a cached file
     * wins, then a positive matching progress, else not-downloaded.
     */
    private fun updateDownloadUi() {
        binding.notDownloadContainer.visibility = View.GONE
        binding.downloadingContainer.visibility = View.GONE
        binding.downloadedContainer.visibility = View.GONE

        if (RonDownloader.isCached(l(), topInfo.podcast.mp3)) {
            binding.downloadedContainer.visibility = View.VISIBLE
        }
        else {
            var progress = 0.0f
            downloadProgress?.let {
                // Progress from another episode, or above 100, is ignored and leaves progress at
                // 0, which shows the not-downloaded state.
                if (topInfo.podcast.mp3 == it.mp3Url && it.progress <= 100) {
                    progress = it.progress
                }
            }

            if (progress > 0) {
                binding.downloadingContainer.visibility = View.VISIBLE
                val lp = binding.downloadProgressBar.layoutParams
                // Bar width scales with progress over a 36-unit track, e.g. density 2.0 and
                // progress 50 give 36 * 2.0 * 50 / 100 = 36 px.
                lp.width = (36 * UiHelper.getDensity(e()!!) * progress / 100).toInt()
            }
            else {
                binding.notDownloadContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The two containers are always opposite: true shows the paid one and hides the unpaid one.
     */
    private fun updatePremiumUi(isFree: Boolean) {
        binding.paidPremiumContainer.visibility = if (isFree) View.VISIBLE else View.GONE
        binding.unpaidPremiumContainer.visibility = if (isFree) View.GONE else View.VISIBLE
    }

    private fun replaceFragment(fragment: d_2) {
        // Does nothing when q() returns null.
        val fm = q() ?: return
        val ft = fm.a()
        ft.a(null)
        ft.a(R.id.fragmentContainer, fragment)
        ft.a()
    }

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        UiHelper.scaleToDesignWidth(e())
        binding = DataBindingUtil.inflate(inflater, R.layout.top_fragment, container, false)
        return binding.c()
    }

    /**
     * Most handlers read topInfo, which is set only after a successful fetch.
     */
    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)

        // bind events
        binding.downloadPodcastButton.setOnClickListener {
            // Cleared first so that if downloadFile throws, no earlier progress is kept.
            downloadProgress = null
            downloadProgress = RonDownloader.downloadFile(l(), topInfo.podcast.mp3)
        }

        binding.downloadCancelButton.setOnClickListener {
            playerPanel?.let {
                b_2.a(it, true)
            }
        }

        binding.deletePodcastButton.setOnClickListener {
            // Cleared before updateDownloadUi so a stale progress for this URL does not bring back
            // the downloading state after deletion.
            downloadProgress = null
            RonDownloader.deleteCachedFile(l(), topInfo.podcast.mp3)
            updateDownloadUi()
        }

        binding.shareButton.setOnClickListener {
            UiHelper.shareContent(l()!!, topInfo.podcast.link, null)
        }

        binding.playPodcastButton.setOnClickListener {
            // Marked as played before the Mp3Link event is posted.
            PodcastRecord.markPlayed(topInfo.podcast.mp3)
            EventBus.c().a(Mp3Link(topInfo.podcast.mp3))
        }

        binding.pastPodcastButton.setOnClickListener {
            replaceFragment(RonFragment.newInstance())
        }

        binding.eventButton.setOnClickListener {
            binding.eventUnreadIcon.visibility = View.GONE
            AppPrefs.setLastChecked(l()!!, Category.Event, topInfo.event.count)
            replaceFragment(EventFragment.newInstance())
        }

        binding.newsButton.setOnClickListener {
            binding.newsUnreadIcon.visibility = View.GONE
            AppPrefs.setLastChecked(l()!!, Category.News, topInfo.news.count)
            replaceFragment(NewsFragment.newInstance())
        }

        binding.goodsButton.setOnClickListener {
            binding.goodsUnreadIcon.visibility = View.GONE
            AppPrefs.setLastChecked(l()!!, Category.Goods, topInfo.goods.count)
            replaceFragment(GoodsFragment.newInstance())
        }

        binding.paidPremiumButton.setOnClickListener {
            binding.premiumUnreadIcon.visibility = View.GONE
            AppPrefs.setLastChecked(l()!!, Category.Premium, topInfo.premium.count)
            replaceFragment(PremiumFragment.newInstance())
        }

        binding.unpaidPremiumButton.setOnClickListener {
            val mainActivity = e() as MainActivity
            // debug builds switch premium on without a purchase
            if ("jp.teldetro".endsWith(".debug")) {
                mainActivity.appState.setDebugPremium(true)
            }
            else {
                mainActivity.appState.startPurchase(mainActivity)
            }
        }

        binding.sponserLinkButton.setOnClickListener {
            WebFragment.showIn(this,"スポンサー募集","", topInfo.sponsorLink.url, Category.None)
        }

        binding.licenseButton.setOnClickListener {
            val intent = Intent(e()!!, OssLicensesMenuActivity::class.java)
            intent.putExtra("title", w().getString(R.string.license))
            a(intent)
        }

        binding.bannerButtonL.setOnClickListener {
            UiHelper.openUrl(l(), topInfo.bannerLeft.linkUrl)
        }
        binding.bannerButtonR.setOnClickListener {
            UiHelper.openUrl(l(), topInfo.bannerRight.linkUrl)
        }

        // SNS buttons
        binding.hpButton.setOnClickListener {
            UiHelper.openUrl(l(), "https://www.station.example/program/")
        }
        binding.twitterButton.setOnClickListener {
            UiHelper.openUrl(l(), "https://twitter.com/sample_program")
        }
        binding.lineButton.setOnClickListener {
            UiHelper.openUrl(l(), "https://page.line.me/sampleaccount")
        }
        binding.youTubeButton.setOnClickListener {
            UiHelper.openUrl(l(), "https://www.youtube.com/channel/UC0000000000000000000000")
        }
    }

    /**
     * Delivered on the main thread because the handler changes views; every event replaces the
     * stored progress, whatever its URL.
     */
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

        fun newInstance(): TopFragment {
            return TopFragment()
        }
    }

}
