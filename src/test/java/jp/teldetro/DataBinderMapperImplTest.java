/*
 * Tests the app's generated DataBinderMapperImpl directly, on layouts inflated in Robolectric. The
 * first test covers the working paths. A tagged header-row view gets a HeaderTextBinding, a tag
 * such as "layout/web_fragment_0" maps back to its layout id, and an unknown or null tag gives 0.
 * The second test covers failures. A view tagged for another layout throws, and so does an
 * untagged view. A platform layout id, or an empty view array, gives null.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import jp.teldetro.databinding.HeaderTextBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    private static View inflate(int layout) {
        // With a null parent the root is not attached anywhere, so the returned view is the
        // layout's own root, carrying its tag.
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    @Test
    public void aLayoutWithItsTagGetsItsBindingAndATagMapsBackToItsLayout() {
        assertTrue(mapper.getDataBinder(null, inflate(R.layout.event_header_row), R.layout.event_header_row) instanceof HeaderTextBinding);
        assertEquals(R.layout.web_fragment, mapper.getLayoutId("layout/web_fragment_0"));
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }

    @Test
    public void aWrongOrMissingTagThrowsAndAnUnknownLayoutGivesNull() {
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, inflate(R.layout.event_header_row), R.layout.goods_cell));
        View untagged = new View(RuntimeEnvironment.getApplication());
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, untagged, R.layout.goods_cell));
        // The view is tagged, but android.R.layout ids are not in this mapper, so the result is
        // null rather than an error.
        assertNull(mapper.getDataBinder(null, inflate(R.layout.event_header_row), android.R.layout.simple_list_item_1));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.goods_cell));
    }
}
