/*
 * Binds Tag items to a single-layout recycler list: convert writes each tag's title into tv_tag
 * and copies its selected flag onto that view's selected state. The layout passed in must contain
 * tv_tag.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;

import java.util.List;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * Tags describing a car's condition; a selected tag is shown selected.
 */
public class TagsAdapter extends RecyclerSingleAdapter<TagsAdapter.Tag> {

    public TagsAdapter(Context context, int layoutId, List<Tag> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Tag data, int position) {
        holder.setText(R.id.tv_tag, data.getTitle());
        // Setting selected on every bind, true or false, keeps a recycled row from showing the
        // previous item's state.
        holder.getView(R.id.tv_tag).setSelected(data.isSelected());
    }

    public static class Tag {
        private String title;
        private boolean selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Changing this does not redraw the row; the list must be notified before the new state
         * shows.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
