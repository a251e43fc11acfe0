/*
 * Shows one article in a full-screen WebView stacked over the current screen, with a header giving
 * its title, date and a category icon. showIn builds the fragment through newInstance, which packs
 * the four values into the arguments Bundle. onActivityCreated reads them back under the same
 * keys, fills the header, sets up the WebView and only then loads the URL. ArticleWebViewClient
 * keeps the fragment so it can read its url when answering HTTP authentication and start an
 * outside activity for links to another host.
 */
package jp.teldetro.ui.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.teldetro.R
import jp.teldetro.category.Category as DataType
import jp.teldetro.databinding.ArticleLayoutBinding
import jp.teldetro.util.UiHelper

/**
 * 汎用Webビューフラグメント.
 *
 * 受け取ったタイトル・日付・URLをヘッダとWebViewに表示する。
 * ヘッダには戻るボタン・タイトル・日付・種別アイコンを表示する。
 */
class WebFragment : Fragment() {

    companion object WebFragmentFactory {

        /** 呼び出し元フラグメントのFragmentManagerでWebFragmentをコンテナ上に重ねて表示する。 */
        fun showIn(fragment: Fragment, title: String, date: String, url: String, dataType: DataType) {
            // When the calling fragment is not attached, its fragmentManager is null and nothing
            // is shown.
            val fm = fragment.fragmentManager
            fm?.let {
                val transaction = it.beginTransaction()
                // Putting the transaction on the back stack lets popBackStack from the back button
                // remove this fragment and reveal the screen underneath.
                transaction.addToBackStack(null)
                // 既存のFragmentの上にWebFragmentを重ねて表示する
                transaction.add(R.id.fragmentContainer, newInstance(title, date, url, dataType))
                transaction.commit()
            }
        }

        /**
         * The Bundle keys written here must match the ones read in onActivityCreated; the category
         * is stored as a Serializable.
         */
        fun newInstance(title: String, date: String, url: String, dataType: DataType): WebFragment {
            val args = Bundle()
            args.putString("title", title)
            args.putString("date", date)
            args.putString("url", url)
            args.putSerializable("dataType", dataType)

            val fragment = WebFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var title: String = ""
    private var date: String = ""
    private var url: String = ""
    /**
     * These defaults hold only until onActivityCreated copies the arguments; a fragment created
     * without arguments keeps them.
     */
    private var dataType: DataType = DataType.News

    private lateinit var binding: ArticleLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        UiHelper.scaleToDesignWidth(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.web_fragment, container, false) as ArticleLayoutBinding
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        arguments?.let {
            // The !! makes a missing key throw here instead of showing a blank header; newInstance
            // always writes all four values.
            title = it.getString("title")!!
            date = it.getString("date")!!
            url = it.getString("url")!!
            dataType = it.getSerializable("dataType") as DataType
        }

        binding.titleTextView.text = title
        binding.dateTextView.text = date
        // These three categories show no date line; every other category keeps it visible.
        if (dataType == DataType.Event || dataType == DataType.Goods || dataType == DataType.None) {
            binding.dateTextView.visibility = View.GONE
        }
        // Categories without a branch here, None among them, get null, which hides the icon below.
        val headerIcon = when (dataType) {
                DataType.Podcast -> R.drawable.ico_header_theory
                DataType.Event -> R.drawable.ico_header_event
                DataType.News -> R.drawable.ico_header_bureau
                DataType.Goods -> R.drawable.ico_header_goods
                DataType.Premium -> R.drawable.ico_header_paidmember
                else -> null
            }
        headerIcon?.let {
                binding.headerIconView.setImageResource(it)
                binding.headerIconView.visibility = View.VISIBLE
            } ?: run {
                binding.headerIconView.visibility = View.GONE
            }

        /* 戻るボタンで親フラグメントへ復帰 */
        binding.backButton.setOnClickListener { activity?.supportFragmentManager?.popBackStack() }

        /* WebViewの初期設定（JavaScript・ズーム・DOMストレージを有効化） */
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(true)
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.domStorageEnabled = true
        }
        binding.webView.webChromeClient = WebChromeClient()
        // The client is set before loadUrl so the first request already goes through its auth and
        // link handling.
        binding.webView.webViewClient = ArticleWebViewClient(binding.webView, this)
        binding.webView.loadUrl(url)
    }

    /**
     * ページ内のリンク遷移制御とHTTP認証対応.
     */
    class ArticleWebViewClient(private val webView: WebView, private val webFragment: WebFragment) : WebViewClient() {
        /* HTTP認証を要求されたら固定の資格情報で応答する */
        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            // Only the host of the page this screen opened gets the credentials; other hosts are
            // refused.
            if (host != Uri.parse(webFragment.url).host) {
                handler?.cancel()
                return
            }
            handler?.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER")
        }

        /* 別ホストへのリンクのみシステムブラウザで開き、同一ホスト内の遷移はアプリ内で継続する */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (webView.url != null && !webView.url.equals(request?.url)) {
                val currentUrl = Uri.parse(webView.url)
                // Hosts are compared case-sensitively, so a link whose host differs only in letter
                // case also leaves the app.
                if (!currentUrl.host.equals(request?.url?.host, ignoreCase = false)) {
                    val intent2 = Intent(Intent.ACTION_VIEW, request?.url)
                    webFragment.startActivity(intent2)
                    // Returning true stops the WebView from loading this link itself, since the
                    // outside activity handles it.
                    return true
                }
            }
            // Links on the same host, and any link before the page has a URL, fall through to the
            // default handling, which lets the WebView load them.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
