// Stand-in backend for the app's server, which can't be had here: a registered user.
package backend;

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
    /** Available balance in yuan: recharge raises it, withdrawal and purchases lower it. */
    public double balance;
    /** What this user did with money (recharge, withdrawal, purchases, sales, repayments), oldest first. */
    public final List<Record> records = new ArrayList<>();

    public Account(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
    }
}
