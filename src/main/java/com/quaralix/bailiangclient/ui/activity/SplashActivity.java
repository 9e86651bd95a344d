/*
 * Launch screen that plays a path animation, asks for location, storage, phone-state and call
 * permissions, and then moves on to the next screen. Once permissions are granted it waits until
 * at least 2.5 seconds have passed since onCreate, then sends the installed version to the
 * presenter's update check. The update dialog's skip button asks the presenter for the service
 * types. getCarType and getCarTypeError both end in redirectTo, which navigates only on its first
 * call and chooses between the guide screen, an advert check and toNext. carType is the
 * NetConfig.carType list object itself, so every change to it here is made in place.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.CheckVersionPresenter;
import com.quaralix.bailiangclient.service.GDLocationService;
import com.quaralix.bailiangclient.utils.PathView;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;
import ezcx.seldenor.thirdlibrary.router.Router;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.AppStatusCons;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.update.util.HttpUtils;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 欢迎页面
 */
public class SplashActivity extends BaseActivity<SplashActivity, CheckVersionPresenter>{

    /**
     * Constants: service-type codes as they appear as items of the comma-separated string passed
     * to getCarType, the percent scale for download progress, and the advert re-check interval in
     * milliseconds (60 * 60 * 1000 = 3,600,000, one hour).
     */
    interface SplashDef {

        String FAST_CAR = "2";
        String SPECIALIZE_CAR = "3";
        String DRIVING = "4";
        String CAR_RENTAL = "5";
        String FREE_RIDE="11";
        String TAXI="12";
        String CAR_SHARING="14";

        int MAX_UPLOAD_PROGRESS = 100;
        int CHECK_ADVERT_TIME_MAX = 60 * 60 * 1000;
    }

    /**
     * Wall-clock time taken at the end of onCreate; the permission callback measures how long the
     * splash has been showing from it.
     */
    private long startTime;
    /**
     * Holds the same list object as NetConfig.carType, so clearing and adding here changes that
     * shared list; redirectTo and toNext read it after getCarType or getCarTypeError has filled
     * it.
     */
    private List<String> carType;
    private boolean ischeck;

    /**
     * Guard for redirectTo: set to false on the first call so later calls return without
     * navigating again.
     */
    boolean isFirst = true;


    @Override
    protected void checkPermission() {
        // The listener runs once the listed permissions are granted; it starts the location
        // service and then opens the app no earlier than 2500 ms after startTime.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                startService(new Intent(SplashActivity.this, GDLocationService.class));
                long l = System.currentTimeMillis() - startTime;
                ischeck = (boolean) SPUtils.get(SplashActivity.this, "ischeck", false);
                // Example: if 900 ms have passed since onCreate, the else branch posts openApp
                // with a 1600 ms delay; if 3000 ms have passed, openApp runs at once.
                if (l > 2500) {
                    openApp();
                } else {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            openApp();

                        }
                    }, 2500 - l);
                }

            }
        }, R.string.permission_storage,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
    }

    @Override
    protected int getLayoutResId() {
        // No layout id is given here; onCreate builds and sets the splash view itself with
        // setContentView.
        return 0;
    }
    @Override
    protected CheckVersionPresenter initPresenter() {
        return new CheckVersionPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //页面全屏展示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flag is set on the window before super.onCreate, so it is already in
        // place before any content view exists.
        super.onCreate(savedInstanceState);
        initWifi();
        AppStatusCons.setAppState(AppStatusCons.APP_NORMOL_STATE);
        // When the app already has a task and this splash was started again from the launcher
        // (MAIN action with LAUNCHER category), it closes at once instead of restarting the flow
        // on top of the existing screens.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        carType = NetConfig.carType;
        setContentView(View.inflate(this, R.layout.splash,null));
        PathView pathView = (PathView) findViewById(R.id.pathView);
        pathView.setFillAfter(true);
        pathView.useNaturalColors();
        // The path is drawn over 1700 ms after a 100 ms delay, so it finishes about 1.8 s in,
        // inside the 2.5 s minimum splash time.
        pathView.getPathAnimator()
                .delay(100)
                .duration(1700)
                .interpolator(new AccelerateDecelerateInterpolator())
                .start();
        startTime = System.currentTimeMillis();
    }

    /**
     * Being synchronized and checking isFirst ensures only one of several callers navigates.
     * Before branching it saves the toString form of carType under "cartype".
     */
    public synchronized void redirectTo() {
        if (!isFirst) {
            return;
        }
        isFirst = false;
        SPUtils.put(this, "cartype", carType.toString());
        boolean isFirstRunLead = (boolean) SPUtils.get(this, "isFirstRunLead", true);
        // isFirstRunLead defaults to true, so an install with no saved value goes to the guide
        // screen.
        if (isFirstRunLead) {//首次进入,去引导页面
            startActivity(new Intent(this, LeadActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else {
            // A saved time of 0 (nothing stored yet), or one older than CHECK_ADVERT_TIME_MAX,
            // triggers an advert check through the presenter and returns without navigating.
            // Example: saved 1,000,000 and now 2,800,000 gives a diff of 1,800,000 ms, below
            // 3,600,000, so toNext runs.
            long advertTime = (long) SPUtils.get(this, "checkAdvertTime", 0L);
            if (advertTime == 0l) {
                mPresenter.checkAdvert();
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long diff = currentTimeMillis - advertTime;
            if (diff > SplashDef.CHECK_ADVERT_TIME_MAX) {//每1小时检查一次
                mPresenter.checkAdvert();
                return;
            }
            toNext();
        }
    }

    /**
     * Logged-in users go straight to MainActivity. Otherwise the saved session values are reset,
     * the alias for the stored "DeviceId" is removed through App, and the target depends on the
     * first carType entry.
     */
    public void toNext() {
        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
        if (isLogin) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else {
            SPUtils.put(this, "isLogin", false);
            SPUtils.put(this, "user", "");
            SPUtils.put(this, "uid", 0);
            SPUtils.put(this, "token", "");
            App app=App.getInstance();
            app.removeAlibabaAlias((String) SPUtils.get(getBaseContext(),"DeviceId",""));
            Intent intent;
            // getCarType adds express before ridesharing, so the first entry is ridesharing only
            // when code "2" is absent. "11,3" gives [ridesharing, specialized] and opens the login
            // route, while "2,11" opens MainActivity.
            if(carType.get(0).equals(getString(R.string.ridesharing))){
                intent=(Intent) Router.invoke(this, "activity://app.LoginActivity");
            }else{
            intent = new Intent(SplashActivity.this, MainActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }

    /**
     * Shows the update prompt with the version and description. When is_required is 1 the dialog
     * has only the update button and cannot be dismissed, so downloading is the only way forward.
     * Otherwise a second button skips the update and asks the presenter for the service types.
     */
    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_hint))
                .setCancelable(false)
                .setMessage(getString(R.string.find_new_version) + data.getVersion() + "\n" + data.getDescription());
        if (data.getIs_required()==1) {
            dialog.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    showDownloadDialog(data.getUrl());
                }
            });
            dialog.setCancelable(false);
        } else {
            dialog.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    showDownloadDialog(data.getUrl());
                }
            });
            dialog.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    mPresenter.getCarType();
                }
            });
        }
        dialog.show();
    }

    /**
     * Blocking message dialog whose only button closes the splash.
     */
    public void showDialog(String s) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.prompt))
                .setMessage(s)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).show();
    }

    /**
     * First step after permissions are granted: sends the installed version code to the
     * presenter's update check.
     */
    public void openApp() {
        mPresenter.checkUpdateInfo(AppUtil.getVersionCode(this));
    }


    /**
     * Switches Wi-Fi on when the system service is available and Wi-Fi is currently off; it never
     * switches it off.
     */
    private void initWifi() {
        //判断wifi
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * 处理是否是快车和专车和代驾
     */
    public void getCarType(String type) {
        // Rebuilds the shared list in a fixed order (express, ridesharing, specialized, taxi,
        // driving, car sharing, rental), whatever order the codes arrive in, then redirects.
        // Spaces are stripped before splitting, so " 2, 12" becomes ["2","12"], giving express and
        // taxi.
        carType.clear();
        LUtil.d("carType",type);
        if (TextUtils.isEmpty(type)) {
            carType.add(getString(R.string.expressbus));
        } else {
            // The codes are a comma-separated list: a code matches only as a whole item, so
            // "12" (taxi) does not also count as "2" (express).
            List<String> codes = Arrays.asList(type.replace(" ", "").split(","));
            if (codes.contains(SplashDef.FAST_CAR)) {
                carType.add(getString(R.string.expressbus));
            }
            if (codes.contains(SplashDef.FREE_RIDE)){
                carType.add(getString(R.string.ridesharing));
            }
            if (codes.contains(SplashDef.SPECIALIZE_CAR)) {
                carType.add(getString(R.string.specializecar));
            }
            if (codes.contains(SplashDef.TAXI)){
                carType.add(getString(R.string.taxi));
            }
            if (codes.contains(SplashDef.DRIVING)) {
                carType.add(getString(R.string.driving));
            }

            if (codes.contains(SplashDef.CAR_SHARING)){
                carType.add(getString(R.string.share_bus));
            }
            if (codes.contains(SplashDef.CAR_RENTAL)) {
                carType.add(getString(R.string.carrental));
            }

        }
        // Input made only of unknown codes, such as "9", leaves the list empty, so express is used
        // as the default, just as for empty input.
        if (carType.size()==0){
            carType.add(getString(R.string.expressbus));
        }
        redirectTo();
    }

    /**
     * 获取车辆服务类型失败
     */
    public void getCarTypeError() {
        // On failure the list falls back to express alone before redirecting, the same result as
        // an empty type string.
        carType.clear();
        carType.add(getString(R.string.expressbus));
        redirectTo();
    }

    //进度条完成的进度
    private int mCurrDownloadProgress;

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog(String url) {
        // Builds a non-cancelable progress dialog and shows it before starting the download, so
        // the listener updates views that are already on screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View downloadView = View.inflate(this, R.layout.dialog_download, null);
        builder.setView(downloadView);
        final ProgressBar pbDownload = (ProgressBar) downloadView.findViewById(R.id.pb_download);
        final TextView tvPercent = (TextView) downloadView.findViewById(R.id.tv_download_per);
        final TextView tvInstall = (TextView) downloadView.findViewById(R.id.tv_download_install);
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Percentage on the 0-100 scale, multiplying before the integer division: 512 of
                // 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (bytesRead * SplashDef.MAX_UPLOAD_PROGRESS / contentLength);
                pbDownload.setProgress(progress);
                // The percent text is posted to the UI thread only when the value changes, so
                // repeated callbacks at the same percent post nothing.
                if (mCurrDownloadProgress != progress) {
                    mCurrDownloadProgress = progress;
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            tvPercent.setText(mCurrDownloadProgress + "%");
                        }
                    });
                }
                // Reaching 100 reveals the install button; this is posted again for every further
                // callback at 100.
                if (progress >= SplashDef.MAX_UPLOAD_PROGRESS) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvInstall.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Installs the file named blcx.apk in the default cache directory, as it stands at
                // the moment of the click.
                File outputFile = new File(FileUtil.getDefaultCacheDir(), "blcx.apk");
                AppUtil.installApk(SplashActivity.this, outputFile);
            }
        });
        builder.setCancelable(false);
        builder.show();
        HttpUtils.downloadFile(getApplicationContext(), url, progressListener);
    }
}
