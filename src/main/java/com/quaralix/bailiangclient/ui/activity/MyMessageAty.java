/*
 * Message-center screen with two header tabs, each backed by a fragment in one FrameLayout: system
 * messages, and chat conversations only when NetConfig.isOpenTim is set. onCreate binds the views,
 * registers the tabs in mViews in the same order as mFragments, creates the fragments and shows
 * index 0. Tab clicks then call showFragment with 0 or 1. showFragment keeps the selected tab, the
 * underline image and the visible fragment in step, and remembers the current index in mLastIndex
 * so the next switch can hide it.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.tim.fragment.ConversationFragment;
import com.quaralix.bailiangclient.ui.fragment.SystemMessageFragment;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;

/**
 * 消息中心
 */

public class MyMessageAty extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_systemmessage)
    TextView tvSystemmessage;
    @Bind(R.id.systemmessage_line)
    ImageView systemmessageLine;
    @Bind(R.id.main_systemmessage)
    LinearLayout mainSystemmessage;
    @Bind(R.id.tv_chatmassage)
    TextView tvChatmassage;
    @Bind(R.id.chatmessage_line)
    ImageView chatmessageLine;
    @Bind(R.id.main_chatmassage)
    LinearLayout mainChatmassage;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.ll_head)
    LinearLayout llHead;
    /**
     * Index 0 is the system tab and fragment, and index 1 the chat ones. Both lists must keep this
     * order because showFragment uses one index for both.
     */
    private List<Fragment> mFragments = new ArrayList<>(2);
    private List<LinearLayout> mViews = new ArrayList<>(2);

    private int mLastIndex = 0;
    /**
     * This lets the very first showFragment(0) run even though mLastIndex already equals 0.
     */
    private boolean isFirst = true;
    SystemMessageFragment messageFragment;
    ConversationFragment message2Fragment;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields are null until this bind, and every later step uses them.
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_messagecenter,"",false,0,null);

        mViews.add(mainSystemmessage);
        mViews.add(mainChatmassage);

        initFragments();
        showFragment(0);
        mainSystemmessage.setOnClickListener(this);
        mainChatmassage.setOnClickListener(this);
    }

    private void initFragments() {
        messageFragment = new SystemMessageFragment();
        message2Fragment = new ConversationFragment();
        mFragments.add(messageFragment);//系统消息
        // Without the chat fragment the list holds one entry, so the header row is hidden and its
        // chat tab cannot be tapped to ask for index 1.
        if (NetConfig.isOpenTim){
            mFragments.add(message2Fragment);//聊天消息
        }else {
            llHead.setVisibility(View.GONE);
        }
    }

    private void showFragment(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == mLastIndex && !isFirst) return;
        isFirst = false;
        //1、切换NavigationItem图标
        LinearLayout lastView = mViews.get(mLastIndex);
        if (lastView != null && lastView.isSelected()) {
            lastView.setSelected(false);
        }
        LinearLayout view = mViews.get(index);
        if (view != null && !view.isSelected()) {
            view.setSelected(true);
        }


        //2、切换Fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = mFragments.get(index);
        if (fragment != null) {
            // A fragment is added on its first display and only shown after that, so switching
            // back reuses the same instance.
            if (!fragment.isAdded()) fragmentTransaction.add(R.id.container, fragment);
            else fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        Fragment lastFragment = mFragments.get(mLastIndex);
        // On the first call both indexes are 0 and the fragment was only just queued for adding,
        // so isAdded is false and nothing is hidden.
        if (lastFragment != null && lastFragment.isAdded() && lastFragment.isVisible()) {
            lastFragment.onPause();
            fragmentTransaction.hide(lastFragment);
        }
        // commitAllowingStateLoss commits even after the activity's state was saved, instead of
        // throwing.
        fragmentTransaction.commitAllowingStateLoss();
        // This is updated after the commit so the next switch hides the fragment shown now.
        mLastIndex = index;
        if (index == 0) {
            systemmessageLine.setVisibility(View.VISIBLE);
            chatmessageLine.setVisibility(View.GONE);
        } else {
            chatmessageLine.setVisibility(View.VISIBLE);
            systemmessageLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_systemmessage:
                showFragment(0);
                break;
            case R.id.main_chatmassage:
                showFragment(1);
                break;
        }
    }
}
