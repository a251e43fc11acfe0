/*
 * Checks under Robolectric the colours that UiHelper.applyTagStyle gives a TextView. A known tag
 * gets fixed colours. Any other tag gets a background derived from its name, with black or white
 * text picked to stay readable on it.
 */
package jp.teldetro.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiHelperTest {
    /**
     * Each call builds a new view, so every check reads only the style that this applyTagStyle
     * call set.
     */
    private static TextView styled(String tag) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        UiHelper.applyTagStyle(view, tag);
        return view;
    }

    @Test
    public void aKnownTagTakesItsFixedColours() {
        TextView view = styled("アプリ限定");
        assertEquals(0xFFFFC000, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(Color.BLACK, view.getCurrentTextColor());
    }

    @Test
    public void anOtherTagTakesAColourHashedFromItsNameWithReadableText() {
        TextView dark = styled("限定配布");
        // The expected colours pin the values derived from these two names. A dark blue background
        // must take white text, and the light green one for "light" must take black.
        assertEquals(0xFF1C37E0, ((ColorDrawable) dark.getBackground()).getColor());
        assertEquals(Color.WHITE, dark.getCurrentTextColor());
        TextView light = styled("light");
        assertEquals(0xFF9EE280, ((ColorDrawable) light.getBackground()).getColor());
        assertEquals(Color.BLACK, light.getCurrentTextColor());
    }
}
