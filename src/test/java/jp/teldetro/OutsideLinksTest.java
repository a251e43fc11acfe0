/*
 * Checks the top screen's links. The banner, home page and SNS buttons each start an ACTION_VIEW
 * intent. The sponsor button instead opens the in-app web screen. The licence button starts the
 * OSS licence list, which is then built from that same intent to check its title and entries.
 * opened taps a button and takes the next started activity the shadow recorded, so each call uses
 * up one intent.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import jp.teldetro.databinding.ArticleLayoutBinding;
import jp.teldetro.ui.navigation.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OutsideLinksTest extends AppTest {
    private MainActivity activity;

    private String opened(int button) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Every outward link must be a view intent, whose data string is the address.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void bannersAndSnsButtonsOpenTheirPagesOutsideTheApp() throws Exception {
        activity = launch();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.noticeTextView)).length() > 0);
        // Banner addresses derive from the server's base URL: the app_php part is swapped for the
        // files page path, and each banner's id is appended.
        String files = server().apiBaseUrl().replace("/app_php", "/files/pages/article.html?id=");
        assertEquals(files + "bannerL", opened(R.id.bannerButtonL));
        assertEquals(files + "bannerR", opened(R.id.bannerButtonR));
        // These addresses are fixed and don't depend on the server.
        assertEquals("https://www.station.example/program/", opened(R.id.hpButton));
        assertEquals("https://twitter.com/sample_program", opened(R.id.twitterButton));
        assertEquals("https://page.line.me/sampleaccount", opened(R.id.lineButton));
        assertEquals("https://www.youtube.com/channel/UC0000000000000000000000", opened(R.id.youTubeButton));

        // The sponsor link stays in the app: it starts no intent and pushes the web fragment
        // instead.
        activity.findViewById(R.id.sponserLinkButton).performClick();
        waitUntil(() -> top() instanceof WebFragment && top().getView() != null);
        ArticleLayoutBinding page = DataBindingUtil.getBinding(top().getView());
        assertEquals("スポンサー募集", page.titleTextView.getText().toString());
        // The sponsor page hides both the header icon and the date.
        assertEquals(View.GONE, page.headerIconView.getVisibility());
        assertEquals(View.GONE, page.dateTextView.getVisibility());
        assertEquals(files + "sponsor", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void theLicenceButtonOpensTheLicenceListTitledFromTheApp() throws Exception {
        activity = launch();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.noticeTextView)).length() > 0);
        activity.findViewById(R.id.licenseButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the licence screen from the very intent the app started, so whatever the app put
        // into it applies.
        OssLicensesMenuActivity licences = Robolectric.buildActivity(OssLicensesMenuActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.license), licences.getTitle().toString());
        // The licence list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) licences.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(list.getAdapter().getCount() > 5);
        assertEquals("AndroidX (Apache License 2.0)", list.getAdapter().getItem(0));
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
