/*
 * Keeps one ProgressDialog per instance: showDialog builds it on first use and then only swaps the
 * message, never stacking a second dialog, and closeDialog hides it but keeps it for the next
 * showDialog.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "please wait" dialog shown while a request runs.
 */
public class ProgressDialogs {
    private final Context mContext;
    private ProgressDialog mDialog;

    public ProgressDialogs(Context context) {
        mContext = context;
    }

    public void showDialog() {
        showDialog(null);
    }

    public void showDialog(String message) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
        }
        // A null message falls back to the built-in loading text, so showDialog() and
        // showDialog(null) look the same.
        mDialog.setMessage(message == null ? "加载中..." : message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
