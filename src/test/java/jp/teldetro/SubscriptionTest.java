/*
 * Checks the subscription UI against the billing manager. The unpaid button's purchase flow ends
 * in an error dialog and leaves the user not premium. A purchase delivered through
 * onPurchasesUpdated switches the screen to the paid container. Both tests start from loaded(),
 * which launches the activity and waits for a filled top screen.
 */
package jp.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.junit.Test;

public class SubscriptionTest extends AppTest {
    /**
     * Waits on the notice text because it is filled only after the top info has loaded.
     */
    private MainActivity loaded() throws Exception {
        MainActivity activity = launch();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.noticeTextView)).length() > 0);
        return activity;
    }

    @Test
    public void theUnpaidButtonRunsThePurchaseFlowWhichReportsThatBillingIsUnavailable() throws Exception {
        MainActivity activity = loaded();
        activity.findViewById(R.id.unpaidPremiumButton).performClick();
        // The test has no store to talk to, so the flow ends in the dialog carrying the purchase
        // error message and premium stays false.
        waitForNetworkErrorDialog(activity.getString(R.string.subscription_purchase_error_message));
        assertFalse(activity.getBillingManager().isPremium());
    }

    @Test
    public void aPurchasedSubscriptionShowsThePaidContainerAndResumeWithNoPurchasesChangesNothing() throws Exception {
        MainActivity activity = loaded();
        // Pausing and resuming reloads the top screen; with no purchases owned, the unpaid
        // container must still be visible afterwards.
        pauseAndResume();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.noticeTextView)).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unpaidPremiumContainer).getVisibility());

        // The JSON is in Play Billing's purchase format; a purchaseState of 0 reads as purchased,
        // and acknowledged true marks it already acknowledged.
        Purchase purchase = new Purchase("{\"productId\": \"premium_member\", \"purchaseState\": 0,"
                + " \"purchaseToken\": \"token\", \"acknowledged\": true}", "signature");
        // The listener is called directly with an OK result, and the visibility checks that follow
        // show the containers switch within that callback.
        activity.getBillingManager().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(purchase));
        assertTrue(activity.getBillingManager().isPremium());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paidPremiumContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.unpaidPremiumContainer).getVisibility());
    }
}
