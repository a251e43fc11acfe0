/*
 * Checks under Robolectric how RonDownloader turns an episode URL into a file in the "ron" folder
 * under the app's files directory, and how it reports and deletes that file. The tests create the
 * files themselves, so a passing check does not depend on any download.
 */
package jp.teldetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RonDownloaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheFilesAreNamedByTheLastPathSegmentInTheRonFolder() throws Exception {
        // The query string "?x=1" is dropped, and only the last path segment, ep7.mp3, names the
        // file.
        File file = RonDownloader.getCacheFile(context, "http://host/a/b/ep7.mp3?x=1");
        assertEquals(new File(new File(context.getFilesDir(), "ron"), "ep7.mp3"), file);
        // A name that runs on past .mp3 is kept whole, so ep7.mp3temp and ep7.mp3 never share a
        // cache file.
        assertEquals("ep7.mp3temp", RonDownloader.getCacheFile(context, "http://host/ep7.mp3temp").getName());
        assertFalse(RonDownloader.isCached(context, "http://host/ep7.mp3"));
        assertTrue(file.createNewFile());
        // Only the file name counts, so a URL on another host finds the file made for the first
        // one.
        assertTrue(RonDownloader.isCached(context, "http://other/ep7.mp3"));
    }

    @Test
    public void deletingRemovesTheFileAndAMissingFileIsNoError() throws Exception {
        File file = RonDownloader.getCacheFile(context, "http://host/ep8.mp3");
        assertTrue(file.createNewFile());
        RonDownloader.deleteCachedFile(context, "http://host/ep8.mp3");
        assertFalse(file.exists());
        // A second delete of a file that is already gone must not throw.
        RonDownloader.deleteCachedFile(context, "http://host/ep8.mp3");
        assertFalse(file.exists());
    }
}
