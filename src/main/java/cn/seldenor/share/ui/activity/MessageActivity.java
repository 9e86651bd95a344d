/*
 * Shows the user's messages in a list with pull-to-refresh and load-more paging. mPage and
 * mLoadingMore track the page being requested. A failed load-more steps the page back, and page 1
 * replaces the list while later pages add to it. The adapter is created on the first successful
 * load. Tapping an unread message first marks it read through the presenter, and a tap may open a
 * detail screen. Deleting removes the item once the presenter reports success.
 */
package cn.seldenor.share.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.seldenor.share.R;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import cn.seldenor.share.presenter.MessagePresenter;
import cn.seldenor.share.ui.adapter.MessageAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class MessageActivity extends BaseActivity<MessageActivity, MessagePresenter> {

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_message;
    }

    /**
     * Pages start at 1. Pull-to-refresh resets the page to 1 and load-more increments it.
     */
    private int mPage = 1;
    private boolean mLoadingMore = false;
    private List<MessagessBean.DataBean.MessagesBean> mMessageList;
    private MessageAdapter mAdapter;

    MaterialRefreshLayout mMrlRefresh;
    RecyclerView mRvMessage;

    @Override
    protected void initView() {
        super.initView();
        mMrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        mRvMessage = (RecyclerView) findViewById(R.id.rv_message);

        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mLoadingMore = false;
                getMessageList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is raised before the request. If the request fails, onError lowers it
                // again so the next load-more asks for the same page. Example: page 3 fails and
                // mPage goes back to 2.
                mPage++;
                mLoadingMore = true;
                getMessageList();
            }
        });
    }

    private void getMessageList(){
        mPresenter.getMessageList(mPage);
    }

    @Override
    protected void initData() {
        super.initData();
        mMessageList = new ArrayList<>();
        getMessageList();
    }

    private void onRefreshComplete(){
        mMrlRefresh.finishRefresh();
        mMrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        if(mLoadingMore){
            mPage--;
            mLoadingMore = false;
        }
        // Both refresh and load-more indicators are stopped, whichever one started the request.
        onRefreshComplete();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    public void onGetMessageListSuccess(MessagessBean.DataBean data){
        mLoadingMore = false;
        // Page 1 clears the list so a refresh replaces it. Other pages add to it. A null data or a
        // null message list adds nothing, but the list still redraws.
        if(mPage == 1){
            mMessageList.clear();
        }
        if(data != null && data.getMessages() != null){
            mMessageList.addAll(data.getMessages());
        }

        if(mAdapter == null){
            // The adapter holds mMessageList itself, so later changes to the list only need notify
            // calls.
            mAdapter = new MessageAdapter(this, R.layout.share_app_item_message, mMessageList);
            mRvMessage.setLayoutManager(new LinearLayoutManager(this));
            mRvMessage.setAdapter(mAdapter);

            mAdapter.setOnClickListener(new MessageAdapter.OnClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    // An unread item (is_readed 0) goes through readMessage first, and
                    // onReadMessageSuccess then redirects. Read items redirect at once.
                    if(mMessageList.get(position).getIs_readed() == 0){
                        mPresenter.readMessage(position, mMessageList.get(position).getId());
                    }else {
                        redirect(position);
                    }
                }

                @Override
                public void onDeleteClickListener(int position, int msgId) {
                    mPresenter.deleteMessage(position, msgId);
                }
            });
        }else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays on only while the server reports more > 0.
        mMrlRefresh.setLoadMore(data != null && data.getMore() > 0);
    }

    public void onReadMessageSuccess(int position){
        redirect(position);

        // The item is marked read locally, so the next tap skips the read request.
        mMessageList.get(position).setIs_readed(1);
        mAdapter.notifyItemChanged(position);
    }
    
    // 无链接且非活动类消息时打开消息详情
    private void redirect(int position){
        // The detail screen opens only for messages with an empty url whose type is not 4 or 5.
        // Other messages open nothing from here.
        if(StringUtils.isEmpty(mMessageList.get(position).getUrl()) && mMessageList.get(position).getType() != 4 && mMessageList.get(position).getType() != 5){
            MessageDetailedActivity.actionStart(this, mMessageList.get(position).getContent(), mMessageList.get(position).getCreated_at(), mMessageList.get(position).getImgurl());
        }
    }

    public void onDeleteMessageSuccess(int position){
        // Uses the position captured when delete was tapped. notifyItemRemoved lets the list
        // animate the removal.
        mMessageList.remove(position);
        mAdapter.notifyItemRemoved(position);
    }
}
