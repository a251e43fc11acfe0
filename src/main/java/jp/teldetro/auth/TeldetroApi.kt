/*
 * A singleton wrapper around one HTTP API: each fetch method builds a GET request on the shared
 * base URL with basic-auth credentials, parses the response with a feed-specific parser, and hands
 * the result to the caller's callback. A `KProgressHUD` may be shown before the request and is
 * dismissed in the response handler before the callback runs. Failures are logged and reported to
 * the callback as `null`, so callers must treat `null` as "request failed". `loadImage` is the one
 * non-JSON path: it loads an image through Glide with an Authorization header and signals
 * completion through the same HUD and callback pattern.
 */
package jp.teldetro.auth

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.github.kittinunf.fuel.core.extensions.authentication
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.kaopiz.kprogresshud.KProgressHUD
import jp.teldetro.R
import jp.teldetro.feed.ArticleFeed
import jp.teldetro.feed.EventFeed
import jp.teldetro.feed.HomeContent
import jp.teldetro.feed.KeywordFeed
import jp.teldetro.feed.TagArticleFeed
import jp.teldetro.feed.TaggedFeed

object TeldetroApi {

    /**
     * Read once, when the object is first used; a `teldetro.api.baseUrl` system property overrides
     * the built-in default, and every endpoint path is appended to this value.
     */
    private val BASE_URL = System.getProperty("teldetro.api.baseUrl") ?: "https://api.example/app_php"

    // Basic-auth credentials for the API.
    private const val USER_NAME = "YOUR_USER_NAME"
    private const val PASSWORD = "YOUR_PASSWORD"

    // Shows a spinning progress HUD, or returns null when it should stay hidden.
    private fun createProgressHud(hidden: Boolean, context: Context): KProgressHUD? {
        // Callers pass the negated show condition, e.g. `page > 1`, so only the first page of a
        // paged feed shows the spinner.
        if (hidden) {
            return null
        }
        val progressHud = KProgressHUD.create(context)
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        progressHud.setAnimationSpeed(2)
        // Dims the content behind the HUD by 10%, so the screen stays mostly visible during the
        // request.
        progressHud.setDimAmount(0.1f)
        progressHud.show()
        return progressHud
    }

    /**
     * Returns a new list on every call, so parameters added for one request never leak into
     * another.
     */
    private fun createParamList(): MutableList<Pair<String, Any>> {
        return mutableListOf()
    }

    /**
     * Null-tolerant, so the response handlers can call it whether or not a HUD was shown.
     */
    private fun dismissHud(progressHud: KProgressHUD?) {
        progressHud?.dismiss()
    }

    /**
     * Requests one page of the goods feed; page 1 shows the HUD and page 2 or later loads
     * silently, e.g. while scrolling.
     */
    fun fetchGoodsInfo(context: Context, page: Int, callback: (ArticleFeed?) -> Unit) {
        val progressHud = createProgressHud(page > 1, context)
        val params: MutableList<Pair<String, Any>> = createParamList()
        params += "page" to page

        // `httpGet(params)` sends the parameters as the query string, e.g. `goodsInfo.php?page=3`.
        val request = "$BASE_URL/goodsInfo.php".httpGet(params)
            .authentication().basic(USER_NAME, PASSWORD)
        // The handler dismisses the HUD first, so it is gone even if the callback throws or opens
        // a new screen.
        request.responseObject(ArticleFeed.ArticleFeedParser()) { _, _, result ->
            dismissHud(progressHud)
            when (result) {
                is Result.Failure -> {
                    val exception = result.getException()
                    Log.e("NetworkUtils", exception.message, exception)
                    callback(null)
                }
                is Result.Success -> callback(result.get())
            }
        }
    }

    fun fetchTopInfo(context: Context, callback: (HomeContent?) -> Unit) {
        // Always shows the HUD, because the hidden flag is hard-coded to false; the request
        // carries no parameters.
        val progressHud = createProgressHud(false, context)
        val request = "$BASE_URL/topInfo.php".httpGet(createParamList())
            .authentication().basic(USER_NAME, PASSWORD)
        request.responseObject(HomeContent.HomeContentParser()) { _, _, result ->
            dismissHud(progressHud)
            when (result) {
                is Result.Failure -> {
                    val exception = result.getException()
                    Log.e("NetworkUtils", exception.message, exception)
                    callback(null)
                }
                is Result.Success -> callback(result.get())
            }
        }
    }

    /**
     * Unlike the fetch methods, the HUD is off by default (`hideProgress = true`), and the
     * callback fires once whether loading succeeds, fails or the URL is empty.
     */
    fun loadImage(context: Context, imageUrl: String, imageView: ImageView, hideProgress: Boolean = true, callback: (() -> Unit)? = null) {
        val progressHud = createProgressHud(hideProgress, context)
        // An empty URL skips Glide entirely and shows the no-image drawable; the HUD is still
        // dismissed and the callback invoked, so callers see the same completion signal.
        if (imageUrl.isEmpty()) {
            imageView.setImageResource(R.drawable.img_goods_no_image)
            dismissHud(progressHud)
            callback?.invoke()
            return
        }
        val headersBuilder = LazyHeaders.Builder()
        // Glide builds the header value lazily from the `AuthHeaders` instance when the request is
        // made.
        headersBuilder.addHeader("Authorization", AuthHeaders())
        val glideUrl = GlideUrl(imageUrl, headersBuilder.build())

        // Disk caching is disabled, so the image is fetched over the network again whenever it is
        // not in Glide's memory cache; the no-image drawable is shown while loading.
        Glide.with(context)
            .load(glideUrl)
            .centerCrop()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .placeholder(R.drawable.img_goods_no_image)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                    dismissHud(progressHud)
                    callback?.invoke()
                    // Returning false lets Glide still place the loaded drawable into the
                    // `ImageView`; the listener only observes.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    dismissHud(progressHud)
                    callback?.invoke()
                    // Returning false leaves failure handling to Glide, which keeps showing the
                    // placeholder since no error drawable is set.
                    return false
                }
            })
            .into(imageView)
    }

    fun fetchEventInfo(context: Context, eventTitleList: List<String>, callback: (EventFeed?) -> Unit) {
        // The HUD shows only when the exclusion list is empty, e.g. on the first load before any
        // events are known.
        val progressHud = createProgressHud(eventTitleList.isNotEmpty(), context)
        val params: MutableList<Pair<String, Any>> = createParamList()
        // The titles are sent as an array value; an empty list still adds the `eventExclude` key
        // with no elements.
        params += "eventExclude" to eventTitleList.toTypedArray()

        val request = "$BASE_URL/eventInfo.php".httpGet(params)
            .authentication().basic(USER_NAME, PASSWORD)
        request.responseObject(EventFeed.EventFeedParser()) { _, _, result ->
            dismissHud(progressHud)
            when (result) {
                is Result.Failure -> {
                    val exception = result.getException()
                    Log.e("NetworkUtils", exception.message, exception)
                    callback(null)
                }
                is Result.Success -> callback(result.get())
            }
        }
    }

    /**
     * Same paging and HUD rule as `fetchGoodsInfo`, but it parses the response as a
     * `TagArticleFeed`.
     */
    fun fetchNewsInfo(context: Context, page: Int, callback: (TagArticleFeed?) -> Unit) {
        val progressHud = createProgressHud(page > 1, context)
        val params: MutableList<Pair<String, Any>> = createParamList()
        params += "page" to page

        val request = "$BASE_URL/newsInfo.php".httpGet(params)
            .authentication().basic(USER_NAME, PASSWORD)
        request.responseObject(TagArticleFeed.TagArticleFeedParser()) { _, _, result ->
            dismissHud(progressHud)
            when (result) {
                is Result.Failure -> {
                    val exception = result.getException()
                    Log.e("NetworkUtils", exception.message, exception)
                    callback(null)
                }
                is Result.Success -> callback(result.get())
            }
        }
    }

    /**
     * Same paging and HUD rule, with the response parsed as a `KeywordFeed`.
     */
    fun fetchPodcastInfo(context: Context, page: Int, callback: (KeywordFeed?) -> Unit) {
        val progressHud = createProgressHud(page > 1, context)
        val params: MutableList<Pair<String, Any>> = createParamList()
        params += "page" to page

        val request = "$BASE_URL/podcastInfo.php".httpGet(params)
            .authentication().basic(USER_NAME, PASSWORD)
        request.responseObject(KeywordFeed.KeywordFeedParser()) { _, _, result ->
            dismissHud(progressHud)
            when (result) {
                is Result.Failure -> {
                    val exception = result.getException()
                    Log.e("NetworkUtils", exception.message, exception)
                    callback(null)
                }
                is Result.Success -> callback(result.get())
            }
        }
    }

    /**
     * Same paging and HUD rule, with the response parsed as a `TaggedFeed`.
     */
    fun fetchPremiumInfo(context: Context, page: Int, callback: (TaggedFeed?) -> Unit) {
        val progressHud = createProgressHud(page > 1, context)
        val params: MutableList<Pair<String, Any>> = createParamList()
        params += "page" to page

        val request = "$BASE_URL/premiumInfo.php".httpGet(params)
            .authentication().basic(USER_NAME, PASSWORD)
        request.responseObject(TaggedFeed.TaggedFeedParser()) { _, _, result ->
            dismissHud(progressHud)
            when (result) {
                is Result.Failure -> {
                    val exception = result.getException()
                    Log.e("NetworkUtils", exception.message, exception)
                    callback(null)
                }
                is Result.Success -> callback(result.get())
            }
        }
    }

}
