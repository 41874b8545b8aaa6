/* Stand-in for the JPush client (not served): no push service here; it records init, the alias and the tags it is given. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static boolean sInited;
    private static String sAlias;
    private static Set<String> sTags;

    public static void init(Context context) {
        sInited = true;
    }

    /**
     * The sequence is ignored here, while JPush sets aliases asynchronously and reports the result
     * together with that sequence.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        sTags = tags;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static String getAlias() {
        return sAlias;
    }

    public static Set<String> getTags() {
        return sTags;
    }
}
