/*
 * Supports SettingActivity with local cache handling and a remote update check. getCacheSize and
 * clearCache run synchronously on the default cache directory from FileUtil. checkUpdateInfo is an
 * Rx request whose subscription is held in compositeSubscription and whose result goes to the
 * view.
 */
package cn.seldenor.share.presenter;

import android.text.TextUtils;

import cn.seldenor.share.model.api.AppModel;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.share.ui.activity.SettingActivity;

import java.io.File;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 设置Presenter
 */
public class SettingPresenter extends BasePresenter<SettingActivity> {

    /**
     * 获取缓存大小
     */
    public float getCacheSize() {
        String cacheDir = FileUtil.getDefaultCacheDir();
        if (!TextUtils.isEmpty(cacheDir)) {
            File dir = new File(cacheDir);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                long size = 0;
                // Only direct entries are summed. File.length of a subdirectory is not the size of
                // its contents, so files nested inside it are not counted.
                for (File f : files) {
                    size += f.length();
                }
                // Bytes are divided by 1024*1024 = 1048576, so 3145728 bytes reports as 3.0 MB.
                return BigDecimalUtil.div(size, (float) (1024 * 1024));
            }
        }
        // An empty path, or a path that is not a directory, reports 0.
        return 0.0F;
    }

    /**
     * 清除缓存
     */
    public boolean clearCache() {
        boolean isSuccess = false;
        String cacheDir = FileUtil.getDefaultCacheDir();
        if (!TextUtils.isEmpty(cacheDir)) {
            // The result is whatever FileUtil.deleteDir returns; with no cache path it stays
            // false.
            isSuccess = FileUtil.deleteDir(cacheDir);
        }
        return isSuccess;
    }

    public void checkUpdateInfo(int install_type) {
        // No showLoading precedes this request, unlike the other requests here. The constant 1 is
        // sent alongside install_type as given.
        compositeSubscription.add(AppModel.getInstance().checkUpdateInfo(
                ((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                1, install_type).compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UpdateInfoBean>() {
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
            public void onNext(UpdateInfoBean updateInfoBean) {
                if (updateInfoBean.getStatus() == 200) {
                    mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                }
            }
        }));
    }
}
