// Stand-in for the company's JSON-RPC backend (see BackendServer): the team-chat message service
// and its batch envelope.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * messageservice.batchRequestSubmit: {"method":..,"params":[E1,E2..],"requestContext":{sessionId,
 * lastUpdateTime, userId}}, each entry {"method":..,..fields}. Each entry runs on its own and gets
 * {method, success, error?, ..} in result.responseList; after them, for a logged-in caller, come
 * the refresh entries (registerRefresh) that the client's listeners read. The result carries
 * lastUpdateTime, and fails with ERROR_INVALID_SESSION_ID when the context names a session that
 * is not live. An entry with no entry handler runs the plain method of that name.
 * <p>
 * Entries here: updateUser (the caller's nickname, phone, photo and device; address-book phones
 * are not kept) and updateLocation (stores the caller's fix; replies gpsList with the latest
 * fixes of userIdsNeedGetLatestGps).
 */
public class MessageService {
    public static final String BATCH = "messageservice.batchRequestSubmit";
    private static final int KEPT_FIXES = 500;

    private final BackendServer server;
    private final Map<String, RpcMethod> entries = new LinkedHashMap<String, RpcMethod>();
    private final Map<String, RpcMethod> refreshes = new LinkedHashMap<String, RpcMethod>();

    MessageService(BackendServer server) {
        this.server = server;
        server.register(BATCH, this::batch);
        registerEntry("messageservice.updateUser", MessageService::updateUser);
        registerEntry("messageservice.updateLocation", MessageService::updateLocation);
    }

    /** Registers a batch entry under its method name, e.g. "messageservice.sendMessage". */
    public void registerEntry(String method, RpcMethod handler) {
        entries.put(method, handler);
    }

    /**
     * Registers an entry added to every batch reply of a logged-in caller, e.g.
     * "messageservice.getMessage"; its call sees the batch's request context and no fields.
     */
    public void registerRefresh(String method, RpcMethod handler) {
        refreshes.put(method, handler);
    }

    /** call.params is the whole envelope here. */
    private JsonObject batch(RpcCall call) {
        JsonArray responses = new JsonArray();
        boolean staleSession = call.sessionId() != null && call.session() == null;
        JsonArray list = Json.arr(call.params, "params");
        if (list != null) {
            for (JsonElement element : list) {
                if (element == null || !element.isJsonObject()) {
                    continue;
                }
                JsonObject entry = element.getAsJsonObject();
                String method = Json.str(entry, "method");
                responses.add(run(method, entries.get(method), call.entry(entry)));
            }
        }
        if (!staleSession && call.session() != null) {
            for (Map.Entry<String, RpcMethod> refresh : refreshes.entrySet()) {
                responses.add(run(refresh.getKey(), refresh.getValue(), call.entry(new JsonObject())));
            }
        }
        JsonObject result = staleSession ? RpcException.invalidSession().toResult() : new JsonObject();
        if (!staleSession) {
            result.addProperty("success", true);
        }
        result.addProperty("lastUpdateTime", call.store.tick());
        result.add("responseList", responses);
        return result;
    }

    private JsonObject run(String method, RpcMethod handler, RpcCall call) {
        JsonObject outcome = handler == null ? server.invoke(method, call)
                : BackendServer.outcome(handler, call, false);
        JsonObject response = new JsonObject();
        response.addProperty("method", method);
        for (Map.Entry<String, JsonElement> field : outcome.entrySet()) {
            response.add(field.getKey(), field.getValue());
        }
        return response;
    }

    /** entry: user{id, ptn, userName, image, device}, contactPtnList; reply: user. */
    static JsonObject updateUser(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject sent = Json.obj(call.params, "user");
        if (sent == null) {
            throw RpcException.invalidParameter("No user to update.");
        }
        long id = Json.lng(sent, "id", caller.id);
        if (id != caller.id) {
            throw new RpcException(RpcException.PERMISSION_DENIED, "You can only change your own profile.");
        }
        for (String field : new String[]{"ptn", "userName"}) {
            String value = Json.str(sent, field);
            if (value != null) {
                caller.json.addProperty(field, value);
            }
        }
        JsonObject device = Json.obj(sent, "device");
        if (device != null) {
            JsonObject stored = new JsonObject();
            stored.addProperty("deviceRegistryToken", Json.str(device, "deviceRegistryToken"));
            stored.addProperty("platformId", Json.lng(device, "platformId", 0));
            stored.addProperty("deviceHardwareCode", Json.str(device, "deviceHardwareCode"));
            caller.json.add("device", stored);
        }
        call.store.setImage(caller, Json.str(sent, "image"));
        caller.updateTime = call.store.tick();

        JsonObject reply = new JsonObject();
        reply.add("user", caller.toJson());
        return reply;
    }

    /**
     * entry: senderId, sendTime, gps{latitude, longitude, gpsTime, velocity},
     * userIdsNeedGetLatestGps; reply: gpsList[{userId, gps}] of those users that have a fix.
     */
    static JsonObject updateLocation(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject gps = Json.obj(call.params, "gps");
        if (gps != null) {
            JsonObject fix = new JsonObject();
            fix.addProperty("latitude", Json.dbl(gps, "latitude", 0));
            fix.addProperty("longitude", Json.dbl(gps, "longitude", 0));
            fix.addProperty("gpsTime", Json.lng(gps, "gpsTime", Json.lng(call.params, "sendTime", call.store.tick())));
            fix.addProperty("velocity", Json.dbl(gps, "velocity", 0));
            caller.fixes.add(fix);
            if (caller.fixes.size() > KEPT_FIXES) {
                caller.fixes.remove(0);
            }
        }
        JsonArray gpsList = new JsonArray();
        List<Long> wanted = Json.longs(call.params, "userIdsNeedGetLatestGps");
        for (Long id : wanted) {
            UserRecord user = call.store.user(id);
            if (user != null && user.latestFix() != null) {
                gpsList.add(latestGps(user));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("gpsList", gpsList);
        return reply;
    }

    /** {userId, gps} with the user's newest fix, as gpsList and userGpsList carry it. */
    public static JsonObject latestGps(UserRecord user) {
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", user.id);
        entry.add("gps", user.latestFix().deepCopy());
        return entry;
    }
}
