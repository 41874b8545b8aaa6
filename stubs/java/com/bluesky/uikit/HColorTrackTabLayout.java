/* Stand-in for the bluesky uikit HColorTrackTabLayout: a ColorTrackTabLayout with its constructors. */
package com.bluesky.uikit;

import android.content.Context;
import android.util.AttributeSet;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class HColorTrackTabLayout extends ColorTrackTabLayout {
    public HColorTrackTabLayout(Context context) {
        super(context);
    }

    public HColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
