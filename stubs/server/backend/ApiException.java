// Stand-in backend for the app's server, which can't be had here: a refused call, answered with its code and msg.
package backend;

/** Thrown by a service (or a helper it calls) to answer with a failure Head {code, msg} and Body {data: []}. */
public class ApiException extends RuntimeException {
    public final String code;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
