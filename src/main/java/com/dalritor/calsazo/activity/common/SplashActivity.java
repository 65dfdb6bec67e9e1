/*
 * Runs the launch screen: it asks for external storage read and write access, then either opens
 * the welcome screen once per app version name or opens the main screen after a short countdown.
 * Routing starts only after access is granted, through the EasyPermissions callback or through a
 * recheck in onActivityResult. When access is denied, a rationale dialog or the system settings
 * dialog is shown. If permissions are still missing after that, the user must either ask again or
 * confirm closing the app, which kills the process.
 */
package com.dalritor.calsazo.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.utils.DebugUtil;
import com.calsazo.toolslibrary.utils.PermissionTipUtil;
import com.calsazo.toolslibrary.utils.PrefsUtil;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.dalritor.calsazo.App;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 引导页面
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily by startCountdown and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * The timer runs splashDelay + 100 ms, which is 600 ms with this value.
     */
    private int splashDelay=500;
    private Context context;

    @Override
    protected void onDestroy() {
        // Leaving during the countdown must not open the main screen afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_splash_activity;
    }

    @Override
    protected void initData() {
        // Permissions are requested first. Routing starts only once storage access is granted,
        // either through afterPermissionsGranted or through the 16061 recheck.
        this.context = this;
        // Debug mode is set here and again in routeAfterPermissions, so it is in place whichever
        // path reaches routing.
        DebugUtil.setDebug(App.getInstance().isDebug());
        this.setStatusBarTransparent(this);
        // The code 10001 must match @AfterPermissionGranted(10001) and the requestPermissions
        // calls below, or afterPermissionsGranted never runs.
        this.requestPerms(10001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @AfterPermissionGranted(10001)
    private void afterPermissionsGranted() {
        this.routeAfterPermissions();
    }

    private void routeAfterPermissions() {
        DebugUtil.setDebug(App.getInstance().isDebug());
        String currentVersionName = this.getVersionName();
        // The flag is keyed by version name, so a version name v uses key v + "first". Each new
        // version name shows the welcome screen once, and the flag is cleared before leaving. If
        // the version lookup fails, the fallback name is used as the key.
        if (PrefsUtil.getBoolean(currentVersionName + "first", true)) {
            PrefsUtil.put(currentVersionName + "first", false);
            Intent intent = new Intent();
            intent.setClass(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            startCountdown();
        }
    }

    private void startCountdown() {
        if (countDownTimer == null) {
            // With a 600 ms duration and a 1000 ms interval, onTick does nothing and onFinish
            // opens the main screen about 600 ms after start.
            countDownTimer = new CountDownTimer(splashDelay + 100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    goToMain();
                }
            };
        }
        // A timer that already exists is started again rather than replaced, so calling this twice
        // does not create a second timer.
        countDownTimer.start();
    }

    private void goToMain() {
        Intent mainIntent = new Intent(context, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * 设置状态栏透明
     */
    public void setStatusBarTransparent(Activity activity) {
        // From Lollipop on, the status bar is made transparent through its color and the
        // navigation bar is made translucent; older versions use the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获得versionName
     */
    public String getVersionName() {
        // Returns a fixed fallback string when the package lookup throws, so callers always get a
        // non-null value unless versionName itself is null.
        String versionName = "";
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "版本号未知";
        }
        return versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPermissionsDenied(int permissionCode, List permissions) {
        // A permanent denial can only be undone in system settings, so the settings dialog is
        // shown. Otherwise a non-cancelable dialog offers to ask again.
        String tipText = PermissionTipUtil.fromList(permissions);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, permissions)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale(tipText)
                    .setNegativeButton("暂不")
                    .setPositiveButton("设置")
                    .setThemeResId(R.style.AlertDialogTheme)
                    .build()
                    .show();
        } else {
            // The raw List is turned into a String array because requestPermissions needs one.
            final String[] permissionArray = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                permissionArray[i] = String.valueOf(permissions.get(i));
            }
            new AlertDialog
                    .Builder(this.context, R.style.AlertDialogTheme)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(tipText)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses request code 10001 again, so a grant this time still reaches
                            // afterPermissionsGranted.
                            SplashActivity.this.requestPermissions(permissionArray, 10001);
                        }
                    })
                    .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining calls onActivityResult directly with the settings request
                            // code, using the same recheck as a return from system settings;
                            // resultCode 1005 is not read there.
                            onActivityResult(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, 1005, null);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a return from system settings and the decline button above end here and recheck
        // both storage permissions.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {

            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            // A null result is treated as nothing denied, which continues to routing.
            final String[] deniedPermissions = getDeniedPermissions(this, perms);

            if (deniedPermissions == null) {
                routeAfterPermissions();
            } else {
                String tipText = PermissionTipUtil.fromArray(deniedPermissions);
                // The negative button asks again, through requestPerms if any permission is now
                // permanently denied and directly otherwise. The positive button finishes and
                // kills the process.
                ConfirmDialog confirmDialog = new ConfirmDialog(this, tipText + "将会关闭应用程序,确定不开启吗?") {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        List<String> list = Arrays.asList(deniedPermissions);
                        if (EasyPermissions.somePermissionPermanentlyDenied(SplashActivity.this, list)) {
                            SplashActivity.this.requestPerms(10001, perms);
                        } else {
                            SplashActivity.this.requestPermissions(perms, 10001);
                        }
                    }

                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        SplashActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                };
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }


        }

    }

}
