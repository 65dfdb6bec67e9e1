// Stand-in backend for the app's server, which can't be had here: the response envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The response envelope the app reads:
 * {"Head":{"code":"0000","msg":"..."},"Body":{"data":[...],"page":{"currentPage":n,"totalPage":m}}}.
 * The app takes a call as successful only when code is "0000" AND data is non-null, so data is [] when there is no
 * payload. Head.msg is shown to the user on success too, so give a readable one.
 */
public final class Reply {
    static final Gson GSON = new Gson();

    final String code;
    final String msg;
    final JsonElement data;
    final JsonObject page;

    private Reply(String code, String msg, JsonElement data, JsonObject page) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.page = page;
    }

    /** Success without payload: data []. */
    public static Reply ok(String msg) {
        return new Reply(Codes.OK, msg, new JsonArray(), null);
    }

    /** Success with data (a List, a JsonArray or any object Gson can write; the app reads lists). */
    public static Reply ok(String msg, Object data) {
        return new Reply(Codes.OK, msg, data == null ? new JsonArray() : GSON.toJsonTree(data), null);
    }

    /** Success with one page of all, cut by the call's Body.page {currentPage, showCount}. */
    public static Reply page(String msg, List<?> all, Call call) {
        int size = call.showCount();
        int current = call.currentPage();
        int from = (int) Math.min(all.size(), (long) (current - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", current);
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        return new Reply(Codes.OK, msg, GSON.toJsonTree(all.subList(from, to)), page);
    }

    public static Reply fail(String code, String msg) {
        return new Reply(code, msg, new JsonArray(), null);
    }

    public String code() {
        return code;
    }

    public String msg() {
        return msg;
    }

    public JsonObject toJson() {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("msg", msg);
        JsonObject body = new JsonObject();
        body.add("data", data);
        if (page != null) {
            body.add("page", page);
        }
        JsonObject root = new JsonObject();
        root.add("Head", head);
        root.add("Body", body);
        return root;
    }
}
