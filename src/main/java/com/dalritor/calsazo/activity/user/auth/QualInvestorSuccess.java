/*
 * Success screen shown after the questionnaire is accepted; it only sets its layout and title.
 */
package com.dalritor.calsazo.activity.user.auth;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.dalritor.calsazo.R;

public class QualInvestorSuccess extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.qual_investor_success;
    }

    @Override
    protected void initView() {
        setTitleText("合格投资者认证");

    }
}
