// Stand-in for the two servers the SDK talks to, which can't be reached here: the game API
// (/api/game/, AES/RSA envelopes opened and sealed with the project's own RSAUtils and AESUtils) and
// the ad-attribution monitor (/launch/api/advert/, plain JSON). One HTTP server on loopback; it
// answers from what it was sent and from its settings below, which a run may change, checks the md5
// signs, and keeps every request it received (decrypted) so that a run can read them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import demo.Utils.AESUtils;
import demo.Utils.CommonUtils;
import demo.Utils.RSAUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.springframework.util.DigestUtils;

public class StandInServer {
    private static final String GAME = "/api/game/";
    private static final String MONITOR = "/launch/api/advert/";

    // The monitor's answers: the channel and action type of a device report, and the key-behaviour config.
    public String channel = "standin";
    public String actionType = "1";
    public String customActionEcpm = "100";
    public String customActionVideo = "10";
    public String customActionAp = "2";
    public String monitorSignKey = "YOUR_ACTION_SIGN_KEY";
    // The game API's game_setting and the key of its cash-order signs.
    public String rewardVideoId = "standin_reward_video";
    public int rewardVideoMax = 20;
    public String gameSignKey = "YOUR_SIGN_KEY";
    // While set, every reply waits (up to 10 seconds) for it to be counted down.
    public volatile CountDownLatch hold;

    private final HttpServer server;
    private final List<String[]> paths = new ArrayList<>();
    private final List<Map<String, Object>> bodies = new ArrayList<>();
    private int cashOrders = 0;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String gameUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + GAME;
    }

    public String monitorUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + MONITOR;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received at an endpoint (such as "advertLog" or "transform/upload"), in order. */
    public synchronized List<Map<String, Object>> received(String endpoint) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i)[1].equals(endpoint)) list.add(bodies.get(i));
        }
        return list;
    }

    /** Waits up to 10 seconds for count requests at an endpoint, and returns those there are. */
    public List<Map<String, Object>> await(String endpoint, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (received(endpoint).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return received(endpoint);
    }

    /** Every request received, as "path body" lines. */
    public synchronized String log() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            out.append(paths.get(i)[0]).append(paths.get(i)[1]).append(' ').append(bodies.get(i)).append('\n');
        }
        return out.toString();
    }

    private synchronized void record(String base, String endpoint, Map<String, Object> body) {
        paths.add(new String[]{base, endpoint});
        bodies.add(body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        try {
            if (path.startsWith(GAME)) {
                reply = game(path.substring(GAME.length()), body);
            } else if (path.startsWith(MONITOR)) {
                reply = monitor(path.substring(MONITOR.length()), CommonUtils.jsonStrToObject(body));
            } else {
                reply = answer(404, "unknown path", null);
            }
        } catch (Exception e) {
            reply = answer(400, "bad request: " + e, null);
        }
        CountDownLatch latch = hold;
        try {
            if (latch != null) latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String game(String endpoint, String body) throws Exception {
        Map<String, Object> request = CommonUtils.jsonStrToObject(body);
        if (endpoint.equals("redData")) {
            record(GAME, endpoint, request);
            Map<String, Object> data = new HashMap<>();
            data.put("game", request.get("game"));
            data.put("cash_orders", cashOrders);
            return answer(0, "ok", data);
        }
        request = CommonUtils.jsonStrToObject(AESUtils.decrypt(RSAUtils.decrypt((String) request.get("traceid")), (String) request.get("data")));
        record(GAME, endpoint, request);
        Map<String, Object> data = new HashMap<>();
        switch (endpoint) {
            case "v2/gameSetting":
                data.put("timestemp", System.currentTimeMillis());
                // and the rest as userInfoV2
            case "userInfoV2":
                data.put("openid", request.get("openid"));
                data.put("game_setting", gameSetting());
                break;
            case "ecpmCash":
            case "v2/userCash":
                String sign = "amount=" + request.get("amount") + "&gameid=" + request.get("game") + "&goods_id=" + request.get("goods_id")
                        + "&openid=" + request.get("openid") + "&key=" + gameSignKey;
                if (!md5(sign).equals(request.get("sign"))) return seal(answer(1, "sign error", data));
                synchronized (this) {
                    cashOrders++;
                }
                data.put("order_id", UUID.randomUUID().toString());
                data.put("amount", request.get("amount"));
                break;
            case "ntesCheck":
                if ("".equals(request.get("token")) || request.get("token") == null) return seal(answer(1, "no token", data));
                data.put("activityid", request.get("activityid"));
                data.put("result", "pass");
                break;
            case "wxLogin":
                String code = (String) request.get("code");
                if (code != null && !code.isEmpty()) {
                    Map<String, Object> user = new HashMap<>();
                    user.put("openid", "wx_" + md5(code));
                    data.put("user_info", user);
                }
                break;
            case "advertLog":
            case "supplyEcpm":
            case "videoEcpm":
            case "userProfit":
            case "updateDiamond":
                data.putAll(request);
                break;
            default:
                return answer(404, "unknown endpoint", null);
        }
        return seal(answer(0, "ok", data));
    }

    private String monitor(String endpoint, Map<String, Object> request) {
        record(MONITOR, endpoint, request);
        Map<String, Object> data = new HashMap<>();
        switch (endpoint) {
            case "transform/upload":
                data.put("channel", channel);
                data.put("action_type", actionType);
                break;
            case "ocean/actionConfig":
                String sign = String.format("os=%s&game=%s&channel=%s&action_type=%s&key=%s", request.get("os"), request.get("game"),
                        request.get("channel"), request.get("action_type"), monitorSignKey);
                if (!md5(sign).equals(request.get("sign"))) return answer(1, "sign error", null);
                data.put("custom_action_ecpm", customActionEcpm);
                data.put("custom_action_video", customActionVideo);
                data.put("action_type", request.get("action_type"));
                data.put("custom_action_ap", customActionAp);
                break;
            case "ocean/customAction":
            case "transform/openid":
                break;
            default:
                return answer(404, "unknown endpoint", null);
        }
        return answer(0, "ok", data);
    }

    private Map<String, Object> gameSetting() {
        Map<String, Object> setting = new HashMap<>();
        setting.put("reward_video_id", rewardVideoId);
        setting.put("reward_video_max", rewardVideoMax);
        return setting;
    }

    private static String answer(int code, String msg, Map<String, Object> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (data != null) map.put("data", data);
        return CommonUtils.objectToJsonStr(map);
    }

    /** The game API's envelope: the reply sealed with a new AES key, the key sealed with RSA. */
    private static String seal(String json) throws Exception {
        String key = UUID.randomUUID().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("code", 0);
        map.put("traceid", RSAUtils.encrypt(key));
        map.put("data", AESUtils.encrypt(key, json));
        return CommonUtils.objectToJsonStr(map);
    }

    private static String md5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
