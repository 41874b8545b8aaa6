/* Stand-in for chaychan's BottomBarLayout library BottomBarLayout: the members this app calls. */
package com.chaychan.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BottomBarLayout extends LinearLayout {
    private ViewPager mViewPager;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, new LayoutParams(0, params.height, 1));
        child.setOnClickListener(v -> select(indexOfChild(v), true));
        if (child instanceof BottomBarItem) ((BottomBarItem) child).setStatus(indexOfChild(child) == mCurrentItem);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This stub skips pages past the last item, while the library requires the pager's
                // page count to equal its child count and throws otherwise.
                if (position != mCurrentItem && position < getChildCount()) select(position, false);
            }
        });
    }

    private void select(int i, boolean byClick) {
        int prev = mCurrentItem;
        if (i != prev) {
            if (prev < getChildCount()) getBottomItem(prev).setStatus(false);
            getBottomItem(i).setStatus(true);
            mCurrentItem = i;
            if (byClick && mViewPager != null) mViewPager.setCurrentItem(i, false);
        }
        if (mListener != null) mListener.onItemSelected(getBottomItem(i), prev, i);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public BottomBarItem getBottomItem(int position) {
        return (BottomBarItem) getChildAt(position);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }
}
