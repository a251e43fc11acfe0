/*
 * Drives each list screen reached from the top screen against the local API server, checking rows,
 * paging, opening articles and refreshing. open launches the app, taps a top-screen button, waits
 * for the fragment and its list, pages to the end and scrolls back to the top. row reads a
 * laid-out row's binding, and queries lists the query strings one endpoint received. pullToRefresh
 * fires the refresh listener as a pull does, and tapAndOpen checks the article screen. The failure
 * scenario runs for every list type, with the server stopped.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import jp.teldetro.databinding.ArticleItemBinding;
import jp.teldetro.databinding.ArticleLayoutBinding;
import jp.teldetro.databinding.HeaderTextBinding;
import jp.teldetro.databinding.NewsItemBinding;
import jp.teldetro.goods.GoodsFragment;
import jp.teldetro.premium.PremiumFragment;
import jp.teldetro.ron.RonFragment;
import jp.teldetro.ui.event.EventFragment;
import jp.teldetro.ui.navigation.WebFragment;
import jp.teldetro.ui.news.NewsFragment;
import jp.teldetro.ui.parts.MyRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListsTest extends AppTest {
    /**
     * Both fields are set by open, and every helper below relies on it having run.
     */
    private MainActivity activity;
    private MyRecyclerView list;

    private Fragment top() {
        // The container's fragment changes as screens are pushed and popped, so it is looked up
        // afresh each time.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Opens a list from the top screen's button and loads all its pages. */
    private void open(int button, Class<? extends Fragment> type) throws Exception {
        activity = launch();
        // A filled notice text shows that the top screen's data has arrived, so the button is
        // tapped on a loaded screen.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.noticeTextView)).length() > 0);
        activity.findViewById(button).performClick();
        // The view check is needed because the fragment can be in the container before its view
        // exists.
        waitUntil(() -> type.isInstance(top()) && top().getView() != null);
        list = top().getView().findViewById(R.id.recyclerView);
        // Row 0 must be laid out before paging, since loadAllPages works from visible positions.
        waitUntil(() -> list.getAdapter() != null && row(0) != null);
        loadAllPages(list);
        // Scrolls back so the first rows are laid out again; a holder exists only for rows on
        // screen, hence the wait.
        list.scrollToPosition(0);
        waitUntil(() -> row(0) != null);
    }

    @SuppressWarnings("unchecked")
    private <B extends ViewDataBinding> B row(int position) {
        // Null when the position is off screen or not laid out yet, which callers poll on.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Unchecked: the caller picks B to match the row type at that position; a wrong choice
        // fails with ClassCastException where the caller assigns it.
        return holder == null ? null : (B) DataBindingUtil.getBinding(holder.itemView);
    }

    private List<String> queries(String endpoint) throws Exception {
        // String.valueOf turns a request without a query into "null", which is how the first event
        // page appears in the expected list.
        return server().requests().stream().filter(r -> r.path().endsWith(endpoint))
                .map(r -> String.valueOf(r.query())).collect(Collectors.toList());
    }

    /** What a pull does: shows the spinner and tells the listener. */
    private SwipeRefreshLayout pullToRefresh() throws Exception {
        SwipeRefreshLayout refresh = top().getView().findViewById(R.id.swipeRefreshLayout);
        // setRefreshing alone only shows the spinner and never calls the listener, so the listener
        // is read by reflection from its private field and called directly.
        refresh.setRefreshing(true);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        return refresh;
    }

    /** Taps the row and checks the web page screen that opens over the list. */
    private ArticleLayoutBinding tapAndOpen(View row, String title) {
        row.performClick();
        waitUntil(() -> top() instanceof WebFragment && top().getView() != null);
        ArticleLayoutBinding page = DataBindingUtil.getBinding(top().getView());
        // A matching title shows that the tapped row's data reached the article screen.
        assertEquals(title, page.titleTextView.getText().toString());
        return page;
    }

    @Test
    public void newsShowsTagsAndUnreadIconsOpensArticlesRefreshesAndPages() throws Exception {
        open(R.id.newsButton, NewsFragment.class);
        ArticleItemBinding first = row(0);
        assertEquals("公開録音のお知らせ", first.titleTextView.getText().toString());
        assertTrue(first.dateTextView.getText().length() == 10);
        assertEquals(View.VISIBLE, first.unreadIcon.getVisibility());
        CardView chip = (CardView) first.tagContainer.getChildAt(0);
        TextView chipText = (TextView) chip.getChildAt(0);
        assertEquals("お知らせ", chipText.getText().toString());
        // The cast requires the chip's background to be a plain ColorDrawable.
        assertEquals(0xFFC00000, ((ColorDrawable) chipText.getBackground()).getColor());
        // Tag slots beyond this row's tags are hidden: the second slot shows and the third is
        // GONE.
        assertEquals(View.VISIBLE, first.tagContainer.getChildAt(1).getVisibility());
        assertEquals(View.GONE, first.tagContainer.getChildAt(2).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        // Paging stopped after the third request, which asked for page 3.
        assertEquals(List.of("page=1", "page=2", "page=3"), queries("/newsInfo.php"));
        // A row with no tags hides its whole tag container.
        assertEquals(View.GONE, ((ArticleItemBinding) row(2)).tagContainer.getVisibility());

        ArticleLayoutBinding page = tapAndOpen(first.getRoot(), "公開録音のお知らせ");
        assertEquals(first.dateTextView.getText().toString(), page.dateTextView.getText().toString());
        assertEquals(View.VISIBLE, page.dateTextView.getVisibility());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("article.html?id=news3"));
        page.backButton.performClick();
        waitUntil(() -> top() instanceof NewsFragment);
        // Opening the article marks the row read, which shows once the list rebinds the row.
        waitUntil(() -> ((ArticleItemBinding) row(0)).unreadIcon.getVisibility() == View.GONE);

        SwipeRefreshLayout refresh = pullToRefresh();
        // The spinner stops only when the refresh answer has been handled.
        waitUntil(() -> !refresh.isRefreshing());
        // After the three paging requests, the fourth must be page 1 again: a refresh restarts
        // from the first page.
        assertEquals("page=1", queries("/newsInfo.php").get(3));
    }

    /**
     * With the server down: a failed pull shows the dialog and stops the spinner, a failed next
     * page shows it and takes the footer away, and a failure after the list was closed is dropped.
     */
    private void failedLoadsShowTheDialogAndStopTheirIndicators(int button, Class<? extends Fragment> type) throws Exception {
        open(button, type);
        String message = activity.getString(R.string.network_error_message);
        // From here on every request fails; the finally block brings the server back on the same
        // port.
        stopServer();
        try {
            SwipeRefreshLayout refresh = pullToRefresh();
            waitForNetworkErrorDialog(message).dismiss();
            // Checked after the dialog, since the dialog shows that the failed answer has been
            // handled.
            assertFalse(refresh.isRefreshing());

            // Load-more on with the list at its end, as after a refresh: the next page is asked for
            // at once.
            int last = list.getAdapter().getItemCount() - 1;
            list.scrollToPosition(last);
            waitUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == last);
            // Clears the record of shown dialogs so the next wait cannot match the one just
            // dismissed.
            ShadowAlertDialog.reset();
            // The page request fails, so a second dialog must appear and the adapter must stop
            // loading more.
            list.setLoadingMoreEnabled(true);
            waitForNetworkErrorDialog(message).dismiss();
            assertFalse(((MyRecyclerView.BindingListAdapter<?, ?, ?>) list.getAdapter()).isLoadingMore());

            pullToRefresh();
            // Leaves the list while the failing refresh is still pending, so its answer arrives
            // with no list on screen.
            activity.getSupportFragmentManager().popBackStackImmediate();
            long settled = System.currentTimeMillis() + 500;
            // The test passes if nothing throws while that late failure is handled during these
            // 500 ms.
            waitUntil(() -> System.currentTimeMillis() > settled);
        } finally {
            // Runs even when an assertion fails, so the next test starts with the server up.
            restartServer();
        }
    }

    /**
     * Each list screen runs the same failure scenario, through its own top-screen button.
     */
    @Test
    public void failedNewsLoadsStopTheirIndicators() throws Exception {
        failedLoadsShowTheDialogAndStopTheirIndicators(R.id.newsButton, NewsFragment.class);
    }

    @Test
    public void failedEventLoadsStopTheirIndicators() throws Exception {
        failedLoadsShowTheDialogAndStopTheirIndicators(R.id.eventButton, EventFragment.class);
    }

    @Test
    public void failedGoodsLoadsStopTheirIndicators() throws Exception {
        failedLoadsShowTheDialogAndStopTheirIndicators(R.id.goodsButton, GoodsFragment.class);
    }

    @Test
    public void failedPaidMemberLoadsStopTheirIndicators() throws Exception {
        failedLoadsShowTheDialogAndStopTheirIndicators(R.id.paidPremiumButton, PremiumFragment.class);
    }

    @Test
    public void failedPastEpisodeLoadsStopTheirIndicators() throws Exception {
        failedLoadsShowTheDialogAndStopTheirIndicators(R.id.pastPodcastButton, RonFragment.class);
    }

    @Test
    public void eventsHaveAHeaderPerCategoryAndLoadMoreLeavesSeenCategoriesOut() throws Exception {
        open(R.id.eventButton, EventFragment.class);
        // Six rows, counting both the category headers and the events.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("公開録音", ((HeaderTextBinding) row(0)).headerTextView.getText().toString());
        assertEquals("東京公開録音", ((ArticleItemBinding) row(1)).titleTextView.getText().toString());
        // Row 3 is off screen until scrolled to, and a holder exists only for laid-out rows.
        list.scrollToPosition(3);
        waitUntil(() -> row(3) != null);
        assertEquals("トークショー", ((HeaderTextBinding) row(3)).headerTextView.getText().toString());
        String seen = "eventExclude[]=" + java.net.URLEncoder.encode("公開録音", java.nio.charset.StandardCharsets.UTF_8);
        String alsoSeen = "&eventExclude[]=" + java.net.URLEncoder.encode("トークショー", java.nio.charset.StandardCharsets.UTF_8);
        // Each later page excludes the categories already shown, URL-encoded as UTF-8 and joined
        // with &: page one has no query, page two excludes the first category, and page three
        // excludes both.
        assertEquals(List.of("null", seen, seen + alsoSeen), queries("/eventInfo.php"));

        // The row just after the second header is that category's first event.
        ArticleItemBinding event = row(3 + 1);
        assertEquals(View.VISIBLE, event.unreadIcon.getVisibility());
        ArticleLayoutBinding page = tapAndOpen(event.getRoot(), "新春トークショー");
        // Event articles hide the date, unlike news articles.
        assertEquals(View.GONE, page.dateTextView.getVisibility());
        page.backButton.performClick();
        waitUntil(() -> top() instanceof EventFragment);
        // The null check covers the moment after popping back when row 4 isn't laid out yet.
        waitUntil(() -> row(4) != null && ((ArticleItemBinding) row(4)).unreadIcon.getVisibility() == View.GONE);
    }

    @Test
    public void goodsThumbnailsAreFetchedWithTheAuthorizationHeader() throws Exception {
        open(R.id.goodsButton, GoodsFragment.class);
        NewsItemBinding first = row(0);
        assertEquals("番組Tシャツ", first.titleTextView.getText().toString());
        apistub.ApiServer server = server();
        // Thumbnails load asynchronously, so the test waits for the image request before checking
        // its header.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path().endsWith("/goods1.png")));
        // Basic authorization: the credentials string, Base64-encoded, after "Basic ".
        String header = "Basic " + Base64.getEncoder().encodeToString("USERNAME:PASSWORD".getBytes());
        // allMatch covers every fetch of that image, so repeat loads must carry the header too.
        assertTrue(server.requests().stream().filter(r -> r.path().endsWith("/goods1.png"))
                .allMatch(r -> header.equals(r.authorization())));

        ArticleLayoutBinding page = tapAndOpen(first.getRoot(), "番組Tシャツ");
        assertEquals(View.GONE, page.dateTextView.getVisibility());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("article.html?id=goods1"));
        page.backButton.performClick();
        waitUntil(() -> top() instanceof GoodsFragment);
        // The goods rows use NewsItemBinding, and tapping marks them read in the same way.
        waitUntil(() -> ((NewsItemBinding) row(0)).unreadIcon.getVisibility() == View.GONE);
    }

    @Test
    public void paidMemberArticlesShowTagsAndOpenAsRead() throws Exception {
        open(R.id.paidPremiumButton, PremiumFragment.class);
        ArticleItemBinding first = row(0);
        assertEquals("未公開トーク", first.titleTextView.getText().toString());
        // The first two chip slots show the row's two tags, in order.
        assertEquals("音声", ((TextView) ((CardView) first.tagContainer.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("アプリ先行", ((TextView) ((CardView) first.tagContainer.getChildAt(1)).getChildAt(0)).getText().toString());

        ArticleLayoutBinding page = tapAndOpen(first.getRoot(), "未公開トーク");
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("article.html?id=premium3"));
        page.backButton.performClick();
        waitUntil(() -> top() instanceof PremiumFragment);
        // Returning to the list must show the opened article as read.
        waitUntil(() -> ((ArticleItemBinding) row(0)).unreadIcon.getVisibility() == View.GONE);
    }
}
