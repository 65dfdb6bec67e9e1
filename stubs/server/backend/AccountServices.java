// Stand-in backend for the app's server, which can't be had here: the account services (register, log in, SMS and
// image codes, password reset).
package backend;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * loginAccount, loginVerCode, isregNumberExist, sendVeriCode, userReg, getRegTermsOfUse, findPwd.
 * An image code is checked only when a non-empty one is sent (the app sends "" on RegisterStep2 and FindPsd).
 */
public final class AccountServices {
    static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** As the app's screens: 6-20 of digits, ASCII letters and underscore. */
    static final Pattern PASSWORD = Pattern.compile("^[0-9a-zA-Z_]{6,20}$");
    /** A10001 register, A10002 reset password, A10004 SMS login, A10005 trade password / phone re-bind. */
    static final Set<String> SMS_TYPES = new HashSet<>(Arrays.asList("A10001", "A10002", "A10004", "A10005"));

    private final Backend backend;

    private AccountServices(Backend backend) {
        this.backend = backend;
    }

    public static void register(Backend backend) {
        AccountServices s = new AccountServices(backend);
        backend.addModule(s);
        backend.register("loginAccount", s::loginAccount);
        backend.register("loginVerCode", s::loginVerCode);
        backend.register("isregNumberExist", s::isregNumberExist);
        backend.register("sendVeriCode", s::sendVeriCode);
        backend.register("userReg", s::userReg);
        backend.register("getRegTermsOfUse", s::getRegTermsOfUse);
        backend.register("findPwd", s::findPwd);
    }

    /** Password login: {loginId, pwd, imageCode, imageCodeLib} → [LoginBean]. */
    private Reply loginAccount(Call c) {
        checkImageCodeIfSent(c);
        Account account = backend.account(c.str("loginId").trim());
        if (account == null) {
            throw new ApiException(Codes.NOT_REGISTERED, "该手机号未注册");
        }
        if (!account.password.equals(c.str("pwd"))) {
            throw new ApiException(Codes.LOGIN_FAILED, "账号或密码错误");
        }
        return loggedIn(c, account);
    }

    /** SMS login: {loginId, smsCode (also as pwd), imageCode, imageCodeLib} → [LoginBean]; 4010 for an unknown phone. */
    private Reply loginVerCode(Call c) {
        checkImageCodeIfSent(c);
        String phone = checkPhone(c.str("loginId"));
        Account account = backend.account(phone);
        if (account == null) {
            throw new ApiException(Codes.NOT_REGISTERED, "该手机号未注册，请先注册");
        }
        backend.checkSms(phone, "A10004", c.has("smsCode") ? c.str("smsCode") : c.str("pwd"));
        return loggedIn(c, account);
    }

    /** {regNumber, numberType} → [CheckPhoneBean]. */
    private Reply isregNumberExist(Call c) {
        String phone = checkPhone(c.str("regNumber"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("isregNumberExist", backend.account(phone) != null);
        return Reply.ok("查询成功", Collections.singletonList(row));
    }

    /** {regNumber, imageCode, messageType, imageCodeLib, numberType} → []; the code goes to the log. */
    private Reply sendVeriCode(Call c) {
        String phone = checkPhone(c.str("regNumber"));
        String type = c.str("messageType");
        if (!SMS_TYPES.contains(type)) {
            throw new ApiException(Codes.BAD_MESSAGE_TYPE, "短信类型不正确");
        }
        checkImageCodeIfSent(c);
        boolean registered = backend.account(phone) != null;
        if ("A10001".equals(type) && registered) {
            throw new ApiException(Codes.REGISTERED, "该手机号已注册");
        }
        if ("A10002".equals(type) && !registered) {
            throw new ApiException(Codes.NOT_REGISTERED, "该手机号未注册");
        }
        backend.sendSms(phone, type);
        return Reply.ok("验证码发送成功");
    }

    /** {regNumber, numberType, imageCodeLib, imageCode, veriCode (A10001), pwd, recommend?, recommendType?} → []. */
    private Reply userReg(Call c) {
        String phone = checkPhone(c.str("regNumber"));
        checkImageCodeIfSent(c);
        String pwd = checkPassword(c.str("pwd"));
        if (backend.account(phone) != null) {
            throw new ApiException(Codes.REGISTERED, "该手机号已注册");
        }
        String recommend = c.str("recommend").trim();
        if (!recommend.isEmpty() && backend.account(recommend) == null) {
            throw new ApiException(Codes.NO_REFERRER, "推荐人不存在");
        }
        backend.checkSms(phone, "A10001", c.str("veriCode"));
        backend.addUser(phone, pwd).referrer = recommend;
        backend.log("registered " + phone + (recommend.isEmpty() ? "" : ", referrer " + recommend));
        return Reply.ok("注册成功");
    }

    /** {} → [WebBean] whose content is the HTML agreement of seed.json regTermsOfUse. */
    private Reply getRegTermsOfUse(Call c) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("content", backend.seed().get("regTermsOfUse").getAsString());
        return Reply.ok("查询成功", Collections.singletonList(row));
    }

    /** {regNumber, numberType, imageCodeLib, imageCode:"", veriCode (A10002), pwd, rePwd} → []. */
    private Reply findPwd(Call c) {
        String phone = checkPhone(c.str("regNumber"));
        checkImageCodeIfSent(c);
        Account account = backend.account(phone);
        if (account == null) {
            throw new ApiException(Codes.NOT_REGISTERED, "该手机号未注册");
        }
        String pwd = checkPassword(c.str("pwd"));
        if (!pwd.equals(c.str("rePwd"))) {
            throw new ApiException(Codes.PASSWORDS_DIFFER, "两次密码不一致");
        }
        backend.checkSms(phone, "A10002", c.str("veriCode"));
        account.password = pwd;
        return Reply.ok("密码重置成功");
    }

    private Reply loggedIn(Call c, Account account) {
        Session session = backend.login(account, c.sid());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("linKingTokenSid", session.sid);
        row.put("linKingTokenPid", session.pid);
        row.put("loginChannel", c.head.has("channel") ? Call.text(c.head.get("channel")) : "03");
        List<Map<String, Object>> data = Collections.singletonList(row);
        return Reply.ok("登录成功", data);
    }

    private void checkImageCodeIfSent(Call c) {
        String imageCode = c.str("imageCode").trim();
        if (!imageCode.isEmpty()) {
            backend.checkImageCode(c.sid(), imageCode);
        }
    }

    /** The trimmed phone, or 4002. */
    static String checkPhone(String phone) {
        String p = phone.trim();
        if (!PHONE.matcher(p).matches()) {
            throw new ApiException(Codes.BAD_PHONE, "手机号格式不正确");
        }
        return p;
    }

    /** The password, or 4003. */
    static String checkPassword(String pwd) {
        if (!PASSWORD.matcher(pwd).matches()) {
            throw new ApiException(Codes.BAD_PASSWORD, "密码格式不正确(6-20位数字、字母或下划线)");
        }
        return pwd;
    }
}
