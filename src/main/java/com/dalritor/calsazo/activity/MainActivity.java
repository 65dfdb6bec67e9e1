/*
 * Hosts four screens (home, bid, debt, mine) as tabs of a TabHost, switched by a bottom RadioGroup
 * whose checked button selects the tab by tag. onCreate registers with EventBus and
 * App.activities, then runs initViews, setListeners and initData in that order, and onDestroy
 * undoes both registrations. A new intent with intentType 0 opens the login screen, and any other
 * value returns to the home tab. The back key must be pressed twice within 1.5 seconds before the
 * default handling runs.
 */
package com.dalritor.calsazo.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.calsazo.toolslibrary.utils.DensityUtil;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.App;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.bid.BidListActivity;
import com.dalritor.calsazo.activity.debt.DebtListActivity;
import com.dalritor.calsazo.activity.home.HomeActivity;
import com.dalritor.calsazo.activity.mine.MineActivity;
import com.dalritor.calsazo.activity.user.LoginActivity;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.navigation.EventBusHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener
{
    private RadioGroup radioGroup;
    private RadioButton homeRadioButton;
    private RadioButton bidRadioButton;
    private RadioButton debtRadioButton;
    private RadioButton mineRadioButton;
    /**
     * Points at the button whose tab is shown, starting at home and updated in onCheckedChanged.
     */
    private RadioButton currentRadioButton;

    private Intent homeIntent;
    private Intent bidIntent;
    private Intent debtIntent;
    private Intent mineIntent;

    /**
     * Milliseconds of the last back press that showed the prompt; starting at 0 makes the first
     * press always count as first, since the current time is far past 1500.
     */
    private long lastBackPressTime = 0;

    private TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        App.activities.add(this);
        setContentView(R.layout.activity_main_tab);
        initViews();
        setListeners();
        // Order matters: resizeTabIcons reads the buttons found in initViews, and setupTabs needs
        // the intents built in initData.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A missing extra yields -1 and falls to the default branch, so it returns to the home
        // tab.
        int intentType = intent.getIntExtra("intentType", -1);
        LogUtil.log("MainActivity.onNewIntent:intentType=" + intentType);
        switch (intentType)
        {
        case 0:
            startActivity(new Intent(this, LoginActivity.class));
            break;
        default:
            // Checking home fires onCheckedChanged only if the check actually changes, so the tab
            // is also set directly for when home is already checked.
            homeRadioButton.setChecked(true);
            tabHost.setCurrentTabByTag("tab_home");
            break;
        }
    }

    /**
     * MAIN mode delivers events on the UI thread, so handlers may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean eventFilterBean)
    {
        if (eventFilterBean.type == EventBusHelper.EventType.LOGIN)
        {
        }
        else if (eventFilterBean.type == EventBusHelper.EventType.LOGINOUT)
        {
        }
        else if (eventFilterBean.type == EventBusHelper.EventType.TAB_CHANGE)
        {
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
        App.activities.remove(this);
        super.onDestroy();
    }

    private void initViews()
    {
        radioGroup = (RadioGroup)findViewById(R.id.radio_group_main);
        homeRadioButton = (RadioButton)findViewById(R.id.radio_btn_home);
        bidRadioButton = (RadioButton)findViewById(R.id.radio_btn_bid);
        debtRadioButton = (RadioButton)findViewById(R.id.radio_btn_debt);
        mineRadioButton = (RadioButton)findViewById(R.id.radio_btn_mine);
        currentRadioButton = homeRadioButton;
    }

    private void setListeners()
    {
        radioGroup.setOnCheckedChangeListener(this);
    }

    private void initData()
    {
        resizeTabIcons();
        homeIntent = new Intent(this, HomeActivity.class);
        bidIntent = new Intent(this, BidListActivity.class);
        debtIntent = new Intent(this, DebtListActivity.class);
        mineIntent = new Intent(this, MineActivity.class);
        setupTabs();
    }

    private void resizeTabIcons()
    {
        RadioButton[] rbs = {homeRadioButton, bidRadioButton, debtRadioButton, mineRadioButton};
        for(RadioButton rb : rbs)
        {
            Drawable[] drawables = rb.getCompoundDrawables();
            // Index 1 is the top drawable (order is left, top, right, bottom), sized to a 20dp
            // square; each button needs a top drawable in the layout or this throws.
            drawables[1].setBounds(0, 0, DensityUtil.dp2px(20.0F), DensityUtil.dp2px(20.0F));
            // setCompoundDrawables keeps the bounds just set, and the other three sides are
            // cleared.
            rb.setCompoundDrawables(null, drawables[1], null, null);
        }
    }

    private void setupTabs()
    {
        tabHost = this.getTabHost();
        tabHost.addTab(createTabSpec("tab_home", R.string.home, R.drawable.common_tab_1_nor, homeIntent));
        tabHost.addTab(createTabSpec("tab_bid", R.string.bid, R.drawable.common_tab_2_nor, bidIntent));
        tabHost.addTab(createTabSpec("tab_debt", R.string.debt, R.drawable.common_tab_3_nor, debtIntent));
        tabHost.addTab(createTabSpec("tab_mine", R.string.mine, R.drawable.common_tab_4_nor, mineIntent));
        // These tags must match the ones used in onCheckedChanged and onNewIntent.
        tabHost.setCurrentTabByTag("tab_home");
    }

    private TabHost.TabSpec createTabSpec(String tag, int textResId, int imageResId, Intent intent)
    {
        // The indicator takes its label and icon from resources, and the intent's activity becomes
        // the tab's content.
        return tabHost.newTabSpec(tag).setIndicator(getString(textResId), getResources().getDrawable(imageResId))
                .setContent(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Ids other than the four buttons leave the tab unchanged.
        switch (checkedId)
        {
        case R.id.radio_btn_home:
            currentRadioButton = homeRadioButton;
            tabHost.setCurrentTabByTag("tab_home");
            break;
        case R.id.radio_btn_bid:
            currentRadioButton = bidRadioButton;
            tabHost.setCurrentTabByTag("tab_bid");
            break;
        case R.id.radio_btn_debt:
            currentRadioButton = debtRadioButton;
            tabHost.setCurrentTabByTag("tab_debt");
            break;
        case R.id.radio_btn_mine:
            currentRadioButton = mineRadioButton;
            tabHost.setCurrentTabByTag("tab_mine");
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // For example, presses at 10000 and 11000 ms differ by 1000, which is not over 1500,
            // so the second press passes on; presses at 10000 and 12000 differ by 2000, which
            // shows the prompt again and resets the timer.
            boolean isFirstPress = (System.currentTimeMillis() - lastBackPressTime) > 1500;
            if (isFirstPress)
            {
                ToastUtil.show("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            }
            else
            {
                // The second press within the window gets the default back handling.
                super.onKeyDown(keyCode, event);
            }
        }
        // Back is always consumed here; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
