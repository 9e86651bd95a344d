/*
 * Callback for deleting a row, given the item's id and its position in the list.
 */
package vellanix.ezcx.net.apublic.common.listener;

public interface OndeleteItemClickListener {
    void onItemClick(int id, int position);
}
