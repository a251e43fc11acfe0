/*
 * Hosts the app's one screen: a splash banner laid over a fragment container that receives
 * TopFragment, plus an audio player view that appears only on demand. onCreate binds the player
 * layout, hides the player and, after a short delay, shows the splash and then the top page. While
 * the activity is started it listens on the default EventBus. Mp3Link events start a new
 * ExoPlayer, EmptyInfo events release it and hide the view, and TopInfoHolder events refresh the
 * saved splash banner and run its fade in and out. Back presses close a visible player instead of
 * leaving, and billing reconnects on every resume.
 */
package jp.teldetro

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import jp.teldetro.auth.TeldetroApi
import jp.teldetro.feed.HomeContent
import jp.teldetro.databinding.PlayerLayoutBinding
import jp.teldetro.databinding.AbstractBannerBinding
import jp.teldetro.player.model.EmptyInfo
import jp.teldetro.player.model.Mp3Link
import jp.teldetro.player.model.TopInfoHolder
import jp.teldetro.top.TopFragment
import jp.teldetro.util.AppPrefs
import jp.teldetro.util.BillingManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.min

class MainActivity : AppCompatActivity() {
    /**
     * Anyone can read this, but only this class can replace it; connect is called from onResume.
     */
    public var billingManager = BillingManager()
        private set

    private val tag = "MainActivity"

    private lateinit var binding: PlayerLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Binds the rootView that activity_main already inflated; the !! throws if that view
        // carries no data binding.
        val binding = DataBindingUtil.bind<PlayerLayoutBinding>(findViewById(R.id.rootView))!!
        this.binding = binding
        binding.audioPlayerView.visibility = View.GONE

        checkPlayServices()

        // The splash and the top page are set up 500 ms after onCreate, on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            showSplashAndFragment()
        }, 500)
    }

    private fun showSplashAndFragment() {
        // restore current banner
        val binding = DataBindingUtil.bind<AbstractBannerBinding>(findViewById(R.id.splashScreen))!!
        // The banner starts out transparent and stays hidden until layoutSplashBanner makes it
        // visible.
        binding.bannerImageView.alpha = 0.0f

        val bannerUrl = AppPrefs.getSplashBannerUrl(this)
        // An empty URL means no banner has been saved yet, so nothing is loaded here and the image
        // stays transparent.
        if (bannerUrl.isNotEmpty()) {
            TeldetroApi.loadImage(
                this,
                bannerUrl,
                binding.bannerImageView, true
            ) {
                // apply banner layout
                layoutSplashBanner(binding, false)
            }
        }

        // show top page
        Handler(Looper.getMainLooper()).postDelayed({
            // show top page
            val trs = supportFragmentManager.beginTransaction()
            trs.replace(R.id.fragmentContainer, TopFragment.newInstance())
            // commitNow runs the replace synchronously, 100 ms after the splash is prepared.
            trs.commitNow()
        }, 100)
    }

    private fun checkPlayServices() {
        val task = GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)
        task.addOnSuccessListener(object : OnSuccessListener<Void> {
            override fun onSuccess(result: Void?) {
                Log.d(tag, "makeGooglePlayServicesAvailable().onSuccess()")
            }
        })
        // This listener is scoped to the activity, so it is dropped once the activity stops;
        // either result is only logged.
        task.addOnFailureListener(this, object : OnFailureListener {
            override fun onFailure(exp: Exception) {
                Log.d(tag, "makeGooglePlayServicesAvailable().onFailure()", exp)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        // A player still there when the activity goes is released with it.
        binding.audioPlayerView.player?.release()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        checkPlayServices()

        // every time when resume.
        billingManager.connect(this)
    }

    /**
     * MAIN delivery lets the view be changed on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioPlayEvent(event: Mp3Link) {
        binding.audioPlayerView.visibility = View.VISIBLE

        // A player still running from an earlier play event is released before its view moves on.
        binding.audioPlayerView.player?.release()
        // Create the player
        val player = SimpleExoPlayer.Builder(this).build()
        binding.audioPlayerView.player = player
        var audioUri = Uri.parse(event.url)
        // The URL is streamed over HTTP as a single progressive file.
        val audioSource = ProgressiveMediaSource.Factory(com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(Util.getUserAgent(this, "app-name")))
            .createMediaSource(audioUri)
        player.prepare(audioSource)
        // Playback begins on its own as soon as preparation has buffered enough.
        player.setPlayWhenReady(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioStopEvent(event: EmptyInfo) {
        val player = binding.audioPlayerView.player
        player?.release()
        // The reference is cleared so that onDestroy and the next play event do not release the
        // same player again.
        binding.audioPlayerView.player = null

        binding.audioPlayerView.visibility = View.GONE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press closes a visible player and is consumed; only a later press
            // reaches the default handling.
            if (binding.audioPlayerView.visibility != View.GONE) {
                EventBus.getDefault().post(EmptyInfo())
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun applyTopInfo(topInfo: HomeContent?) {
        val binding = DataBindingUtil.bind<AbstractBannerBinding>(findViewById(R.id.splashScreen))!!
        // Once the splash has faded out and is GONE, later top info is ignored and the splash
        // never reappears.
        if (binding.root.visibility == View.GONE) {
            return
        }

        // Only a changed image URL is stored and reloaded; a null topInfo or the same URL reuses
        // the current image and just starts the timer.
        if (topInfo != null && AppPrefs.getSplashBannerUrl(this) != topInfo.splash.image) {
            AppPrefs.setSplashBannerUrl(this, topInfo.splash.image)
            binding.bannerImageView.alpha = 0.0f

            TeldetroApi.loadImage(
                this,
                topInfo.splash.image,
                binding.bannerImageView,
                true
            ) {
                layoutSplashBanner(binding, true)
            }
        } else {
            layoutSplashBanner(binding, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadTopInfoEvent(event: TopInfoHolder) {
        applyTopInfo(event.topInfo)
    }

    private fun layoutSplashBanner(binding: AbstractBannerBinding, startTimeout: Boolean) {
        val baseWidth = 414.0
        val baseHeight = 818.0
        val targetWidth = binding.bannerContainerImageView.width.toDouble()
        val targetHeight = binding.bannerContainerImageView.height.toDouble()

        // calc scale ratio based on container size
        val ratio = min(targetWidth / baseWidth, targetHeight / baseHeight)

        // banner is 226x440 with an 89 bottom margin at the base size
        val logoWidth = 226 * ratio
        val logoHeight = 440 * ratio
        val logoMarginBottom = 89 * ratio

        val layoutParams =
            binding.bannerImageView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = logoWidth.toInt()
        layoutParams.height = logoHeight.toInt()
        // Only the bottom margin is set, so the banner sits that far above the container's bottom.
        layoutParams.setMargins(
            0,
            0,
            0,
            logoMarginBottom.toInt()
        )

        if (startTimeout) {
            val anim = binding.bannerImageView.animate()
            // Cancelling first means a repeated call starts a fresh fade-in rather than stacking
            // onto a running one.
            anim.cancel()
            anim.alpha(1.0f)
            anim.setDuration(resources.getInteger(R.integer.splash_fade_time).toLong())
            // After the banner has faded in, the whole splash waits splash_showing_time and then
            // fades out over the same fade time.
            anim.withEndAction {
                // show for a while
                val anim2 = binding.root.animate()
                anim2.setStartDelay(resources.getInteger(R.integer.splash_showing_time).toLong())
                anim2.alpha(0.0f)
                anim2.setDuration(resources.getInteger(R.integer.splash_fade_time).toLong())
                anim2.withEndAction {
                    // Setting the splash to GONE is what makes applyTopInfo return early from then
                    // on.
                    findViewById<View>(R.id.splashScreen).visibility = View.GONE
                }
                anim2.start()
            }
            // start animation
            anim.start()
        }
        else {
            binding.bannerImageView.alpha = 1.0f
        }
    }
}
