/*
 * Bottom popup where the user picks remark tags, read from a string-array resource, and who pays
 * the toll. The popup keeps two copies of its state: a working copy (mTagList, mTollFlag) that
 * taps edit, and a committed copy (mTempList, mTollTempFlag). show() builds or refreshes the tag
 * list through initData. Confirm joins the chosen tags, copies the working state into the
 * committed copy and reports to the listener. Close instead restores the working state from the
 * committed copy, so unconfirmed taps are lost. setTags and setPaySelected seed both copies from
 * outside.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 类名称：StrokeRemarkWindow
 * 类描述：备注信息弹框
 */
public class StrokeRemarkWindow extends CustomPopupWindow implements View.OnClickListener {
    private RecyclerView mRvRequireTag;
    private TextView mTvPayByMe;
    private TextView mTvPayByDriver;

    /**
     * Working tag list edited by taps; the adapter is bound to this same list object.
     */
    private List<TagBean> mTagList;
    private RequireTagAdapter mTagAdapter;
    /**
     * Last confirmed tag selections, kept at the same length and order as mTagList so the two can
     * be copied index by index.
     */
    private List<TagBean> mTempList;

    /**
     * Payer choice being edited: 1 highlights tv_pay_by_me and 0 highlights tv_pay_by_driver;
     * mTollTempFlag holds the last confirmed value.
     */
    private int mTollFlag;
    private int mTollTempFlag;
    private OnRemarkSelectedCompleteListener listener;

    public StrokeRemarkWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_ride_stroke_remark);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mTvPayByMe = contentView.findViewById(R.id.tv_pay_by_me);
        mTvPayByDriver = contentView.findViewById(R.id.tv_pay_by_driver);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        mRvRequireTag = contentView.findViewById(R.id.rv_require_tag);

        mTvPayByMe.setOnClickListener(this);
        mTvPayByDriver.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * Builds the tags only when neither setTags nor an earlier show has done so, and preselects
     * the last array entry; with six strings, indices 0 to 4 start unselected and 5 starts
     * selected.
     */
    private void initData() {
        if (mTempList == null) {
            mTagList = new ArrayList<>();
            mTempList = new ArrayList<>();
            List<String> list = Arrays.asList(context.getResources().getStringArray(R.array.stroke_remark_require));
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i == size- 1) {
                    mTagList.add(new TagBean(list.get(i), true));
                    mTempList.add(new TagBean(list.get(i), true));
                } else {
                    mTagList.add(new TagBean(list.get(i), false));
                    mTempList.add(new TagBean(list.get(i), false));
                }
            }
        }

        // The adapter is created once and bound to mTagList, so setTags later refills that same
        // list in place and a notify is enough to redraw it.
        if (mTagAdapter == null) {
            AutoNewLineLayoutManager autoNewLineLayoutManager = new AutoNewLineLayoutManager();
            autoNewLineLayoutManager.setAutoMeasureEnabled(true);
            mRvRequireTag.setLayoutManager(autoNewLineLayoutManager);
            mTagAdapter = new RequireTagAdapter(context, R.layout.item_ride_stroke_require_tag, mTagList);
            mRvRequireTag.setAdapter(mTagAdapter);
            mTagAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, final int position) {
                    TagBean bean = mTagList.get(position);
                    // Tags 0 to 3 toggle freely but clear the last tag, the last tag clears 0 to
                    // 3, so the two groups exclude each other; tag 4 is not toggled here and only
                    // asks the listener to change passenger.
                    if (position >= 0 && position <= 3) {
                        bean.setSelected(!bean.isSelected());
                        mTagList.get(mTagList.size() - 1).setSelected(false);
                    } else if (position == 4) {
                        if (listener != null) {
                            listener.onChangePassenger();
                        }
                    } else if (position == mTagList.size() - 1) {
                        bean.setSelected(true);
                        for (int i = 0; i <= 3; i++) {
                            mTagList.get(i).setSelected(false);
                        }
                    }
                    mTagAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, final int position) {
                    return false;
                }
            });
        } else {
            mTagAdapter.notifyDataSetChanged();
        }
        // Re-applies the committed payer, which also resets mTollFlag to that value on every show.
        changePaySelected(mTollTempFlag);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_pay_by_me) {
            changePaySelected(1);

        } else if (i == R.id.tv_pay_by_driver) {
            changePaySelected(0);

        } else if (i == R.id.tv_confirm) {
            confirm();

        } else if (i == R.id.iv_close) {
            // Rolls the working state back before hiding, so reopening shows only confirmed
            // choices.
            close();
            dismiss();

        }
    }

    /**
     * Collects the selected tags, always skipping the second-to-last entry (index 4 when there are
     * six tags). With nothing selected it shows a toast and returns, so the popup stays open and
     * the committed state is unchanged.
     */
    private void confirm() {
        int size = mTagList.size();
        List<String> list = null;
        for (int i = 0; i < size; i++) {
            if (i == size - 2) continue;
            if (mTagList.get(i).isSelected()) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(mTagList.get(i).getTag());
            }
        }
        if (list == null) {
            ToastSingleUtil.showShort(context, "请选择特殊要求标签");
            return;
        }
        // Joins with commas and no trailing comma, so ["a","b"] becomes "a,b".
        StringBuilder builder = new StringBuilder();
        int requireSize = list.size();
        for (int i = 0; i < requireSize; i++) {
            if (i == requireSize - 1) {
                builder.append(list.get(i));
            } else {
                builder.append(list.get(i));
                builder.append(",");
            }
        }

        mTollTempFlag = mTollFlag;

        // Commits the selections by copying each flag into the snapshot; this relies on both lists
        // having equal length.
        int tagSize = mTagList.size();
        for (int i = 0; i < tagSize; i++) {
            mTempList.get(i).setSelected(mTagList.get(i).isSelected());
        }

        if (listener != null) {
            listener.onConfirm(builder.toString(), mTollTempFlag);
        }
        dismiss();
    }

    /**
     * Restores the working payer and tag flags from the last confirmed copy.
     */
    private void close() {
        mTollFlag = mTollTempFlag;

        int size = mTagList.size();
        for (int i = 0; i < size; i++) {
            mTagList.get(i).setSelected(mTempList.get(i).isSelected());
        }
    }

    /**
     * A null argument is ignored. Each element is copied into two fresh TagBean objects, so later
     * taps never change the caller's beans or the committed snapshot.
     */
    public void setTags(List<TagBean> tags) {
        if (tags != null) {
            if (mTempList == null) {
                mTagList = new ArrayList<>();
                mTempList = new ArrayList<>();
            } else {
                mTempList.clear();
                mTagList.clear();
            }

            int size = tags.size();
            for (int i = 0; i < size; i++) {
                mTagList.add(new TagBean(tags.get(i).getTag(), tags.get(i).isSelected()));
                mTempList.add(new TagBean(tags.get(i).getTag(), tags.get(i).isSelected()));
            }
        }
    }

    /**
     * Stores any value, but only 1 or 0 highlights a view; other values leave both payer views
     * unselected.
     */
    private void changePaySelected(int selected) {
        mTollFlag = selected;

        mTvPayByMe.setSelected(selected == 1);
        mTvPayByDriver.setSelected(selected == 0);
    }

    /**
     * Sets the committed and working payer together, so a later close keeps this value.
     */
    public void setPaySelected(int selected) {
        mTollTempFlag = selected;

        changePaySelected(selected);
    }

    /**
     * Marks tag 4 as selected in both copies. This needs at least five tags and an adapter, which
     * exists only after the first show().
     */
    public void setCallForOtherPersonSelected() {
        mTagList.get(4).setSelected(true);
        mTempList.get(4).setSelected(true);
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * Data setup runs after the base show, on every display, so each opening reflects the current
     * committed state.
     */
    @Override
    public void show() {
        super.show();
        initData();
    }

    public void setOnRemarkSelectedCompleteListener(OnRemarkSelectedCompleteListener l) {
        this.listener = l;
    }

    /**
     * Binds each tag's text and copies its selected flag onto the TextView's selected state.
     */
    private static class RequireTagAdapter extends RecyclerSingleAdapter<TagBean> {
        public RequireTagAdapter(Context context, int layoutId, List<TagBean> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, TagBean tagBean, final int position) {
            TextView textView = holder.getView(R.id.tv_tag);
            textView.setText(tagBean.getTag());
            textView.setSelected(tagBean.isSelected());
        }
    }

    /**
     * Mutable pair of a tag label and its selected flag.
     */
    public static class TagBean {
        String tag;
        boolean selected;

        public TagBean(String tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }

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
    }

    /**
     * onChangePassenger fires when tag 4 is tapped; onConfirm receives the comma-joined remark and
     * the confirmed payer flag.
     */
    public interface OnRemarkSelectedCompleteListener {
        void onChangePassenger();

        void onConfirm(String remark, int payFlag);
    }
}
