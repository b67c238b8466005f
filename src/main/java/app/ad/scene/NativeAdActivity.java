/*
 * Takes one cached ad out of ServiceAdCache by the unit and service named in the intent, builds
 * its view with a layout chosen by network, and shows it with a close button and an optional
 * auto-close timer. Every way of leaving ends in onDestroy, which cancels the timer and reports
 * the close once.
 */
package app.ad.scene;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import business.sdk.api.IAdNativeView;

import com.zallalin.game.R;

/**
 * Shows the native or banner ad that AdLauncher parked in ServiceAdCache, and reports its close
 * when the activity goes.
 */
public class NativeAdActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Ad ad;

    protected int getLayoutId() {
        return R.layout.activity_open_native_ad;
    }

    protected IAdNativeView getLayout(Ad ad) {
        // Only the FB network code selects the Facebook layout; every other service code gets the
        // AdMob layout.
        return ad.getService() == AdNetwork.FB.getCode() ? new OpenFacebookLayout() : new OpenAdmobLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        String unit = getIntent().getStringExtra("intent_ad_unit");
        // A missing unit extra skips the cache lookup, and a missing service extra falls back to
        // 0.
        ad = unit == null ? null : ServiceAdCache.getInstance().take(unit, getIntent().getIntExtra("intent_ad_service", 0));
        ViewGroup adView = ad == null ? null : ad.getContextView(0, getLayout(ad));
        // No ad or no view ends the activity at once; if the ad was found but gave no view,
        // onDestroy still reports it closed.
        if (adView == null) {
            finish();
            return;
        }
        ((ViewGroup) findViewById(R.id.fl_ad_container)).addView(adView);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int showTime = getIntent().getIntExtra("intent_ad_show_time_key", 0);
        // The show time is in seconds: 5 posts a finish after 5000 ms, and 0 or less keeps the ad
        // up until the user closes it.
        if (showTime > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, showTime * 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks keeps the delayed finish from running after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (ad != null) {
            ad.reportClosed();
            // Clearing the field means the close is reported at most once per activity.
            ad = null;
        }
        super.onDestroy();
    }
}
