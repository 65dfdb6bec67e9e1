package com.dalritor.calsazo.api;

import a.a.h_2;

import c.c.c_2;
import c.c.e;
import c.c.o;
import c.c.q;

import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.dalritor.calsazo.bean.AccountStatusBean;
import com.dalritor.calsazo.bean.BankcardBean;
import com.dalritor.calsazo.bean.BankcardWithDrawBean;
import com.dalritor.calsazo.bean.BannerBean;
import com.dalritor.calsazo.bean.BidBean;
import com.dalritor.calsazo.bean.BidBuyBean;
import com.dalritor.calsazo.bean.BidFixedDetailBean;
import com.dalritor.calsazo.bean.BidProductDesBean;
import com.dalritor.calsazo.bean.BidProductDetailBean;
import com.dalritor.calsazo.bean.BidRepayBean;
import com.dalritor.calsazo.bean.BindCardSupportBean;
import com.dalritor.calsazo.bean.CheckPhoneBean;
import com.dalritor.calsazo.bean.DebtCanBean;
import com.dalritor.calsazo.bean.DebtCanDetailBean;
import com.dalritor.calsazo.bean.DebtDetailPeriodBean;
import com.dalritor.calsazo.bean.DebtHistoryBean;
import com.dalritor.calsazo.bean.DebtListBean;
import com.dalritor.calsazo.bean.LoginBean;
import com.dalritor.calsazo.bean.PaymentBean;
import com.dalritor.calsazo.bean.QualInvestorTopicBean;
import com.dalritor.calsazo.bean.RealnameAuthViewBean;
import com.dalritor.calsazo.bean.RealnamePaySmsCodeBean;
import com.dalritor.calsazo.bean.RechargeSelectBankBean;
import com.dalritor.calsazo.bean.SubscribeBean;
import com.dalritor.calsazo.bean.TransactionBean;
import com.dalritor.calsazo.bean.UploadFileBean;
import com.dalritor.calsazo.bean.UrgentBean;
import com.dalritor.calsazo.bean.UserAssetsBean;
import com.dalritor.calsazo.bean.UserBalanceBean;
import com.dalritor.calsazo.bean.UserInfoBean;
import com.dalritor.calsazo.bean.VersionBean;
import com.dalritor.calsazo.bean.WebBean;
import com.dalritor.calsazo.bean.WithHoldSupportBankListBean;

import java.util.List;

import okhttp3.w;

/**
 * Every call except uploadFile takes one argument: a JSON string sent under the field name
 * dataMsg. Responses come wrapped in BaseResultBean. Where data is returned it is typed as a List,
 * even for calls that look single-record such as getUserInfo or getUserBalance. Calls typed as
 * plain BaseResultBean carry no typed payload. uploadFile differs: it takes a multipart part and
 * returns UploadFileBean directly.
 */
public interface ApiService {

    /**
     * 登录-json
     */
    @e
    @o(a = "dataService/loginAccount")
    h_2<BaseResultBean<List<LoginBean>>> loginAccount(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 上传文件
     */
    @c.c.l
    @o(a = "uploadfile")
    h_2<UploadFileBean> uploadFile(@q w.b_2 body);

    /**
     * 手机号是否已注册
     */
    @e
    @o(a = "dataQuery/isregNumberExist")
    h_2<BaseResultBean<List<CheckPhoneBean>>> isRegNumberExist(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 发送验证码-json
     */
    @e
    @o(a = "dataService/sendVeriCode")
    h_2<BaseResultBean> sendVeriCode(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 开户或注册-json
     */
    @e
    @o(a = "dataService/userReg")
    h_2<BaseResultBean> userReg(@c_2(a = "dataMsg") String jsonStr);


    /**
     * 注册协议/隐私政策-json
     */
    @e
    @o(a = "dataQuery/getRegTermsOfUse")
    h_2<BaseResultBean<List<WebBean>>> getRegTermsOfUse(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 找回密码-json
     */
    @e
    @o(a = "dataService/findPwd")
    h_2<BaseResultBean> findPwd(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 验证码登录-json
     */
    @e
    @o(a = "dataService/loginVerCode")
    h_2<BaseResultBean<List<LoginBean>>> loginVerCode(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 首页Banner-json
     */
    @e
    @o(a = "dataQuery/getBannerImgList")
    h_2<BaseResultBean<List<BannerBean>>> getBannerImgList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 首页标的列表-json
     */
    @e
    @o(a = "dataQuery/getIndexBidList")
    h_2<BaseResultBean<List<BidBean>>> getIndexBidList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 投资页标的列表-json
     */
    @e
    @o(a = "dataQuery/getAllBidPageList")
    h_2<BaseResultBean<List<BidBean>>> getAllBidPageList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 账户状态查询-json
     */
    @e
    @o(a = "dataQuery/getUserAccountStatus")
    h_2<BaseResultBean<List<AccountStatusBean>>> getUserAccountStatus(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 用户总资产查询-json
     */
    @e
    @o(a = "dataQuery/getUserAssets")
    h_2<BaseResultBean<List<UserAssetsBean>>> getUserAssets(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 用户信息查询-json
     */
    @e
    @o(a = "dataQuery/getUserInfo")
    h_2<BaseResultBean<List<UserInfoBean>>> getUserInfo(@c_2(a = "dataMsg") String jsonStr);


    /**
     * 我的交易流水列表-json
     */
    @e
    @o(a = "dataQuery/getMyAccountTradeList")
    h_2<BaseResultBean<List<TransactionBean>>> getMyAccountTradeList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 我的认购列表-json
     */
    @e
    @o(a = "dataQuery/getMyInvestList")
    h_2<BaseResultBean<List<SubscribeBean>>> getMyInvestList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 我的收益列表-json
     */
    @e
    @o(a = "dataQuery/getMyProfitList")
    h_2<BaseResultBean<List<PaymentBean>>> getMyProfitList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 按标的分组的我的可转让投资列表-json
     */
    @e
    @o(a = "dataQuery/getMyCanDebtPageList")
    h_2<BaseResultBean<List<DebtCanBean>>> getMyCanDebtPageList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 转让中界面,可认购的债权列表-json
     */
    @e
    @o(a = "dataQuery/getCanDebtPageList")
    h_2<BaseResultBean<List<DebtListBean>>> getCanDebtPageList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 给定债权ID,获取可转让金额-json
     */
    @e
    @o(a = "dataQuery/getCanDebtAmountByDebtId")
    h_2<BaseResultBean<List<DebtListBean>>> getCanDebtAmountByDebtId(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 我的可转让投资按标的,获取该标的可转让期-json
     */
    @e
    @o(a = "dataQuery/getMyCanDebtDetailList")
    h_2<BaseResultBean<List<DebtCanDetailBean>>> getMyCanDebtDetailList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 我的转让记录列表-json
     */
    @e
    @o(a = "dataQuery/getMyDebtPageList")
    h_2<BaseResultBean<List<DebtHistoryBean>>> getMyDebtPageList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 取消转让
     */
    @e
    @o(a = "dataService/debtCancel")
    h_2<BaseResultBean> debtCancel(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 客户修改个人资料
     */
    @e
    @o(a = "dataService/modifyUserInfo")
    h_2<BaseResultBean> modifyUserInfo(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 修改登录手机号
     */
    @e
    @o(a = "dataService/modifyBindLoginPhone")
    h_2<BaseResultBean> modifyBindLoginPhone(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 实名认证-json
     */
    @e
    @o(a = "dataService/userAuth")
    h_2<BaseResultBean> userAuth(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 实名认证信息-json
     */
    @e
    @o(a = "dataQuery/getUserAuth")
    h_2<BaseResultBean<List<RealnameAuthViewBean>>> getUserAuth(@c_2(a = "dataMsg") String jsonStr);


    /**
     * 修改交易密码
     */
    @e
    @o(a = "dataService/modifyUserTradePwd")
    h_2<BaseResultBean> modifyUserTradePwd(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 债权转让申请
     */
    @e
    @o(a = "dataService/debtCreate")
    h_2<BaseResultBean> debtCreate(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 获取受支持绑卡的银行列表
     */
    @e
    @o(a = "dataService/getBindCardSupportList")
    h_2<BaseResultBean<List<BindCardSupportBean>>> getBindCardSupportList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 我的绑卡列表
     */
    @e
    @o(a = "dataQuery/getMyBindCardList")
    h_2<BaseResultBean<List<BankcardBean>>> getMyBindCardList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 绑卡申请--四要素验证
     */
    @e
    @o(a = "dataService/bindCard4Element")
    h_2<BaseResultBean<List<RealnamePaySmsCodeBean>>> bindCard4Element(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 设置默认银行卡
     */
    @e
    @o(a = "dataService/setSafeCard")
    h_2<BaseResultBean> setSafeCard(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 解绑卡
     */
    @e
    @o(a = "dataService/unBindCard")
    h_2<BaseResultBean> unBindCard(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询标的还款计划
     */
    @e
    @o(a = "dataQuery/getRepayList")
    h_2<BaseResultBean<List<BidRepayBean>>> getRepayList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询标的购买情况
     */
    @e
    @o(a = "dataQuery/getBuyList")
    h_2<BaseResultBean<List<BidBuyBean>>> getBuyList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询产品说明信息
     */
    @e
    @o(a = "dataQuery/getAnnexFileList")
    h_2<BaseResultBean<List<BidProductDesBean>>> getAnnexFileList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询定期详情
     */
    @e
    @o(a = "dataQuery/getFixedDetail")
    h_2<BaseResultBean<List<BidFixedDetailBean>>> getFixedDetail(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询用户余额
     */
    @e
    @o(a = "dataQuery/getUserBalance")
    h_2<BaseResultBean<List<UserBalanceBean>>> getUserBalance(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 投资申请（定期）
     */
    @e
    @o(a = "dataQuery/buyFixed")
    h_2<BaseResultBean> buyFixed(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询投资风险提示书列表
     */
    @e
    @o(a = "dataQuery/getInvestRiskWarning")
    h_2<BaseResultBean<List<WebBean>>> getInvestRiskWarning(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询标的信息
     */
    @e
    @o(a = "dataQuery/getBidDetail")
    h_2<BaseResultBean<List<BidProductDetailBean>>> getBidDetail(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 投资时根据不同的bidId查出所有可转让列表，最大的可转让投资金额
     */
    @e
    @o(a = "dataQuery/getCanDebtPageDetailList")
    h_2<BaseResultBean<List<DebtDetailPeriodBean>>> getCanDebtPageDetailList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 债权转让交易提交
     */
    @e
    @o(a = "dataQuery/debtSubmit")
    h_2<BaseResultBean> debtSubmit(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 合格投资人认证（回答题目）
     */
    @e
    @o(a = "dataQuery/getQualifiedInvestorTopicList")
    h_2<BaseResultBean<List<QualInvestorTopicBean>>> getQualifiedInvestorTopicList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 合格投资人认证
     */
    @e
    @o(a = "dataService/qualifiedInvestorAuth")
    h_2<BaseResultBean> qualifiedInvestorAuth(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 无卡支付申请
     */
    @e
    @o(a = "dataService/apiAuthPayApply")
    h_2<BaseResultBean<List<RealnamePaySmsCodeBean>>> apiAuthPayApply(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 无卡支付确认
     */
    @e
    @o(a = "dataService/apiAuthPaySure")
    h_2<BaseResultBean> apiAuthPaySure(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询可提现绑卡列表
     */
    @e
    @o(a = "dataQuery/getMyBindCardWithdrawList")
    h_2<BaseResultBean<List<BankcardWithDrawBean>>> getMyBindCardWithdrawList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 提现申请
     */
    @e
    @o(a = "dataService/userWithdraw")
    h_2<BaseResultBean> userWithdraw(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 查询充值绑卡列表
     */
    @e
    @o(a = "dataQuery/getMyRechargeBindCardList")
    h_2<BaseResultBean<List<RechargeSelectBankBean>>> getMyRechargeBindCardList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 有卡支付
     */
    @e
    @o(a = "dataService/withholdPay")
    h_2<BaseResultBean> withholdPay(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 有卡支付——支持的银行列表
     */
    @e
    @o(a = "dataQuery/getWithHoldSupportBankList")
    h_2<BaseResultBean<List<WithHoldSupportBankListBean>>> getWithHoldSupportBankList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 添加加急信息
     */
    @e
    @o(a = "dataService/addUrgent")
    h_2<BaseResultBean> addUrgent(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 加急信息列表
     */
    @e
    @o(a = "dataQuery/getUrgentList")
    h_2<BaseResultBean<List<UrgentBean>>> getUrgentList(@c_2(a = "dataMsg") String jsonStr);

    /**
     * 获取安卓版本号
     */
    @e
    @o(a = "dataQuery/getAdminAppVersionOne")
    h_2<BaseResultBean<List<VersionBean>>> getAdminAppVersionOne(@c_2(a = "dataMsg") String jsonStr);
}
