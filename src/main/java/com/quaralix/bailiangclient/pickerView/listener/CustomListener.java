/*
 * Callback through which a custom picker layout receives its root View.
 */
package com.quaralix.bailiangclient.pickerView.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
