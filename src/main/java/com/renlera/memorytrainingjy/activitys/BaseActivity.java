/*
 * Base activity for the app's screens, which sets up a title-less window with a transparent status
 * bar and calls SysExHandler.register with itself in both onCreate and onResume. Back-key presses
 * finish the activity and play the backward slide animation; subclasses play the forward one with
 * goNextAnim after starting another activity. A subclass that sets examinAuthority to true gets a
 * runtime-permission check on every resume.
 */
package com.renlera.memorytrainingjy.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renlera.memorytrainingjy.R;
import com.renlera.memorytrainingjy.exceptions.SysExHandler;
import com.lee.monkey.utils.PermissionManager;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    /**
     * Read in each onResume, so a subclass must set it during onCreate for the first resume to run
     * the permission check.
     */
    protected boolean examinAuthority = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysExHandler.register(this);
        // Must run before any setContentView; subclasses call setContentView after super.onCreate,
        // so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setTransStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SysExHandler.register(this);
        if (examinAuthority) {
            // Any exception from checking or requesting permissions is caught and ignored, so
            // onResume always finishes normally.
            try {
                ensureNecessaryPermissionGained();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // overridePendingTransition only affects the transition just started, so the animation
            // call has to come right after finish; returning true stops the default back handling
            // from running as well.
            finish();
            goPreAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goNextAnim() {
        overridePendingTransition(R.anim.act_next_in, R.anim.act_pre_out);
    }

    public void goPreAnim(){
        overridePendingTransition(R.anim.act_pre_in, R.anim.act_next_out);
    }

    public void setTransStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN lets content draw under the status bar, which is then painted
            // transparent; setStatusBarColor needs API 21, hence the guard.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限申请
     */
    protected void ensureNecessaryPermissionGained() {
        // Runtime permissions exist only from API 23; on older systems they are granted at install
        // and nothing is done here.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissionNeedArr = {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            Map<String, String> explains = new HashMap<>();
            explains.put(Manifest.permission.READ_PHONE_STATE, getString(R.string.permission_readphonestate));
            explains.put(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_readexternalstorrage));
            explains.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_writeexternalstorrage));
            explains.put(Manifest.permission.CAMERA, getString(R.string.permission_camera));
            PermissionManager permissionManager = PermissionManager.newInstants(permissionNeedArr, explains);
            PermissionManager.CheckPermissionResult checkPermissionResult = permissionManager.checkPermission(this);
            // When any permission still has to be requested, only the request is made; the
            // explanation dialog is shown instead only when the request list is null or empty.
            if (checkPermissionResult.permissionsNeedRequest != null && checkPermissionResult.permissionsNeedRequest.length > 0) {
                PermissionManager.requestPermision(this, checkPermissionResult.permissionsNeedRequest);
            } else {
                permissionManager.showExplainDialog(this, checkPermissionResult.permissionsNeedExplaint);
            }
        }
    }
}
