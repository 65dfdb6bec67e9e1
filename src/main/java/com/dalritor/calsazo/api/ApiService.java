/*
 * Declares the backend's Retrofit endpoints as RxJava Observables, one method per server action.
 * Apart from uploadFile, every call is a form-encoded POST whose single field dataMsg carries a
 * JSON string built by the caller, so the request's real shape lives in that string, not in the
 * method signature. Paths under dataQuery mostly read data and those under dataService mostly
 * change it, though actions such as buyFixed and debtSubmit sit under dataQuery and
 * getBindCardSupportList under dataService. Apart from uploadFile, replies come as BaseResultBean,
 * typed with a list of beans when records come back and left raw when only the outcome matters.
 */
package com.dalritor.calsazo.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Part;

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

import okhttp3.MultipartBody;

/**
 * Retrofit builds the implementation at runtime. No request is sent until an Observable is
 * subscribed, and each new subscription sends it again. uploadFile is the only multipart call: it
 * sends one MultipartBody.Part built by the caller and returns UploadFileBean directly, with no
 * BaseResultBean wrapper. Because the JSON text is the only parameter of the other calls, a wrong
 * or missing key inside dataMsg is not caught at compile time.
 */
public interface ApiService {

    /**
     * 登录-json
     */
    @FormUrlEncoded
    @POST("dataService/loginAccount")
    Observable<BaseResultBean<List<LoginBean>>> login(@Field("dataMsg") String jsonStr);

    /**
     * 上传文件
     */
    @retrofit2.http.Multipart
    @POST("uploadfile")
    Observable<UploadFileBean> uploadFile(@Part MultipartBody.Part body);

    /**
     * 手机号是否已注册
     */
    @FormUrlEncoded
    @POST("dataQuery/isregNumberExist")
    Observable<BaseResultBean<List<CheckPhoneBean>>> checkRegNumber(@Field("dataMsg") String jsonStr);

    /**
     * 发送验证码-json
     */
    @FormUrlEncoded
    @POST("dataService/sendVeriCode")
    Observable<BaseResultBean> sendVerifyCode(@Field("dataMsg") String jsonStr);

    /**
     * 开户或注册-json
     */
    @FormUrlEncoded
    @POST("dataService/userReg")
    Observable<BaseResultBean> userReg(@Field("dataMsg") String jsonStr);


    /**
     * 注册协议/隐私政策-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getRegTermsOfUse")
    Observable<BaseResultBean<List<WebBean>>> getAgreement(@Field("dataMsg") String jsonStr);

    /**
     * 找回密码-json
     */
    @FormUrlEncoded
    @POST("dataService/findPwd")
    Observable<BaseResultBean> findPwd(@Field("dataMsg") String jsonStr);

    /**
     * 验证码登录-json
     */
    @FormUrlEncoded
    @POST("dataService/loginVerCode")
    Observable<BaseResultBean<List<LoginBean>>> loginVerCode(@Field("dataMsg") String jsonStr);

    /**
     * 首页Banner-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getBannerImgList")
    Observable<BaseResultBean<List<BannerBean>>> getBannerImgList(@Field("dataMsg") String jsonStr);

    /**
     * 首页标的列表-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getIndexBidList")
    Observable<BaseResultBean<List<BidBean>>> getIndexBidList(@Field("dataMsg") String jsonStr);

    /**
     * 投资页标的列表-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getAllBidPageList")
    Observable<BaseResultBean<List<BidBean>>> getAllBidPageList(@Field("dataMsg") String jsonStr);

    /**
     * 账户状态查询-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getUserAccountStatus")
    Observable<BaseResultBean<List<AccountStatusBean>>> getAccountStatus(@Field("dataMsg") String jsonStr);

    /**
     * 用户总资产查询-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getUserAssets")
    Observable<BaseResultBean<List<UserAssetsBean>>> getUserAssets(@Field("dataMsg") String jsonStr);

    /**
     * 用户信息查询-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getUserInfo")
    Observable<BaseResultBean<List<UserInfoBean>>> getUserInfo(@Field("dataMsg") String jsonStr);


    /**
     * 我的交易流水列表-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyAccountTradeList")
    Observable<BaseResultBean<List<TransactionBean>>> getMyAccountTradeList(@Field("dataMsg") String jsonStr);

    /**
     * 我的认购列表-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyInvestList")
    Observable<BaseResultBean<List<SubscribeBean>>> getMyInvestList(@Field("dataMsg") String jsonStr);

    /**
     * 我的收益列表-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyProfitList")
    Observable<BaseResultBean<List<PaymentBean>>> getMyProfitList(@Field("dataMsg") String jsonStr);

    /**
     * 按标的分组的我的可转让投资列表-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyCanDebtPageList")
    Observable<BaseResultBean<List<DebtCanBean>>> getMyCanDebtPageList(@Field("dataMsg") String jsonStr);

    /**
     * 转让中界面,可认购的债权列表-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getCanDebtPageList")
    Observable<BaseResultBean<List<DebtListBean>>> getCanDebtPageList(@Field("dataMsg") String jsonStr);

    /**
     * 给定债权ID,获取可转让金额-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getCanDebtAmountByDebtId")
    Observable<BaseResultBean<List<DebtListBean>>> getCanDebtAmountByDebtId(@Field("dataMsg") String jsonStr);

    /**
     * 我的可转让投资按标的,获取该标的可转让期-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyCanDebtDetailList")
    Observable<BaseResultBean<List<DebtCanDetailBean>>> getMyCanDebtDetailList(@Field("dataMsg") String jsonStr);

    /**
     * 我的转让记录列表-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyDebtPageList")
    Observable<BaseResultBean<List<DebtHistoryBean>>> getMyDebtPageList(@Field("dataMsg") String jsonStr);

    /**
     * 取消转让
     */
    @FormUrlEncoded
    @POST("dataService/debtCancel")
    Observable<BaseResultBean> debtCancel(@Field("dataMsg") String jsonStr);

    /**
     * 客户修改个人资料
     */
    @FormUrlEncoded
    @POST("dataService/modifyUserInfo")
    Observable<BaseResultBean> updateUser(@Field("dataMsg") String jsonStr);

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("dataService/modifyUserPwd")
    Observable<BaseResultBean> modifyUserPwd(@Field("dataMsg") String jsonStr);

    /**
     * 修改登录手机号
     */
    @FormUrlEncoded
    @POST("dataService/modifyBindLoginPhone")
    Observable<BaseResultBean> modifyBindLoginPhone(@Field("dataMsg") String jsonStr);

    /**
     * 实名认证-json
     */
    @FormUrlEncoded
    @POST("dataService/userAuth")
    Observable<BaseResultBean> userAuth(@Field("dataMsg") String jsonStr);

    /**
     * 实名认证信息-json
     */
    @FormUrlEncoded
    @POST("dataQuery/getUserAuth")
    Observable<BaseResultBean<List<RealnameAuthViewBean>>> getUserAuth(@Field("dataMsg") String jsonStr);


    /**
     * 修改交易密码
     */
    @FormUrlEncoded
    @POST("dataService/modifyUserTradePwd")
    Observable<BaseResultBean> modifyUserTradePwd(@Field("dataMsg") String jsonStr);

    /**
     * 债权转让申请
     */
    @FormUrlEncoded
    @POST("dataService/debtCreate")
    Observable<BaseResultBean> debtCreate(@Field("dataMsg") String jsonStr);

    /**
     * 获取受支持绑卡的银行列表
     */
    @FormUrlEncoded
    @POST("dataService/getBindCardSupportList")
    Observable<BaseResultBean<List<BindCardSupportBean>>> getBindCardSupportList(@Field("dataMsg") String jsonStr);

    /**
     * 我的绑卡列表
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyBindCardList")
    Observable<BaseResultBean<List<BankcardBean>>> getMyBindCardList(@Field("dataMsg") String jsonStr);

    /**
     * 绑卡申请--四要素验证
     */
    @FormUrlEncoded
    @POST("dataService/bindCard4Element")
    Observable<BaseResultBean<List<RealnamePaySmsCodeBean>>> bindCard4Element(@Field("dataMsg") String jsonStr);

    /**
     * 企业绑卡
     */
    @FormUrlEncoded
    @POST("dataService/bindCompanyBankcard")
    Observable<BaseResultBean> bindCompanyBankcard(@Field("dataMsg") String jsonStr);

    /**
     * 设置默认银行卡
     */
    @FormUrlEncoded
    @POST("dataService/setSafeCard")
    Observable<BaseResultBean> setSafeCard(@Field("dataMsg") String jsonStr);

    /**
     * 解绑卡
     */
    @FormUrlEncoded
    @POST("dataService/unBindCard")
    Observable<BaseResultBean> unBindCard(@Field("dataMsg") String jsonStr);

    /**
     * 查询标的还款计划
     */
    @FormUrlEncoded
    @POST("dataQuery/getRepayList")
    Observable<BaseResultBean<List<BidRepayBean>>> getRepayList(@Field("dataMsg") String jsonStr);

    /**
     * 查询标的购买情况
     */
    @FormUrlEncoded
    @POST("dataQuery/getBuyList")
    Observable<BaseResultBean<List<BidBuyBean>>> getBuyList(@Field("dataMsg") String jsonStr);

    /**
     * 查询产品说明信息
     */
    @FormUrlEncoded
    @POST("dataQuery/getAnnexFileList")
    Observable<BaseResultBean<List<BidProductDesBean>>> getAnnexFileList(@Field("dataMsg") String jsonStr);

    /**
     * 查询定期详情
     */
    @FormUrlEncoded
    @POST("dataQuery/getFixedDetail")
    Observable<BaseResultBean<List<BidFixedDetailBean>>> getFixedDetail(@Field("dataMsg") String jsonStr);

    /**
     * 查询用户余额
     */
    @FormUrlEncoded
    @POST("dataQuery/getUserBalance")
    Observable<BaseResultBean<List<UserBalanceBean>>> getUserBalance(@Field("dataMsg") String jsonStr);

    /**
     * 投资申请（定期）
     */
    @FormUrlEncoded
    @POST("dataQuery/buyFixed")
    Observable<BaseResultBean> buyFixed(@Field("dataMsg") String jsonStr);

    /**
     * 查询投资风险提示书列表
     */
    @FormUrlEncoded
    @POST("dataQuery/getInvestRiskWarning")
    Observable<BaseResultBean<List<WebBean>>> getInvestRiskWarning(@Field("dataMsg") String jsonStr);

    /**
     * 查询标的信息
     */
    @FormUrlEncoded
    @POST("dataQuery/getBidDetail")
    Observable<BaseResultBean<List<BidProductDetailBean>>> getBidDetail(@Field("dataMsg") String jsonStr);

    /**
     * 投资时根据不同的bidId查出所有可转让列表，最大的可转让投资金额
     */
    @FormUrlEncoded
    @POST("dataQuery/getCanDebtPageDetailList")
    Observable<BaseResultBean<List<DebtDetailPeriodBean>>> getCanDebtPageDetailList(@Field("dataMsg") String jsonStr);

    /**
     * 债权转让交易提交
     */
    @FormUrlEncoded
    @POST("dataQuery/debtSubmit")
    Observable<BaseResultBean> debtSubmit(@Field("dataMsg") String jsonStr);

    /**
     * 合格投资人认证（回答题目）
     */
    @FormUrlEncoded
    @POST("dataQuery/getQualifiedInvestorTopicList")
    Observable<BaseResultBean<List<QualInvestorTopicBean>>> getQualifiedInvestorTopicList(@Field("dataMsg") String jsonStr);

    /**
     * 合格投资人认证
     */
    @FormUrlEncoded
    @POST("dataService/qualifiedInvestorAuth")
    Observable<BaseResultBean> qualifiedInvestorAuth(@Field("dataMsg") String jsonStr);

    /**
     * 无卡支付申请
     */
    @FormUrlEncoded
    @POST("dataService/apiAuthPayApply")
    Observable<BaseResultBean<List<RealnamePaySmsCodeBean>>> apiAuthPayApply(@Field("dataMsg") String jsonStr);

    /**
     * 无卡支付确认
     */
    @FormUrlEncoded
    @POST("dataService/apiAuthPaySure")
    Observable<BaseResultBean> apiAuthPaySure(@Field("dataMsg") String jsonStr);

    /**
     * 查询可提现绑卡列表
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyBindCardWithdrawList")
    Observable<BaseResultBean<List<BankcardWithDrawBean>>> getMyBindCardWithdrawList(@Field("dataMsg") String jsonStr);

    /**
     * 提现申请
     */
    @FormUrlEncoded
    @POST("dataService/userWithdraw")
    Observable<BaseResultBean> userWithdraw(@Field("dataMsg") String jsonStr);

    /**
     * 查询充值绑卡列表
     */
    @FormUrlEncoded
    @POST("dataQuery/getMyRechargeBindCardList")
    Observable<BaseResultBean<List<RechargeSelectBankBean>>> getMyRechargeBindCardList(@Field("dataMsg") String jsonStr);

    /**
     * 有卡支付
     */
    @FormUrlEncoded
    @POST("dataService/withholdPay")
    Observable<BaseResultBean> withholdPay(@Field("dataMsg") String jsonStr);

    /**
     * 有卡支付——支持的银行列表
     */
    @FormUrlEncoded
    @POST("dataQuery/getWithHoldSupportBankList")
    Observable<BaseResultBean<List<WithHoldSupportBankListBean>>> getWithHoldSupportBankList(@Field("dataMsg") String jsonStr);

    /**
     * 添加紧急联系人
     */
    @FormUrlEncoded
    @POST("dataService/addUrgent")
    Observable<BaseResultBean> addUrgent(@Field("dataMsg") String jsonStr);

    /**
     * 紧急联系人列表
     */
    @FormUrlEncoded
    @POST("dataQuery/getUrgentList")
    Observable<BaseResultBean<List<UrgentBean>>> getUrgentList(@Field("dataMsg") String jsonStr);

    /**
     * 获取安卓版本号
     */
    @FormUrlEncoded
    @POST("dataQuery/getAdminAppVersionOne")
    Observable<BaseResultBean<List<VersionBean>>> getAdminAppVersionOne(@Field("dataMsg") String jsonStr);
}
