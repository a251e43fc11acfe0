/*
 * Wraps a Google Play BillingClient for one subscription product and tracks whether it is active.
 * connect() must run first: it builds the client, registers this object as the purchases listener
 * and, on a successful setup, caches the product's SkuDetails, which launchPurchaseFlow() needs.
 * Purchase results arrive in onPurchasesUpdated(), while refreshPurchases() re-reads owned
 * subscriptions; both update premiumActive and broadcast it on the default EventBus as a
 * FlagHolder, and isPremium() exposes the same flag.
 */
package jp.teldetro.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.teldetro.R;
import jp.teldetro.player.model.FlagHolder;

public final class BillingManager implements PurchasesUpdatedListener {
    private final String TAG = "BillingManager";
    private final String premiumSkuId = "premium_member";

    /**
     * Null until connect() runs; every other method that uses it depends on connect() having been
     * called.
     */
    private BillingClient billingClient;
    /**
     * Filled in asynchronously by querySkuDetails(); it stays null if that query fails or returns
     * no matching product.
     */
    private SkuDetails premiumMemberSkuDetails;
    /**
     * True only after a successful setup callback and reset on failure or disconnect; it keeps
     * connect() from rebuilding the client once connected.
     */
    private boolean connected;
    private boolean premiumActive;

    private void querySkuDetails() {
        final List<String> skuList = new ArrayList<>();
        skuList.add(premiumSkuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("subs");
        // The callback runs later, so the details are not available as soon as this method
        // returns; only the entry whose SKU matches the premium id is kept.
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails skuDetail : skuDetailsList) {
                    String sku = skuDetail.getSku();
                    if (premiumSkuId.equals(sku)) {
                        Log.d(TAG, skuDetail.toString());
                        premiumMemberSkuDetails = skuDetail;
                    }
                }
            }
        });
    }

    public final void launchPurchaseFlow(Activity activity) {

        // A device whose billing service lacks subscription support gets an error dialog instead
        // of a purchase screen.
        BillingResult result = billingClient.isFeatureSupported("subscriptions");
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            UiHelper.INSTANCE.showAlertDialog(activity, "",
                    activity.getResources().getString(R.string.subscription_purchase_error_message), null, null, null);
            return;
        }

        // A query still in flight, or one that failed, leaves this null, and the tap is then
        // ignored with only a log line.
        if (premiumMemberSkuDetails == null) {
            Log.d(TAG, "premiumMemberSkuDetails == null");
            return;
        }

        BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
        flowParamsBuilder.setSkuDetails(premiumMemberSkuDetails);
        BillingFlowParams billingFlowParams = flowParamsBuilder.build();
        // The outcome is delivered to onPurchasesUpdated() through the listener set in connect().
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public final void connect(Context context) {
        if (connected) return;

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // Pending purchases are enabled before build(), which the billing library requires.
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    querySkuDetails();
                } else {
                    connected = false;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Each purchased item sets the flag and posts an event, whatever its SKU; pending
        // purchases are skipped until a later update reports them as purchased.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    premiumActive = true;
                    EventBus.getDefault().post(new FlagHolder(premiumActive));
                    // Unacknowledged purchases are acknowledged here, and the response is only
                    // logged.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder ack = AcknowledgePurchaseParams.newBuilder();
                        ack.setPurchaseToken(purchase.getPurchaseToken());
                        AcknowledgePurchaseParams acknowledgeParams = ack.build();
                        AcknowledgePurchaseResponseListener listener = billingResult1 -> Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult1);
                        billingClient.acknowledgePurchase(acknowledgeParams, listener);
                    }
                }
            }
        }
    }

    public final void postPremiumState(boolean active) {
        // Only in debug builds, whose application id ends in ".debug"
        if ("jp.teldetro".endsWith(".debug")) {
            premiumActive = premiumActive;
            EventBus.getDefault().post(new FlagHolder(active));
        }
    }

    public final boolean isPremium() {
        return premiumActive;
    }

    public final void refreshPurchases() {
        try {
            boolean active;
            // queryPurchases answers synchronously; if it throws, for example before connect(),
            // the catch below only logs it and leaves premiumActive unchanged.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases == null) {
                active = false;
            } else {
                active = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getSkus().contains(premiumSkuId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        active = true;
                        break;
                    }
                }
            }
            // An event is posted only when the state changes, so repeated refreshes with the same
            // result stay silent.
            if (active != premiumActive) {
                premiumActive = active;
                EventBus.getDefault().post(new FlagHolder(premiumActive));
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        }
    }
}
