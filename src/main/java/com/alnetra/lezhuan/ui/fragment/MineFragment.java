/*
 * Shows the user's name, avatar and unread count above a sectioned menu rebuilt from JSON saved
 * under mydatamenu. The user comes from MyAppUtils.getUserInfo on first load and later from sticky
 * UserEntity events, both through showUser, which also resets the unread badge. Menu taps go to
 * login when needed, to two fixed screens picked by name, or to a web page.
 */
package com.alnetra.lezhuan.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.MyMenu;
import com.alnetra.lezhuan.model.entity.MyMenuEnty;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.event.UnReadEvent;
import com.alnetra.lezhuan.ui.activity.mine.MessageCenterActivity;
import com.alnetra.lezhuan.ui.activity.mine.SettingActivity;
import com.alnetra.lezhuan.ui.activity.mine.WXLoginActivity;
import com.alnetra.lezhuan.ui.adapter.MineSectionAdapter;
import com.alnetra.lezhuan.ui.base.BaseFragment;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.utils.GlideUtils;
import com.alnetra.lezhuan.utils.MyAppUtils;
import com.alnetra.lezhuan.utils.PreUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的：用户信息和 mydatamenu 中的菜单
 */
public class MineFragment extends BaseFragment {

    private ImageView mAvatarImg;
    private TextView mUserNameTv;
    private RecyclerView mRvMine;
    private MineSectionAdapter mAdapter;
    /**
     * Flat list shared with the adapter: a header entry before each section, then that section's
     * items.
     */
    private List<MyMenuEnty> mMenus = new ArrayList<>();
    private int mUnreadCount;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        mAvatarImg = view.findViewById(R.id.avatar_img);
        mUserNameTv = view.findViewById(R.id.user_name_tv);
        mRvMine = view.findViewById(R.id.rv_mine);
        mRvMine.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MineSectionAdapter(R.layout.item_mine_menu, R.layout.item_mine_header, mMenus);
        mRvMine.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // BaseFragment runs loadData only once per instance, so appending to mMenus without
        // clearing it does not duplicate rows.
        String menuJson = PreUtils.getString("mydatamenu", "");
        if (!TextUtils.isEmpty(menuJson)) {
            List<List<MyMenu>> sections = new Gson().fromJson(menuJson, new TypeToken<List<List<MyMenu>>>() {
            }.getType());
            // Example: [[a,b],[c]] becomes header, a, b, header, c, with headers at positions 0
            // and 3; every header title is an empty string.
            for (List<MyMenu> section : sections) {
                mMenus.add(new MyMenuEnty(true, ""));
                for (MyMenu menu : section) {
                    mMenus.add(new MyMenuEnty(menu));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        // Runs even when no menu is saved, so the user area is always filled on first load.
        showUser(MyAppUtils.getUserInfo());
    }

    @Override
    public void initListener() {
        mUserNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name acts only while logged out; for a logged-in user it does
                // nothing.
                if (!MyAppUtils.isLogin()) {
                    startActivity(new Intent(context, WXLoginActivity.class));
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyMenuEnty entry = mMenus.get(position);
                // Section headers carry no menu and ignore taps.
                if (entry.isHeader) {
                    return;
                }
                MyMenu menu = entry.t;
                // The login check comes first, so an entry marked need_login opens login even if
                // it is one of the named screens.
                if (menu.need_login && !MyAppUtils.isLogin()) {
                    startActivity(new Intent(context, WXLoginActivity.class));
                } else if ("消息中心".equals(menu.name)) {
                    startActivity(new Intent(context, MessageCenterActivity.class));
                } else if ("设置".equals(menu.name)) {
                    startActivity(new Intent(context, SettingActivity.class));
                } else {
                    // Any other entry opens its url in a web view with no extra parameters.
                    MyAppUtils.toWebView(context, menu.url, menu.name, new HashMap());
                }
            }
        });
        // Registered after initView has found the views, because a sticky UserEntity posted
        // earlier is delivered straight away on registration.
        registerEventBus(this);
    }

    /**
     * 登录、退出登录或刷新用户信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEntity user) {
        showUser(user);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadEvent(UnReadEvent event) {
        // The event's content is ignored; any UnReadEvent clears the badge.
        mUnreadCount = 0;
        showUnreadCount();
    }

    private void showUser(UserEntity user) {
        // A null user or an id of 0 is treated as logged out.
        if (user == null || user.id == 0) {
            mUserNameTv.setText("点击登录");
            mAvatarImg.setImageResource(R.mipmap.ic_circle_default);
            mUnreadCount = 0;
        } else {
            mUserNameTv.setText(user.name);
            GlideUtils.loadRound(context, user.avatar, mAvatarImg);
            // A null or empty unread_count counts as 0; any other value is parsed as a decimal
            // number.
            mUnreadCount = TextUtils.isEmpty(user.unread_count) ? 0 : Integer.parseInt(user.unread_count);
        }
        showUnreadCount();
    }

    /**
     * 消息中心一行的未读数，在该行绑定之后设置
     */
    private void showUnreadCount() {
        // Posted to the RecyclerView so it runs after any pending layout, when the row's holder
        // can exist.
        mRvMine.post(new Runnable() {
            @Override
            public void run() {
                BaseViewHolder holder = (BaseViewHolder) mRvMine.findViewHolderForAdapterPosition(mAdapter.getMessageIndex());
                // If the row is not laid out or the index is 0 or less, the count stays in
                // mUnreadCount and shows only after a later call.
                if (holder != null && mAdapter.getMessageIndex() > 0) {
                    holder.setText(R.id.unread_count_tv, mUnreadCount + "");
                    holder.setVisible(R.id.unread_count_tv, mUnreadCount > 0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }
}
