/*
 * Launches the app against the test server and waits until the top info has stored the splash
 * banner URL in AppPrefs. It then checks that the splash view ends up GONE and that the banner
 * image is fully opaque.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;

import android.view.View;

import jp.teldetro.util.AppPrefs;

import org.junit.Test;

public class SplashTest extends AppTest {
    @Test
    public void topInfoStoresTheNewSplashImageThenTheSplashFadesAway() throws Exception {
        MainActivity activity = launch();
        String image = server().apiBaseUrl().replace("/app_php", "/files/images/splash.png");
        waitUntil(() -> image.equals(AppPrefs.getSplashBannerUrl(activity)));

        View splash = activity.findViewById(R.id.splashScreen);
        waitUntil(() -> splash.getVisibility() == View.GONE);
        assertEquals(1.0f, activity.findViewById(R.id.bannerImageView).getAlpha(), 0.0f);
    }
}
