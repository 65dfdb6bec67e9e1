/*
 * Wires the enter button and the skip link to one handler that starts MainActivity and finishes
 * this screen, so back from MainActivity does not come here.
 */
package com.dalritor.calsazo.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.MainActivity;

/**
 * Shown by SplashActivity on the first run of each version. Its button and its skip link both go
 * on to MainActivity.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_welcome_activity);
        findViewById(R.id.welcome_enter_btn).setOnClickListener(this);
        findViewById(R.id.welcome_skip_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this handler, so no id check is needed.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
