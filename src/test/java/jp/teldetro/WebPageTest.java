/*
 * Follows a news article from the top screen into its web page and checks the page's header,
 * WebView settings and loaded URL. It then checks the WebViewClient's HTTP auth and link handling,
 * and finally the back button. link builds a minimal user-tapped main-frame GET for
 * shouldOverrideUrlLoading, and top returns whichever fragment fills the fragment container.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.util.Map;

import jp.teldetro.databinding.ArticleLayoutBinding;
import jp.teldetro.ui.navigation.WebFragment;
import jp.teldetro.ui.news.NewsFragment;
import jp.teldetro.ui.parts.MyRecyclerView;

import org.junit.Test;

public class WebPageTest extends AppTest {
    /**
     * Only getUrl carries test data; the other methods describe a plain tapped main-frame
     * navigation.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void anArticleShowsItsHeaderLoadsItsPageAnswersAuthAndSendsOtherHostsOut() throws Exception {
        MainActivity activity = launch();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.noticeTextView)).length() > 0);
        activity.findViewById(R.id.newsButton).performClick();
        waitUntil(() -> top(activity) instanceof NewsFragment && top(activity).getView() != null);
        MyRecyclerView list = top(activity).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        loadAllPages(list);
        // The first row is the news item whose page id is news3.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> top(activity) instanceof WebFragment && top(activity).getView() != null);

        ArticleLayoutBinding page = DataBindingUtil.getBinding(top(activity).getView());
        assertEquals("公開録音のお知らせ", page.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, page.dateTextView.getVisibility());
        assertEquals(View.VISIBLE, page.headerIconView.getVisibility());
        // The shadow records which resource the drawable was created from, so this pins the header
        // icon to ico_header_bureau.
        assertEquals(R.drawable.ico_header_bureau, shadowOf(page.headerIconView.getDrawable()).getCreatedFromResId());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertTrue(page.webView.getSettings().getDomStorageEnabled());
        String url = server().apiBaseUrl().replace("/app_php", "/files/pages/article.html?id=news3");
        // The article URL is the API base with "/app_php" swapped for the pages path plus the
        // item's id.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // proceed fills this array, so a null first entry means the handler was never given
        // credentials.
        String[] credentials = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                credentials[0] = username;
                credentials[1] = password;
            }
        };
        // A sub-resource on another host gets nothing; the page's own host gets the credentials.
        client.onReceivedHttpAuthRequest(page.webView, handler, "other.example", "app");
        assertNull(credentials[0]);
        client.onReceivedHttpAuthRequest(page.webView, handler, "127.0.0.1", "app");
        assertEquals("USERNAME_PLACEHOLDER", credentials[0]);
        assertEquals("PASSWORD_PLACEHOLDER", credentials[1]);

        String sameHost = server().apiBaseUrl().replace("/app_php", "/files/pages/article.html?id=next");
        // A link on the page's own host returns false, leaving the WebView to load it, and starts
        // no activity. Another host returns true and opens through an ACTION_VIEW intent carrying
        // the link as data.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, link(sameHost)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(page.webView, link("https://other.example/page")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://other.example/page", view.getDataString());

        // Back returns to the news list fragment.
        page.backButton.performClick();
        waitUntil(() -> top(activity) instanceof NewsFragment);
    }

    /**
     * Returns null while the container is empty, which the instanceof checks in the waits
     * tolerate.
     */
    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
