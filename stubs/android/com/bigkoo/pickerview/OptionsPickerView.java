/*
 * Stand-in for the pickerview library (com.bigkoo), which no registry serves: its options picker
 * is the app's own options picker under the library's name.
 */
package com.bigkoo.pickerview;

import android.content.Context;

public class OptionsPickerView<T> extends com.quaralix.bailiangclient.pickerView.OptionsPickerView<T> {
    public OptionsPickerView(Context context) {
        super(context);
    }
}
