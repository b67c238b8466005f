/*
 * The exit scene's ad activity. It picks ExitFacebookLayout when the ad's service equals
 * AdNetwork.FB's code, and ExitAdmobLayout for every other network.
 */
package app.ad.scene;

import business.sdk.api.IAdNativeView;

import com.zallalin.game.R;

/**
 * The exit scene's ad activity: its own layout and ad layouts.
 */
public class ExitAdActivity extends NativeAdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit_native_ad;
    }

    @Override
    protected IAdNativeView getLayout(Ad ad) {
        return ad.getService() == AdNetwork.FB.getCode() ? new ExitFacebookLayout() : new ExitAdmobLayout();
    }
}
