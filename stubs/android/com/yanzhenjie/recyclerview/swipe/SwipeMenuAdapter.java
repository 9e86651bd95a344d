/*
 * Stand-in for the 1.0 API of the SwipeRecyclerView library (com.yanzhenjie), which the registry
 * serves only in a later, different API. A row is its content with the buttons of its right menu
 * beside it, always shown (there is no swipe gesture); a tap on a button goes to the list's
 * OnSwipeMenuItemClickListener.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private SwipeMenuRecyclerView list;

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof SwipeMenuRecyclerView) {
            list = (SwipeMenuRecyclerView) recyclerView;
        }
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(onCreateContentView(row, viewType), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        final VH holder = onCompatCreateViewHolder(row, viewType);
        if (list != null && list.creator != null) {
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            list.creator.onCreateMenu(left, right, viewType);
            for (int i = 0; i < right.items.size(); i++) {
                final int menuPosition = i;
                View button = right.items.get(i).toView();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.itemClickListener != null) {
                            list.itemClickListener.onItemClick(CLOSED, holder.getAdapterPosition(), menuPosition,
                                    SwipeMenuRecyclerView.RIGHT_DIRECTION);
                        }
                    }
                });
                row.addView(button);
            }
        }
        return holder;
    }

    /** The menu is always shown: closing it changes nothing. */
    private static final Closeable CLOSED = new Closeable() {
        @Override
        public void smoothCloseMenu() {
        }

        @Override
        public void smoothCloseRightMenu() {
        }
    };
}
