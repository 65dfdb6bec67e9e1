// Stand-in backend for the app's server, which can't be had here: the Head.code values it answers with.
package backend;

/** Head.code values. Success is "0000"; every other code is a numeric string (the app parses it as an int). */
public final class Codes {
    public static final String OK = "0000";
    /** The app logs out on this code from any call (App's error converter). */
    public static final String SESSION_ENDED = "1037";
    /** Paged lists show the server msg in their error view on this code (PagedListController). */
    public static final String LIST_ERROR = "100800";

    public static final String LOGIN_FAILED = "4001";
    public static final String BAD_PHONE = "4002";
    public static final String BAD_PASSWORD = "4003";
    public static final String PASSWORDS_DIFFER = "4004";
    public static final String BAD_MESSAGE_TYPE = "4005";
    public static final String NO_REFERRER = "4006";
    /** SMS login opens the registration screen on this code (LoginFastActivity). */
    public static final String NOT_REGISTERED = "4010";
    public static final String REGISTERED = "4011";
    /** The app reloads the captcha on 4102 and 4103 (RealnamePayActivity). */
    public static final String IMAGE_CODE_WRONG = "4102";
    public static final String IMAGE_CODE_EXPIRED = "4103";
    public static final String SMS_CODE_WRONG = "4104";
    public static final String SMS_CODE_EXPIRED = "4105";
    public static final String SMS_TOO_OFTEN = "4106";

    public static final String BAD_REQUEST = "9997";
    public static final String NO_SERVICE = "9998";
    public static final String SERVER_ERROR = "9999";

    private Codes() {
    }
}
