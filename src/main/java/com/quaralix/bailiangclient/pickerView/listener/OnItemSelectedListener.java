/*
 * Callback reporting the index of the item a picker wheel selected.
 */
package com.quaralix.bailiangclient.pickerView.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
