/*
 * Abstract base for ad adapters that gives no-op defaults for three IThirdAd methods. It also
 * keeps a load timestamp: subclasses call markLoadTime after a load and check isLoadValid later.
 */
package app.ads.unity;

import android.content.Context;
import android.view.ViewGroup;

import business.sdk.api.AdThirdListener;
import business.sdk.api.IAdNativeView;
import business.sdk.api.IThirdAd;

public abstract class BaseAd implements IThirdAd {
    /**
     * Starts at 0, so isLoadValid is false until markLoadTime runs, because now minus 0 is far
     * beyond the window.
     */
    private long lastLoadTime=0l;

    @Override
    public ViewGroup getContextView(int type, IAdNativeView nativeView, AdThirdListener listener) {
        return null;
    }

    @Override
    public void showAd(AdThirdListener listener) {

    }

    @Override
    public void init(Context context, String key, boolean debuggable) {

    }

    protected void markLoadTime() {
        this.lastLoadTime=System.currentTimeMillis();
    }

    // A loaded ad stays valid for 40 minutes
    protected boolean isLoadValid() {
        // The >=0 test rejects a stamp later than now, as after a clock change. Loaded at t:
        // t+2,399,999 ms is valid and t+2,400,000 is not.
        return System.currentTimeMillis()-lastLoadTime>=0 && System.currentTimeMillis()-lastLoadTime < 2400000L;
    }

}
