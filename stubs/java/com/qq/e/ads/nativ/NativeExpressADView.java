/* Plain stand-in for the GDT native express ad view (never filled, as no ad is served). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty here, so no render callback ever fires, unlike the GDT SDK.
     */
    public void render() {
    }

    public void destroy() {
    }
}
