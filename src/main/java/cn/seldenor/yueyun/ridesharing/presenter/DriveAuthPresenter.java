/*
 * Validates and submits a driving licence certification. isName checks the real name. DriveAuth
 * runs a chain of checks that each show a toast and return, so only the first bad field is
 * reported. Once all checks pass, loading is shown and every field goes to ApiModel with the
 * stored uid and token. The response status then selects success, one of several toasts, or a
 * force-offline broadcast.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.utils.IsIdCard;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 驾驶证认证
 
 */

public class DriveAuthPresenter extends BasePresenter<DriverAuthAty> {

    /**
     * 判断姓名格式
     * 
     * @param name
     * @return
     */
    public boolean isName(String name) {
        // Accepts two or more characters, each a CJK ideograph in U+4E00..U+9FA5 or the middle
        // dot. "张三" matches, while "张", "Tom" or a name containing a space do not.
        String regex = "[\u4e00-\u9fa5·]{2,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        // matches requires the whole string to fit the pattern, not just a part of it.
        return m.matches();
    }

    /**
     * 认证进行提交网络请求
     * 
     * @param real_name
     *            真实姓名
     * @param driving_license_number
     *            驾驶证号
     * @param authentication_begin_time
     *            认证起始时间
     * @param driving_license_type
     *            驾驶证类型
     * @param driving_license_image
     *            驾驶证主页图片
     * @param driving_license_image_back
     *            驾驶证副页图片
     */
    public void DriveAuth(String real_name,
                          String driving_license_number,
                          long authentication_begin_time,
                          int driving_license_type,
                          int driving_license_class,
                          String driving_license_image,
                          String issue_date,
                          String expiry_date,
                          int vehicle_category_id,
                          String driving_license_image_back) {

        // Read once per call. When it is on, both images are required further down.
        boolean isOCR = Constant.OCR_CONTROLLER;

        // Checked before isName so a short name gets its own message. A two-character name must
        // still pass the pattern.
        if (real_name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isName(real_name)) {
            Toast.makeText(mView, R.string.ralename_no_chinase,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty number fails here first, so the ID check below only ever sees non-empty input.
        if (StringUtils.isEmpty(driving_license_number)) {
            ToastSingleUtil
                    .showShort(mView, R.string.driving_licence_no_num);
            return;
        }

        // The licence number is validated with the identity card check, so it must have the form
        // of an ID number.
        if (!IsIdCard.isIdCard(driving_license_number)) {
            Toast.makeText(mView, R.string.driving_licence,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (authentication_begin_time == 0) {
            ToastSingleUtil.showShort(mView,
                    R.string.selsect_no_time);
            return;
        }

        // For licence type 0 an image is required even when OCR is off. With OCR on, this message
        // comes before the OCR one because it runs first.
        if (driving_license_type == 0 && TextUtils.isEmpty(driving_license_image)) {
            ToastSingleUtil.showShort(mView,
                    "请上传驾驶证图片");
            return;
        }

        if (isOCR) {
            if (TextUtils.isEmpty(driving_license_image)) {
                ToastSingleUtil.showShort(mView,
                        "请上传驾驶证主页");
                return;
            }

            if (TextUtils.isEmpty(driving_license_image_back)) {
                ToastSingleUtil.showShort(mView,
                        "请上传驾驶证副页");
                return;
            }
        }

        // Issue and expiry dates are only checked for presence, not for format or order.
        if (TextUtils.isEmpty(issue_date)) {
            ToastSingleUtil.showShort(mView,
                    "");
            return;
        }

        if (TextUtils.isEmpty(expiry_date)) {
            ToastSingleUtil.showShort(mView,
                    "");
            return;
        }


        // Reached only after every check above has passed.
        mView.showLoading();
        compositeSubscription
                .add(ApiModel.getInstance()
                        .Drivinglicencecertify(
                                (Integer) SPUtils.get(mView, "uid", 0),
                                (String) SPUtils.get(mView, "token", ""),
                                real_name, driving_license_number,
                                authentication_begin_time,
                                driving_license_type,
                                driving_license_class,
                                driving_license_image,
                                issue_date,
                                expiry_date,
                                vehicle_category_id,
                                driving_license_image_back
                                )
                        .compose(
                                new SchedulerMapTransformer<AuthBean>(mView
                                        .getApplicationContext()))
                        .subscribe(new Observer<AuthBean>() {

                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(AuthBean response) {
                                if (response.getStatus() == 200) {
                                    // Only on status 200 is the response data handed to the view.
                                    mView.DriverAuthSuccess(response.getData());
                                } else if (response.getStatus() == 11) {
                                    ToastSingleUtil.showShort(
                                            mView, "");
                                } else if (response.getStatus() == 17){
                                    ToastSingleUtil.showShort(
                                            mView, "认证正在审核中，请勿重复提交");
                                } else if (response.getStatus() == 18){
                                    ToastSingleUtil.showShort(
                                            mView, "认证已经通过审核，请勿重复提交");
                                } else if (response.getStatus() == 19){
                                    ToastSingleUtil.showShort(
                                            mView, "上传图片失败");
                                } else if (response.getStatus() == 16) {//强制下线
                                    // Status 16 sends a force-offline broadcast from the view's
                                    // context instead of showing a toast, so the handling is left
                                    // to whatever receives it.
                                    mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                                }
                            }
                        }));
    }
}
