// Stand-in backend for the app's server, which can't be had here: a logged-in session.
package backend;

/** A logged-in session: the app sends pid (and sid) in every later Head. */
public class Session {
    public final String sid;
    public final String pid;
    public final Account account;
    public final long createdAt = System.currentTimeMillis();

    public Session(String sid, String pid, Account account) {
        this.sid = sid;
        this.pid = pid;
        this.account = account;
    }
}
