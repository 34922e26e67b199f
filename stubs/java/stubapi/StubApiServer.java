/*
 * Stand-in for the water utility's web API, which cannot be reached from here. It serves on loopback the
 * calls the app makes (paths under /22khedmat/public/api, /app/public/api and /service/public/api), from its
 * own data file stubs/api-data.json (subscribers, company messages), read relative to the project folder.
 * Written from the app's calls.
 */
package stubapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StubApiServer {

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> sessions = new HashMap<>();       // token -> subscriber
    private final Map<String, JSONObject> requests = new LinkedHashMap<>(); // tracking code -> request

    private StubApiServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubApiServer start(int port) throws Exception {
        return new StubApiServer(port);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String call = null;
            for (String root : new String[]{"/22khedmat/public/api/", "/app/public/api/", "/service/public/api/"})
                if (path.startsWith(root)) call = path.substring(root.length());
            if (call == null) {
                answer = null;
            } else if (call.equals("login")) {
                answer = login(in).toString();
            } else if (call.equals("CreateNewBranch")) {
                answer = newBranch(in);
            } else if (call.equals("ForushTanker")) {
                answer = tanker(in);
            } else if (call.equals("test")) {
                answer = check(in);
            } else if (call.matches("[^/]+/json/[^/]+")) {
                String[] parts = call.split("/");
                answer = service(parts[0], parts[2], in).toString();
            } else {
                answer = null;
            }
        } catch (Exception e) {
            answer = "درخواست نامعتبر است";
        }
        byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer != null && answer.startsWith("{")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // eshid1, eshid2, maid (city code) and oid (region code) must name one subscriber
    private JSONObject login(JSONObject in) throws Exception {
        JSONArray subscribers = data.getJSONArray("subscribers");
        for (int i = 0; i < subscribers.length(); i++) {
            JSONObject user = subscribers.getJSONObject(i);
            if (user.getString("EshID1").equals(in.optString("eshid1")) && user.getString("EshID2").equals(in.optString("eshid2"))
                    && user.getString("MId").equals(in.optString("maid") + ".0") && user.getString("OId").equals(in.optString("oid") + ".0")) {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, user);
                return new JSONObject().put("status", "ok").put("token", token).put("user", user);
            }
        }
        return new JSONObject().put("status", "nok");
    }

    private JSONObject service(String token, String method, JSONObject in) throws Exception {
        JSONObject user = sessions.get(token);
        if (user == null)
            return new JSONObject().put("status", "nok").put("message", "نشست شما معتبر نیست، لطفا دوباره وارد شوید");
        if (method.equals("PayamSherkat")) {
            String message = data.getJSONObject("messages").optString(in.optString("method"), "");
            return message.isEmpty() ? new JSONObject().put("status", "nok").put("message", "پیامی برای این خدمت نیست")
                    : new JSONObject().put("status", "ok").put("message", message);
        }
        String code = record(method, in.put("EshID1", user.getString("EshID1")));
        if (method.equals("Suggest"))
            return new JSONObject().put("status", "ok").put("message", "نظر شما ثبت شد، سپاسگزاریم");
        return new JSONObject().put("status", "ok").put("message", "درخواست شما ثبت شد").put("tracking_cod", code);
    }

    private String newBranch(JSONObject in) throws Exception {
        if (in.optString("shs").isEmpty() || in.optString("amal").isEmpty())
            return "شهر و منطقه را انتخاب کنید";
        return "درخواست انشعاب شما ثبت شد. کد پیگیری: " + record("CreateNewBranch", in);
    }

    // a full order is recorded; the national code alone asks for the state of the last order under it
    private String tanker(JSONObject in) throws Exception {
        if (in.has("fname"))
            return "سفارش تانکر شما ثبت شد. کد پیگیری: " + record("ForushTanker", in);
        String found = null;
        for (Map.Entry<String, JSONObject> r : requests.entrySet())
            if (r.getValue().getString("method").equals("ForushTanker") && r.getValue().optString("mellicode").equals(in.optString("mellicode")))
                found = r.getKey();
        return found == null ? "سفارشی برای این کد ملی ثبت نشده است"
                : "سفارش تانکر با کد پیگیری " + found + ": " + requests.get(found).getString("state");
    }

    private String check(JSONObject in) throws Exception {
        if (in.optString("flag").equals("peygiri")) {
            JSONObject r = requests.get(in.optString("codepeygiri"));
            return r == null ? "درخواستی با این کد پیگیری یافت نشد"
                    : "درخواست " + in.optString("codepeygiri") + ": " + r.getString("state");
        }
        for (JSONObject r : requests.values())
            if (!in.optString("codemelli").isEmpty() && r.optString("mellicode").equals(in.optString("codemelli")) && r.optString("postid").equals(in.optString("codeposti")))
                return "برای این کد ملی و کد پستی درخواست ثبت شده است: " + r.getString("state");
        return "برای این کد ملی و کد پستی درخواستی ثبت نشده است";
    }

    private String record(String method, JSONObject in) throws Exception {
        String code = String.valueOf(100001 + requests.size());
        requests.put(code, in.put("method", method).put("state", "در دست بررسی"));
        return code;
    }
}
