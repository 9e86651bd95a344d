/*
 * Shows a full-height popup where the rider picks special-requirement tags and who pays the tolls,
 * and returns the choice as a comma-joined tag string plus a pay flag. It keeps two copies of the
 * state. mTagList and mTollFlag change with each tap, while mTempList and mTollTempFlag hold the
 * last confirmed values. Confirm copies the edited state into the saved copy and reports it, and
 * the close icon copies the saved state back before dismissing. The tag lists and the adapter are
 * built lazily in show(), unless setTags supplied the tags first.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 行程列表 - 行程备注
 */
public class StrokeRemarkWindow extends CustomPopupWindow implements View.OnClickListener {

    private TextView mTvPayByMe;
    private TextView mTvPayByDriver;
    private RecyclerView mRvRequireTag;
    private List<TagBean> mTagList;
    private List<TagBean> mTempList;
    private RequireTagAdapter mTagAdapter;

    /**
     * These hold the pay choice being edited and the last confirmed one. A value of 1 selects the
     * pay-by-me view and 0 the pay-by-driver view, and both start at 0.
     */
    private int mTollFlag;
    private int mTollTempFlag;

    public StrokeRemarkWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_ride_stroke_remark);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mTvPayByMe = contentView.findViewById(R.id.tv_pay_by_me);
        mTvPayByDriver = contentView.findViewById(R.id.tv_pay_by_driver);
        TextView confirm = contentView.findViewById(R.id.tv_confirm);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        mRvRequireTag = contentView.findViewById(R.id.rv_require_tag);
        mTvPayByMe.setOnClickListener(this);
        mTvPayByDriver.setOnClickListener(this);
        confirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * Runs on every show(). If setTags was not called earlier, the first run fills both lists from
     * the string array with only the last tag selected. The layout manager and adapter are created
     * once, and later runs only refresh the rows. It ends by reapplying the confirmed pay choice
     * to the pay views.
     */
    private void initData() {
        if (mTempList == null) {
            mTagList = new ArrayList<>();
            mTempList = new ArrayList<>();
            String[] strings = context.getResources().getStringArray(R.array.stroke_remark_require);
            int size = strings.length;
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    mTagList.add(new TagBean(strings[i], true));
                    mTempList.add(new TagBean(strings[i], true));
                } else {
                    mTagList.add(new TagBean(strings[i], false));
                    mTempList.add(new TagBean(strings[i], false));
                }
            }

        }

        if (mTagAdapter == null) {
            AutoNewLineLayoutManager manager = new AutoNewLineLayoutManager();
            manager.setAutoMeasureEnabled(true);
            mRvRequireTag.setLayoutManager(manager);
            mTagAdapter = new RequireTagAdapter(context, R.layout.item_ride_stroke_require_tag, mTagList);
            mRvRequireTag.setAdapter(mTagAdapter);
            mTagAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // Indexes 0 to 3 toggle independently and clear the last tag. Index 4 changes
                    // no selection and only asks the listener to change passenger. The last tag is
                    // exclusive: it selects itself and clears 0 to 3. For example, tapping 2 and
                    // then the last tag leaves only the last tag selected. Every tap refreshes all
                    // rows.
                    TagBean tagBean = mTagList.get(position);
                    if (position >= 0 && position <= 3) {
                        tagBean.setSelected(!tagBean.isSelected());//多选
                        mTagList.get(mTagList.size() - 1).setSelected(false);
                    } else if (position == 4) {
                        if (listener != null) {
                            listener.onChangePassenger();
                        }
                    } else if (position == mTagList.size() - 1) {
                        tagBean.setSelected(true);
                        for (int i = 0; i <= 3; i++) {
                            mTagList.get(i).setSelected(false);
                        }
                    }
                    mTagAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            mTagAdapter.notifyDataSetChanged();
        }
        changePaySelected(mTollTempFlag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay_by_me) {
            changePaySelected(1);
        } else if (id == R.id.tv_pay_by_driver) {
            changePaySelected(0);
        } else if (id == R.id.tv_confirm) {
            confirm();
        } else if (id == R.id.iv_close) {
            close();
            dismiss();
        }
    }

    /**
     * 确认筛选
     */
    private void confirm() {
        // Collects the selected tags in list order but always skips the second-to-last index. With
        // six tags and indexes 0, 2 and 4 selected, index 4 is skipped, and tags 0 and 2 are
        // joined by a single comma with no trailing comma.
        int size = mTagList.size();
        List<String> selectedList = null;
        for (int i = 0; i < size; i++) {
            if (i != size - 2 && mTagList.get(i).isSelected()) {
                if (selectedList == null) {
                    selectedList = new ArrayList<>();
                }
                selectedList.add(mTagList.get(i).getTag());
            }
        }
        // If nothing qualifies, a toast asks for a tag, and nothing is saved, reported or
        // dismissed.
        if (selectedList == null) {
            ToastSingleUtil.showShort(context, "请选择特殊要求标签");
            return;
        }
        StringBuilder builder = new StringBuilder();
        int count = selectedList.size();
        for (int i = 0; i < count; i++) {
            if (i == count-1) {
                builder.append(selectedList.get(i));
            } else {
                builder.append(selectedList.get(i));
                builder.append(",");
            }
        }
        // The edit is committed only after the string is built. The pay flag and each tag's
        // selection are copied into the saved copies, which must be as long as mTagList.
        mTollTempFlag = mTollFlag;
        int c = mTagList.size();
        for (int i = 0; i < c; i++) {
            mTempList.get(i).setSelected(mTagList.get(i).isSelected());
        }
        if (listener != null) {
            listener.onConfirm(builder.toString(), mTollTempFlag);
        }
        dismiss();
    }

    private void close() {
        // Discards edits by copying the saved pay choice and tag selections back into the working
        // state.
        mTollFlag = mTollTempFlag;
        int size = mTagList.size();
        for (int i = 0; i < size; i++) {
            mTagList.get(i).setSelected(mTempList.get(i).isSelected());
        }
    }

    /**
     * Replaces both lists with separate copies of the given entries, keeping their selections. A
     * null list changes nothing. If called before the first show, it stops initData from loading
     * the default array. The list objects are cleared and refilled rather than replaced, so an
     * existing adapter keeps seeing them.
     */
    public void setTags(List<TagBean> list) {
        if (list != null) {
            if (mTempList == null) {
                mTagList = new ArrayList<>();
                mTempList = new ArrayList<>();
            } else {
                mTempList.clear();
                mTagList.clear();
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                mTagList.add(new TagBean(list.get(i).getTag(), list.get(i).isSelected()));
                mTempList.add(new TagBean(list.get(i).getTag(), list.get(i).isSelected()));
            }
        }
    }


    private void changePaySelected(int payBy) {
        mTollFlag = payBy;
        mTvPayByMe.setSelected(payBy == 1);
        mTvPayByDriver.setSelected(payBy == 0);
    }

    /**
     * Sets both the saved and the edited pay choice, so the value survives close and the restore
     * done by the next show.
     */
    public void setPaySelected(int payBy) {
        mTollTempFlag = payBy;
        changePaySelected(payBy);
    }

    /**
     * Marks index 4 in both copies. The lists must exist (after setTags or a show), and the
     * adapter must exist (after the first show).
     */
    public void setCallForOtherPersonSelected() {
        mTagList.get(4).setSelected(true);
        mTempList.get(4).setSelected(true);
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
        initData();
    }

    private OnRemarkSelectedCompleteListener listener;

    public void setOnRemarkSelectedCompleteListener(OnRemarkSelectedCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnRemarkSelectedCompleteListener {
        void onConfirm(String tags, int payBy);

        void onChangePassenger();
    }

    public static class TagBean {
        String tag;
        boolean selected;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public TagBean(String tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }
    }

    private static class RequireTagAdapter extends RecyclerSingleAdapter<TagBean> {

        public RequireTagAdapter(Context context, int layoutId, List<TagBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, TagBean tagBean, int position) {
            TextView tvTag = holder.getView(R.id.tv_tag);
            tvTag.setText(tagBean.getTag());
            tvTag.setSelected(tagBean.isSelected());
        }
    }

}
