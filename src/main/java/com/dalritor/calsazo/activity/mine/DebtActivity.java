/*
 * Shows two tabs over a ViewPager, one fragment per tab, and opens on the page the caller chooses.
 * initView builds the titles and the fragments in the same order, passes both lists to
 * PagerFragmentAdapter and then links the tab layout to the pager.
 */
package com.dalritor.calsazo.activity.mine;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.PagerFragmentAdapter;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.mine.fragment.DebtCanFragment;
import com.dalritor.calsazo.activity.mine.fragment.DebtHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class DebtActivity extends BaseActivity {

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private Context context;
    private int type;

    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_tab;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitleText("债权转让");
        context = this;
        // The "type" extra is the starting page index: 0, which is also the default when the extra
        // is absent, opens the first tab and 1 opens the second.
        type = getIntent().getIntExtra("type", 0);

        titles.add("可转让");
        titles.add("转让记录");
        fragments.add(DebtCanFragment.newInstance());
        fragments.add(DebtHistoryFragment.newInstance());


        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(type);
    }
}
