/* Stand-in for the bluesky uikit TipView: a text bar that shows a message for 2 s. */
package com.bluesky.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TipView extends TextView {
    private final Runnable mHide = () -> setVisibility(GONE);

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(0xFFFFF0F0);
        setTextColor(0xFFF96B6B);
        setGravity(Gravity.CENTER);
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
    }

    public void show() {
        show("网络不可用，请稍后重试");
    }

    public void show(String msg) {
        setText(msg);
        setVisibility(VISIBLE);
        removeCallbacks(mHide);
        postDelayed(mHide, 2000);
    }
}
