/*
 * Full-height bottom popup with a cancel view and a single delete view whose label follows the
 * DeleteType given to setDeleteType. Tapping delete passes the current type to
 * OnDeleteAuthListener and leaves dismissing to that listener, so the listener must be set before
 * the popup is used.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

public class DeleteAuthPopWindow extends CustomPopupWindow {

    private TextView tv_delete;
    OnDeleteAuthListener mOnDeleteAuthListener;
    public DeleteType type;

    public DeleteAuthPopWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_addauth);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_delete = contentView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open here, and type stays null until setDeleteType has run.
                mOnDeleteAuthListener.deleteAuth(type);
            }
        });


    }


    public void seOnDeleteAuthListener(OnDeleteAuthListener onDeleteAuthListener) {
        this.mOnDeleteAuthListener = onDeleteAuthListener;
    }

    public void setDeleteType(DeleteType type){
        this.type = type;
        // Each of the three enum constants gets its own unbind label; the field is stored first,
        // so deleteAuth receives the same type the label shows.
        switch (type){
            case auth_wx:tv_delete.setText("解绑微信账号");
                break;
            case auth_zfb:tv_delete.setText("解绑支付宝账号");
                break;
            case auth_bankcard:tv_delete.setText("解绑银行卡账号");break;
        }
    }

    public interface OnDeleteAuthListener {
        void deleteAuth(DeleteType type);
    }

    public enum  DeleteType{
        auth_zfb,auth_wx,auth_bankcard
    }
}
