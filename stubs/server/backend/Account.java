// Stand-in backend for the app's server, which can't be had here: a registered user.
package backend;

/** A registered user. Modules may add the fields they need here. */
public class Account {
    public final String id;
    public String phone;
    public String password;
    public String nickName = "";
    /** Phone of the referrer given at registration, "" if none. */
    public String referrer = "";
    public final long registeredAt = System.currentTimeMillis();

    public Account(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
    }
}
