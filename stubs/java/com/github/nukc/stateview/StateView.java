/* Stand-in for nukc's StateView: loading/retry/empty views swapped into a container, the members this app calls. */
package com.github.nukc.stateview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class StateView extends View {
    private static final String[] TEXTS = {"加载中...", "网络异常，点击重试", "暂无数据"};
    private final ViewGroup mParent;
    private final int[] mRes = new int[3];
    private final View[] mViews = new View[3];
    private final Map<View, Integer> mHidden = new HashMap<>();

    private StateView(ViewGroup parent) {
        super(parent.getContext());
        mParent = parent;
        setVisibility(GONE);
        parent.addView(this);
    }

    public static StateView inject(ViewGroup parent) {
        return new StateView(parent);
    }

    public static StateView inject(View parent) {
        return inject((ViewGroup) parent);
    }

    public void setLoadingResource(int layoutRes) {
        mRes[0] = layoutRes;
    }

    public void setRetryResource(int layoutRes) {
        mRes[1] = layoutRes;
    }

    public void showLoading() {
        show(0);
    }

    public void showRetry() {
        show(1);
    }

    public void showEmpty() {
        show(2);
    }

    public void showContent() {
        for (View v : mViews) if (v != null) mParent.removeView(v);
        for (Map.Entry<View, Integer> e : mHidden.entrySet())
            if (e.getKey().getVisibility() == GONE) e.getKey().setVisibility(e.getValue());
        mHidden.clear();
    }

    private void show(int state) {
        for (View v : mViews) if (v != null) mParent.removeView(v);
        for (int i = 0; i < mParent.getChildCount(); i++) {
            View c = mParent.getChildAt(i);
            if (c != this && !mHidden.containsKey(c)) {
                mHidden.put(c, c.getVisibility());
                c.setVisibility(GONE);
            }
        }
        View v = mViews[state];
        if (v == null) mViews[state] = v = create(state);
        mParent.addView(v);
    }

    private View create(int state) {
        Context context = getContext();
        if (mRes[state] != 0) return LayoutInflater.from(context).inflate(mRes[state], mParent, false);
        // With no layout set, the stub builds a centred TextView; StateView itself inflates its
        // own bundled default layouts.
        TextView tv = new TextView(context);
        tv.setText(TEXTS[state]);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }
}
