package com.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ad.scene.PurchaseVerifyExecutor;
import app.ad.scene.PurchaseVerifyListener;
import app.ad.scene.PurchaseVerifyRequest;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps the Google Play billing client: starts purchase flows, queries and verifies purchases
 * and consumes purchase tokens, reporting the results through a {@link BillingUpdatesListener}.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Holds verified purchases. A restore clears it first, while onPurchasesUpdated only appends.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private final Activity activity;
    private final BillingUpdatesListener listener;
    private BillingClient billingClient;
    /**
     * True after an OK setup and false after a disconnect. runWhenConnected reconnects while it is
     * false.
     */
    private boolean connected;
    /**
     * -1 until the first setup callback arrives.
     */
    private int lastResponseCode = -1;
    /**
     * Created on first consume and never cleared, so each token is consumed at most once per
     * manager, even if that consume failed.
     */
    private Set<String> consumingTokens;

    public BillingManager(final Activity activity, BillingUpdatesListener listener) {
        Log.d("BillingManager", "Creating Billing client.");
        this.activity = activity;
        this.listener = listener;
        // This manager is the PurchasesUpdatedListener, so every purchase flow result arrives in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this.activity).setListener(this).build();

        Log.d("BillingManager", "Starting setup.");
        // onSetupFinished is called only for an OK setup. Any other code goes to onError.
        connect(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.listener.onSetupFinished();
                Log.d("BillingManager", "Setup successful. Querying inventory.");
            }
        });
    }

    /**
     * Describes responses from the billing client
     *
     * @param code the billing client code
     * @return a textual representation of the code
     */
    private String describeResponse(final int code) {
        // 10 and 11 come from the restore and purchase verification failures below. Any code not
        // listed gets an empty description.
        String description = "";
        if (code == BillingClient.BillingResponse.USER_CANCELED) {
            description = "User pressed back or canceled a dialog";
        } else if (code == BillingClient.BillingResponse.SERVICE_UNAVAILABLE) {
            description = "Network connection is down";
        } else if (code == BillingClient.BillingResponse.BILLING_UNAVAILABLE) {
            description = "Billing API version is not supported for the type requested";
        } else if (code == BillingClient.BillingResponse.ITEM_UNAVAILABLE) {
            description = "Requested product is not available for purchase";
        } else if (code == BillingClient.BillingResponse.DEVELOPER_ERROR) {
            description = "Invalid arguments provided to the API. ";
        } else if (code == BillingClient.BillingResponse.ERROR) {
            description = "Fatal error during the API action";
        } else if (code == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            description = "Failure to purchase since item is already owned";
        } else if (code == BillingClient.BillingResponse.ITEM_NOT_OWNED) {
            description = "Failure to consume since item is not owned";
        } else if (code == BillingClient.BillingResponse.SERVICE_DISCONNECTED) {
            description = "service disconnected";
        } else if (code == 10) {
            description = "Restore Verify error...";
        } else if (code == 11) {
            description = "Purchase Verify error...";
        }
        return description;
    }

    /**
     * The description is taken from the original code before any replacement. If the first extra
     * value is SERVICE_DISCONNECTED, the listener receives 12 with that description.
     */
    private void reportError(int code, int... extraCodes) {
        String basicDescription = describeResponse(code);
        if (extraCodes != null && extraCodes.length > 0 && extraCodes[0] == BillingClient.BillingResponse.SERVICE_DISCONNECTED) {
            code = 12;
        }
        if (listener != null) {
            listener.onError(code, basicDescription);
        }
    }

    private void processPurchases(Purchase.PurchasesResult result) {
        // Returns without notifying the listener when the query failed or destroy has nulled the
        // client.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponse.OK) {
            Log.w("BillingManager", "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }
        Log.d("BillingManager", "Query inventory was successful.");

        // Cleared first so a restore replaces earlier contents. An empty result is reported at
        // once with no verification.
        this.purchases.clear();

        if(result.getPurchasesList().size() == 0) {
            listener.onPurchasesRestored(this.purchases);
            return;
        }

        // Verified purchases are added and reported. A failed verification reports 10 only.
        PurchaseVerifyRequest verify = new PurchaseVerifyRequest(new PurchaseVerifyListener() {

            @Override
            public void onVerifyFailed(String error) {
                reportError(10);
            }

            @Override
            public void onVerified(List<Purchase> purchases) {
                BillingManager.this.purchases.addAll(purchases);
                listener.onPurchasesRestored(BillingManager.this.purchases);
            }
        }, result.getPurchasesList());

        new PurchaseVerifyExecutor(this.activity, verify).execute();
    }

    private void connect(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode) {
                Log.d("BillingManager", "Setup finished. Response code: " + responseCode);
                // lastResponseCode is updated after the callbacks, so code run inside them still
                // sees the previous value.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    connected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                } else {
                    reportError(responseCode);
                }
                lastResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes here. Reconnection happens when the next request goes
                // through runWhenConnected.
                connected = false;
            }
        });
    }

    /**
     * If the reconnect setup fails, the runnable is dropped and only onError is reported. Each
     * call made while disconnected starts its own connection.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect and run the request afterwards.
            connect(runnable);
        }
    }

    /**
     * Checks if subscriptions are supported for current client
     * <p>Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     * </p>
     */
    public boolean areSubscriptionsSupported() {
        // Queries the client directly, without the reconnect in runWhenConnected.
        int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                final long newTime = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Log.i("BillingManager", "Querying purchases elapsed time: " + (System.currentTimeMillis() - newTime)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient
                            .queryPurchases(BillingClient.SkuType.SUBS);
                    Log.i("BillingManager", "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - newTime) + "ms");
                    Log.i("BillingManager", "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                        // Subscriptions are appended to the in-app result list, so one list
                        // reaches processPurchases. Its response code is still the in-app query's
                        // alone.
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    } else {
                        Log.e("BillingManager", "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                    Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w("BillingManager", "queryPurchases() got an error response code: "
                            + purchasesResult.getResponseCode());
                }
                processPurchases(purchasesResult);
            }
        });
    }

    /**
     * Starts a purchase flow/activity
     *
     * @param skuId       the product id to purchase
     * @param billingType the sku type
     */
    public void initiatePurchaseFlow(final String skuId, final String billingType) {
        initiatePurchaseFlow(skuId, null, billingType);
    }

    /**
     * Starts a purchase flow/activity, optionally replacing already owned skus
     *
     * @param skuId       the product id to purchase
     * @param oldSkus     ids of already owned skus to replace, or null
     * @param billingType valid values are
     *                    {@link com.android.billingclient.api.BillingClient.SkuType#INAPP} or
     *                    {@link com.android.billingclient.api.BillingClient.SkuType#SUBS}
     */
    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus,
                                     final String billingType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                Log.d("BillingManager",
                        "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null)
                );
                // oldSkus may be null for a plain purchase with no replacement.
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).setOldSkus(oldSkus).build();
                int code = billingClient.launchBillingFlow(activity, purchaseParams);
                if (code != BillingClient.BillingResponse.OK) {
                    // Every launch failure is reported to the listener as 12.
                    reportError(code, BillingClient.BillingResponse.SERVICE_DISCONNECTED);
                }
            }
        });
    }

    /**
     * QuerySku Details from Play store of a list of {@link SkuDetails}.
     *
     * @param billingType  valid values are
     *                     {@link com.android.billingclient.api.BillingClient.SkuType#INAPP} or
     *                     {@link com.android.billingclient.api.BillingClient.SkuType#SUBS}
     * @param skuIdsList   a list of Skus type String
     * @param listener     result callback listener
     */
    public void querySkuDetailsAsync(@BillingClient.SkuType final String billingType,
                                     final List<String> skuIdsList,
                                     final SkuDetailsResponseListener listener) {
        // Creating a runnable from the request to use it inside our connection retry policy below
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Query the sku details async
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuIdsList).setType(billingType);
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(
                                    int responseCode, List<SkuDetails> skuDetailsList) {
                                // Passes the raw code and list to the caller's listener, not
                                // BillingUpdatesListener.
                                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                            }
                        });
            }
        });
    }

    /**
     * Handles the purchase update; successful purchases are verified before they are passed
     * to the listener.
     *
     * @param purchases The list of purchases
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {

        // Successful purchases go to the listener only after verification. A cancel or any other
        // code is only logged.
        if (resultCode == BillingClient.BillingResponse.OK) {
            PurchaseVerifyRequest verifyRequest = new PurchaseVerifyRequest(new PurchaseVerifyListener() {
                @Override
                public void onVerifyFailed(String error) {
                    reportError(11);
                }

                @Override
                public void onVerified(List<Purchase> purchases) {
                    BillingManager.this.purchases.addAll(purchases);
                    listener.onPurchased(purchases);
                }
            }, purchases);
            new PurchaseVerifyExecutor(activity, verifyRequest).execute();
        } else if (resultCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    /**
     * Consumes an in-app purchase. Interested listeners can watch the onConsumed
     * listener. Note that if a token is being consumed in a separate request, then this call
     * will have no effect.
     */
    public void consumeAsync(final String token) {
        // If we've already scheduled to consume this token - no action is needed
        if (consumingTokens == null) {
            // The token is recorded before connecting, so a repeat call during a reconnect is also
            // skipped.
            consumingTokens = new HashSet<>();
        } else if (consumingTokens.contains(token)) {
            Log.i("BillingManager", "Token was already scheduled to be consumed - skipping...");
            return;
        }
        consumingTokens.add(token);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken) {
                // Called for failed consumes too, so the listener must check responseCode.
                listener.onConsumed(purchaseToken, responseCode);
            }
        };

        // Creating a runnable from the request to use it inside our connection retry policy below
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                billingClient.consumeAsync(token, onConsumeListener);
            }
        });
    }


    /**
     * Cleanup the helper: ends the billing client connection if it is ready.
     */
    public void destroy() {
        Log.d("BillingManager", "Destroying the manager.");

        // A client that is not ready is kept and its connection is not ended. After nulling,
        // processPurchases returns early.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns the last Billing Client's response code
     *
     * @return BillingResponse as int
     */
    @SuppressWarnings("unused")
    public int getBillingClientResponseCode() {
        // -1 means setup has not answered yet.
        return lastResponseCode;
    }

    public Context getContext() {
        return this.activity;
    }

    public interface BillingUpdatesListener {
        void onConsumed(String token, int responseCode);

        void onPurchased(List<Purchase> purchases);

        void onError(int code, String description);

        void onSetupFinished();

        void onPurchasesRestored(List<Purchase> purchases);
    }
}
