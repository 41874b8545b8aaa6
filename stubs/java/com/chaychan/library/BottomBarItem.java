/* Stand-in for chaychan's BottomBarLayout library BottomBarItem: the members this app calls. */
package com.chaychan.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarItem extends LinearLayout {
    private final ImageView mImageView;
    private final TextView mTextView;
    private int mIconNormal, mIconSelected;
    private boolean mSelected;

    public BottomBarItem(Context context, String text, int iconNormalResourceId, int iconSelectedResourceId) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIconNormal = iconNormalResourceId;
        mIconSelected = iconSelectedResourceId;
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextSize(12);
        addView(mImageView);
        addView(mTextView);
        setStatus(false);
    }

    public void setIconSelectedResourceId(int resId) {
        mIconSelected = resId;
        if (mSelected) mImageView.setImageResource(resId);
    }

    public void setStatus(boolean isSelected) {
        mSelected = isSelected;
        mImageView.setImageResource(isSelected ? mIconSelected : mIconNormal);
        // This stub fixes both text colors and the 12 sp text size, while the library reads them
        // from the item's attributes.
        mTextView.setTextColor(isSelected ? 0xFFF96B6B : 0xFF999999);
    }

    public ImageView getImageView() {
        return mImageView;
    }
}
