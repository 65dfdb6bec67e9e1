/*
 * Lists the banks that support card binding and returns the one the user taps to the caller.
 * initView builds an adapter over the cards list, wires the item click and sets up the recycler
 * view. It then starts a paged list controller whose request adds fixed filters. The controller
 * gets the activity as a RefreshListPage and reaches the refresh layout, recycler view, layout
 * manager and adapter through the four getters, so these fields must be set before autoRefresh
 * runs.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calsazo.toolslibrary.utils.GlideImageLoader;
import com.calsazo.toolslibrary.widget.DividerItemDecoration;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.ServerUrl;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.BindCardSupportBean;
import com.dalritor.calsazo.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

public class ApplyBankcardListActivity extends BaseActivity implements RefreshListPage {
    private BaseRecyclerAdapter<BindCardSupportBean> adapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout ptrlayout;

    /**
     * Backing list shared by the adapter and the click handler, so a clicked position indexes the
     * same item the row shows.
     */
    private List<BindCardSupportBean> cards = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_recycle_list;
    }

    @Override
    protected void initView() {
        setTitle("支持银行");
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        adapter = new BaseRecyclerAdapter<BindCardSupportBean>(cards) {

            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.bindcardsupport_item;
            }

            @Override
            protected void convert(BaseViewHolder holder, BindCardSupportBean bean, int position) {
                holder.setText(R.id.name_tv, bean.getBankName());
                // The logo address is a fixed image path plus the bank abbreviation and ".png".
                // For example, abbreviation "XYZ" loads "XYZ.png" from that folder.
                GlideImageLoader.load(holder.getView(R.id.logo_iv), ServerUrl.of("http://images.example/assets/images/bank/" + bean.getBankAbbreviation() + ".png"));

            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reuses the intent that started this screen as the result. BindBankcardActivity
                // reads both extras when it gets request code 100 back.
                Intent intent = getIntent();
                intent.putExtra("bankcard_type",cards.get(position).getBankName());//取得卡片名称
                intent.putExtra("bankAbbreviation",cards.get(position).getBankAbbreviation());//取得卡片缩写
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


        // Created after the layout manager and adapter are set, because its getters hand those
        // objects back.
        new PagedListController<BindCardSupportBean>(this) {
            @Override
            public Observable<BaseResultBean<List<BindCardSupportBean>>> createRequest(@NonNull RequestBean bean) {
                // Fixed filters added to the request bean the controller passes in, before the
                // bean is serialized with toString.
                bean.put("bindType", "01");
                bean.put("cardType", 1);
                bean.put("cardProp", 0);

                return ApiClient.getApiService().getBindCardSupportList(bean.toString());
            }


        }.autoRefresh();

    }


    /**
     * These four getters fulfil the RefreshListPage contract. getLayoutManager and getAdapter
     * return null if called before initView has run.
     */
    @NonNull
    @Override
    public PtrFrameLayout getRefreshLayout() {
        return ptrlayout;
    }

    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }
}
