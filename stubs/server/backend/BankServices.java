// Stand-in backend for the app's server, which can't be had here: bank cards (personal four-element bind, real-name
// pay confirmed by SMS, safe card, unbind, company account with an uploaded permit), recharge by withhold pay and
// withdrawal, with the balance and money records they move.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * getBindCardSupportList, bindCard4Element, apiAuthPayApply, apiAuthPaySure, getMyBindCardList, setSafeCard,
 * unBindCard, bindCompanyBankcard, getMyRechargeBindCardList, getWithHoldSupportBankList, withholdPay,
 * getMyBindCardWithdrawList, userWithdraw; the routes /API/uploadfile and the bank logos
 * /assets/images/bank/&lt;abbr&gt;.png.
 * <p>
 * A card lives in {@link Account#cards} as the card list returns it: cardNo masked, isSafeCard "01" for the one safe
 * card (the first bound, and the card withdrawals go to), isAuthPay "" until real-name pay is confirmed, then "01".
 * Recharge needs an authorised personal card of a withhold bank and stays within the bank's limits; the balance
 * ({@link Account#balance}) moves with each recharge and withdrawal and a {@link Record} is appended for each.
 */
public final class BankServices {
    /** SMS type of the real-name pay code (RealnamePayActivity). */
    static final String SMS_REALNAME_PAY = "A10003";
    static final String NO_IDENTITY = "4301";
    static final String IDENTITY_MISMATCH = "4302";
    static final String BAD_CARD = "4303";
    static final String CARD_BOUND = "4304";
    static final String NO_CARD = "4305";
    static final String NO_ORDER = "4306";
    static final String NOT_AUTH_PAY = "4307";
    static final String BAD_AMOUNT = "4401";
    static final String OVER_LIMIT = "4402";
    static final String NO_BALANCE = "4403";
    static final String NOT_SAFE_CARD = "4406";
    static final String BAD_UPLOAD = "4501";

    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    static final Pattern DIGITS = Pattern.compile("^\\d+$");

    private final Backend backend;
    private final List<JsonObject> bindBanks = new ArrayList<>();
    private final Map<String, JsonObject> banks = new LinkedHashMap<>();
    private final Map<String, JsonObject> withholdBanks = new LinkedHashMap<>();
    private final long uploadMaxBytes;
    /** Full card or account number to the bindId it is bound under (a number is bound once). */
    private final Map<String, String> boundNumbers = new LinkedHashMap<>();
    /** Real-name pay orders waiting for their SMS code: orderNo to {bindId, phone, pid}. */
    private final Map<String, JsonObject> payOrders = new LinkedHashMap<>();
    /** Recharge order ids handed out with the recharge card list: ordId to bindId; removed when used. */
    private final Map<String, String> rechargeOrders = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private long serial = System.currentTimeMillis() % 1000000;

    /** An uploaded file, kept under its fileId. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;
        /** bindId of the company account it was used for, null while unused. */
        public String usedBy;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private BankServices(Backend backend) {
        this.backend = backend;
        JsonObject data = new JsonParser().parse(backend.dataText("bank.json")).getAsJsonObject();
        JsonObject limits = data.getAsJsonObject("bindLimits");
        for (JsonElement e : data.getAsJsonArray("bindBanks")) {
            JsonObject bank = e.getAsJsonObject();
            bank.addProperty("bindType", "01");
            bank.addProperty("cardType", "1");
            bank.addProperty("cardProp", "0");
            for (Map.Entry<String, JsonElement> limit : limits.entrySet()) {
                bank.add(limit.getKey(), limit.getValue());
            }
            bindBanks.add(bank);
            banks.put(bank.get("bankAbbreviation").getAsString(), bank);
        }
        for (JsonElement e : data.getAsJsonArray("withholdBanks")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject bank = banks.get(w.get("bankAbbreviation").getAsString());
            for (String key : new String[]{"bankCode", "bankName", "hotLine"}) {
                w.add(key, bank.get(key));
            }
            w.addProperty("cardType", 1);
            w.addProperty("cardProp", 0);
            w.addProperty("payType", 1);
            w.addProperty("payProvider", 1);
            withholdBanks.put(w.get("bankAbbreviation").getAsString(), w);
        }
        uploadMaxBytes = data.get("uploadMaxBytes").getAsLong();
    }

    public static void register(Backend b) {
        BankServices s = new BankServices(b);
        b.addModule(s);
        b.register("getBindCardSupportList", s::getBindCardSupportList);
        b.register("bindCard4Element", s::bindCard4Element);
        b.register("apiAuthPayApply", s::apiAuthPayApply);
        b.register("apiAuthPaySure", s::apiAuthPaySure);
        b.register("getMyBindCardList", c -> Reply.ok("查询成功", c.user().cards));
        b.register("setSafeCard", s::setSafeCard);
        b.register("unBindCard", s::unBindCard);
        b.register("bindCompanyBankcard", s::bindCompanyBankcard);
        b.register("getMyRechargeBindCardList", s::getMyRechargeBindCardList);
        b.register("getWithHoldSupportBankList", c -> Reply.ok("查询成功", new ArrayList<>(s.withholdBanks.values())));
        b.register("withholdPay", s::withholdPay);
        b.register("getMyBindCardWithdrawList", s::getMyBindCardWithdrawList);
        b.register("userWithdraw", s::userWithdraw);
        b.route("/API/uploadfile", s::upload);
        for (String abbreviation : s.banks.keySet()) {
            b.route("/assets/images/bank/" + abbreviation + ".png", exchange -> s.logo(exchange, abbreviation));
        }
    }

    /** The upload kept under fileId, or null. */
    public Upload upload(String fileId) {
        synchronized (backend) {
            return uploads.get(fileId);
        }
    }

    /**
     * Binds a personal card of a supported bank to a (test setup; the app binds through bindCard4Element). Real-name
     * pay is not confirmed yet: set isAuthPay "01" on the returned card for a card that can recharge.
     */
    public JsonObject addCard(Account a, String bankAbbreviation, String cardNo, String phone) {
        synchronized (backend) {
            JsonObject bank = banks.get(bankAbbreviation);
            JsonObject card = newCard(a, cardNo, bank.get("bankName").getAsString(), 0);
            card.addProperty("bankAbbreviation", bankAbbreviation);
            card.addProperty("bankCode", bank.get("bankCode").getAsString());
            card.addProperty("issuerCode", cardNo.substring(0, 6));
            card.addProperty("phone", phone);
            return card;
        }
    }

    // ---- personal cards -----------------------------------------------------------------------------------------

    /** Paged; rows matching the sent bindType, cardType and cardProp. */
    private Reply getBindCardSupportList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bank : bindBanks) {
            if (matches(c, bank, "bindType") && matches(c, bank, "cardType") && matches(c, bank, "cardProp")) {
                rows.add(bank);
            }
        }
        return Reply.page("查询成功", rows, c);
    }

    private static boolean matches(Call c, JsonObject bank, String key) {
        return !c.has(key) || c.str(key).equals(bank.get(key).getAsString());
    }

    /**
     * Four-element check: the holder's name and identity number must be the user's verified identity, the card
     * number a valid debit card number of a supported bank not bound yet, the phone a mobile number. The card is then
     * bound (real-name pay still to be confirmed) and its bindId and phone returned.
     */
    private Reply bindCard4Element(Call c) {
        Account a = c.user();
        requireIdentity(a, c.str("realName").trim(), c.str("identityNo").trim(), "持卡人");
        JsonObject bank = banks.get(c.str("bankAbbreviation"));
        if (bank == null) {
            throw new ApiException(BAD_CARD, "请选择支持的银行");
        }
        String cardNo = c.str("cardNo").replace(" ", "");
        if (!DIGITS.matcher(cardNo).matches() || cardNo.length() < 16 || cardNo.length() > 19 || !luhn(cardNo)) {
            throw new ApiException(BAD_CARD, "银行卡号不正确，请核对后重新输入");
        }
        String phone = c.str("phone").trim();
        if (!PHONE.matcher(phone).matches()) {
            throw new ApiException(BAD_CARD, "银行预留手机号格式不正确");
        }
        JsonObject card = addCard(a, bank.get("bankAbbreviation").getAsString(), cardNo, phone);
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("bindId", card.get("bindId").getAsString());
        row.addProperty("orderNo", "");
        return Reply.ok("银行卡验证通过，请完成实名付验证", nested(row));
    }

    /** Sends the real-name pay SMS to the card's phone after the image code; returns the order to confirm. */
    private Reply apiAuthPayApply(Call c) {
        Account a = c.user();
        checkUid(c);
        if (!SMS_REALNAME_PAY.equals(c.str("messageType"))) {
            throw new ApiException(Codes.BAD_MESSAGE_TYPE, "短信类型不正确");
        }
        JsonObject card = card(a, c.str("bindId"));
        backend.checkImageCode(c.sid(), c.str("imageCode"));
        String phone = card.get("phone").getAsString();
        backend.sendSms(phone, SMS_REALNAME_PAY);
        String orderNo = "RP" + next();
        JsonObject order = new JsonObject();
        order.addProperty("bindId", card.get("bindId").getAsString());
        order.addProperty("phone", phone);
        order.addProperty("pid", c.pid());
        payOrders.put(orderNo, order);
        JsonObject row = new JsonObject();
        row.addProperty("orderNo", orderNo);
        row.addProperty("bindId", card.get("bindId").getAsString());
        row.addProperty("phone", phone);
        return Reply.ok("验证码已发送至银行预留手机号", nested(row));
    }

    /** Confirms real-name pay with the SMS code of its order: the card is then authorised for recharge. */
    private Reply apiAuthPaySure(Call c) {
        Account a = c.user();
        checkUid(c);
        JsonObject card = card(a, c.str("bindId"));
        JsonObject order = payOrders.get(c.str("orderNo"));
        if (order == null || !order.get("bindId").getAsString().equals(card.get("bindId").getAsString())) {
            throw new ApiException(NO_ORDER, "请先获取短信验证码");
        }
        backend.checkSms(order.get("phone").getAsString(), SMS_REALNAME_PAY, c.str("smsCode"));
        payOrders.remove(c.str("orderNo"));
        card.addProperty("isAuthPay", "01");
        return Reply.ok("实名付验证成功");
    }

    private Reply setSafeCard(Call c) {
        Account a = c.user();
        JsonObject safe = card(a, c.str("bindId"));
        for (JsonObject card : a.cards) {
            card.addProperty("isSafeCard", card == safe ? "01" : "00");
        }
        return Reply.ok("已设为安全卡");
    }

    /** Removes the card; when it was the safe card the earliest remaining card becomes safe. */
    private Reply unBindCard(Call c) {
        Account a = c.user();
        JsonObject card = card(a, c.str("bindId"));
        a.cards.remove(card);
        boundNumbers.values().remove(card.get("bindId").getAsString());
        if ("01".equals(card.get("isSafeCard").getAsString()) && !a.cards.isEmpty()) {
            a.cards.get(0).addProperty("isSafeCard", "01");
        }
        return Reply.ok("解绑成功");
    }

    // ---- company account ----------------------------------------------------------------------------------------

    /**
     * The company account of a company-verified user: name and credit code as verified, account number, bank, a
     * 12-digit interbank number and the fileId of an uploaded, unused opening permit.
     */
    private Reply bindCompanyBankcard(Call c) {
        Account a = c.user();
        if (!"21".equals(a.identityType)) {
            throw new ApiException(NO_IDENTITY, "请先完成企业认证");
        }
        requireIdentity(a, c.str("realName").trim(), c.str("identityNo").trim(), "企业");
        String accountType = c.str("accountCardType");
        if (!"01".equals(accountType) && !"02".equals(accountType)) {
            throw new ApiException(BAD_CARD, "请选择账户类型");
        }
        String cardNo = c.str("cardNo").replace(" ", "");
        if (!DIGITS.matcher(cardNo).matches() || cardNo.length() < 8 || cardNo.length() > 30) {
            throw new ApiException(BAD_CARD, "对公账号格式不正确");
        }
        String bankName = c.str("bankName").trim();
        if (bankName.isEmpty()) {
            throw new ApiException(BAD_CARD, "请输入开户行名称");
        }
        String lineCode = c.str("bankLineCode").trim();
        if (!DIGITS.matcher(lineCode).matches() || lineCode.length() != 12) {
            throw new ApiException(BAD_CARD, "支付联行号应为12位数字");
        }
        Upload permit = uploads.get(c.str("openingPermitImagePath"));
        if (permit == null || permit.usedBy != null) {
            throw new ApiException(BAD_UPLOAD, "请重新上传开户许可证");
        }
        JsonObject card = newCard(a, cardNo, bankName, 1);
        card.addProperty("bankLineNumber", lineCode);
        card.addProperty("accountCardType", accountType);
        card.addProperty("accountCardTypeName", "01".equals(accountType) ? "基本户" : "一般户");
        card.addProperty("openingPermitImagePath", c.str("openingPermitImagePath"));
        card.addProperty("phone", "");
        permit.usedBy = card.get("bindId").getAsString();
        return Reply.ok("企业账户绑定成功");
    }

    /**
     * POST /API/uploadfile, multipart with a part "file" (an image, JPEG or PNG, up to uploadMaxBytes). Anonymous, as
     * the app sends it. Answers in the upload's own envelope: {status, message, body:{data:[{fileId}]}}.
     */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject reply = new JsonObject();
        String status;
        String message;
        String fileId = null;
        synchronized (backend) {
            Upload file = "POST".equals(exchange.getRequestMethod()) ? filePart(body, type) : null;
            if (file == null || file.bytes.length == 0) {
                status = BAD_UPLOAD;
                message = "请选择要上传的文件";
            } else if (file.bytes.length > uploadMaxBytes) {
                status = BAD_UPLOAD;
                message = "文件不能超过" + uploadMaxBytes / 1024 / 1024 + "M";
            } else if (!isImage(file.bytes)) {
                status = BAD_UPLOAD;
                message = "只能上传JPG或PNG图片";
            } else {
                fileId = "F" + next();
                uploads.put(fileId, file);
                status = Codes.OK;
                message = "上传成功";
            }
        }
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        JsonObject data = new JsonObject();
        JsonArray rows = new JsonArray();
        if (fileId != null) {
            JsonObject row = new JsonObject();
            row.addProperty("fileId", fileId);
            rows.add(row);
        }
        data.add("data", rows);
        reply.add("body", data);
        backend.log("uploadfile -> " + status + " " + message + (fileId == null ? "" : " " + fileId));
        Backend.sendJson(exchange, reply);
    }

    /** The part named "file" of a multipart/form-data body, or null. */
    static Upload filePart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2;
            int contentStart = indexOf(body, headerEnd, headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (contentStart < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, contentStart - headersStart, StandardCharsets.UTF_8);
            if (headers.matches("(?is).*content-disposition:[^\\r\\n]*name=\"file\".*")) {
                String name = headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                String type = headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]*).*", "$1");
                int start = contentStart + headerEnd.length;
                byte[] bytes = new byte[Math.max(0, next - 2 - start)];
                System.arraycopy(body, start, bytes, 0, bytes.length);
                return new Upload(name.equals(headers) ? "" : name, type.equals(headers) ? "" : type, bytes);
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isImage(byte[] b) {
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png;
    }

    /** A small PNG with the bank's abbreviation, as its logo. */
    private void logo(HttpExchange exchange, String abbreviation) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Math.abs(abbreviation.hashCode()) % 0xffffff).darker());
        g.fillOval(0, 0, 48, 48);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        String text = abbreviation.substring(0, Math.min(3, abbreviation.length()));
        g.drawString(text, (48 - g.getFontMetrics().stringWidth(text)) / 2, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        Backend.send(exchange, 200, "image/png", out.toByteArray());
    }

    // ---- recharge -----------------------------------------------------------------------------------------------

    /**
     * The user's personal cards at withhold banks, with the bank's limits in yuan and a fresh recharge order id each.
     */
    private Reply getMyRechargeBindCardList(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonObject card : c.user().cards) {
            JsonObject bank = withholdBank(card);
            if (bank == null) {
                continue;
            }
            JsonObject row = card.deepCopy();
            String ordId = "CZ" + next();
            rechargeOrders.put(ordId, card.get("bindId").getAsString());
            row.addProperty("ordId", ordId);
            row.addProperty("cardNoTail", card.get("shortCardNo").getAsString());
            row.addProperty("oneLimit", bank.get("oneLimit").getAsDouble() * 10000);
            row.addProperty("dailyLimit", bank.get("dailyLimit").getAsDouble() * 10000);
            row.addProperty("monthlyLimit", bank.get("monthlyLimit").getAsDouble() * 10000);
            row.addProperty("hotLine", bank.get("hotLine").getAsString());
            rows.add(row);
        }
        return Reply.ok("查询成功", rows);
    }

    /**
     * Recharge from an authorised card: trade password, its order id once, 0 &lt; amount within the bank's single and
     * daily limits. Raises the balance and records the movement.
     */
    private Reply withholdPay(Call c) {
        Account a = c.user();
        BidServices.checkTradePassword(a, c.str("tradePwd"));
        JsonObject card = card(a, c.str("bindId"));
        JsonObject bank = withholdBank(card);
        if (bank == null) {
            throw new ApiException(NOT_AUTH_PAY, "该银行卡不支持充值");
        }
        if (!"01".equals(card.get("isAuthPay").getAsString())) {
            throw new ApiException(NOT_AUTH_PAY, "请先完成实名付验证");
        }
        if (!card.get("bindId").getAsString().equals(rechargeOrders.get(c.str("ordId")))) {
            throw new ApiException(NO_ORDER, "充值订单无效或已提交，请重新选择银行卡");
        }
        double amount = amount(c, "充值金额必须大于0");
        double oneLimit = bank.get("oneLimit").getAsDouble() * 10000;
        if (amount > oneLimit) {
            throw new ApiException(OVER_LIMIT, "超过单笔限额" + StatusServices.money(oneLimit) + "元");
        }
        double today = 0;
        LocalDate now = LocalDate.now();
        for (Record r : a.records) {
            if ("recharge".equals(r.kind) && card.get("bindId").getAsString().equals(r.detail.get("bindId").getAsString())
                    && Instant.ofEpochMilli(r.time).atZone(ZoneId.systemDefault()).toLocalDate().equals(now)) {
                today += r.amount;
            }
        }
        double dailyLimit = bank.get("dailyLimit").getAsDouble() * 10000;
        if (today + amount > dailyLimit + 0.001) {
            throw new ApiException(OVER_LIMIT, "超过单日限额" + StatusServices.money(dailyLimit) + "元，今日还可充值"
                    + StatusServices.money(dailyLimit - today) + "元");
        }
        rechargeOrders.remove(c.str("ordId"));
        a.balance = cents(a.balance + amount);
        record(a, "recharge", amount, card, c.str("ordId"), "充值");
        return Reply.ok("充值成功");
    }

    // ---- withdrawal ---------------------------------------------------------------------------------------------

    /** Withdrawals go to the safe card only. */
    private Reply getMyBindCardWithdrawList(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonObject card : c.user().cards) {
            if ("01".equals(card.get("isSafeCard").getAsString())) {
                JsonObject row = card.deepCopy();
                row.addProperty("isWithDraw", "01");
                row.addProperty("isQuickPay", card.get("isAuthPay").getAsString());
                rows.add(row);
            }
        }
        return Reply.ok("查询成功", rows);
    }

    /** Withdrawal to the safe card: trade password, 0 &lt; amount &le; balance. Lowers the balance and records it. */
    private Reply userWithdraw(Call c) {
        Account a = c.user();
        BidServices.checkTradePassword(a, c.str("tradePwd"));
        JsonObject card = card(a, c.str("bindId"));
        if (!"01".equals(card.get("isSafeCard").getAsString())) {
            throw new ApiException(NOT_SAFE_CARD, "提现只能提至安全卡");
        }
        double amount = amount(c, "提现金额必须大于0");
        if (amount > a.balance + 0.001) {
            throw new ApiException(NO_BALANCE, "可用余额不足，可提现" + StatusServices.money(a.balance) + "元");
        }
        a.balance = cents(a.balance - amount);
        record(a, "withdraw", -amount, card, "TX" + next(), "提现");
        return Reply.ok("提现申请已提交，预计1-2个工作日到账");
    }

    // ---- shared rules -------------------------------------------------------------------------------------------

    private static void requireIdentity(Account a, String realName, String identityNo, String who) {
        if (a.identityNo.isEmpty()) {
            throw new ApiException(NO_IDENTITY, "请先完成实名认证");
        }
        if (!a.realName.equals(realName)) {
            throw new ApiException(IDENTITY_MISMATCH, who + "姓名与认证信息不一致");
        }
        if (!a.identityNo.equalsIgnoreCase(identityNo)) {
            throw new ApiException(IDENTITY_MISMATCH, who + "证件号码与认证信息不一致");
        }
    }

    /** Binds a new card of a (cardProp 0 personal, 1 company); the first card is the safe card. */
    private JsonObject newCard(Account a, String cardNo, String bankName, int cardProp) {
        if (boundNumbers.containsKey(cardNo)) {
            throw new ApiException(CARD_BOUND, "该账号已被绑定");
        }
        String bindId = "B" + next();
        JsonObject card = new JsonObject();
        card.addProperty("bindId", bindId);
        card.addProperty("bankName", bankName);
        card.addProperty("cardNo", cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4));
        card.addProperty("shortCardNo", cardNo.substring(cardNo.length() - 4));
        card.addProperty("cardType", 1);
        card.addProperty("cardProp", cardProp);
        card.addProperty("isSafeCard", a.cards.isEmpty() ? "01" : "00");
        card.addProperty("isAuthPay", "");
        card.addProperty("isBindCard", "01");
        card.addProperty("isBindCardDes", "已绑定");
        card.addProperty("bankLineNumber", "");
        boundNumbers.put(cardNo, bindId);
        a.cards.add(card);
        return card;
    }

    private static JsonObject card(Account a, String bindId) {
        for (JsonObject card : a.cards) {
            if (card.get("bindId").getAsString().equals(bindId)) {
                return card;
            }
        }
        throw new ApiException(NO_CARD, "银行卡不存在或已解绑");
    }

    private JsonObject withholdBank(JsonObject card) {
        JsonElement abbreviation = card.get("bankAbbreviation");
        return card.get("cardProp").getAsInt() != 0 || abbreviation == null ? null : withholdBanks.get(abbreviation.getAsString());
    }

    /** The uid the app sends is its pid; it must be the caller's. */
    private static void checkUid(Call c) {
        if (!c.pid().equals(c.str("uid"))) {
            throw new ApiException(Codes.SESSION_ENDED, "登录已失效，请重新登录");
        }
    }

    /** The amount param (number or text), positive, in cents. */
    private static double amount(Call c, String message) {
        double amount = c.number("amount", Double.NaN);
        if (Double.isNaN(amount) || Double.isInfinite(amount) || cents(amount) <= 0) {
            throw new ApiException(BAD_AMOUNT, message);
        }
        return cents(amount);
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static void record(Account a, String kind, double amount, JsonObject card, String orderNo, String title) {
        Record r = new Record(kind, amount, "2");
        r.detail.addProperty("title", title);
        r.detail.addProperty("note", card.get("bankName").getAsString() + " 尾号" + card.get("shortCardNo").getAsString());
        r.detail.addProperty("bindId", card.get("bindId").getAsString());
        r.detail.addProperty("orderNo", orderNo);
        r.detail.addProperty("balance", a.balance);
        a.records.add(r);
    }

    /** Luhn check digit rule of bank card numbers. */
    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** [{data:[row]}]: the nested list RealnamePaySmsCodeBean reads. */
    private static JsonArray nested(JsonObject row) {
        JsonArray inner = new JsonArray();
        inner.add(row);
        JsonObject outer = new JsonObject();
        outer.add("data", inner);
        JsonArray rows = new JsonArray();
        rows.add(outer);
        return rows;
    }

    /** Serial numbers of ids; called under the backend's lock, as all the state here. */
    private String next() {
        return Long.toString(++serial);
    }
}
