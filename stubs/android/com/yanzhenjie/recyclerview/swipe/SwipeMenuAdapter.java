/*
 * Stand-in for the 1.0 interface of the recyclerview-swipe library (com.yanzhenjie), which no
 * registry serves any more (only 1.1, with another interface): a list whose rows open a menu of
 * buttons at their right end.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Adapter of a swipe list: each row is the content view the subclass makes, followed by the
 * buttons of its right menu, which show while the row's menu is open.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final SwipeMenuRecyclerView list = parent instanceof SwipeMenuRecyclerView ? (SwipeMenuRecyclerView) parent : null;
        final VH holder = onCompatCreateViewHolder(row, viewType);
        if (list != null && list.creator != null) {
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            list.creator.onCreateMenu(left, right, viewType);
            for (int i = 0; i < right.getMenuItems().size(); i++) {
                SwipeMenuItem item = right.getMenuItems().get(i);
                View button = item.toView();
                button.setTag("swipe_menu_" + i);
                button.setVisibility(View.GONE);
                final int menuPosition = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.itemClickListener != null) {
                            list.itemClickListener.onItemClick(list, holder.getAdapterPosition(), menuPosition, SwipeMenuRecyclerView.RIGHT_DIRECTION);
                        }
                    }
                });
                row.addView(button);
            }
        }
        return holder;
    }
}
