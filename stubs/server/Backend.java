// Part of the backend stand-in (the app's own server, which can't be had, replaced here): server, dispatch, replies, request parsing, file store.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 应用自己的服务器的替身：127.0.0.1 上的一个 HTTP 服务，数据都在内存里。
 * 应用的地址照旧，经 JVM 代理设置 (http.proxyHost / http.proxyPort) 把请求送到这里，
 * 按域名和路径分派给各业务（账号、活动、通知、钱包、动态）。应答为 {code, message, data}，code 1 为成功。
 */
public final class Backend {
    /** 上传文件的访问地址前缀，GET 此地址取回文件 */
    public static final String FILES = "http://test.service.example/files/";
    private static final Set<String> REST_HOSTS = Set.of("test.service.example", "api.service.example");
    private static final Set<String> MOMENT_HOSTS = Set.of("api.example", "app.example", "server.example");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** 一个接口的处理：读请求参数，改数据，返回应答 */
    interface Handler {
        Map<String, Object> handle(Req q);
    }

    public final AccountApi account;
    public final ActivityApi activities;
    public final SocialApi social;
    public final WalletApi wallet;
    public final MomentsApi moments;
    /** 上传的文件：文件名 → 内容 */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** 验证码、卷码等的来源；种子固定，每次运行发出同样的一串，测试可以重复 */
    final Random random = new Random(1);
    private final Map<String, Handler> restRoutes = new HashMap<>();
    private final Map<String, Handler> momentRoutes = new HashMap<>();
    private final HttpServer http;
    private int lastId;

    private Backend() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        route("wjsc/wjsc", this::upload);
        route("wjsc/deloss", this::deleteFile);
        account = new AccountApi(this);
        activities = new ActivityApi(this);
        social = new SocialApi(this);
        wallet = new WalletApi(this);
        moments = new MomentsApi(this);
        http.start();
    }

    /**
     * 启动一个数据为空的服务（任意空闲端口），并把 http.proxyHost / http.proxyPort 指向它
     */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        return backend;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * 停止服务，清除代理设置
     */
    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** 应用服务器上的接口（test.service.example） */
    void route(String path, Handler handler) {
        restRoutes.put(path, handler);
    }

    /** 动态的接口（api.example、app.example、server.example 共用） */
    void momentRoute(String path, Handler handler) {
        momentRoutes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        String path = uri.getPath().substring(1);
        byte[] file = REST_HOSTS.contains(host) && path.startsWith("files/") ? files.get(path.substring(6)) : null;
        Handler handler = (MOMENT_HOSTS.contains(host) ? momentRoutes : REST_HOSTS.contains(host) ? restRoutes : Collections.<String, Handler>emptyMap()).get(path);
        try {
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, file);
            } else if (handler == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                Req request = Req.read(exchange);
                Map<String, Object> reply;
                synchronized (this) {
                    reply = handler.handle(request);
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * 上传：每个文件以新编号加原扩展名存下，应答其地址（多个文件时为地址列表）
     */
    private Map<String, Object> upload(Req q) {
        if (q.files.isEmpty()) {
            return fail("请选择要上传的文件");
        }
        List<String> urls = new ArrayList<>();
        for (Req.Part part : q.files) {
            int dot = part.name.lastIndexOf('.');
            String name = id() + (dot < 0 ? "" : part.name.substring(dot).toLowerCase(Locale.ROOT));
            files.put(name, part.bytes);
            urls.add(FILES + name);
        }
        return ok(urls.size() == 1 ? urls.get(0) : urls);
    }

    /** 删除上传的文件，objectName 为其地址 */
    private Map<String, Object> deleteFile(Req q) {
        String url = q.s("objectName");
        return files.remove(url.substring(url.lastIndexOf('/') + 1)) == null ? fail("文件不存在") : ok("");
    }

    /** 新编号（用户、活动、订单、通知等共用一个递增序列） */
    String id() {
        return String.valueOf(++lastId);
    }

    static Map<String, Object> ok(Object data) {
        return map("code", 1, "message", "成功", "data", data);
    }

    static Map<String, Object> fail(String message) {
        return map("code", 0, "message", message, "data", "");
    }

    /** 按键值对顺序建一个 JSON 对象 */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    /** 按先后存放的列表里符合条件的项，新的在前 */
    static <T> List<T> newest(List<T> list, Predicate<T> filter) {
        List<T> found = list.stream().filter(filter).collect(Collectors.toList());
        Collections.reverse(found);
        return found;
    }

    /** 第 page 页（从 1 起），每页 size 条；size 不大于 0 时不分页 */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int toInt(String text) {
        return (int) num(text);
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** 两个经纬度之间的距离（米，球面大圆距离）；有坐标缺失时为 NaN */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /**
     * 一个请求的参数：查询串、JSON 请求体、表单和 multipart 的文本字段都并入 p，上传的文件在 files
     */
    static final class Req {
        final JsonObject p = new JsonObject();
        final List<Part> files = new ArrayList<>();

        static final class Part {
            final String name;
            final byte[] bytes;

            Part(String name, byte[] bytes) {
                this.name = name;
                this.bytes = bytes;
            }
        }

        static Req read(HttpExchange exchange) throws IOException {
            Req q = new Req();
            q.form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                q.multipart(new String(body, ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
            } else if (type.contains("json") && body.length > 0) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet()) {
                    q.p.add(entry.getKey(), entry.getValue());
                }
            } else {
                q.form(new String(body, UTF_8));
            }
            return q;
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                p.addProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }

        /** body 按 ISO-8859-1 逐字节转成的文本，切开后再按字节取回 */
        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) {
                    continue;
                }
                byte[] value = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
                Matcher file = PART_FILE.matcher(part.substring(0, head));
                if (file.find()) {
                    files.add(new Part(file.group(1), value));
                } else {
                    p.addProperty(name.group(1), new String(value, UTF_8));
                }
            }
        }

        /** 文本值；数字按原样转成文本，缺失或 null 为 "" */
        String s(String key) {
            JsonElement value = p.get(key);
            return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
        }

        /** 整数值，数字或数字文本皆可，缺失为 0 */
        int i(String key) {
            return toInt(s(key));
        }

        /** 文本数组 */
        List<String> list(String key) {
            List<String> list = new ArrayList<>();
            JsonElement value = p.get(key);
            if (value != null && value.isJsonArray()) {
                value.getAsJsonArray().forEach(item -> list.add(item.isJsonPrimitive() ? item.getAsString() : ""));
            }
            return list;
        }
    }
}
