// Stand-in backend for the app's server, which can't be had here: the user's profile and identity (nickname,
// login and trade passwords, phone re-bind, address and its area data, real-name and company identity, the
// qualified-investor test, the emergency contact).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * modifyUserInfo (nickname or address), modifyUserPwd, modifyUserTradePwd, modifyBindLoginPhone, userAuth,
 * getUserAuth, getQualifiedInvestorTopicList, qualifiedInvestorAuth, addUrgent, getUrgentList, and GET
 * //assets/js/data/area.json. Every service needs a logged-in session (1037 otherwise). The login and trade
 * passwords and the investor test need an identity first (1036); a changed password or phone ends the user's
 * sessions, as the app logs out.
 */
public final class ProfileServices {
    /** The app opens the identity check on this code (ModifyPasswordActivity). */
    public static final String NO_IDENTITY = "1036";
    public static final String OLD_PASSWORD_WRONG = "4007";
    public static final String BAD_NICKNAME = "4008";
    public static final String BAD_ADDRESS = "4009";
    public static final String BAD_TRADE_PASSWORD = "4012";
    public static final String NOT_OWN_PHONE = "4013";
    public static final String IDENTIFIED = "4201";
    public static final String BAD_IDENTITY = "4202";
    public static final String IDENTITY_TAKEN = "4203";
    public static final String INVESTOR_FAILED = "4301";
    public static final String BAD_ANSWERS = "4302";
    public static final String NOT_PERSONAL = "4303";
    public static final String BAD_CONTACT = "4401";

    static final Pattern NICKNAME = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{4,20}$");
    static final Pattern ADDRESS = Pattern.compile("^[A-Za-z0-9_()\\-\\u4e00-\\u9fa5]{1,50}$");
    static final Pattern TRADE_PASSWORD = Pattern.compile("^\\d{6}$");
    static final Pattern CJK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,20}$");
    static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dX]$");
    static final String CREDIT_CODE_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    static final Pattern QQ = Pattern.compile("^[1-9]\\d{5,11}$");
    /** The emergency contact's relation, as the app's list (SosContactActivity) numbers it from 1. */
    static final int RELATIONS = 19;

    private final Backend backend;
    private final String areaText;
    private final JsonObject area;
    private final JsonArray questions;
    private final int passScore;

    private ProfileServices(Backend backend) {
        this.backend = backend;
        this.areaText = backend.dataText("area.json");
        this.area = new JsonParser().parse(areaText).getAsJsonObject();
        JsonObject test = new JsonParser().parse(backend.dataText("profile.json")).getAsJsonObject()
                .getAsJsonObject("qualifiedInvestor");
        this.questions = test.getAsJsonArray("questions");
        this.passScore = test.get("passScore").getAsInt();
    }

    public static void register(Backend b) {
        ProfileServices s = new ProfileServices(b);
        b.addModule(s);
        b.register("modifyUserInfo", s::modifyUserInfo);
        b.register("modifyUserPwd", s::modifyUserPwd);
        b.register("modifyUserTradePwd", s::modifyUserTradePwd);
        b.register("modifyBindLoginPhone", s::modifyBindLoginPhone);
        b.register("userAuth", s::userAuth);
        b.register("getUserAuth", s::getUserAuth);
        b.register("getQualifiedInvestorTopicList", s::getQualifiedInvestorTopicList);
        b.register("qualifiedInvestorAuth", s::qualifiedInvestorAuth);
        b.register("addUrgent", s::addUrgent);
        b.register("getUrgentList", s::getUrgentList);
        b.route("/assets/js/data/area.json", exchange -> Backend.send(exchange, 200, "application/json;charset=UTF-8",
                s.areaText.getBytes(StandardCharsets.UTF_8)));
    }

    /** {nickName} or {province, city, county (area codes), addr} → []. */
    private Reply modifyUserInfo(Call c) {
        Account a = c.user();
        if (c.has("nickName")) {
            String nick = c.str("nickName").trim();
            if (!NICKNAME.matcher(nick).matches()) {
                throw new ApiException(BAD_NICKNAME, "昵称须为4-20位的字母、数字、汉字或下划线");
            }
            a.nickName = nick;
            return Reply.ok("昵称修改成功");
        }
        if (c.has("addr")) {
            String province = c.str("province"), city = c.str("city"), county = c.str("county");
            if (!hasArea("province", null, province) || !hasArea("city", province, city)
                    || !hasArea("country", city, county)) {
                throw new ApiException(BAD_ADDRESS, "请选择所在省市区");
            }
            String addr = c.str("addr").trim();
            if (!ADDRESS.matcher(addr).matches()) {
                throw new ApiException(BAD_ADDRESS, "详细地址格式不正确,仅可输入1-50个中文、英文、数字、_、-");
            }
            a.province = province;
            a.city = city;
            a.county = county;
            a.addr = addr;
            return Reply.ok("联系地址保存成功");
        }
        throw new ApiException(Codes.BAD_REQUEST, "没有要修改的内容");
    }

    /** {oldPwd, newPwd, newPwd2} → []; needs an identity (1036); ends the user's sessions. */
    private Reply modifyUserPwd(Call c) {
        Account a = identified(c);
        if (!a.password.equals(c.str("oldPwd"))) {
            throw new ApiException(OLD_PASSWORD_WRONG, "原密码错误");
        }
        String pwd = AccountServices.checkPassword(c.str("newPwd"));
        if (!pwd.equals(c.str("newPwd2"))) {
            throw new ApiException(Codes.PASSWORDS_DIFFER, "两次输入密码不一致");
        }
        a.password = pwd;
        backend.endSessions(a);
        return Reply.ok("登录密码修改成功，请重新登录");
    }

    /** {veriCode (A10005), regNumber: own phone, imageCode, tradePwd, reTradePwd, ...} → []; needs an identity. */
    private Reply modifyUserTradePwd(Call c) {
        Account a = identified(c);
        if (!a.phone.equals(c.str("regNumber").trim())) {
            throw new ApiException(NOT_OWN_PHONE, "手机号与当前账号不符");
        }
        checkImageCodeIfSent(c);
        String pwd = c.str("tradePwd");
        if (!TRADE_PASSWORD.matcher(pwd).matches()) {
            throw new ApiException(BAD_TRADE_PASSWORD, "交易密码须为6位数字");
        }
        if (!pwd.equals(c.str("reTradePwd"))) {
            throw new ApiException(Codes.PASSWORDS_DIFFER, "两次密码不一致");
        }
        backend.checkSms(a.phone, "A10005", c.str("veriCode"));
        boolean changed = !a.tradePassword.isEmpty();
        a.tradePassword = pwd;
        return Reply.ok(changed ? "交易密码修改成功" : "交易密码设置成功");
    }

    /** {veriCode (A10005 to the new phone), regNumber: new phone, imageCode, ...} → []; ends the user's sessions. */
    private Reply modifyBindLoginPhone(Call c) {
        Account a = c.user();
        checkImageCodeIfSent(c);
        String phone = AccountServices.checkPhone(c.str("regNumber"));
        if (backend.account(phone) != null) {
            throw new ApiException(Codes.REGISTERED, "该手机号已注册");
        }
        backend.checkSms(phone, "A10005", c.str("veriCode"));
        backend.changePhone(a, phone);
        backend.endSessions(a);
        return Reply.ok("手机号绑定成功，请重新登录");
    }

    /** {realName, identityType "1" (identity card) or "21" (company credit code), identityNo} → []. */
    private Reply userAuth(Call c) {
        Account a = c.user();
        if (!a.identityNo.isEmpty()) {
            throw new ApiException(IDENTIFIED, "您已完成身份认证");
        }
        String type = c.str("identityType");
        String name = c.str("realName").trim();
        String no = c.str("identityNo").trim().toUpperCase();
        if ("1".equals(type)) {
            if (!CJK_NAME.matcher(name).matches()) {
                throw new ApiException(BAD_IDENTITY, "姓名格式不正确");
            }
            if (!validIdentityCard(no)) {
                throw new ApiException(BAD_IDENTITY, "身份证号码不正确");
            }
        } else if ("21".equals(type)) {
            if (name.isEmpty() || name.length() > 60) {
                throw new ApiException(BAD_IDENTITY, "请输入企业名称");
            }
            if (!validCreditCode(no)) {
                throw new ApiException(BAD_IDENTITY, "统一社会信用代码不正确");
            }
        } else {
            throw new ApiException(BAD_IDENTITY, "证件类型不正确");
        }
        for (Account other : backend.accounts()) {
            if (other != a && no.equals(other.identityNo)) {
                throw new ApiException(IDENTITY_TAKEN, "该证件已被其他账号认证");
            }
        }
        a.realName = name;
        a.identityNo = no;
        a.identityType = type;
        a.memberType = "1".equals(type) ? 2 : 1;
        return Reply.ok("1".equals(type) ? "实名认证成功" : "企业认证成功");
    }

    /** {} → [RealnameAuthViewBean {realName, identityNo, identityTypeName}], [] before the identity check. */
    private Reply getUserAuth(Call c) {
        Account a = c.user();
        if (a.identityNo.isEmpty()) {
            return Reply.ok("尚未认证", Collections.emptyList());
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("realName", a.realName);
        row.put("identityNo", a.identityNo);
        row.put("identityTypeName", "1".equals(a.identityType) ? "居民身份证" : "统一社会信用代码");
        return Reply.ok("查询成功", Collections.singletonList(row));
    }

    /** {} → [QualInvestorTopicBean {questionId, questionName, answer: [{name, value}]}], without the scores. */
    private Reply getQualifiedInvestorTopicList(Call c) {
        c.user();
        JsonArray rows = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            for (JsonElement answer : q.getAsJsonArray("answer")) {
                answer.getAsJsonObject().remove("score");
            }
            rows.add(q);
        }
        return Reply.ok("查询成功", rows);
    }

    /**
     * Body.param [{questionId, value: [answer value]}], one per question → []. Personal users with an identity
     * only; the chosen answers' scores must reach passScore.
     */
    private Reply qualifiedInvestorAuth(Call c) {
        Account a = identified(c);
        if (a.memberType != 2) {
            throw new ApiException(NOT_PERSONAL, "企业投资人无需认证");
        }
        Map<String, String> chosen = new HashMap<>();
        for (JsonElement e : c.paramArray()) {
            JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonElement value = item.get("value");
            if (value == null || !value.isJsonArray() || value.getAsJsonArray().size() != 1) {
                throw new ApiException(BAD_ANSWERS, "每题须选择一个答案");
            }
            chosen.put(Call.text(item.get("questionId")), Call.text(value.getAsJsonArray().get(0)));
        }
        int score = 0;
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            String id = q.get("questionId").getAsString();
            Integer points = null;
            for (JsonElement answer : q.getAsJsonArray("answer")) {
                if (answer.getAsJsonObject().get("value").getAsString().equals(chosen.get(id))) {
                    points = answer.getAsJsonObject().get("score").getAsInt();
                }
            }
            if (points == null) {
                throw new ApiException(BAD_ANSWERS, "第" + id + "题没有作答");
            }
            score += points;
        }
        if (chosen.size() != questions.size()) {
            throw new ApiException(BAD_ANSWERS, "答案与题目不符");
        }
        if (score < passScore) {
            throw new ApiException(INVESTOR_FAILED, "您的评估得分为" + score + "分，未达到合格投资者标准");
        }
        a.qualifiedInvestor = true;
        return Reply.ok("恭喜您通过合格投资者认证");
    }

    /** {realName, relation ("01".."09" or 10..19), phone, mail, qq, countryState} → []; replaces any earlier one. */
    private Reply addUrgent(Call c) {
        Account a = c.user();
        String name = c.str("realName").trim();
        int relation = c.integer("relation", 0);
        String phone = c.str("phone").trim();
        String mail = c.str("mail").trim();
        String qq = c.str("qq").trim();
        if (!CJK_NAME.matcher(name).matches()) {
            throw new ApiException(BAD_CONTACT, "请输入正确的紧急联系人姓名");
        }
        if (relation < 1 || relation > RELATIONS) {
            throw new ApiException(BAD_CONTACT, "请选择关系");
        }
        if (!AccountServices.PHONE.matcher(phone).matches()) {
            throw new ApiException(BAD_CONTACT, "手机号格式不正确");
        }
        if (phone.equals(a.phone)) {
            throw new ApiException(BAD_CONTACT, "紧急联系人不能是本人");
        }
        if (!MAIL.matcher(mail).matches()) {
            throw new ApiException(BAD_CONTACT, "邮箱格式不正确");
        }
        if (!QQ.matcher(qq).matches()) {
            throw new ApiException(BAD_CONTACT, "请输入正确的QQ号码");
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("uid", a.id);
        contact.addProperty("realName", name);
        contact.addProperty("relation", String.valueOf(relation));
        contact.addProperty("phone", phone);
        contact.addProperty("mail", mail);
        contact.addProperty("qq", qq);
        contact.addProperty("countryState", c.has("countryState") ? c.str("countryState") : "86");
        a.urgentContact = contact;
        return Reply.ok("紧急联系人设置成功");
    }

    /** {} → [UrgentBean], [] when none is set. */
    private Reply getUrgentList(Call c) {
        Account a = c.user();
        List<JsonObject> rows = new ArrayList<>();
        if (a.urgentContact != null) {
            rows.add(a.urgentContact);
        }
        return Reply.ok("查询成功", rows);
    }

    /** The logged-in user, who must have passed the real-name or company check; 1036 otherwise. */
    private static Account identified(Call c) {
        Account a = c.user();
        if (a.identityNo.isEmpty()) {
            throw new ApiException(NO_IDENTITY, "请先进行实名认证");
        }
        return a;
    }

    private void checkImageCodeIfSent(Call c) {
        String imageCode = c.str("imageCode").trim();
        if (!imageCode.isEmpty()) {
            backend.checkImageCode(c.sid(), imageCode);
        }
    }

    /** Whether code is listed in area.json's section under parent (the province list when parent is null). */
    private boolean hasArea(String section, String parent, String code) {
        JsonElement list = parent == null ? area.get(section) : area.getAsJsonObject(section).get(parent);
        if (code.isEmpty() || list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (code.equals(e.getAsJsonObject().get("key").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** 15 digits, or 17 digits and the ISO 7064 MOD 11-2 check character (GB 11643). */
    static boolean validIdentityCard(String no) {
        if (ID_15.matcher(no).matches()) {
            return true;
        }
        if (!ID_18.matcher(no).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }

    /** 18 characters of the code set with the MOD 31 check character (GB 32100). */
    static boolean validCreditCode(String no) {
        if (no.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int v = CREDIT_CODE_CHARS.indexOf(no.charAt(i));
            if (v < 0) {
                return false;
            }
            int weight = 1;
            for (int k = 0; k < i; k++) {
                weight = weight * 3 % 31;
            }
            sum += v * weight;
        }
        return CREDIT_CODE_CHARS.charAt((31 - sum % 31) % 31) == no.charAt(17);
    }
}
