/*
 * Wraps a RecyclerMultiAdapter around a single delegate that claims every item with the given
 * layout and forwards binding to the subclass's convert. The view type is therefore always 0, and
 * the parent's row click handling applies.
 */
package vellanix.ezcx.net.apublic.base.recycler;

import android.content.Context;

import java.util.List;

/**
 * List adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class RecyclerSingleAdapter<T> extends RecyclerMultiAdapter<T> {
    protected int mLayoutId;

    public RecyclerSingleAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(RecyclerViewHolder holder, T item, int position) {
                // The qualified this calls the outer adapter's convert instead of recursing into
                // the delegate's own method.
                RecyclerSingleAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(RecyclerViewHolder holder, T data, int position);
}
