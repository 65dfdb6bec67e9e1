// Stand-in backend for the app's server, which can't be had here: one money movement of a user.
package backend;

import com.google.gson.JsonObject;

/**
 * One money movement of a user; the module that makes it appends it to {@link Account#records}. What the user holds
 * (and its repayments) is not kept here but in BidServices' holdings; MineServices reads both.
 */
public class Record {
    /** What happened: "recharge", "withdraw" (BankServices), "buyBid" (BidServices), "buyDebt", "sellDebt" (DebtServices). */
    public final String kind;
    /** Amount in yuan: positive when money comes in, negative when it goes out. */
    public final double amount;
    /** Status code of the movement as the app's record pages show it: "1" in process, "2" done, "3" failed. */
    public String status;
    public final long time = System.currentTimeMillis();
    /** Whatever else the record pages show under their bean fields (bidName, note, rate, card ...). */
    public final JsonObject detail = new JsonObject();

    public Record(String kind, double amount, String status) {
        this.kind = kind;
        this.amount = amount;
        this.status = status;
    }
}
