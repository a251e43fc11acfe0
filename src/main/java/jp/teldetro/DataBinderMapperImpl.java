/*
 * Builds the data-binding object for an inflated layout view. It first turns an Android R.layout
 * id into a small internal number, then checks the root view's tag. Two tables work together.
 * INTERNAL_LAYOUT_ID_LOOKUP maps each of the fourteen R.layout ids to the constants 1 to 14.
 * InnerLayoutIdLookup.sKeys maps each root tag string, such as "layout/top_fragment_0", back to
 * its R.layout id. getDataBinder reads the first table and requires the tag to match before it
 * constructs that layout's binding class. getLayoutId reads the second table, so any id it returns
 * is one that getDataBinder accepts. collectDependencies hands back one more mapper, from the
 * baseAdapters library.
 */
package jp.teldetro;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.teldetro.databinding.ArticleItemBindingImpl;
import jp.teldetro.databinding.ArticleLayoutBindingImpl;
import jp.teldetro.databinding.BannerBinding;
import jp.teldetro.databinding.EpisodeItemBinding;
import jp.teldetro.databinding.HeaderTextBindingImpl;
import jp.teldetro.databinding.ListActivityBindingImpl;
import jp.teldetro.databinding.ListDialogBindingImpl;
import jp.teldetro.databinding.ListFragmentBindingImpl;
import jp.teldetro.databinding.ListPageBindingImpl;
import jp.teldetro.databinding.ListScreenBindingImpl;
import jp.teldetro.databinding.MenuBinding;
import jp.teldetro.databinding.NewsItemBindingImpl;
import jp.teldetro.databinding.PlayerLayoutBindingImpl;
import jp.teldetro.databinding.RootLayoutBindingImpl;

/**
 * Holds no instance state. Both tables are static and filled once at class initialization, so
 * every instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Each constant is a switch label in getDataBinder. Values start at 1 because
     * SparseIntArray.get returns 0 for a missing key, so 0 can only mean a layout absent from the
     * table.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;

    private static final int LAYOUT_COMMONNEWSROW = 2;

    private static final int LAYOUT_EVENTFRAGMENT = 3;

    private static final int LAYOUT_EVENTHEADERROW = 4;

    private static final int LAYOUT_GOODSCELL = 5;

    private static final int LAYOUT_GOODSFRAGMENT = 6;

    private static final int LAYOUT_NEWSFRAGMENT = 7;

    private static final int LAYOUT_PREMIUMFRAGMENT = 8;

    private static final int LAYOUT_RECYCLERVIEWLOADMORE = 9;

    private static final int LAYOUT_RONFRAGMENT = 10;

    private static final int LAYOUT_RONFRAGMENTROW = 11;

    private static final int LAYOUT_SPLASHLAYOUT = 12;

    private static final int LAYOUT_TOPFRAGMENT = 13;

    private static final int LAYOUT_WEBFRAGMENT = 14;

    /**
     * The capacity of 14 matches the number of puts below. Keys are R.layout resource ids and
     * values are the LAYOUT_ constants.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

    static {
        // Adding a layout needs a put here, a case in getDataBinder and a tag in sKeys. Without
        // all three, lookups for it fall through to null or 0.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_news_row, LAYOUT_COMMONNEWSROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_fragment, LAYOUT_EVENTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_header_row, LAYOUT_EVENTHEADERROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_cell, LAYOUT_GOODSCELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_fragment, LAYOUT_GOODSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_fragment, LAYOUT_NEWSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.premium_fragment, LAYOUT_PREMIUMFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_load_more, LAYOUT_RECYCLERVIEWLOADMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ron_fragment, LAYOUT_RONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ron_fragment_row, LAYOUT_RONFRAGMENTROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_layout, LAYOUT_SPLASHLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_fragment, LAYOUT_TOPFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_fragment, LAYOUT_WEBFRAGMENT);
    }

    /**
     * Resolves layoutId, validates the root view's tag, then constructs the matching binding. For
     * example, R.layout.goods_cell looks up 5, the tag must equal "layout/goods_cell_0", and a
     * NewsItemBindingImpl over that view is returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id that was never put into the table yields 0, which skips the whole block.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The null check happens before the switch. A known layout whose root has no tag fails
            // with RuntimeException, while an unknown layoutId with no tag just returns null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Which binding class each layout gets is set only here. activity_main, for instance,
            // yields PlayerLayoutBindingImpl.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYMAIN: {
                    // equals is called on the string literal, so a tag that is not a String simply
                    // fails to match instead of throwing ClassCastException.
                    if("layout/activity_main_0".equals(tag)) {
                        return new PlayerLayoutBindingImpl(component, view);
                    }
                    // A tag from another layout or with another suffix, such as
                    // "layout/activity_main_1", lands here and throws. A view is therefore never
                    // bound with a class meant for a different tag.
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_COMMONNEWSROW: {
                    if("layout/common_news_row_0".equals(tag)) {
                        return new ArticleItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_news_row is invalid. Received: " + tag);
                }
                case  LAYOUT_EVENTFRAGMENT: {
                    if("layout/event_fragment_0".equals(tag)) {
                        return new ListFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for event_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_EVENTHEADERROW: {
                    if("layout/event_header_row_0".equals(tag)) {
                        return new HeaderTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for event_header_row is invalid. Received: " + tag);
                }
                case  LAYOUT_GOODSCELL: {
                    if("layout/goods_cell_0".equals(tag)) {
                        return new NewsItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for goods_cell is invalid. Received: " + tag);
                }
                case  LAYOUT_GOODSFRAGMENT: {
                    if("layout/goods_fragment_0".equals(tag)) {
                        return new ListScreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for goods_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWSFRAGMENT: {
                    if("layout/news_fragment_0".equals(tag)) {
                        return new ListActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for news_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_PREMIUMFRAGMENT: {
                    if("layout/premium_fragment_0".equals(tag)) {
                        return new ListDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for premium_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERVIEWLOADMORE: {
                    if("layout/recycler_view_load_more_0".equals(tag)) {
                        return new RootLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_view_load_more is invalid. Received: " + tag);
                }
                case  LAYOUT_RONFRAGMENT: {
                    if("layout/ron_fragment_0".equals(tag)) {
                        return new ListPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ron_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_RONFRAGMENTROW: {
                    if("layout/ron_fragment_row_0".equals(tag)) {
                        // EpisodeItemBinding, BannerBinding and MenuBinding are constructed
                        // directly. Every other case builds a class whose name ends in Impl.
                        return new EpisodeItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ron_fragment_row is invalid. Received: " + tag);
                }
                case  LAYOUT_SPLASHLAYOUT: {
                    if("layout/splash_layout_0".equals(tag)) {
                        return new BannerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for splash_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_TOPFRAGMENT: {
                    if("layout/top_fragment_0".equals(tag)) {
                        return new MenuBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for top_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_WEBFRAGMENT: {
                    if("layout/web_fragment_0".equals(tag)) {
                        return new ArticleLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for web_fragment is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId maps to 0, because each of the fourteen cases above either
        // returns or throws.
        return null;
    }

    /**
     * Multi-root variant: only the first view's tag is examined.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below cannot go out of
        // bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // For a known layout the tag is still required, so an untagged first view throws even
            // though no case follows.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Any call that gets past the tag check ends here, so this overload returns null for every
        // input that does not throw.
        return null;
    }

    /**
     * Looks up a root tag in sKeys. For example, "layout/web_fragment_0" returns
     * R.layout.web_fragment, while a null or unrecognised tag returns 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check guards the unboxing, since HashMap.get returns null for a missing key and
        // unboxing null would throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Builds a fresh one-element list on each call, so callers can change the result without
     * affecting later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No layout here declares a binding variable, so no BR id has a name.
        return null;
    }

    /**
     * This is a nested class, so sKeys is built on the first getLayoutId call, not when this
     * mapper class loads.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the exact tag strings compared in getDataBinder. A tag accepted there resolves
         * here to the same layout it was checked against.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

        static {
            // Values are R.layout ids, the same ids getDataBinder receives as layoutId.
            sKeys.put("layout/activity_main_0", jp.teldetro.R.layout.activity_main);
            // The entries mirror INTERNAL_LAYOUT_ID_LOOKUP one for one: fourteen tags for the same
            // fourteen layouts.
            sKeys.put("layout/common_news_row_0", jp.teldetro.R.layout.common_news_row);
            sKeys.put("layout/event_fragment_0", jp.teldetro.R.layout.event_fragment);
            sKeys.put("layout/event_header_row_0", jp.teldetro.R.layout.event_header_row);
            sKeys.put("layout/goods_cell_0", jp.teldetro.R.layout.goods_cell);
            sKeys.put("layout/goods_fragment_0", jp.teldetro.R.layout.goods_fragment);
            sKeys.put("layout/news_fragment_0", jp.teldetro.R.layout.news_fragment);
            sKeys.put("layout/premium_fragment_0", jp.teldetro.R.layout.premium_fragment);
            sKeys.put("layout/recycler_view_load_more_0", jp.teldetro.R.layout.recycler_view_load_more);
            sKeys.put("layout/ron_fragment_0", jp.teldetro.R.layout.ron_fragment);
            sKeys.put("layout/ron_fragment_row_0", jp.teldetro.R.layout.ron_fragment_row);
            sKeys.put("layout/splash_layout_0", jp.teldetro.R.layout.splash_layout);
            sKeys.put("layout/top_fragment_0", jp.teldetro.R.layout.top_fragment);
            sKeys.put("layout/web_fragment_0", jp.teldetro.R.layout.web_fragment);
        }
    }
}
