/*
 * Shows a pull-to-refresh, paged list of transferable debts; tapping an item opens
 * DebtDetailActivity with that item's debt id. A PagedListController fetches pages through
 * getCanDebtPageList and works through the RefreshListPage accessors, while the adapter renders
 * the shared debts list. The screen registers with EventBus and refreshes on DEBT_CHANGE, the
 * event the detail screen posts after a purchase. A floating button scrolls back to the top and
 * appears only after the list has scrolled past its seventh row.
 */
package com.dalritor.calsazo.activity.debt;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.base.RefreshListPage;
import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.calsazo.toolslibrary.library.refresh.PtrFrameLayout;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.widget.DividerItemDecoration;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.DebtListBean;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebtListActivity extends BaseActivity implements RefreshListPage<BaseRecyclerAdapter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refrshLayout)
    PtrClassicFrameLayout refrshLayout;
    @BindView(R.id.fab_up_slide)
    FloatingActionButton fabUpSlide;


    private BaseRecyclerAdapter adapter;
    private PagedListController listLoader;
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * The adapter renders this list and the click handler indexes into it by position, so it must
     * match what the adapter shows.
     */
    private List<DebtListBean> debts = new ArrayList<>();

    @NonNull
    @Override
    public PtrFrameLayout getRefreshLayout() {
        return getPtrLayout();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitleText("债权转让");
        // The back view is hidden and back navigation disabled, and onKeyDown below consumes keys,
        // so the screen offers no way back.
        backView.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy, so events are delivered only while the
        // activity exists.
        EventBus.getDefault().register(this);
        setBackEnabled(false);
        context = this;
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BaseRecyclerAdapter<DebtListBean>(debts) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.debt_list_item;
            }

            @Override
            protected void convert(BaseViewHolder holder, DebtListBean item, int position) {
                holder.setText(R.id.title_tv, item.getBidName());
                if (item.getSubsidyRate() > 0) {
                    // The list adds percent signs to both rates, unlike the detail header.
                    holder.setText(R.id.rate_tv, item.getAnnualRate() + "%+" + item.getSubsidyRate() + "%");
                } else {
                    holder.setText(R.id.rate_tv, item.getAnnualRate() + "%");
                }
                holder.setText(R.id.price_tv, item.getAmount() + "");
                // The type code becomes a unit suffix: "01" years, "02" months (periods), "03"
                // days. Any other value is appended unchanged, and null appends "null". For
                // example, deadline 12 with type "02" shows "12个月(期)".
                String type = item.getDeadLineType();
                if ("01".equals(type)) {
                    type = "年";
                } else if ("02".equals(type)) {
                    type = "个月(期)";
                } else if ("03".equals(type)) {
                    type = "天";
                }
                holder.setText(R.id.date_line_tv, item.getDeadLine() + type);
                holder.setText(R.id.end_date, item.getCloseTime());
                // The status is passed as a string here, whereas the detail screen uses the
                // int-code variant.
                UserSession.setDebtStatus(holder.getView(R.id.buy_tv), item.getDebtStatus() + "");
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, DebtDetailActivity.class);
                // The clicked position indexes debts directly, so that list must be current when
                // the tap happens.
                intent.putExtra("id", debts.get(position).getDebtId());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL, 10, R.color.bgColor);
        // No divider is drawn after the last item.
        decoration.setSkipLast(true);
        recyclerView.addItemDecoration(decoration);
        fabUpSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top without animation and hides the button immediately, before the
                // scroll callback runs.
                layoutManager.scrollToPositionWithOffset(0, 0);
                fabUpSlide.hide();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int visibleItemPosition;
                if (manager instanceof LinearLayoutManager) {
                    visibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    // Evaluated on every scroll event: first visible position 7 or more shows the
                    // button and 6 or less hides it, so it appears once the eighth row reaches the
                    // top.
                    if (visibleItemPosition > 6) {
                        fabUpSlide.show();
                    } else {
                        fabUpSlide.hide();
                    }
                }
            }
        });
        listLoader = new PagedListController<DebtListBean>(this) {
            @Override
            public Observable<BaseResultBean<List<DebtListBean>>> createRequest(@NonNull RequestBean request) {
                return ApiClient.getApiService().getCanDebtPageList(request.toString());
            }

            @Override
            public void onDataLoaded() {
                super.onDataLoaded();
                // Every completed refresh returns the list to its top (a loaded page does not call this).
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onRefreshStart() {
                super.onRefreshStart();
            }
        };
        // Starts the first load as soon as the screen is built, without the user pulling to
        // refresh.
        listLoader.autoRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, which skips the activity's default
        // key handling, including the back key.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean eventFilterBean) {
        // Any other event type is ignored here.
        if (eventFilterBean.type == EventBusHelper.EventType.DEBT_CHANGE) { //转让
            // Guarded because the subscriber is registered in initView before listLoader is
            // assigned.
            if (listLoader != null) {
                listLoader.autoRefresh();
            }
        }
    }

    @NonNull
    public PtrClassicFrameLayout getPtrLayout() {
        return refrshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
