/*
 * Callback for a tap on a list row, given the row's position.
 */
package vellanix.ezcx.net.apublic.common.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
