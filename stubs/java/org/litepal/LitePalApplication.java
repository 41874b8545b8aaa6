/* Stand-in for LitePal's LitePalApplication: keeps the context that initialize is given (the app stores nothing through LitePal). */
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
