/*
 * Shows the home screen: a pull-to-refresh list of bids headed by an image banner, plus an update
 * check at start-up. initView wires everything in one pass. It binds the views, starts the version
 * request, registers for bus events, builds the header, adapter, divider and scroll-to-top button,
 * then creates a PagedListController and starts its first refresh. The controller receives this
 * activity, which as a RefreshListPage hands out the refresh layout, list, layout manager and
 * adapter through the getters below. Each refresh start also refetches the banners, so banner and
 * list reload together, and a BID_CHANGE event from the bus starts the same refresh.
 */
package com.dalritor.calsazo.activity.home;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.AppUtils;
import com.calsazo.toolslibrary.utils.CollectionUtils;
import com.calsazo.toolslibrary.widget.DividerItemDecoration;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.UpdateActivity;
import com.dalritor.calsazo.activity.bid.BidDetailActivity;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.ServerUrl;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.ApkUpdate;
import com.dalritor.calsazo.bean.BannerBean;
import com.dalritor.calsazo.bean.BidBean;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.VersionBean;
import com.dalritor.calsazo.navigation.BannerImageLoader;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.widgets.CircleBarView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements RefreshListPage<BaseRecyclerAdapter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refrshLayout)
    PtrClassicFrameLayout refrshLayout;
    @BindView(R.id.fab_up_slide)
    FloatingActionButton fabUpSlide;

    private View headView;
    private Context context;
    /**
     * Handed to the adapter when it is built, and read by position in the item click handler to
     * find the bid to open.
     */
    private List<BidBean> bidList = new ArrayList<>();
    /**
     * Assigned near the end of initView and null before that point.
     */
    private PagedListController listLoader;
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter adapter;
    private Banner banner;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }


    @Override
    protected void initView() {
        // Binding must come before any use of recyclerView, refrshLayout or fabUpSlide further
        // down.
        ButterKnife.bind(this);
        setTitleText("首页");
        // The version request starts before the rest of the screen is built; its result opens
        // UpdateActivity only when the server offers a newer build.
        checkUpdate();//检查更新
        // No back control is shown on this root screen.
        backView.setVisibility(View.GONE);
        // Registered before the controller exists, so onEvent must cope with a null listLoader. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        setBackEnabled(false);

        context = this;
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        // Inflated without a parent, so root layout attributes in home_head_view are not applied
        // at inflation; the banner is looked up inside this header, not in the activity layout.
        headView = getLayoutInflater().inflate(R.layout.home_head_view, null);
        banner = headView.findViewById(R.id.home_banner_ll);
        adapter = new BaseRecyclerAdapter<BidBean>(bidList) {
            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.licai_list_item;
            }

            @Override
            protected void convert(final BaseViewHolder holder, BidBean bean, int position) {
                holder.setText(R.id.product_name_tv, bean.getBidName());
                // A positive subsidy is shown as a second term, so annual rate A with subsidy S
                // reads "A%+S%"; a zero or negative subsidy leaves just "A%".
                if(bean.getSubsidyRate()>0){
                    holder.setText(R.id.usr_profit_rate_tv, bean.getAnnualRate() + "%+"+bean.getSubsidyRate()+ "%");

                }else{
                    holder.setText(R.id.usr_profit_rate_tv, bean.getAnnualRate() + "%");
                }
                holder.setText(R.id.shengyu_tv, bean.getBorrowAmt() + "元");
                // The deadline number and its unit name are joined with no separator.
                holder.setText(R.id.prod_date_tv, bean.getDeadline() + bean.getDeadlineTypeName());

                CircleBarView circleView = holder.getView(R.id.circle_view);
                final TextView progressText = holder.getView(R.id.text_progress);
                // Treated as a whole-number percentage: it is the static label's value and the
                // ring animation's target.
                final int progress = bean.getProjectProgress();

                circleView.setOnAnimationListener(new CircleBarView.OnAnimationListener() {

                    @Override
                    public String formatProgressText(float interpolatedTime, float targetProgress, float max) {
                        // The animated label is progress × interpolatedTime / max × 100 with two
                        // decimals. With progress 60, max 100 and interpolatedTime 0.5 it gives 60
                        // × 0.5 / 100 × 100 = "30.00%". The int progress is promoted to float by
                        // the multiplication.
                        DecimalFormat df=new DecimalFormat("0.00");

                        return df.format(progress*interpolatedTime/max*100)+"%";
                    }

                    @Override
                    public void changePaint(Paint paint, float interpolatedTime, float targetProgress,
                            float max) {

                    }
                });

                // Set at once, before the 1000 ms ring animation starts, and written without
                // decimals, for example "60%".
                progressText.setText(progress+"%");
                circleView.animateToProgress(progress, 1000);

                TextView tvState = holder.getView(R.id.btn_commit);
                // The state button's appearance for this bid's status is left to
                // UserSession.setProjectStatus.
                UserSession.setProjectStatus(tvState, bean.getBidStatus());

            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen receives only the bid identifier, under the "bid" extra.
                Intent intent = new Intent(context, BidDetailActivity.class);
                intent.putExtra("bid", bidList.get(position).getBid());
                startActivity(intent);
            }
        });
        adapter.setHeaderView(headView);
        recyclerView.setLayoutManager(layoutManager);
        // Divider of size 10 in bgColor, configured through the skip flags to leave out the first
        // and last positions.
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 10, R.color.bgColor);
        divider.setSkipLast(true);
        divider.setSkipFirst(true);
        recyclerView.addItemDecoration(divider);

        fabUpSlide.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Jumps to the top with offset 0 without smooth scrolling, and hides the button at
                // once instead of waiting for the scroll callback.
                layoutManager.scrollToPositionWithOffset(0, 0);
                fabUpSlide.hide();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition =
                            ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Checked on every scroll event. The button shows once the first visible
                    // position is 7 or more and hides at 6 or below.
                    if (firstVisibleItemPosition > 6) {
                        fabUpSlide.show();
                    } else {
                        fabUpSlide.hide();
                    }
                }
            }
        });


        // The subclass supplies the request and extends two hooks: scrolling back to the top after
        // loads, and reloading banners on refresh.
        listLoader = new PagedListController<BidBean>(this) {
            @Override
            public Observable<BaseResultBean<List<BidBean>>> createRequest(@NonNull RequestBean requestBean) {
                // Whatever the controller has put into requestBean is sent as one serialized
                // string through toString.
                return ApiClient.getApiService().getIndexBidList(requestBean.toString());
            }

            @Override
            public void onDataLoaded() {
                // After each first-page load (a refresh), the list returns to position 0.
                super.onDataLoaded();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            // Banners are requested before super starts the list refresh, so every pull-to-refresh
            // and every autoRefresh reloads both.
            @Override public void onRefreshStart() {
                loadBanners();
                super.onRefreshStart();
            }
        };
        // Starts the first refresh, which through onRefreshStart also loads the banners.
        listLoader.autoRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the Activity's default key
        // handling never runs here.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean event) {
        // Only BID_CHANGE reloads the list; other event types delivered to this method are
        // ignored.
        if(event.type == EventBusHelper.EventType.BID_CHANGE){
            if(listLoader != null)
                listLoader.autoRefresh();
        }
    }

    @Override
    @NonNull
    public PtrFrameLayout getRefreshLayout() {
        // Returns the same view as getClassicRefreshLayout, which callers that need the concrete
        // PtrClassicFrameLayout type can use instead.
        return getClassicRefreshLayout();
    }

    @NonNull
    public PtrClassicFrameLayout getClassicRefreshLayout() {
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

    private void loadBanners(){
        RequestBean requestBean = new RequestBean();
        requestBean.put("bannerType", 2);
        ApiClient.getApiService().getBannerImgList(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override public void onResult(Object o) {
                        // The observer hands results over as Object, so the expected response type
                        // is restored with an unchecked cast.
                        BaseResultBean<List<BannerBean>> resultBean = (BaseResultBean<List<BannerBean>>) o;
                        handleBanners(resultBean);
                    }
                    public void handleBanners(BaseResultBean<List<BannerBean>> resultBean) {
                        List<BannerBean> list = resultBean.getBody().getData();
                        showBanners(list);
                    }
                });
    }

    /**
     * Builds one image path per banner from its image id through ServerUrl.of. Three banners give
     * the carousel three paths and make it visible, while null or empty input hides it. Nothing
     * happens if the header's banner view was not found.
     */
    private void showBanners(final List<BannerBean> banners){
        if (banner != null) {
            List<String> imagePaths;
            if (banners == null || banners.isEmpty()) {
                imagePaths = new ArrayList<>();
            } else {
                imagePaths = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    imagePaths.add(ServerUrl.of(String.format("http://cdn.example/image/%s/98/-1/-1", banners.get(i).getImageId())));
                }
            }
            if (imagePaths.isEmpty()) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                // Each call replaces the image list, loader and click listener and then restarts
                // the carousel; this runs on every refresh.
                banner
                        .setImages(imagePaths)
                        .setImageLoader(new BannerImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                if (banners != null && !banners.isEmpty()) {
                                }

                            }
                        })
                        .start();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the first version entry is used, and only when it has a non-empty download URL. Its
     * integer version code is compared with the installed one. Server code 12 against an installed
     * "11" opens UpdateActivity with an ApkUpdate built from the entry, while 11 or lower does
     * nothing. Integer.parseInt throws NumberFormatException if AppUtils.getVersionCode() is not a
     * plain integer string.
     */
    private void checkUpdate() {
        RequestBean requestBean = new RequestBean();
        requestBean.put("vid", "201804091600001768906004");
        ApiClient.getApiService().getAdminAppVersionOne(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object o) {
                        BaseResultBean<List<VersionBean>> resultBean = (BaseResultBean<List<VersionBean>>) o;
                        handleVersion(resultBean);
                    }
                    public void handleVersion(BaseResultBean<List<VersionBean>> resultBean) {
                        if(resultBean!=null && resultBean.getBody()!=null && CollectionUtils.isNotEmpty(resultBean.getBody().getData())) {
                            VersionBean bean = resultBean.getBody().getData().get(0);

                            if (!TextUtils.isEmpty(bean.getDownloadUrl())) {
                                int currentVersion = Integer.parseInt(AppUtils.getVersionCode());
                                if (bean.getVersionCode() > currentVersion) { //升级
                                    ApkUpdate update = new ApkUpdate();
                                    update.setApk(bean.getDownloadUrl());
                                    update.setVersionNo(bean.getVersion());
                                    update.setIsForceUpdate(bean.getForciblyUpdate());
                                    update.setRemark(bean.getUpdateLog());
                                    Intent updateIntent = new Intent(HomeActivity.this, UpdateActivity.class);
                                    // The update screen opens over home with no transition
                                    // animation.
                                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    updateIntent.putExtra("apkUpdate", update);
                                    startActivity(updateIntent);
                                }
                            }
                        }
                    }
                });
    }
}
