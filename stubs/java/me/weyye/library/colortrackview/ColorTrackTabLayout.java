/* Stand-in for weyye's ColorTrackTabLayout: the members this app calls. */
package me.weyye.library.colortrackview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Only tab padding is added here, and tab text gets none of the library's scroll-tracked color
 * change.
 */
public class ColorTrackTabLayout extends TabLayout {
    private int mPadLeft = -1, mPadRight = -1;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabPaddingLeftAndRight(int left, int right) {
        mPadLeft = left;
        mPadRight = right;
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) pad(strip.getChildAt(i));
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        pad(((ViewGroup) getChildAt(0)).getChildAt(position));
    }

    private void pad(View v) {
        if (v != null && mPadLeft >= 0) v.setPadding(mPadLeft, v.getPaddingTop(), mPadRight, v.getPaddingBottom());
    }
}
