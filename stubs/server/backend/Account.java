// Stand-in backend for the app's server, which can't be had here: a registered user.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** A registered user. Modules may add the fields they need here. */
public class Account {
    public final String id;
    public String phone;
    public String password;
    public String nickName = "";
    /** Phone of the referrer given at registration, "" if none. */
    public String referrer = "";
    public final long registeredAt = System.currentTimeMillis();
    /** Identity from the real-name or company check, "" until checked. */
    public String realName = "";
    public String identityNo = "";
    /** "1" personal identity card, "21" company credit code, "" until checked. */
    public String identityType = "";
    /** As the app reads it: 0 no identity yet, 1 company, 2 personal. */
    public int memberType;
    /** Trade password, "" until set. */
    public String tradePassword = "";
    public boolean qualifiedInvestor;
    /** Emergency contact as the app sent it, null until set. */
    public JsonObject urgentContact;
    public String province = "";
    public String city = "";
    public String county = "";
    public String addr = "";
    /** Bank cards bound to this user (kept by the card module), each as the card list returns it. */
    public final List<JsonObject> cards = new ArrayList<>();
    /** Available balance in yuan: recharge raises it, withdrawal and purchases lower it. */
    public double balance;
    /** What this user did with money (recharge, withdrawal, purchases, sales), oldest first. */
    public final List<Record> records = new ArrayList<>();

    public Account(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
    }
}
