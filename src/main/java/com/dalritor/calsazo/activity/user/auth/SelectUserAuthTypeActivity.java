/*
 * Lets the user pick personal or company verification and passes a successful result back to its
 * own caller. initView opens the real-name page at once with its result forwarded, then finishes
 * this page. Each button starts its page with request code 100, and onActivityResult turns an OK
 * result for that code into this page's own OK result.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.navigation.ActivityNavigator;

/**
 * 选择认证类型
 */

public class SelectUserAuthTypeActivity extends BaseActivity {
    @BindView(R.id.per_commit_btn)
    Button perCommitBtn;
    @BindView(R.id.com_commit_btn)
    Button comCommitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.select_userauthtype_activity;
    }

    /**
     * Request code shared by both buttons, so results from either page go through the same check
     * in onActivityResult.
     */
    private final int requestCode = 100;

    @Override
    protected void initView() {
        // 直接进入个人认证页面并关闭当前页面; the real-name page's result goes on to this page's caller
        Intent intent = new Intent(this, RealnameAuthActivity.class);
        // With this flag, the started page's setResult goes to whoever started this page. That
        // matters because this page finishes at once and cannot pass the result on itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }


    @OnClick({R.id.per_commit_btn, R.id.com_commit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.per_commit_btn:
                // 个人认证
                ActivityNavigator.startActivityForResult(this, RealnameAuthActivity.class, requestCode);
                break;
            case R.id.com_commit_btn:
                // 企业认证
                ActivityNavigator.startActivityForResult(this, ComUserAuthActivity.class, requestCode);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with another request code, or one that is not OK, leaves this page open.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
