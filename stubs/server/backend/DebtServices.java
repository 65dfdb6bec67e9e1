// Stand-in backend for the app's server, which can't be had here: debt transfer (offering a holding for sale, the
// transfer market, buying an offer and cancelling one).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * getMyCanDebtPageList, getMyCanDebtDetailList, debtCreate, getCanDebtPageList, getCanDebtAmountByDebtId, getBidDetail,
 * getCanDebtPageDetailList, debtSubmit, getMyDebtPageList, debtCancel. A holding (BidServices) with repayments still to
 * come can be offered once at a time; the offer's amount, fee and rate are worked out here from the holding, not taken
 * from the app. An offer (debtStatus 2) is on the market until it is bought (3), cancelled or past its close day (4).
 * Seeded from data/debts.json.
 */
public final class DebtServices {
    static final String NO_DEBT = "4401";
    static final String NOT_TRANSFERABLE = "4402";
    static final String NOT_ON_OFFER = "4403";
    static final String BAD_PRICE = "4404";
    static final String OWN_DEBT = "4405";

    /** One offer of a holding. */
    public static final class Debt {
        public final String debtId;
        public final BidServices.Holding holding;
        public final Account seller;
        /** Principal still to be repaid, the price asked, the fee taken from it and the buyer's annual yield (%). */
        public final double amount, sellAmount, fee, debtRate;
        public final String publishTime, closeTime;
        /** 2 on offer, 3 transferred, 4 cancelled or closed. */
        public int status = 2;
        public String statusName = "转让中";
        public Account buyer;
        public String examineTime = "";

        Debt(String debtId, BidServices.Holding holding, double sellAmount, double fee, double debtRate, String publishTime,
             String closeTime) {
            this.debtId = debtId;
            this.holding = holding;
            this.seller = holding.owner;
            this.amount = principal(holding);
            this.sellAmount = sellAmount;
            this.fee = fee;
            this.debtRate = debtRate;
            this.publishTime = publishTime;
            this.closeTime = closeTime;
        }
    }

    private final Backend backend;
    private final BidServices bids;
    private final double feeRate;
    final List<Debt> debts = new ArrayList<>();
    private int nextDebt = 1;

    private DebtServices(Backend backend) {
        this.backend = backend;
        this.bids = backend.module(BidServices.class);
        JsonObject data = new JsonParser().parse(backend.dataText("debts.json")).getAsJsonObject();
        feeRate = data.get("feeRate").getAsDouble();
        for (JsonElement e : data.getAsJsonArray("debts")) {
            JsonObject d = e.getAsJsonObject();
            BidServices.Holding h = bids.holding(d.get("investBatchId").getAsString());
            if (h != null && !h.remaining().isEmpty()) {
                offer(d.get("debtId").getAsString(), h, d.get("sellAmount").getAsDouble(), d.get("publishTime").getAsString());
            }
        }
    }

    public static void register(Backend backend) {
        DebtServices s = new DebtServices(backend);
        backend.addModule(s);
        backend.register("getMyCanDebtPageList", s::getMyCanDebtPageList);
        backend.register("getMyCanDebtDetailList", s::getMyCanDebtDetailList);
        backend.register("debtCreate", s::debtCreate);
        backend.register("getCanDebtPageList", s::getCanDebtPageList);
        backend.register("getCanDebtAmountByDebtId", c -> Reply.ok("查询成功", StatusServices.list(s.row(s.debtOf(c)))));
        backend.register("getBidDetail", s::getBidDetail);
        backend.register("getCanDebtPageDetailList", s::getCanDebtPageDetailList);
        backend.register("debtSubmit", s::debtSubmit);
        backend.register("getMyDebtPageList", s::getMyDebtPageList);
        backend.register("debtCancel", s::debtCancel);
    }

    /** The debt of an id (closing it if its close day has passed), or null. */
    public Debt debt(String debtId) {
        for (Debt d : debts) {
            if (d.debtId.equals(debtId)) {
                expire(d);
                return d;
            }
        }
        return null;
    }

    /** Puts a holding on the market at sellAmount (setup, like the seeded offers). */
    public Debt offer(String investBatchId, double sellAmount) {
        return offer(String.format("D%08d", nextDebt++), bids.holding(investBatchId), sellAmount,
                LocalDateTime.now().format(BidServices.TIME));
    }

    private void expire(Debt d) {
        if (d.status == 2 && LocalDate.now().isAfter(LocalDate.parse(d.closeTime, BidServices.DAY))) {
            d.status = 4;
            d.statusName = "已关闭";
        }
    }

    private Debt debtOf(Call c) {
        Debt d = debt(c.str("debtId"));
        if (d == null) {
            throw new ApiException(NO_DEBT, "债权不存在");
        }
        return d;
    }

    static double principal(BidServices.Holding h) {
        return BidServices.round(h.remaining().stream().mapToDouble(p -> p.principal).sum());
    }

    private boolean onOffer(BidServices.Holding h) {
        return debts.stream().anyMatch(d -> d.holding == h && debt(d.debtId).status == 2);
    }

    /**
     * Offers h at sellAmount: the fee is feeRate of the price, the buyer's yield follows from the repayments still to
     * come against the price, and the offer closes the day before the next repayment.
     */
    private Debt offer(String debtId, BidServices.Holding h, double sellAmount, String publishTime) {
        List<BidServices.Period> left = h.remaining();
        double receipts = left.stream().mapToDouble(p -> p.interest + p.principal).sum();
        long days = Math.max(1, ChronoUnit.DAYS.between(LocalDate.now(), left.get(left.size() - 1).date));
        double rate = BidServices.round((receipts - sellAmount) / sellAmount * 365 / days * 100);
        Debt d = new Debt(debtId, h, sellAmount, BidServices.round(sellAmount * feeRate), rate, publishTime,
                left.get(0).date.minusDays(1).format(BidServices.DAY));
        debts.add(d);
        return d;
    }

    // ---- my transferable holdings ------------------------------------------------------------------------------

    /** [DebtCanBean], paged: the user's holdings with repayments to come that are not on offer. */
    private Reply getMyCanDebtPageList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (BidServices.Holding h : bids.holdings(c.user())) {
            if (h.remaining().isEmpty() || onOffer(h)) {
                continue;
            }
            BidServices.Bid b = h.bid;
            double amount = principal(h);
            JsonObject row = new JsonObject();
            row.addProperty("investBatchId", h.investBatchId);
            row.addProperty("bid", b.bid);
            row.addProperty("productId", b.productId);
            row.addProperty("bidName", b.bidName);
            row.addProperty("amount", amount);
            row.addProperty("debtFei", StatusServices.money(amount * feeRate));
            row.addProperty("debtRate", b.annualRate + b.subsidyRate);
            row.addProperty("totalPeriod", h.remaining().size());
            row.addProperty("deadlineType", b.deadlineType);
            row.addProperty("deadlineTypeName", "03".equals(b.deadlineType) ? "天" : "期");
            row.addProperty("subsistingEndDate", b.end().format(BidServices.DAY));
            row.addProperty("repayDetailStatusName", "待兑付");
            rows.add(row);
        }
        return Reply.page("查询成功", rows, c);
    }

    private BidServices.Holding myHolding(Call c) {
        BidServices.Holding h = bids.holding(c.str("investBatchId"));
        if (h == null || h.transferred || h.owner != c.user()) {
            throw new ApiException(NO_DEBT, "债权不存在");
        }
        return h;
    }

    /** [DebtCanDetailBean], paged: the repayments still to come of one of the user's holdings. */
    private Reply getMyCanDebtDetailList(Call c) {
        BidServices.Holding h = myHolding(c);
        List<JsonObject> rows = BidServices.holdingRows(h, h.remaining());
        for (JsonObject row : rows) {
            row.addProperty("repayDetailStatus", "1");
            row.addProperty("repayDetailStatusName", "待兑付");
        }
        return Reply.page("查询成功", rows, c);
    }

    /** {investBatchId, sellAmount, tradePwd, ...} → []: offers the holding; the other figures the app sends are ignored. */
    private Reply debtCreate(Call c) {
        Account a = c.user();
        BidServices.Holding h = myHolding(c);
        if (onOffer(h)) {
            throw new ApiException(NOT_TRANSFERABLE, "该债权已在转让中");
        }
        if (h.remaining().isEmpty()) {
            throw new ApiException(NOT_TRANSFERABLE, "该债权已兑付完毕，不可转让");
        }
        BidServices.checkTradePassword(a, c.str("tradePwd"));
        double price = c.number("sellAmount", 0);
        double amount = principal(h);
        if (price <= 0) {
            throw new ApiException(BAD_PRICE, "请输入正确的卖出价格");
        }
        if (price > amount) {
            throw new ApiException(BAD_PRICE, "卖出价格最多为" + BidServices.plain(amount) + "元");
        }
        Debt d = offer(String.format("D%08d", nextDebt++), h, BidServices.round(price), LocalDateTime.now().format(BidServices.TIME));
        backend.log(a.phone + " offers " + h.investBatchId + " as " + d.debtId + " for " + d.sellAmount);
        return Reply.ok("转让申请已提交");
    }

    // ---- the market --------------------------------------------------------------------------------------------

    /** [DebtListBean], paged: the offers on the market, newest first. */
    private Reply getCanDebtPageList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = debts.size() - 1; i >= 0; i--) {
            Debt d = debt(debts.get(i).debtId);
            if (d.status == 2) {
                rows.add(row(d));
            }
        }
        return Reply.page("查询成功", rows, c);
    }

    /** A DebtListBean. */
    private JsonObject row(Debt d) {
        BidServices.Bid b = d.holding.bid;
        List<BidServices.Period> left = d.holding.remaining();
        JsonObject row = new JsonObject();
        row.addProperty("debtId", d.debtId);
        row.addProperty("bid", b.bid);
        row.addProperty("bidName", b.bidName);
        row.addProperty("annualRate", b.annualRate);
        row.addProperty("subsidyRate", b.subsidyRate);
        row.addProperty("amount", StatusServices.money(d.amount));
        row.addProperty("sellAmount", StatusServices.money(d.sellAmount));
        row.addProperty("serviceAmt", StatusServices.money(d.fee));
        row.addProperty("debtRate", d.debtRate);
        row.addProperty("debtStatus", d.status);
        row.addProperty("debtStatusName", d.statusName);
        boolean days = "03".equals(b.deadlineType);
        row.addProperty("deadLineType", days ? "03" : "02");
        row.addProperty("deadLine", left.isEmpty() ? 0
                : days ? ChronoUnit.DAYS.between(LocalDate.now(), left.get(left.size() - 1).date) : left.size());
        row.addProperty("currentPeriod", left.isEmpty() ? 0 : left.get(0).number);
        row.addProperty("totalPeriod", left.isEmpty() ? 0 : left.get(0).total);
        row.addProperty("repayDate", left.isEmpty() ? "" : left.get(0).date.format(BidServices.DAY));
        row.addProperty("closeTime", d.closeTime);
        row.addProperty("publishTime", d.publishTime);
        return row;
    }

    /** [BidProductDetailBean] of the debt's bid: {debtId}. */
    private Reply getBidDetail(Call c) {
        BidServices.Bid b = debtOf(c).holding.bid;
        JsonObject row = new JsonObject();
        row.addProperty("sortNo", 1);
        row.addProperty("tabName", "项目详情");
        row.addProperty("tabSign", b.bid);
        row.addProperty("tabOverView", b.bidName);
        row.addProperty("projectContent", b.projectContent);
        return Reply.ok("查询成功", StatusServices.list(row));
    }

    /** [DebtDetailPeriodBean]: the repayments still to come of the debt's holding. */
    private Reply getCanDebtPageDetailList(Call c) {
        Debt d = debtOf(c);
        List<JsonObject> rows = BidServices.periodRows(d.holding.bid, d.holding.remaining());
        for (JsonObject row : rows) {
            row.addProperty("debtId", d.debtId);
            row.addProperty("debtStatus", d.status);
            row.addProperty("debtStatusName", d.statusName);
        }
        return Reply.ok("查询成功", rows);
    }

    /** {debtId, tradePwd} → []: the buyer pays the price, the seller gets it less the fee, the holding changes hands. */
    private Reply debtSubmit(Call c) {
        Account a = c.user();
        Debt d = debtOf(c);
        if (d.status != 2) {
            throw new ApiException(NOT_ON_OFFER, "该债权" + d.statusName + "，不可购买");
        }
        if (d.seller == a) {
            throw new ApiException(OWN_DEBT, "不能购买自己转让的债权");
        }
        BidServices.checkIdentity(a);
        BidServices.checkTradePassword(a, c.str("tradePwd"));
        if (a.balance < d.sellAmount) {
            throw new ApiException(BidServices.BALANCE_LOW, "账户余额不足，请先充值");
        }
        a.balance = BidServices.round(a.balance - d.sellAmount);
        d.seller.balance = BidServices.round(d.seller.balance + d.sellAmount - d.fee);
        d.holding.transferred = true;
        BidServices.Holding bought = bids.addHolding(d.holding.bid, a, d.holding.investAmt, d.sellAmount, false);
        d.status = 3;
        d.statusName = "已转让";
        d.buyer = a;
        d.examineTime = bought.time;
        Record r = record("buyDebt", -d.sellAmount, d);
        r.detail.addProperty("investBatchId", bought.investBatchId);
        a.records.add(r);
        d.seller.records.add(record("sellDebt", BidServices.round(d.sellAmount - d.fee), d));
        backend.log(a.phone + " bought " + d.debtId + " from " + d.seller.phone + " for " + d.sellAmount);
        return Reply.ok("购买成功");
    }

    private static Record record(String kind, double amount, Debt d) {
        Record r = new Record(kind, amount, "2");
        BidServices.detail(r, d.holding);
        r.detail.addProperty("debtId", d.debtId);
        r.detail.addProperty("amount", StatusServices.money(d.amount));
        r.detail.addProperty("sellAmount", StatusServices.money(d.sellAmount));
        r.detail.addProperty("fee", StatusServices.money(d.fee));
        r.detail.addProperty("debtRate", d.debtRate);
        r.detail.addProperty("publishTime", d.publishTime);
        r.detail.addProperty("closeTime", d.closeTime);
        return r;
    }

    // ---- my offers ---------------------------------------------------------------------------------------------

    /** [DebtHistoryBean], paged: the user's offers, newest first; debtStatus, bidName and publishTime filter when given. */
    private Reply getMyDebtPageList(Call c) {
        Account a = c.user();
        List<JsonObject> rows = new ArrayList<>();
        for (int i = debts.size() - 1; i >= 0; i--) {
            Debt d = debt(debts.get(i).debtId);
            if (d.seller != a
                    || !c.str("debtStatus").isEmpty() && !c.str("debtStatus").equals(String.valueOf(d.status))
                    || !d.holding.bid.bidName.contains(c.str("bidName"))
                    || !d.publishTime.startsWith(c.str("publishTime"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("debtId", d.debtId);
            row.addProperty("bid", d.holding.bid.bid);
            row.addProperty("bidName", d.holding.bid.bidName);
            row.addProperty("productId", d.holding.bid.productId);
            row.addProperty("investBatchId", d.holding.investBatchId);
            row.addProperty("debtStatus", d.status);
            row.addProperty("debtStatusName", d.statusName);
            row.addProperty("amount", d.amount);
            row.addProperty("sellAmount", d.sellAmount);
            row.addProperty("serviceAmt", d.fee);
            row.addProperty("publishTime", d.publishTime);
            row.addProperty("closeTime", d.closeTime);
            row.addProperty("examineTime", d.examineTime);
            rows.add(row);
        }
        return Reply.page("查询成功", rows, c);
    }

    /** {debtId} → []: takes the user's own offer off the market; only while it is on offer. */
    private Reply debtCancel(Call c) {
        Account a = c.user();
        Debt d = debtOf(c);
        if (d.seller != a) {
            throw new ApiException(NO_DEBT, "债权不存在");
        }
        if (d.status != 2) {
            throw new ApiException(NOT_ON_OFFER, "该债权" + d.statusName + "，不可撤销");
        }
        d.status = 4;
        d.statusName = "已撤销";
        return Reply.ok("撤销成功");
    }
}
