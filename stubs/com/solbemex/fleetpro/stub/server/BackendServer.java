// Stand-in for the company's JSON-RPC backend (auth, provision, task, message, location, poi and
// account services), which cannot be had here: a small in-memory server on this machine that
// speaks the app's transport and does each method's work on its own state.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend, on 127.0.0.1. Every POST, whatever its path (the app's service URLs differ
 * only in path), is a JSON-RPC call {"method":..,"params":[P]} and is answered
 * {"result":{"success":..,..}} with HTTP 200; a body that cannot be read gets HTTP 400. The
 * X_Secure_Token header is not checked. GETs are answered by the pages registered for their path.
 * <p>
 * Methods are registered by name (see AuthService, ProvisionService, MessageService); a service
 * added later registers its own in the constructor. Calls run one at a time, synchronized on the
 * store.
 * <p>
 * Run on its own: {@code java -cp <classes>:<gson.jar> com.solbemex.fleetpro.stub.server.BackendServer [port]}
 * and start the app with -Dfleetpro.server=http://127.0.0.1:PORT. In tests:
 * {@code new BackendServer().start(0).pointAppHere()}, then {@code stop()}.
 */
public class BackendServer {
    /** The system property the app reads (ApiClient.LOCAL_SERVER_PROPERTY). */
    public static final String PROPERTY = "fleetpro.server";

    private final Store store = new Store();
    private final Map<String, RpcMethod> methods = new ConcurrentHashMap<String, RpcMethod>();
    private final Map<String, PageHandler> pages = new ConcurrentHashMap<String, PageHandler>();
    private final MessageService messageService;
    private HttpServer http;
    private ExecutorService executor;

    public BackendServer() {
        AuthService.register(this);
        ProvisionService.register(this);
        AccountService.register(this);
        TaskService.register(this);
        List<PlacesService.Place> places = PlacesService.load();
        PlacesService.register(this, places);
        PoiService.register(this, places);
        messageService = new MessageService(this);
        ChatService.register(this);
    }

    public Store getStore() {
        return store;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    /** Registers a plain method under its wire name, e.g. "task.listTask". */
    public void register(String method, RpcMethod handler) {
        methods.put(method, handler);
    }

    /** Registers the GET pages under a path prefix, e.g. "/maps/api/place/". */
    public void registerPage(String pathPrefix, PageHandler handler) {
        pages.put(pathPrefix, handler);
    }

    /** Starts listening on 127.0.0.1 at port, or at a free port when port is 0. */
    public synchronized BackendServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in backend");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        store.setBaseUrl(getUrl());
        return this;
    }

    public synchronized int getPort() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the fleetpro.server property. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Sets the fleetpro.server property to this server, for the app's code in this JVM. */
    public BackendServer pointAppHere() {
        System.setProperty(PROPERTY, getUrl());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = new BackendServer().start(port);
        System.out.println("FleetPro stand-in backend listening on " + server.getUrl());
        System.out.println("Point the app at it with -D" + PROPERTY + "=" + server.getUrl());
    }

    /** Answers one JSON-RPC request body; the HTTP status is 400 when the body cannot be read. */
    String answer(String body) {
        JsonObject envelope;
        try {
            JsonElement parsed = LenientJson.parse(body);
            if (!parsed.isJsonObject()) {
                return null;
            }
            envelope = parsed.getAsJsonObject();
        } catch (IllegalArgumentException e) {
            return null;
        }
        String method = Json.str(envelope, "method");
        JsonObject params = null;
        JsonArray list = Json.arr(envelope, "params");
        if (list != null && list.size() > 0 && list.get(0).isJsonObject()) {
            params = list.get(0).getAsJsonObject();
        }
        RpcCall call = MessageService.BATCH.equals(method) ? new RpcCall(this, envelope, null)
                : new RpcCall(this, params, Json.obj(envelope, "requestContext"));
        JsonObject result;
        synchronized (store) {
            result = invoke(method, call);
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return Json.write(reply);
    }

    /** Runs a method and returns its result object, success or refusal. */
    JsonObject invoke(String method, RpcCall call) {
        RpcMethod handler = method == null ? null : methods.get(method);
        if (handler == null) {
            return new RpcException(RpcException.UNKNOWN_METHOD, "Unknown method " + method).toResult();
        }
        return outcome(handler, call, true);
    }

    /**
     * Runs a handler: "success":true followed by its fields (and the serverTime, when asked for
     * and the fields have none), or the refusal it threw.
     */
    static JsonObject outcome(RpcMethod handler, RpcCall call, boolean serverTime) {
        try {
            JsonObject fields = handler.call(call);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            if (fields != null) {
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                    result.add(field.getKey(), field.getValue());
                }
            }
            if (serverTime && !result.has("serverTime")) {
                result.addProperty("serverTime", call.store.tick());
            }
            return result;
        } catch (RpcException e) {
            return e.toResult();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String verb = exchange.getRequestMethod();
            if ("POST".equalsIgnoreCase(verb)) {
                String reply = answer(readAll(exchange.getRequestBody()));
                if (reply == null) {
                    send(exchange, 400, "text/plain; charset=utf-8", "malformed request".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                }
            } else if ("GET".equalsIgnoreCase(verb)) {
                PageHandler.Page page = page(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
                if (page == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, page.status, page.contentType, page.body);
                }
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private PageHandler.Page page(String path, String rawQuery) {
        String best = null;
        for (String prefix : pages.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return null;
        }
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        synchronized (store) {
            return pages.get(best).get(path, query);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
