// Stand-in backend for the app's server, which can't be had here: one incoming call (the app's request envelope).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The request envelope the app sends (RequestBean):
 * {"Head":{channel, version, service, serviceCode, sid, pid}, "Body":{page?, deviceInfo, param?}}.
 * The same key may arrive as a string or a number; str/integer/number read either.
 */
public final class Call {
    public final Backend backend;
    /** "dataService" or "dataQuery", from the URL. */
    public final String service;
    public final String serviceCode;
    public final JsonObject head;
    public final JsonObject body;

    Call(Backend backend, String service, String serviceCode, JsonObject request) {
        this.backend = backend;
        this.service = service;
        this.serviceCode = serviceCode;
        this.head = object(request, "Head");
        this.body = object(request, "Body");
    }

    /** Body.param when it is an object, else an empty object. */
    public JsonObject param() {
        JsonElement p = body.get("param");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
    }

    /** Body.param when it is an array (QualInvestorActivity sends one), else an empty array. */
    public JsonArray paramArray() {
        JsonElement p = body.get("param");
        return p != null && p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
    }

    public boolean has(String key) {
        JsonElement e = param().get(key);
        return e != null && !e.isJsonNull();
    }

    /** A param as a string: "" when absent or null, a number as its text. */
    public String str(String key) {
        return text(param().get(key));
    }

    public int integer(String key, int otherwise) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public double number(String key, double otherwise) {
        try {
            return Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public String sid() {
        return text(head.get("sid"));
    }

    public String pid() {
        return text(head.get("pid"));
    }

    public JsonObject deviceInfo() {
        return object(body, "deviceInfo");
    }

    /** Body.page.currentPage, pages numbered from 1; 1 when no page was sent. */
    public int currentPage() {
        JsonObject page = object(body, "page");
        try {
            return Math.max(1, Integer.parseInt(text(page.get("currentPage"))));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Body.page.showCount; 15 (the app's page size) when not sent. */
    public int showCount() {
        JsonObject page = object(body, "page");
        try {
            int n = Integer.parseInt(text(page.get("showCount")));
            return n > 0 ? n : 15;
        } catch (NumberFormatException e) {
            return 15;
        }
    }

    /** The logged-in session Head.pid belongs to; else the call is refused with 1037 (session ended). */
    public Session session() {
        Session s = backend.session(pid());
        if (s == null) {
            throw new ApiException(Codes.SESSION_ENDED, "登录已失效，请重新登录");
        }
        return s;
    }

    /** The logged-in user; 1037 when there is none. */
    public Account user() {
        return session().account;
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement e = parent == null ? null : parent.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
