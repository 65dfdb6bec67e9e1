/*
 * Lists bids in a pull-to-refresh, paged RecyclerView and opens BidDetailActivity for the tapped
 * row, passing its ID as the "bid" extra. A PagedListController built over this activity supplies
 * the page requests and reaches the views through the RefreshListPage getters. It scrolls back to
 * the top after each completed refresh. The activity stays registered with EventBus while it
 * lives, so a BID_CHANGE event, such as the one posted after a purchase on the detail screen,
 * triggers another refresh. A floating button appears once the first visible row is past index 6
 * and jumps back to the top.
 */
package com.dalritor.calsazo.activity.bid;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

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
import com.dalritor.calsazo.bean.BidBean;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.widgets.CircleBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BidListActivity extends BaseActivity implements RefreshListPage<BaseRecyclerAdapter> {

    @BindView(R.id.refrshLayout)
    PtrClassicFrameLayout refrshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fab_up_slide)
    FloatingActionButton fabUpSlide;

    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter adapter;
    /**
     * Assigned at the end of initViews and null until then, which onEvent guards against.
     */
    private PagedListController listLoader;


    /**
     * The adapter is built over this list, and the item click reads the tapped bid from it by
     * position, so both see the same contents.
     */
    private List<BidBean> bidList = new ArrayList<>();

    private Context context;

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
    protected void initViews() {
        ButterKnife.bind(this);

        // The title bar shows no back control here. Together with onKeyDown below, this screen
        // offers no back navigation of its own.
        setBackEnabled(false);
        setTitleText("投资理财");
        backView.setVisibility(View.GONE);

        // Registered before listLoader exists, so an event arriving in between finds it null.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        context = this;

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new BaseRecyclerAdapter<BidBean>(bidList) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.licai_list_item;
            }

            @Override
            protected void convert(BaseViewHolder holder, BidBean bean, int type) {
                holder.setText(R.id.product_name_tv, bean.getBidName());
                holder.setText(R.id.usr_profit_rate_tv, bean.getAnnualRate() + "%");
                holder.setText(R.id.shengyu_tv, bean.getBorrowAmt() + "元");
                holder.setText(R.id.prod_date_tv, bean.getDeadline() + bean.getDeadlineTypeName());

                // With a positive subsidy the rate shows both parts, so annual A with subsidy S
                // reads "A%+S%". This overwrites the plain rate set a few lines above.
                if (bean.getSubsidyRate() > 0) {
                    holder.setText(R.id.usr_profit_rate_tv, bean.getAnnualRate() + "%+" + bean.getSubsidyRate() + "%");
                } else {
                    holder.setText(R.id.usr_profit_rate_tv, bean.getAnnualRate() + "%");
                }

                CircleBarView circleBarView = holder.getView(R.id.circle_view);
                final TextView textProgress = holder.getView(R.id.text_progress);
                // Captured so the animation listener below can format this row's value.
                final int projectProgress = bean.getProjectProgress();

                circleBarView.setOnAnimationListener(new CircleBarView.OnAnimationListener() {
                    @Override
                    public String formatProgressText(float interpolatedTime, float progress, float max) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The text counts up with the animation. With max 100, projectProgress 60
                        // and interpolatedTime 0.5 it shows 60 × 0.5 / 100 × 100 = "30.00%",
                        // reaching "60.00%" at the end.
                        return df.format(projectProgress * interpolatedTime / max * 100) + "%";
                    }

                    @Override
                    public void changePaint(Paint progressPaint, float interpolatedTime, float progress, float max) {

                    }
                });

                // The plain label gets the final value at once. The circle then animates to the
                // same value, with 1000 as its duration argument.
                textProgress.setText(projectProgress + "%");
                circleBarView.animateToProgress(projectProgress, 1000);


                TextView btnHandle = holder.getView(R.id.btn_commit);

                UserSession.setProjectStatus(btnHandle, bean.getBidStatus());

            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, BidDetailActivity.class);
                intent.putExtra("bid", bidList.get(position).getBid());
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        fabUpSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first row without smooth scrolling and hides the button.
                // The scroll listener shows it again only after the first visible row passes index
                // 6.
                layoutManager.scrollToPositionWithOffset(0, 0);
                fabUpSlide.hide();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // Checked on every scroll event: a first visible position of 7 or more shows
                    // the button, and 6 or less hides it.
                    if (firstItemPosition > 6) {
                        fabUpSlide.show();

                    } else {
                        fabUpSlide.hide();
                    }
                }
            }
        });

        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 10, R.color.bgColor);
        // The divider is not drawn after the last item.
        divider.setSkipLast(true);
        recyclerView.addItemDecoration(divider);

        // Built last, after the refresh layout, RecyclerView, layout manager and adapter it
        // reaches through this activity's getters are in place.
        listLoader = new PagedListController<BidBean>(this) {
            @Override
            public Observable<BaseResultBean<List<BidBean>>> createRequest(@NonNull RequestBean requestBean) {

                // Each page request is the controller's RequestBean serialized with toString.
                return ApiClient.getApiService().getAllBidPageList(requestBean.toString());
            }

            @Override
            public void onDataLoaded() {
                super.onDataLoaded();
                // Each completed refresh jumps back to the top of the list; loading a further
                // page does not call this.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onRefreshStart() {
                super.onRefreshStart();
            }
        };
        // Starts the first load. onEvent reuses the same call for later refreshes.
        listLoader.autoRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean bean) {
        // Events of other types are ignored. ThreadMode.MAIN delivers on the UI thread, so the
        // refresh can touch views.
        if (bean.type == EventBusHelper.EventType.BID_CHANGE) {
            if (listLoader != null) {
                listLoader.autoRefresh();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the activity's default key handling for
        // every key, back included.
        return false;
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
        // Pairs with the register call in initViews, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
