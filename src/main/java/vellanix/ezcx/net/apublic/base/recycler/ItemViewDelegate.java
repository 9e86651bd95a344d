package vellanix.ezcx.net.apublic.base.recycler;

/**
 * One kind of row of a RecyclerMultiAdapter: its layout, which items it shows, and how.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T item, int position);
}
