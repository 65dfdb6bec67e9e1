// Stand-in backend for the app's server, which can't be had here: the user's data and account state.
package backend;

import com.google.gson.JsonObject;

import java.util.Locale;

/** What the personal centre and the buy checks read: the user's data, the account's state and the balance. */
public class StatusServices {

    static void register(Backend b) {
        b.register("getUserInfo", c -> Reply.ok("查询成功", list(userInfo(c.user()))));
        b.register("getUserAccountStatus", c -> Reply.ok("查询成功", list(accountStatus(c.user()))));
        b.register("getUserBalance", c -> {
            JsonObject balance = new JsonObject();
            balance.addProperty("availableAmount", money(c.user().balance));
            return Reply.ok("查询成功", list(balance));
        });
    }

    static String flag(boolean set) {
        return set ? "01" : "00";
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static com.google.gson.JsonArray list(JsonObject row) {
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        rows.add(row);
        return rows;
    }

    static JsonObject accountStatus(Account a) {
        JsonObject s = new JsonObject();
        boolean auth = !a.identityNo.isEmpty();
        s.addProperty("isAuth", flag(auth));
        s.addProperty("isAuthName", auth ? "已认证" : "未认证");
        s.addProperty("isBindCard", flag(!a.cards.isEmpty()));
        s.addProperty("isBindPhone", flag(!a.phone.isEmpty()));
        s.addProperty("isBindPhoneName", a.phone.isEmpty() ? "未绑定" : "已绑定");
        s.addProperty("isBindMail", "00");
        s.addProperty("isBindMailName", "未绑定");
        s.addProperty("isSetPwd", flag(!a.tradePassword.isEmpty()));
        s.addProperty("isSetPwdName", a.tradePassword.isEmpty() ? "未设置" : "已设置");
        s.addProperty("isSetUrgent", flag(a.urgentContact != null));
        s.addProperty("isQualifiedInvestor", flag(a.qualifiedInvestor));
        s.addProperty("memberType", a.memberType);
        s.addProperty("memberTypeName", a.memberType == 1 ? "企业用户" : a.memberType == 2 ? "个人用户" : "未认证用户");
        return s;
    }

    static JsonObject userInfo(Account a) {
        JsonObject u = accountStatus(a);
        u.addProperty("nickName", a.nickName);
        u.addProperty("phone", a.phone);
        u.addProperty("myRecommendCode", a.phone);
        u.addProperty("province", a.province);
        u.addProperty("city", a.city);
        u.addProperty("county", a.county);
        u.addProperty("addr", a.addr);
        u.addProperty("mail", "");
        u.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(a.registeredAt)));
        return u;
    }
}
