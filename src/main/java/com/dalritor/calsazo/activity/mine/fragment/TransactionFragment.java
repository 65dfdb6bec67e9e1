/*
 * Shows an account trade list, filtered by a trade status given at creation, in a pull-to-refresh
 * RecyclerView. newInstance stores the status in the arguments. initViews reads it back, binds the
 * views, builds the row adapter and starts a PagedListController, passing this fragment as its
 * page. The four RefreshListPage getters expose the layout, list, layout manager and adapter built
 * here, and createRequest adds the status to each trade-list request.
 */
package com.dalritor.calsazo.activity.mine.fragment;

import io.reactivex.Observable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.base.RefreshListPage;
import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.calsazo.toolslibrary.library.refresh.PtrFrameLayout;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.TransactionBean;

import java.util.ArrayList;
import java.util.List;

public class TransactionFragment extends BaseFragment implements RefreshListPage {
    Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout ptrlayout;

    private Context context;
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<TransactionBean> adapter;

    /**
     * Backing list handed to the adapter when it is built; it starts empty.
     */
    private List<TransactionBean> transactions= new ArrayList<>();
    /**
     * Set from the arguments in initViews and sent as tradeStatus on every list request.
     */
    private String tradeStatus="";

    /**
     * The only shown place that sets the "type" argument. initViews calls getArguments() without a
     * null check, so a fragment created any other way fails there.
     */
    public static TransactionFragment newInstance(String type){
        TransactionFragment transactionFragment = new TransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        transactionFragment.setArguments(bundle);
        return transactionFragment;
    }

    @Override
    public void onAttach(Context context) {
        // Kept for the LinearLayoutManager that initViews builds.
        this.context=context;
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_recycle_list;
    }

    @Override
    protected void initViews() {
        tradeStatus = getArguments().getString("type");
        // Binding must come before anything that touches recyclerView or ptrlayout. The returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);
        adapter = new BaseRecyclerAdapter<TransactionBean>(transactions) {

            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.user_list_item_transaction;
            }

            @Override
            protected void convert(BaseViewHolder holder, TransactionBean transaction, int position) {
                int type = transaction.getTradeType();
                // trade types 1, 4, 6 and 7 get "+", all others "-"
                String sign ="-";
                if (type == 1|| type == 4 || type == 6 || type == 7) {
                    sign = "+";
                }
                // the sign is only shown when the trade status is 2
                String shownSign ="";
                if(transaction.getTradeStatus()==2){
                    shownSign = sign;
                } else {
                    shownSign = "";
                }

                String time = transaction.getSuccessTime();
                // Falls back to the creation time when the success time is null or empty.
                holder.setText(R.id.time_tv, TextUtils.isEmpty(time) ? transaction.getCreateTime() : time);
                holder.setText(R.id.title_tv, transaction.getTradeTypeName());
                TextView remarkView = holder.getView(R.id.note_tv);
                // Rows without a note hide the view. The else branch must set it back to VISIBLE
                // because RecyclerView reuses holders that an earlier row may have hidden.
                if (TextUtils.isEmpty(transaction.getNote())) {
                    remarkView.setVisibility(View.GONE);
                } else {
                    remarkView.setVisibility(View.VISIBLE);
                    remarkView.setText("备注 : " + transaction.getNote());
                }
                // Example: type 4 with status 2 and amount 50 shows "+50". Type 3 with status 2
                // shows "-50". Any type with a status other than 2 shows "50".
                holder.setText(R.id.price_tv, shownSign + transaction.getAmount());
                holder.setText(R.id.state_tv,transaction.getTradeStatusName());
            }
        };

        // The controller is not stored. It is built with this fragment as its page, and
        // autoRefresh is called on it right away.
        new PagedListController<TransactionBean>(TransactionFragment.this) {

            @Override
            public Observable<BaseResultBean<List<TransactionBean>>> createRequest(@NonNull RequestBean requestBean) {
                // Adds the status to the RequestBean that is passed in, then serializes the bean
                // with toString for the API call.
                requestBean.put("tradeStatus",tradeStatus);
                return ApiClient.getApiService().getMyAccountTradeList(requestBean.toString());
            }
        }.autoRefresh();
    }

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. Calling unbind a second time on the same Unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
