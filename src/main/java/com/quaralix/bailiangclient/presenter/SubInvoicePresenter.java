/*
 * Validates an invoice request from the form, asks the user to confirm it in a custom dialog, and
 * on confirmation posts it to the server. subInvoice checks the fields in a fixed order and stops
 * at the first gap with a toast. showDialog builds the confirmation dialog and stores it in
 * cancelDialog, and the dialog's submit button calls sub. sub sends the fields as a map and, on
 * status 200, dismisses that same stored dialog and tells SubInvoiceView. Unlike the other
 * presenters, it extends the raw BasePresenter and keeps its own context and view instead of using
 * mView.
 */
package com.quaralix.bailiangclient.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.view.SubInvoiceView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class SubInvoicePresenter extends BasePresenter {
    /**
     * Used for toasts, string lookups, SPUtils, the dialog and the request transformer; because it
     * hosts an AlertDialog window, it has to be a context that can show dialogs.
     */
    Context context;
    SubInvoiceView view;
    /**
     * Progress spinner shown while the submit request is in flight; every observer path closes it.
     */
    private final ProgressDialogs progressDialogs;
    /**
     * Holds the most recently built confirmation dialog so the request callback can dismiss it
     * after a successful submit; each showDialog call replaces it.
     */
    private AlertDialog cancelDialog;

    public SubInvoicePresenter(Context context,SubInvoiceView view){
        this.context = context;
        this.view = view;
        progressDialogs = new ProgressDialogs(context);
    }

   public void subInvoice(String service_type,
                          String order_id,
                          String company_name,
                          String invoice_content,
                          String invoice_amount,
                          String taxpayer_number,
                          String address_phone,
                          String bank_account,
                          String remark,
                          String recipient_name,
                          String phone,
                          String s,
                          String detailed_address,
                          String email,
                          int pay_type,
                          double amount){
       // Checks run in this order and only the first failure is reported. For example, with email
       // empty and phone "1380000", the email toast appears, because the 11-character length check
       // comes last. service_type, order_id, invoice_content, invoice_amount and s are not
       // checked.
       if (TextUtils.isEmpty(company_name)) {
           ToastSingleUtil.showShort(context,context.getString(R.string.write_company_name));
           return;
       }
       // These four share one message, so the user is not told which of them is blank.
       if (TextUtils.isEmpty(taxpayer_number)
               ||TextUtils.isEmpty(address_phone)
               ||TextUtils.isEmpty(bank_account)
               ||TextUtils.isEmpty(remark)) {
           ToastSingleUtil.showShort(context,context.getString(R.string.write_more_info));
           return;
       }
       if (TextUtils.isEmpty(recipient_name)) {
           ToastSingleUtil.showShort(context,context.getString(R.string.write_recipient));
           return;
       }
       if (TextUtils.isEmpty(phone)) {
           ToastSingleUtil.showShort(context,context.getString(R.string.write_contact_phone));
           return;
       }
       if (TextUtils.isEmpty(detailed_address)) {
           ToastSingleUtil.showShort(context,context.getString(R.string.write_detail_address));
           return;
       }
       if (TextUtils.isEmpty(email)) {
           ToastSingleUtil.showShort(context,context.getString(R.string.write_contact_email));
           return;
       }
       // A pay_type of 0 counts as no payment method chosen.
       if (pay_type == 0) {
           ToastSingleUtil.showShort(context,context.getString(R.string.choose_paytype));
           return;
       }
       // Only the length is checked, not the characters, so any 11-character string passes.
       if (phone.length()!=11) {
           ToastSingleUtil.showShort(context,context.getString(R.string.write_correct_phone));
           return;
       }
       showDialog( service_type,
               order_id,
               company_name,
               invoice_content,
               invoice_amount,
               taxpayer_number,
               address_phone,
               bank_account,
               remark,
               recipient_name,
               phone,
               s,
               detailed_address,
               email,
               pay_type,
               amount);

    }

    /**
     * Shows a summary of company, recipient, address and amount, and holds back the request until
     * the user presses submit. The click listener captures the arguments and passes them on
     * unchanged, except amount, which is only displayed.
     */
    private void showDialog(String service_type,
                            String order_id,
                            String company_name,
                            String invoice_content,
                            String invoice_amount,
                            String taxpayer_number,
                            String address_phone,
                            String bank_account,
                            String remark,
                            String recipient_name,
                            String phone,
                            String s,
                            String detailed_address,
                            String email,
                            int pay_type, double amount) {
        // This local View shadows the SubInvoiceView field of the same name for the rest of the
        // method, including inside the listeners.
        View view = View.inflate(context, R.layout.dialog_invoice, null);
        // A new non-cancelable dialog is built on every call, so back presses and outside taps do
        // not close it; only the cancel button or a successful submit does.
        cancelDialog = new AlertDialog
                .Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
        TextView tx_company_name = (TextView) view.findViewById(R.id.tx_company_name);
        TextView tx_name = (TextView) view.findViewById(R.id.tx_name);
        TextView tx_address = (TextView) view.findViewById(R.id.tx_address);
        TextView tx_address_detail = (TextView) view.findViewById(R.id.tx_address_detail);
        TextView price = (TextView) view.findViewById(R.id.tx_price);

        tx_company_name.setText(company_name);
        // Recipient and phone share one line, separated by a space.
        tx_name.setText(recipient_name+" "+phone);
        tx_address.setText(s);
        tx_address_detail.setText(detailed_address);
        // amount is a double, so concatenation uses Java's default formatting: 12 shows as "12.0"
        // followed by the currency string, and 12.5 shows as "12.5".
        price.setText(amount+context.getString(R.string.yuan));

        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btn_sub = (TextView) view.findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub( service_type,
                        order_id,
                        company_name,
                        invoice_content,
                        invoice_amount,
                        taxpayer_number,
                        address_phone,
                        bank_account,
                        remark,
                        recipient_name,
                        phone,
                        s,
                        detailed_address,
                        email,
                        pay_type);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });
        // The width is set on the dialog's window after show(): 300dp is converted to pixels for
        // the device density.
        cancelDialog.show();
        Window dialogWindow = cancelDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = DensityUtils.dpTopx(context,300);
        dialogWindow.setAttributes(layoutParams);

    }

    /**
     * amount is not sent. The server receives the form fields plus uid and token, with s stored
     * under the key location.
     */
    private void sub(String service_type,
                     String order_id,
                     String company_name,
                     String invoice_content,
                     String invoice_amount,
                     String taxpayer_number,
                     String address_phone,
                     String bank_account,
                     String remark,
                     String recipient_name,
                     String phone,
                     String s,
                     String detailed_address,
                     String email,
                     int pay_type) {
        progressDialogs.showDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        // uid and token go into the map as whatever Object SPUtils returns, with 0 and "" as the
        // fallbacks given.
        map.put("uid",SPUtils.get(context,"uid",0));
        map.put("token",SPUtils.get(context,"token",""));
        map.put("service_type",service_type);
        map.put("order_id",order_id);
        map.put("company_name",company_name);
        map.put("invoice_content",invoice_content);
        map.put("invoice_amount",invoice_amount);
        map.put("taxpayer_number",taxpayer_number);
        map.put("address_phone",address_phone);
        map.put("bank_account",bank_account);
        map.put("remark",remark);
        map.put("recipient_name",recipient_name);
        map.put("phone",phone);
        map.put("location",s);
        map.put("detailed_address",detailed_address);
        map.put("email",email);
        map.put("pay_type",pay_type);
        compositeSubscription.add(ApiModel.getInstance()
                .subInvoice(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        // An error shows the commiterror string and leaves the confirmation dialog
                        // open.
                        ToastSingleUtil.showShort(context,context.getString(R.string.commiterror));
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The progress dialog is closed here and again in onCompleted. A non-200
                        // status leaves the confirmation dialog open and shows no message.
                        progressDialogs.closeDialog();
                        if (baseBean.getStatus() == 200) {
                            // cancelDialog was set by showDialog, since sub is reached only from
                            // that dialog's button; view here is the SubInvoiceView field.
                            cancelDialog.dismiss();
                            view.subInvoice();
                        }
                    }
                }));
    }
}
