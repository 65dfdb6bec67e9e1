// Stand-in backend for the app's server, which can't be had here: the Mine tab's assets and record lists, the app
// version with its apk download, and the share sheet's logo.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * getUserAssets, getMyAccountTradeList, getMyInvestList, getMyProfitList, getAdminAppVersionOne; GET
 * /download/&lt;apk&gt; and /assets/images/app/logo_icon.png.
 * <p>
 * What the user holds comes from the holdings BidServices keeps (bought from a bid or in a transfer; sold ones are
 * gone): the repayments of their plans that fall to the user (Holding.periods) are the payment records (getMyProfitList,
 * 待回款 until the repayment day, then 已回款) and, summed, the principal and interest to come or received. Money
 * movements are {@link Account#records} ({@link Record}): all of them make the transaction list, the buys ("buyBid",
 * "buyDebt") the subscription list; a withdrawal in process is frozen money. Record.status is "1" in process, "2" done,
 * "3" failed (any other code is listed under its own text); detail fields named as a list's bean fields (bidName, bid,
 * note, ...) pass through to its rows.
 */
public final class MineServices {
    /** Transaction types as TransactionFragment reads them: 1, 4, 6 and 7 are money coming in. */
    static final Map<String, Object[]> TRADE_TYPES = new LinkedHashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
        TRADE_TYPES.put("recharge", new Object[]{1, "充值"});
        TRADE_TYPES.put("withdraw", new Object[]{2, "提现"});
        TRADE_TYPES.put("buyBid", new Object[]{3, "投资"});
        TRADE_TYPES.put("buyDebt", new Object[]{5, "购买债权"});
        TRADE_TYPES.put("sellDebt", new Object[]{6, "债权转让"});
    }

    private final Backend backend;
    /** Version data per vid (data/mine.json "appVersions"); tests may change it. */
    public final Map<String, JsonObject> versions = new LinkedHashMap<>();

    private MineServices(Backend backend) {
        this.backend = backend;
        JsonObject data = new JsonParser().parse(backend.dataText("mine.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("appVersions").entrySet()) {
            JsonObject version = e.getValue().getAsJsonObject();
            versions.put(e.getKey(), version);
            backend.route("/download/" + version.get("apk").getAsString(),
                    exchange -> Backend.send(exchange, 200, "application/vnd.android.package-archive", apk(version)));
        }
        backend.route("/assets/images/app/logo_icon.png", this::logo);
    }

    static void register(Backend b) {
        MineServices s = new MineServices(b);
        b.addModule(s);
        b.register("getUserAssets", c -> Reply.ok("查询成功", StatusServices.list(assets(c.user(), b.module(BidServices.class)))));
        b.register("getMyAccountTradeList", c -> Reply.page("查询成功", rows(c, "tradeStatus", null), c));
        b.register("getMyInvestList", c -> Reply.page("查询成功", rows(c, "investStatus", "buyBid buyDebt"), c));
        b.register("getMyProfitList", c -> Reply.page("查询成功", payments(c, b.module(BidServices.class)), c));
        b.register("getAdminAppVersionOne", s::version);
    }

    static JsonObject assets(Account a, BidServices bids) {
        double frozen = 0, remainPrincipal = 0, remainProfit = 0, receivedPrincipal = 0, receivedProfit = 0;
        for (Record r : a.records) {
            if (r.kind.equals("withdraw") && "1".equals(r.status)) {
                frozen -= r.amount;
            }
        }
        for (BidServices.Holding h : bids.holdings(a)) {
            for (BidServices.Period p : h.periods()) {
                if (p.paid()) {
                    receivedPrincipal += p.principal;
                    receivedProfit += p.interest;
                } else {
                    remainPrincipal += p.principal;
                    remainProfit += p.interest;
                }
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("availableAmount", StatusServices.money(a.balance));
        s.addProperty("freezeAmount", StatusServices.money(frozen));
        s.addProperty("totalAmount", StatusServices.money(a.balance + frozen));
        s.addProperty("remainPrincipalAmount", StatusServices.money(remainPrincipal));
        s.addProperty("remainProfit", StatusServices.money(remainProfit));
        s.addProperty("remainTotalAmount", StatusServices.money(remainPrincipal + remainProfit));
        s.addProperty("receivePrincipalAmount", StatusServices.money(receivedPrincipal));
        s.addProperty("receiveProfit", StatusServices.money(receivedProfit));
        s.addProperty("totalAssets", StatusServices.money(a.balance + frozen + remainPrincipal + remainProfit));
        return s;
    }

    /** The user's records of kinds (null: all), newest first, whose status is the one asked under statusKey ("" all). */
    static List<JsonObject> rows(Call c, String statusKey, String kinds) {
        List<Record> records = c.user().records;
        String status = c.str(statusKey).trim();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if ((kinds != null && !(" " + kinds + " ").contains(" " + r.kind + " "))
                    || (!status.isEmpty() && !status.equals(r.status))) {
                continue;
            }
            JsonObject row = r.detail.deepCopy();
            String id = String.valueOf(i + 1);
            String when = time.format(new Date(r.time));
            String amount = StatusServices.money(Math.abs(r.amount));
            int code = r.status.matches("\\d+") ? Integer.parseInt(r.status) : 0;
            if (kinds == null) {
                Object[] type = TRADE_TYPES.getOrDefault(r.kind, new Object[]{r.amount > 0 ? 7 : 8, r.kind});
                row.addProperty("tradeId", id);
                row.addProperty("tradeType", (Integer) type[0]);
                row.addProperty("tradeTypeName", (String) type[1]);
                row.addProperty("amount", amount);
                row.addProperty("tradeStatus", code);
                row.addProperty("tradeStatusName", name(r.status, "处理中", "交易成功", "交易失败"));
                row.addProperty("createTime", when);
                row.addProperty("successTime", code == 2 ? when : "");
            } else {
                boolean debt = r.kind.equals("buyDebt");
                fill(row, "investBatchId", id);
                row.addProperty("investTime", when);
                row.addProperty("investAmt", amount);
                row.addProperty("buyAmt", amount);
                row.addProperty("investStatus", r.status);
                row.addProperty("investStatusName", name(r.status, "认购中", "认购成功", "认购失败"));
                row.addProperty("isDebt", debt ? "1" : "0");
                row.addProperty("isDebtName", debt ? "债权转让" : "定期项目");
                fill(row, "amountTypeName", debt ? "债权认购" : "项目认购");
            }
            rows.add(row);
        }
        return rows;
    }

    /** [PaymentBean]: the repayments of the user's holdings, newest holding first; repayDetailStatus "1"/"2" filters. */
    static List<JsonObject> payments(Call c, BidServices bids) {
        String status = c.str("repayDetailStatus").trim();
        List<BidServices.Holding> held = bids.holdings(c.user());
        List<JsonObject> rows = new ArrayList<>();
        for (int i = held.size() - 1; i >= 0; i--) {
            BidServices.Holding h = held.get(i);
            for (JsonObject row : BidServices.holdingRows(h, h.periods())) {
                String code = row.get("realRepayDate").getAsString().isEmpty() ? "1" : "2";
                if (status.isEmpty() || status.equals(code)) {
                    row.addProperty("repayPlanId", row.get("repayDetailId").getAsString());
                    row.addProperty("repayDetailStatus", code);
                    row.addProperty("repayDetailStatusName", code.equals("1") ? "待回款" : "已回款");
                    row.addProperty("isDebt", h.fromBid ? 0 : 1);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** {vid} → [VersionBean] for the app of vid, [] when none is published. */
    private Reply version(Call c) {
        JsonObject v = versions.get(c.str("vid"));
        List<JsonObject> rows = new ArrayList<>();
        if (v != null) {
            JsonObject row = v.deepCopy();
            row.remove("apk");
            row.addProperty("downloadUrl", backend.baseUrl() + "/download/" + v.get("apk").getAsString());
            rows.add(row);
        }
        return Reply.ok("查询成功", rows);
    }

    /**
     * The package of a version: an apk's zip layout naming the version (no code, so not installable); its entries carry
     * a fixed time, so that every download of a version gets the same bytes.
     */
    static byte[] apk(JsonObject version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(entry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\nCreated-By: stand-in backend\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(entry("assets/version.json"));
            JsonObject info = new JsonObject();
            info.addProperty("package", "com.dalritor.calsazo");
            info.addProperty("versionCode", version.get("versionCode").getAsInt());
            info.addProperty("versionName", version.get("version").getAsString());
            zip.write(info.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(1577836800000L);
        return entry;
    }

    /** The app's logo, drawn: the share sheet sends it as the shared page's thumbnail. */
    private void logo(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xE6, 0x3F, 0x2B));
        g.fillRoundRect(0, 0, 120, 120, 28, 28);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 56));
        g.drawString("HD", 18, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        Backend.send(exchange, 200, "image/png", out.toByteArray());
    }

    private static String name(String status, String inProcess, String done, String failed) {
        return status.equals("1") ? inProcess : status.equals("2") ? done : status.equals("3") ? failed : status;
    }

    private static void fill(JsonObject row, String key, String value) {
        if (!row.has(key)) {
            row.addProperty(key, value);
        }
    }
}
