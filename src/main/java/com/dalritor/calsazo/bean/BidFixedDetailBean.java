/*
 * Holds the full detail of one bid as a mutable record with a getter and setter per field and no
 * computation. It overlaps heavily with BidBean, sharing the bid, name, rate, deadline, status and
 * time fields, but some types and names differ: borrowAmt is a String here rather than a double,
 * and progress stands where BidBean has projectProgress. Code that copies between the two beans
 * therefore has to convert and rename those fields itself. Codes and their display strings live in
 * separate fields. Times appear both as raw strings and as separate ...Date strings.
 */
package com.dalritor.calsazo.bean;

/**
 * 描述：固定收益类项目详情
 */
public class BidFixedDetailBean {

    /**
     * examineTime, like every time and date field in this class, is a plain string that nothing
     * here parses.
     */
    private String examineTime;
    /**
     * minBidAmt, maxBidAmt and stepAmount are unvalidated strings with no check that the minimum
     * is not above the maximum, so any comparison among them must parse them first.
     */
    private String minBidAmt;
    private String bidStatus;
    private String bizGoodsNo;
    /**
     * borrowAmt is a String in this bean but a double in BidBean, so getBorrowAmt returns
     * different types across the two.
     */
    private String borrowAmt;
    private double subsidyRate;
    private String productId;
    /**
     * canInvestAmt and hasInvestAmt are stored independently of borrowAmt, and the bean recomputes
     * neither when another amount changes, so an update to one needs the others set too.
     */
    private String canInvestAmt;
    private String hasInvestAmt;
    /**
     * inUseCoupon pairs with inUseCouponName, but each has its own setter and neither is derived
     * from the other.
     */
    private String inUseCoupon;
    private String productStyle;
    private String inUseCouponName;
    /**
     * isReserve is a string flag, so callers compare its text rather than test a boolean.
     */
    private String isReserve;
    /**
     * personnelChannel and chanel each have a display counterpart, personnelChannelName and
     * chanelName, which are set separately.
     */
    private String personnelChannel;
    private String investorCount;
    /**
     * productType and productStyle are separate strings, and the bean attaches no meaning to
     * either.
     */
    private String productType;
    private String chanelName;
    /**
     * annualRate and subsidyRate are doubles that read as 0.0 until set and are never summed or
     * rounded here.
     */
    private double annualRate;
    /**
     * investNumber and investorCount are both strings kept separately, and nothing here relates
     * them or checks that they hold numbers.
     */
    private String investNumber;
    private String deadlineTypeName;
    private String rateType;
    private String maxBidAmt;
    private String chanel;
    private String stepAmount;
    private String bidName;
    private String subName;
    private String closeTime;
    private String createTime;
    private String deadlineType;
    private String rateTypeName;
    private String publishTime;
    /**
     * deadline is an int that defaults to 0 and is kept apart from deadlineType and
     * deadlineTypeName.
     */
    private int deadline;
    private String personnelChannelName;
    private String bid;

    /**
     * visitCount is a string, so nothing checks that it holds a number.
     */
    private String visitCount;
    private String creditRank;
    private String firstRepayDate;
    private String lastRepayDate;
    /**
     * quickId is also on BidBean.
     */
    private String quickId;
    /**
     * repayWay is an int code here, while BidBean carries only a repayWayName string. This bean
     * has no repayWayName, so callers must turn the code into text.
     */
    private int repayWay;
    /**
     * subsistingBeginDate and subsistingEndDate are independent strings, and nothing ensures the
     * end follows the begin.
     */
    private String subsistingBeginDate;
    private String subsistingEndDate;
    /**
     * progress is an int stored as given, with no range check and a default of 0.
     */
    private int progress;
    /**
     * publishTimeDate and closeTimeDate are strings separate from publishTime and closeTime.
     * Setting one of a pair leaves the other unchanged, so both must be filled when either
     * changes.
     */
    private String publishTimeDate;
    private String closeTimeDate;

    public String getPublishTimeDate() {
        return publishTimeDate;
    }

    public void setPublishTimeDate(String publishTimeDate) {
        this.publishTimeDate = publishTimeDate;
    }

    public String getCloseTimeDate() {
        return closeTimeDate;
    }

    public void setCloseTimeDate(String closeTimeDate) {
        this.closeTimeDate = closeTimeDate;
    }


    public String getProductStyle() {
        return productStyle;
    }

    public void setProductStyle(String productStyle) {
        this.productStyle = productStyle;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getHasInvestAmt() {
        return hasInvestAmt;
    }

    public void setHasInvestAmt(String hasInvestAmt) {
        this.hasInvestAmt = hasInvestAmt;
    }

    public String getCanInvestAmt() {
        return canInvestAmt;
    }

    public void setCanInvestAmt(String canInvestAmt) {
        this.canInvestAmt = canInvestAmt;
    }

    public String getBorrowAmt() {
        return borrowAmt;
    }

    public void setBorrowAmt(String borrowAmt) {
        this.borrowAmt = borrowAmt;
    }

    public String getStepAmount() {
        return stepAmount;
    }

    public void setStepAmount(String stepAmount) {
        this.stepAmount = stepAmount;
    }

    public String getMaxBidAmt() {
        return maxBidAmt;
    }

    public void setMaxBidAmt(String maxBidAmt) {
        this.maxBidAmt = maxBidAmt;
    }

    public String getDeadlineTypeName() {
        return deadlineTypeName;
    }

    public void setDeadlineTypeName(String deadlineTypeName) {
        this.deadlineTypeName = deadlineTypeName;
    }

    public String getSubsistingBeginDate() {
        return subsistingBeginDate;
    }

    public void setSubsistingBeginDate(String subsistingBeginDate) {
        this.subsistingBeginDate = subsistingBeginDate;
    }

    public String getChanelName() {
        return chanelName;
    }

    public void setChanelName(String chanelName) {
        this.chanelName = chanelName;
    }

    public String getLastRepayDate() {
        return lastRepayDate;
    }

    public void setLastRepayDate(String lastRepayDate) {
        this.lastRepayDate = lastRepayDate;
    }

    public double getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(double annualRate) {
        this.annualRate = annualRate;
    }

    public String getInUseCoupon() {
        return inUseCoupon;
    }

    public void setInUseCoupon(String inUseCoupon) {
        this.inUseCoupon = inUseCoupon;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public int getRepayWay() {
        return repayWay;
    }

    public void setRepayWay(int repayWay) {
        this.repayWay = repayWay;
    }

    public String getSubsistingEndDate() {
        return subsistingEndDate;
    }

    public void setSubsistingEndDate(String subsistingEndDate) {
        this.subsistingEndDate = subsistingEndDate;
    }

    public String getQuickId() {
        return quickId;
    }

    public void setQuickId(String quickId) {
        this.quickId = quickId;
    }

    public String getFirstRepayDate() {
        return firstRepayDate;
    }

    public void setFirstRepayDate(String firstRepayDate) {
        this.firstRepayDate = firstRepayDate;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getCreditRank() {
        return creditRank;
    }

    public void setCreditRank(String creditRank) {
        this.creditRank = creditRank;
    }


    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public String getPersonnelChannel() {
        return personnelChannel;
    }

    public void setPersonnelChannel(String personnelChannel) {
        this.personnelChannel = personnelChannel;
    }

    public String getBidName() {
        return bidName;
    }

    public void setBidName(String bidName) {
        this.bidName = bidName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getExamineTime() {
        return examineTime;
    }

    public void setExamineTime(String examineTime) {
        this.examineTime = examineTime;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public double getSubsidyRate() {
        return subsidyRate;
    }

    public void setSubsidyRate(double subsidyRate) {
        this.subsidyRate = subsidyRate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIsReserve() {
        return isReserve;
    }

    public void setIsReserve(String isReserve) {
        this.isReserve = isReserve;
    }

    public String getBizGoodsNo() {
        return bizGoodsNo;
    }

    public void setBizGoodsNo(String bizGoodsNo) {
        this.bizGoodsNo = bizGoodsNo;
    }

    public String getInvestorCount() {
        return investorCount;
    }

    public void setInvestorCount(String investorCount) {
        this.investorCount = investorCount;
    }

    public String getInUseCouponName() {
        return inUseCouponName;
    }

    public void setInUseCouponName(String inUseCouponName) {
        this.inUseCouponName = inUseCouponName;
    }

    public String getInvestNumber() {
        return investNumber;
    }

    public void setInvestNumber(String investNumber) {
        this.investNumber = investNumber;
    }

    public String getChanel() {
        return chanel;
    }

    public void setChanel(String chanel) {
        this.chanel = chanel;
    }

    public String getPersonnelChannelName() {
        return personnelChannelName;
    }

    public void setPersonnelChannelName(String personnelChannelName) {
        this.personnelChannelName = personnelChannelName;
    }

    public String getDeadlineType() {
        return deadlineType;
    }

    public void setDeadlineType(String deadlineType) {
        this.deadlineType = deadlineType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getRateTypeName() {
        return rateTypeName;
    }

    public void setRateTypeName(String rateTypeName) {
        this.rateTypeName = rateTypeName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getMinBidAmt() {
        return minBidAmt;
    }

    public void setMinBidAmt(String minBidAmt) {
        this.minBidAmt = minBidAmt;
    }
}
