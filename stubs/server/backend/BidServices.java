// Stand-in backend for the app's server, which can't be had here: the home page, the bids, their documents and
// repayment plans, and buying a bid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * getBannerImgList, getIndexBidList, getAllBidPageList, getFixedDetail, getAnnexFileList, getRepayList, getBuyList,
 * getInvestRiskWarning, buyFixed; plus the banner images (/image/&lt;id&gt;/98/-1/-1) and the product files
 * (/downLoad/&lt;fileId&gt;). Seeded from data/bids.json. A bid's open amount, progress and status follow from the
 * investments made in it; each investment is a holding its owner may later offer for transfer (DebtServices) and
 * whose repayment plan the Mine tab's assets and payments show (MineServices).
 */
public final class BidServices {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String TRADE_PASSWORD_UNSET = "4201";
    static final String TRADE_PASSWORD_WRONG = "4202";
    static final String NOT_AUTHENTICATED = "4203";
    static final String NOT_QUALIFIED = "4204";
    static final String NO_BID = "4301";
    static final String NOT_ON_SALE = "4302";
    static final String BAD_AMOUNT = "4303";
    static final String BALANCE_LOW = "4304";

    /** One product on sale (or past it). */
    public static final class Bid {
        public String bid, productId, bidName, productStyle, deadlineType, bidStatus, publishTime, closeTime,
                subsistingBeginDate, projectContent;
        public double borrowAmt, annualRate, subsidyRate, minBidAmt, maxBidAmt, stepAmount;
        public int deadline, repayWay;
        public boolean featured;
        public final transient List<JsonObject> files = new ArrayList<>();

        public double invested(BidServices s) {
            return s.holdings.stream().filter(h -> h.bid == this && h.fromBid).mapToDouble(h -> h.investAmt).sum();
        }

        /** The amount still open for subscription. */
        public double open(BidServices s) {
            return Math.max(0, borrowAmt - invested(s));
        }

        public String deadlineTypeName() {
            return "01".equals(deadlineType) ? "年" : "03".equals(deadlineType) ? "天" : "个月";
        }

        LocalDate begin() {
            return LocalDate.parse(subsistingBeginDate, DAY);
        }

        LocalDate end() {
            return "01".equals(deadlineType) ? begin().plusYears(deadline)
                    : "03".equals(deadlineType) ? begin().plusDays(deadline) : begin().plusMonths(deadline);
        }

        double rate() {
            return (annualRate + subsidyRate) / 100;
        }
    }

    /** One repayment of a plan: a period's date with its interest and principal. */
    public static final class Period {
        public final int number, total, days;
        public final LocalDate date;
        public final double interest, principal;

        Period(int number, int total, LocalDate date, int days, double interest, double principal) {
            this.number = number;
            this.total = total;
            this.date = date;
            this.days = days;
            this.interest = interest;
            this.principal = principal;
        }

        public boolean paid() {
            return date.isBefore(LocalDate.now());
        }
    }

    /** What one user holds of a bid: bought from the bid (fromBid) or from a transfer, which marks the sold one transferred. */
    public static final class Holding {
        public final String investBatchId;
        public final Bid bid;
        public Account owner;
        /** The principal of the holding. */
        public final double investAmt;
        /** What the owner paid for it. */
        public final double paid;
        public final boolean fromBid;
        public final String time;
        /** Set once its owner sold it on (DebtServices); the buyer then holds a new one. */
        public boolean transferred;

        Holding(String investBatchId, Bid bid, Account owner, double investAmt, double paid, boolean fromBid, String time) {
            this.investBatchId = investBatchId;
            this.bid = bid;
            this.owner = owner;
            this.investAmt = investAmt;
            this.paid = paid;
            this.fromBid = fromBid;
            this.time = time;
        }

        /** The repayments that fall to the owner: all of a holding bought from the bid, those after the purchase of a transfer. */
        public List<Period> periods() {
            LocalDate bought = LocalDate.parse(time.substring(0, 10), DAY);
            return plan(bid, investAmt).stream().filter(p -> fromBid || p.date.isAfter(bought)).collect(Collectors.toList());
        }

        /** The periods not yet repaid. */
        public List<Period> remaining() {
            return plan(bid, investAmt).stream().filter(p -> !p.paid()).collect(Collectors.toList());
        }
    }

    private final Backend backend;
    private final JsonObject data;
    final Map<String, Bid> bids = new LinkedHashMap<>();
    final List<Holding> holdings = new ArrayList<>();
    private int nextBatch = 1;

    private BidServices(Backend backend) {
        this.backend = backend;
        this.data = new JsonParser().parse(backend.dataText("bids.json")).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("bids")) {
            JsonObject o = e.getAsJsonObject();
            Bid b = Reply.GSON.fromJson(o, Bid.class);
            for (JsonElement f : o.getAsJsonArray("files")) {
                b.files.add(f.getAsJsonObject());
            }
            bids.put(b.bid, b);
            if (o.has("investments")) {
                for (JsonElement i : o.getAsJsonArray("investments")) {
                    JsonObject inv = i.getAsJsonObject();
                    double amount = inv.get("amount").getAsDouble();
                    holdings.add(new Holding(inv.get("investBatchId").getAsString(), b,
                            backend.account(inv.get("phone").getAsString()), amount, amount, true, inv.get("time").getAsString()));
                }
            }
        }
    }

    public static void register(Backend backend) {
        BidServices s = new BidServices(backend);
        backend.addModule(s);
        backend.register("getBannerImgList", s::getBannerImgList);
        backend.register("getIndexBidList", c -> Reply.page("查询成功", s.rows(true), c));
        backend.register("getAllBidPageList", c -> Reply.page("查询成功", s.rows(false), c));
        backend.register("getFixedDetail", s::getFixedDetail);
        backend.register("getAnnexFileList", s::getAnnexFileList);
        backend.register("getRepayList", s::getRepayList);
        backend.register("getBuyList", s::getBuyList);
        backend.register("getInvestRiskWarning", c -> {
            JsonObject web = new JsonObject();
            web.addProperty("content", s.data.get("riskWarning").getAsString());
            return Reply.ok("查询成功", StatusServices.list(web));
        });
        backend.register("buyFixed", s::buyFixed);
        for (JsonElement e : s.data.getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            backend.route("/image/" + banner.get("imageId").getAsString() + "/98/-1/-1",
                    x -> s.sendBanner(x, Color.decode(banner.get("color").getAsString())));
        }
        for (Bid b : s.bids.values()) {
            for (JsonObject f : b.files) {
                backend.route("/downLoad/" + f.get("fileId").getAsString(),
                        x -> Backend.send(x, 200, "application/pdf", pdf(b)));
            }
        }
    }

    /** The bid of an id, or null. */
    public Bid bid(String id) {
        return bids.get(id);
    }

    /** The holdings a user owns now. */
    public List<Holding> holdings(Account owner) {
        return holdings.stream().filter(h -> h.owner == owner && !h.transferred).collect(Collectors.toList());
    }

    public Holding holding(String investBatchId) {
        return holdings.stream().filter(h -> h.investBatchId.equals(investBatchId)).findFirst().orElse(null);
    }

    /** Records an investment of owner in a bid without moving money (setup, like the seeded investments). */
    public Holding invest(Account owner, String bidId, double amount) {
        return addHolding(bids.get(bidId), owner, amount, amount, true);
    }

    Holding addHolding(Bid bid, Account owner, double investAmt, double paid, boolean fromBid) {
        Holding h = new Holding(String.format("IB%08d", nextBatch++),
                bid, owner, investAmt, paid, fromBid, LocalDateTime.now().format(TIME));
        holdings.add(h);
        return h;
    }

    // ---- lists and detail --------------------------------------------------------------------------------------

    private Reply getBannerImgList(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (!c.has("bannerType") || c.str("bannerType").equals(banner.get("bannerType").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("imageId", banner.get("imageId").getAsString());
                rows.add(row);
            }
        }
        return Reply.ok("查询成功", rows);
    }

    /** BidBean rows: the featured bids for the home page, or all bids, newest first. */
    private List<JsonObject> rows(boolean featuredOnly) {
        List<JsonObject> rows = new ArrayList<>();
        List<Bid> list = new ArrayList<>(bids.values());
        list.sort(Comparator.comparing((Bid b) -> b.publishTime).reversed());
        for (Bid b : list) {
            if (featuredOnly && !b.featured) {
                continue;
            }
            JsonObject row = common(b);
            row.addProperty("borrowAmt", b.borrowAmt);
            row.addProperty("projectProgress", progress(b));
            row.addProperty("repayWayName", repayWayName(b.repayWay));
            row.addProperty("totalAmount", StatusServices.money(b.borrowAmt));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject common(Bid b) {
        JsonObject row = new JsonObject();
        row.addProperty("bid", b.bid);
        row.addProperty("productId", b.productId);
        row.addProperty("bidName", b.bidName);
        row.addProperty("annualRate", b.annualRate);
        row.addProperty("subsidyRate", b.subsidyRate);
        row.addProperty("deadline", b.deadline);
        row.addProperty("deadlineType", b.deadlineType);
        row.addProperty("deadlineTypeName", b.deadlineTypeName());
        row.addProperty("bidStatus", b.bidStatus);
        row.addProperty("stepAmount", plain(b.stepAmount));
        row.addProperty("publishTime", b.publishTime);
        row.addProperty("closeTime", b.closeTime);
        row.addProperty("subsistingBeginDate", b.subsistingBeginDate);
        return row;
    }

    int progress(Bid b) {
        return (int) Math.floor(b.invested(this) * 100 / b.borrowAmt);
    }

    private Bid bidOf(Call c) {
        Bid b = bids.get(c.str("bid"));
        if (b == null) {
            throw new ApiException(NO_BID, "产品不存在");
        }
        return b;
    }

    /** [BidFixedDetailBean]. */
    private Reply getFixedDetail(Call c) {
        Bid b = bidOf(c);
        JsonObject d = common(b);
        d.addProperty("productStyle", b.productStyle);
        d.addProperty("productType", b.productStyle);
        d.addProperty("borrowAmt", plain(b.borrowAmt));
        d.addProperty("minBidAmt", plain(b.minBidAmt));
        d.addProperty("maxBidAmt", plain(b.maxBidAmt));
        d.addProperty("canInvestAmt", plain(b.open(this)));
        d.addProperty("hasInvestAmt", plain(b.invested(this)));
        d.addProperty("progress", progress(b));
        d.addProperty("investorCount", String.valueOf(holdings.stream().filter(h -> h.bid == b && h.fromBid)
                .map(h -> h.owner).distinct().count()));
        d.addProperty("repayWay", b.repayWay);
        d.addProperty("publishTimeDate", b.publishTime.substring(0, 10));
        d.addProperty("closeTimeDate", b.closeTime.substring(0, 10));
        d.addProperty("subsistingEndDate", b.end().format(DAY));
        List<Period> plan = plan(b, b.borrowAmt);
        d.addProperty("firstRepayDate", plan.get(0).date.format(DAY));
        d.addProperty("lastRepayDate", plan.get(plan.size() - 1).date.format(DAY));
        return Reply.ok("查询成功", StatusServices.list(d));
    }

    /** [BidProductDesBean]: the product's files; the app downloads the first from /downLoad/&lt;fileId&gt;. */
    private Reply getAnnexFileList(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonObject f : bidOf(c).files) {
            rows.add(f);
        }
        return Reply.ok("查询成功", rows);
    }

    /** [BidRepayBean]: the bid's repayment plan for its whole amount, an interest and a principal row per period. */
    private Reply getRepayList(Call c) {
        Bid b = bidOf(c);
        List<JsonObject> rows = periodRows(b, plan(b, b.borrowAmt));
        for (JsonObject row : rows) {
            boolean paid = !row.get("realRepayDate").getAsString().isEmpty();
            row.addProperty("repayStatus", paid ? "2" : "1");
            row.addProperty("repayStatusName", paid ? "已兑付" : "待兑付");
        }
        return Reply.ok("查询成功", rows);
    }

    /**
     * A row per period's interest and per its principal (none for a zero amount), with what every plan list reads:
     * bid, bidName, amountType ("2" interest, "1" principal) and its name, amount, the period's number, days and date,
     * and realRepayDate once repaid ("" before).
     */
    static List<JsonObject> periodRows(Bid b, List<Period> periods) {
        List<JsonObject> rows = new ArrayList<>();
        for (Period p : periods) {
            for (int kind = 0; kind < 2; kind++) {
                double amount = kind == 0 ? p.interest : p.principal;
                if (amount <= 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("bid", b.bid);
                row.addProperty("bidName", b.bidName);
                row.addProperty("amountType", kind == 0 ? "2" : "1");
                row.addProperty("amountTypeName", kind == 0 ? "利息" : "本金");
                row.addProperty("amount", amount);
                row.addProperty("totalPeriod", p.total);
                row.addProperty("currentPeriod", p.number);
                row.addProperty("deadlineDay", p.days);
                row.addProperty("repayDate", p.date.format(DAY));
                row.addProperty("realRepayDate", p.paid() ? p.date.format(DAY) : "");
                rows.add(row);
            }
        }
        return rows;
    }

    /** periodRows of a holding, with its batch and product, an id per repayment and the amount as money text. */
    static List<JsonObject> holdingRows(Holding h, List<Period> periods) {
        List<JsonObject> rows = periodRows(h.bid, periods);
        for (JsonObject row : rows) {
            row.addProperty("amount", StatusServices.money(row.get("amount").getAsDouble()));
            row.addProperty("investBatchId", h.investBatchId);
            row.addProperty("productId", h.bid.productId);
            row.addProperty("repayDetailId", h.investBatchId + "-" + row.get("currentPeriod") + "-" + row.get("amountType").getAsString());
        }
        return rows;
    }

    /** [BidBuyBean], paged, newest first; the investor's phone is masked. */
    private Reply getBuyList(Call c) {
        Bid b = bidOf(c);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = holdings.size() - 1; i >= 0; i--) {
            Holding h = holdings.get(i);
            if (h.bid == b && h.fromBid) {
                JsonObject row = new JsonObject();
                String phone = h.owner.phone;
                row.addProperty("investUser", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                row.addProperty("investTime", h.time);
                row.addProperty("buyAmt", StatusServices.money(h.investAmt));
                row.addProperty("investChannel", "03");
                row.addProperty("investChannelName", "APP");
                rows.add(row);
            }
        }
        return Reply.page("查询成功", rows, c);
    }

    // ---- buying ------------------------------------------------------------------------------------------------

    /** Checks the trade password the user set (refusing when none is set), for every payment of every module. */
    static void checkTradePassword(Account a, String tradePwd) {
        if (a.tradePassword.isEmpty()) {
            throw new ApiException(TRADE_PASSWORD_UNSET, "请先设置交易密码");
        }
        if (!a.tradePassword.equals(tradePwd)) {
            throw new ApiException(TRADE_PASSWORD_WRONG, "交易密码错误");
        }
    }

    static void checkIdentity(Account a) {
        if (a.identityNo.isEmpty()) {
            throw new ApiException(NOT_AUTHENTICATED, "请先进行实名认证");
        }
    }

    /** {investAmt, tradePwd, bid, productId} → []: subscribes investAmt yuan of the bid from the balance. */
    private Reply buyFixed(Call c) {
        Account a = c.user();
        Bid b = bidOf(c);
        if (c.has("productId") && !c.str("productId").equals(b.productId)) {
            throw new ApiException(NO_BID, "产品不存在");
        }
        if (!"1".equals(b.bidStatus)) {
            throw new ApiException(NOT_ON_SALE, "该产品当前不可认购");
        }
        checkIdentity(a);
        if (a.memberType == 2 && !a.qualifiedInvestor) {
            throw new ApiException(NOT_QUALIFIED, "请先通过合格投资者认证");
        }
        checkTradePassword(a, c.str("tradePwd"));
        double amount = c.number("investAmt", 0);
        double open = b.open(this);
        double step = Math.min(b.stepAmount, open);
        double min = Math.min(b.minBidAmt, open);
        double max = Math.min(b.maxBidAmt, open);
        if (amount <= 0 || amount != Math.floor(amount)) {
            throw new ApiException(BAD_AMOUNT, "请输入正确的认购金额");
        }
        if (step > 0 && amount % step != 0) {
            throw new ApiException(BAD_AMOUNT, "认购金额必须为" + plain(step) + "的整倍");
        }
        if (amount < min) {
            throw new ApiException(BAD_AMOUNT, "最小认购金额为" + plain(min) + "元");
        }
        if (amount > max) {
            throw new ApiException(BAD_AMOUNT, "最大认购金额为" + plain(max) + "元");
        }
        if (a.balance < amount) {
            throw new ApiException(BALANCE_LOW, "账户余额不足，请先充值");
        }
        a.balance -= amount;
        Holding h = addHolding(b, a, amount, amount, true);
        if (b.open(this) <= 0) {
            b.bidStatus = "3";
        }
        Record r = new Record("buyBid", -amount, "2");
        detail(r, h);
        a.records.add(r);
        backend.log(a.phone + " bought " + amount + " of " + b.bid + ", open " + b.open(this));
        return Reply.ok("认购成功");
    }

    /** The detail fields the record pages show for a holding (the transaction list's note names the product). */
    static void detail(Record r, Holding h) {
        Bid b = h.bid;
        r.detail.addProperty("bid", b.bid);
        r.detail.addProperty("productId", b.productId);
        r.detail.addProperty("bidName", b.bidName);
        r.detail.addProperty("note", b.bidName);
        r.detail.addProperty("investBatchId", h.investBatchId);
        r.detail.addProperty("annualRate", b.annualRate);
        r.detail.addProperty("subsidyRate", b.subsidyRate);
        r.detail.addProperty("deadline", b.deadline);
        r.detail.addProperty("deadlineType", b.deadlineType);
        r.detail.addProperty("deadlineTypeName", b.deadlineTypeName());
        r.detail.addProperty("investAmt", StatusServices.money(h.investAmt));
        r.detail.addProperty("investTime", h.time);
        r.detail.addProperty("subsistingBeginDate", b.subsistingBeginDate);
        r.detail.addProperty("subsistingEndDate", b.end().format(DAY));
        r.detail.addProperty("statusName", "成功");
    }

    // ---- repayment plans ---------------------------------------------------------------------------------------

    /**
     * The repayments of principal invested in b, by its repayWay (1-based, as R.array.repayway): 1 all at the end,
     * 2 monthly interest, 3 quarterly interest, 4 equal monthly instalments, 5 equal monthly principal; a term in days
     * always repays at its end.
     */
    public static List<Period> plan(Bid b, double principal) {
        List<Period> plan = new ArrayList<>();
        LocalDate begin = b.begin();
        double rate = b.rate();
        int months = "01".equals(b.deadlineType) ? b.deadline * 12 : b.deadline;
        if ("03".equals(b.deadlineType) || b.repayWay == 1) {
            LocalDate end = b.end();
            int days = (int) ChronoUnit.DAYS.between(begin, end);
            plan.add(new Period(1, 1, end, days, round(principal * rate * days / 365), principal));
            return plan;
        }
        int step = b.repayWay == 3 ? 3 : 1;
        int total = (months + step - 1) / step;
        double monthly = rate / 12;
        double instalment = principal * monthly / (1 - Math.pow(1 + monthly, -total));
        double left = principal;
        LocalDate previous = begin;
        for (int n = 1; n <= total; n++) {
            LocalDate date = begin.plusMonths(Math.min(months, (long) n * step));
            int monthsIn = (int) ChronoUnit.MONTHS.between(previous, date);
            double interest;
            double repaid;
            if (b.repayWay == 4) {
                interest = round(left * monthly);
                repaid = n == total ? left : round(instalment - interest);
            } else if (b.repayWay == 5) {
                interest = round(left * monthly);
                repaid = n == total ? left : round(principal / total);
            } else {
                interest = round(principal * monthly * monthsIn);
                repaid = n == total ? principal : 0;
            }
            plan.add(new Period(n, total, date, (int) ChronoUnit.DAYS.between(previous, date), interest, round(repaid)));
            left = round(left - repaid);
            previous = date;
        }
        return plan;
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** An amount as the app's amount strings give it: "1000" or "1000.5". */
    static String plain(double amount) {
        return new java.math.BigDecimal(String.valueOf(round(amount))).stripTrailingZeros().toPlainString();
    }

    static String repayWayName(int repayWay) {
        String[] names = {"到期还本付息", "按月付息，到期还本", "按季付息，到期还本", "等额本息", "等额本金"};
        return repayWay >= 1 && repayWay <= names.length ? names[repayWay - 1] : "";
    }

    // ---- files -------------------------------------------------------------------------------------------------

    private void sendBanner(HttpExchange exchange, Color color) throws IOException {
        BufferedImage image = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(color);
            g.fillRect(0, 0, 96, 40);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
            g.drawString("BANNER", 18, 26);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        Backend.send(exchange, 200, "image/png", out.toByteArray());
    }

    /** A one-page PDF 1.4 naming the product (ASCII text, Helvetica), with a correct cross-reference table. */
    static byte[] pdf(Bid b) {
        String text = "Product file " + b.productId + " / bid " + b.bid + ": annual rate " + b.annualRate + "%, term "
                + b.deadline + " " + b.deadlineType + ", amount " + plain(b.borrowAmt);
        String stream = "BT /F1 12 Tf 40 780 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
