/*
 * Exercises MyRecyclerView's load-more mechanism with a two-item BindingListAdapter. Reaching the
 * end calls the event listener once, and 1 ms later a loading footer row of view type 101 is
 * added; hideLoadMore removes it, and re-enabling loading asks again. Each test gets fresh fields,
 * and the adapter shares the items list so a test can append rows directly.
 */
package jp.teldetro.ui.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.teldetro.R;
import jp.teldetro.databinding.ArticleItemBinding;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyRecyclerViewTest {
    /**
     * Mutable so a test can append an item and notify the adapter the way a new page would.
     */
    private final List<String> items = new ArrayList<>(List.of("a", "b"));
    private final MyRecyclerView list = new MyRecyclerView(RuntimeEnvironment.getApplication());
    /**
     * Rows inflate common_news_row through ArticleItemBinding and show the item string as the
     * title.
     */
    private final MyRecyclerView.BindingListAdapter<String, MyRecyclerView.BindingViewHolder<ArticleItemBinding>, ArticleItemBinding> adapter =
            new MyRecyclerView.BindingListAdapter<>(items) {
                public MyRecyclerView.BindingViewHolder<ArticleItemBinding> createViewHolder(ArticleItemBinding binding) {
                    return new MyRecyclerView.BindingViewHolder<>(binding);
                }

                public int getItemLayoutId(int viewType) {
                    return R.layout.common_news_row;
                }

                public void bindItem(MyRecyclerView.BindingViewHolder<ArticleItemBinding> holder, String item) {
                    holder.getBinding().titleTextView.setText(item);
                }
            };

    /**
     * Layout params of 320 by 2000 give the list room for both rows, so the last item is visible
     * after this first layout.
     */
    private void layOut() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(list, new FrameLayout.LayoutParams(320, 2000));
        parent.measure(320, 2000);
        parent.layout(0, 0, 320, 2000);
    }

    @Test
    public void reachingTheEndAsksForMoreOnceAndAddsTheLoadingFooterUntilHidden() {
        list.setMyRecyclerViewAdapter(adapter);
        int[] asked = new int[1];
        // Counts the asks; the one-element array lets the lambda change the count.
        list.setEventListener(() -> asked[0]++);
        // The first layout shows the last item, which asks for more; later checks don't.
        layOut();
        // A check right after the layout's own ask must not ask a second time.
        list.loadMoreIfNeeded();
        assertEquals(1, asked[0]);
        // The footer is announced 1 ms after the ask.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Two items plus the footer make 3; position 2 reports type 101, which creates a
        // LoadMoreViewHolder, while type 100 creates a BindingViewHolder.
        assertEquals(3, adapter.getItemCount());
        assertEquals(101, adapter.getItemViewType(2));
        assertTrue(adapter.onCreateViewHolder(list, 101) instanceof MyRecyclerView.LoadMoreViewHolder);
        assertTrue(adapter.onCreateViewHolder(list, 100) instanceof MyRecyclerView.BindingViewHolder);

        list.hideLoadMore();
        assertEquals(2, adapter.getItemCount());
        // With loading disabled a check asks nothing; turning it back on asks at once, raising the
        // count to 2.
        list.setLoadingMoreEnabled(false);
        list.loadMoreIfNeeded();
        assertEquals(1, asked[0]);
        list.setLoadingMoreEnabled(true);
        assertEquals(2, asked[0]);
    }

    @Test
    public void aLayoutBeforeTheFooterIsAnnouncedKeepsTheListConsistent() {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        list.setMyRecyclerViewAdapter(adapter);
        list.setEventListener(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // A page arrives and the list, still at its end, asks for the next one.
        list.hideLoadMore();
        items.add("c");
        adapter.notifyItemInserted(2);
        relayOut();
        list.loadMoreIfNeeded();
        // Something else (an image arriving, say) lays the list out before the footer is
        // announced 1 ms later.
        list.requestLayout();
        relayOut();
        shadowOf(Looper.getMainLooper()).idle();
        // Three items plus the announced footer make 4, so the footer was added once even though a
        // layout came before it.
        assertEquals(4, adapter.getItemCount());
    }

    private void relayOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
    }

    @Test
    public void reachingTheEndWithNoListenerThrows() {
        list.setMyRecyclerViewAdapter(adapter);
        assertThrows(UninitializedPropertyAccessException.class, this::layOut);
        assertThrows(UninitializedPropertyAccessException.class, list::getEventListener);
    }
}
