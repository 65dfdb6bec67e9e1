/*
 * Shows the repayment detail rows for one investment batch and lets the user offer that debt for
 * transfer. The batch arrives as the Parcelable "bean" extra. Its id drives a PagedListController
 * that fills the list. The sell request sent from the title bar's confirm button combines the
 * bean's fields, the first loaded row's repay date and the user's input. A successful sale
 * dismisses the dialog, posts DEBT_CHANGE on the event bus and closes the screen.
 */
package com.dalritor.calsazo.activity.mine;

import io.reactivex.Observable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.BaseRecyclerAdapter;
import com.calsazo.toolslibrary.base.BaseViewHolder;
import com.calsazo.toolslibrary.base.RefreshListPage;
import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.calsazo.toolslibrary.library.refresh.PtrFrameLayout;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.PagedListController;
import com.dalritor.calsazo.bean.DebtCanBean;
import com.dalritor.calsazo.bean.DebtCanDetailBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.widgets.DebtSellDialog;

import java.util.ArrayList;
import java.util.List;

public class DebtCanDetailActivity extends BaseActivity implements RefreshListPage {
  Unbinder unbinder;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.ptrlayout)
  PtrClassicFrameLayout ptrlayout;

  private Context context;
  private LinearLayoutManager layoutManager;
  private BaseRecyclerAdapter<DebtCanDetailBean> adapter;
  private List<DebtCanDetailBean> details = new ArrayList<>();
  private String investBatchId;
  /**
   * Taken from the bean's amount; a sell price equal to it is accepted and only a higher one is
   * refused.
   */
  private double amount; //最高上限
  private DebtCanBean canBean;
  /**
   * Kept as a field so the request callback can dismiss the dialog that sent it; each confirm tap
   * replaces it with a new dialog.
   */
  private DebtSellDialog sellDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.common_activity_recycle_list;
  }

  @Override
  protected void initView() {
    context = this;
    // The caller must supply the "bean" extra; without it the next line throws
    // NullPointerException.
    canBean = getIntent().getParcelableExtra("bean");
    investBatchId = canBean.getInvestBatchId();
    amount = canBean.getAmount();

    setTitleWithRightText("债权确认", "确认", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Selling is refused until at least one detail row has loaded, because the request takes
        // its closeTime from the first row.
        if(details.isEmpty()) {
          showToast("兑付记录不能为空");
        } else {
          sellDialog = new DebtSellDialog(context, amount){
            @Override
            public void onConfirm(String sellPrice, String tradePassword) {
              super.onConfirm(sellPrice,tradePassword);
              // Checks run in this order: empty price, empty password, unparsable price, then
              // price above the limit, and each failure only shows a toast.
              if(TextUtils.isEmpty(sellPrice)) {
                showToast("请输入卖出价格");
              } else if(TextUtils.isEmpty(tradePassword)) {
                showToast("请输入交易密码");
              } else {
                double price;
                try {
                  price = Double.parseDouble(sellPrice);
                } catch (NumberFormatException e) {
                  showToast("请输入正确的卖出价格");
                  return;
                }
                // With amount 1000, a price of 1200 is refused, while 1000 or less is sent.
                if(price > amount) {
                  showToast("卖出价格最多为" + amount + "元");
                } else {
                  RequestBean requestBean = new RequestBean();
                  requestBean.put("productId", canBean.getProductId());
                  requestBean.put("bid", canBean.getBid());
                  requestBean.put("investBatchId", canBean.getInvestBatchId());
                  requestBean.put("closeTime", details.get(0).getRepayDate());
                  // The parsed double is sent rather than the typed text, so "100.50" goes out as
                  // 100.5.
                  requestBean.put("sellAmount", price);
                  requestBean.put("totalPeriod", canBean.getTotalPeriod());
                  requestBean.put("debtFei", canBean.getDebtFei());
                  requestBean.put("subsistingEndDate", canBean.getSubsistingEndDate());
                  requestBean.put("deadlineType", canBean.getDeadlineType());
                  requestBean.put("deadlineTypeName", canBean.getDeadlineTypeName());
                  requestBean.put("repayDetailStatusName", canBean.getRepayDetailStatusName());
                  requestBean.put("debtRate", canBean.getDebtRate());
                  requestBean.put("bidName", canBean.getBidName());
                  requestBean.put("tradePwd", tradePassword);
                  requestBean.put("amount", canBean.getAmount());
                  ApiClient.getApiService().debtCreate(requestBean.toString())
                          .compose(ApiClient.applySchedulersAndCheck())
                          .compose(bindToLifecycle())
                          .subscribe(new BaseObserver(DebtCanDetailActivity.this) {
                            @Override
                            public void onResult(Object o) {
                              handleResult((BaseResultBean) o);

                            }
                            public void handleResult(BaseResultBean resultBean) {
                              if(sellDialog != null && sellDialog.isShowing()) {
                                sellDialog.dismiss();
                              }
                              // The dialog is dismissed before finish so it is not left attached
                              // to the closing window, and DEBT_CHANGE is posted for any bus
                              // subscribers.
                              EventBusHelper.post(EventBusHelper.EventType.DEBT_CHANGE);
                              DebtCanDetailActivity.this.finish();
                            }
                          });
                }
              }

            }
          };
          sellDialog.show();
        }
      }
    });

    // Binding comes after the title bar setup, which is fine because the confirm listener reads
    // only fields, not bound views. The Unbinder is kept for onDestroy.
    unbinder = ButterKnife.bind(this);
    layoutManager = new LinearLayoutManager(context);
    adapter = new BaseRecyclerAdapter<DebtCanDetailBean>(details) {
      @Override
      protected int getItemLayoutId(int position) {
        return R.layout.user_list_item_deptcan_detail;
      }

      @Override
      protected void convert(BaseViewHolder holder, DebtCanDetailBean bean, int position) {
        holder.setText(R.id.title_tv, "金额类型 : "+bean.getAmountTypeName());
        holder.setText(R.id.price_tv, bean.getAmount());
        holder.setText(R.id.date_tv, "账单日期 : "+bean.getRepayDate());
        holder.setText(R.id.state_tv, bean.getRepayDetailStatusName());
        holder.setText(R.id.name_tv, "认购批次 : "+bean.getInvestBatchId());
      }
    };

    // Held only in a local variable; this activity calls it once, for the first refresh.
    PagedListController<DebtCanDetailBean> loader = new PagedListController<DebtCanDetailBean>(this) {
      @Override
      public Observable<BaseResultBean<List<DebtCanDetailBean>>> createRequest(@NonNull RequestBean requestBean) {
        // Each time createRequest builds a request, the batch id and an empty currentPeriod are
        // added to the request bean supplied by the controller.
        requestBean.put("investBatchId", investBatchId);
        requestBean.put("currentPeriod", "");
        return ApiClient.getApiService().getMyCanDebtDetailList(requestBean.toString());
      }
    };
    loader.autoRefresh();

  }

  @NonNull
  @Override public PtrFrameLayout getRefreshLayout() {
    return ptrlayout;
  }

  @NonNull @Override public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  @NonNull @Override public LinearLayoutManager getLayoutManager() {
    return layoutManager;
  }

  @NonNull@Override public BaseRecyclerAdapter getAdapter() {
    return adapter;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the bound views after super.onDestroy. A second unbind would throw
    // IllegalStateException, so this must stay the only call.
    unbinder.unbind();
  }
}
