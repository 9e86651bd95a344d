/*
 * Callback invoked with an arbitrary object when a picker is dismissed.
 */
package com.quaralix.bailiangclient.pickerView.listener;

public interface OnDismissListener {
	public void onDismiss(Object o);
}
