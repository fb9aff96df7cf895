// Stand-in for the company's JSON-RPC backend (see BackendServer): the auth service.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonObject;

/**
 * auth.deviceLogin checks a login name and password that provision.createCompany or
 * createCompanyUser stored and opens a session; auth.logout ends it.
 */
final class AuthService {
    private AuthService() {
    }

    static void register(BackendServer server) {
        server.register("auth.deviceLogin", AuthService::deviceLogin);
        server.register("auth.logout", AuthService::logout);
    }

    /** params: loginName, password, device, applicationVersion; reply: user, sessionId. */
    static JsonObject deviceLogin(RpcCall call) throws RpcException {
        UserRecord user = call.store.checkLogin(Json.str(call.params, "loginName"), Json.str(call.params, "password"));
        JsonObject device = Json.obj(call.params, "device");
        if (device != null) {
            user.json.add("device", device.deepCopy());
        }
        String version = Json.str(call.params, "applicationVersion");
        if (version != null) {
            user.json.addProperty("applicationVersion", version);
        }
        if (Json.lng(user.json, "firstLoginDate", 0) == 0) {
            user.json.addProperty("firstLoginDate", call.store.tick());
        }
        user.updateTime = call.store.tick();
        Session session = call.store.openSession(user);

        JsonObject reply = new JsonObject();
        reply.add("user", user.toJson());
        reply.addProperty("sessionId", session.id);
        return reply;
    }

    /** Ends the session the request context names. */
    static JsonObject logout(RpcCall call) throws RpcException {
        call.store.closeSession(call.requireSession().id);
        return new JsonObject();
    }
}
