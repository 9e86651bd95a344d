/*
 * Validates and submits a vehicle licence certification. DriveAuth checks its inputs in a fixed
 * order and stops at the first failure with a toast. Only then does it show loading and send every
 * field with the stored uid and token. The server status picks the outcome: 200 tells the view the
 * step passed, and 11, 17, 18 and 19 each show a toast.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 *
 * 行驶证认证
 
 */
public class DriveAuthNextPresenter extends BasePresenter <DriverAuthNextAty>{
	/**
	 * 判断姓名格式
	 * @param name
	 * @return
	 */
	public boolean isName(String name) {
    	Pattern p = Pattern.compile("");
		 Matcher m = p.matcher(name);
		 return m.matches();
    }
    
  /**
   * 认证进行提交网络请求
   * @param number  行驶证号
   * @param inputrealname  真实姓名
   * @param selectcartype  车辆类型
   * @param cartime  时间
   * @param enginenumber 发动机号
   * @param cartypeid
   * @param istakepic 行驶证主页图片
   * @param istakepicback 行驶证副页图片
   */
    public void DriveAuth(String number,
    					  String inputrealname,
    					  String selectcartype,
    					  long cartime,
    					  String enginenumber, 
    					  int cartypeid,
    					  String istakepic,
    					  String istakepicback){
    	    	
			 // The OCR switch is read from a shared constant. When it is on, both licence photos
			 // become mandatory.
			 boolean isOCR = Constant.OCR_CONTROLLER;
			 // A one-character name such as "A" fails here. number is sent without any check of
			 // its own.
			 if (inputrealname.length() < 2) {
				Toast.makeText(mView,R.string.ralename_no_num,
				Toast.LENGTH_SHORT).show();
				 return;
			}
			 if (isOCR) {
				 if (TextUtils.isEmpty(istakepic)) {
					 Toast.makeText(mView, "请上传行驶证主页",
					 Toast.LENGTH_SHORT).show();
					 return;
				 }

				 if (TextUtils.isEmpty(istakepicback)) {
					 Toast.makeText(mView, "请上传行驶证副页",
					 Toast.LENGTH_SHORT).show();
					 return;
				 }
			 }
			if (StringUtils.isEmpty(selectcartype)) {
				ToastSingleUtil.showShort(mView,R.string.selsect_cartype);
				return;
			}
			// 0 means no time was chosen, so any non-zero timestamp passes.
			if (cartime==0) {
				ToastSingleUtil.showShort(mView,R.string.selsect_no_time);
				return;
			}
			if (StringUtils.isEmpty(enginenumber)) {
				ToastSingleUtil.showShort(mView,R.string.selsect_engine_number);
				return;
			}

			// Loading is shown only after every check has passed, so a rejected form never starts
			// a request.
			mView.showLoading();
			compositeSubscription.add(ApiModel.getInstance().Drivinglicensecertify(
					(Integer)SPUtils.get(mView, "uid", 0) ,
					(String)SPUtils.get(mView, "token", ""),
					number, 
					inputrealname, 
					selectcartype,
					cartime, 
					enginenumber,
					cartypeid,
					istakepic,
					istakepicback)
					.compose(new SchedulerMapTransformer<AuthBean>(mView.getApplicationContext()))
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
							// Any status not listed shows nothing, and the view still gets
							// onSucceed when the stream completes.
							if (response.getStatus() == 200) {
								mView.DriverAuthNextSuccess();
							} else if (response.getStatus() == 11) {
								ToastSingleUtil.showShort(mView, "");
							}else if (response.getStatus() == 17){
								// 17 and 18 both refuse a repeat submission: one while review is
								// pending, the other after approval.
								ToastSingleUtil.showShort(mView, "认证正在审核中，请勿重复提交");
							}else if (response.getStatus() == 18){
								ToastSingleUtil.showShort(mView, "认证已经通过审核，请勿重复提交");
							}else if (response.getStatus() == 19){
								ToastSingleUtil.showShort(mView, "上传图片失败");
							}
						}
					}));
    }
}
