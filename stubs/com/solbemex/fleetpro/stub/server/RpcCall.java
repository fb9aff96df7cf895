// Stand-in for the company's JSON-RPC backend (see BackendServer): one call as a method sees it.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonObject;

/**
 * A call: its parameters (the first of "params", or one entry of a team-chat batch) and the
 * request context, which plain calls carry inside their parameters and batches beside them.
 */
public class RpcCall {
    public final BackendServer server;
    public final Store store;
    public final JsonObject params;
    private final JsonObject outerContext;

    RpcCall(BackendServer server, JsonObject params, JsonObject outerContext) {
        this.server = server;
        this.store = server.getStore();
        this.params = params == null ? new JsonObject() : params;
        this.outerContext = outerContext;
    }

    /** The same call's context around one entry of a batch. */
    RpcCall entry(JsonObject entryParams) {
        return new RpcCall(server, entryParams, requestContext());
    }

    public JsonObject requestContext() {
        JsonObject context = Json.obj(params, "requestContext");
        if (context == null) {
            context = outerContext;
        }
        return context == null ? new JsonObject() : context;
    }

    public String sessionId() {
        return Json.str(requestContext(), "sessionId");
    }

    /** requestContext.lastUpdateTime, 0 when absent (and -1 where the app asks for everything). */
    public long lastUpdateTime() {
        return Json.lng(requestContext(), "lastUpdateTime", 0);
    }

    /** The live session the call names, or null. */
    public Session session() {
        return store.session(sessionId());
    }

    /** The live session the call names; refuses the call with ERROR_INVALID_SESSION_ID otherwise. */
    public Session requireSession() throws RpcException {
        Session session = session();
        if (session == null || store.user(session.userId) == null) {
            throw RpcException.invalidSession();
        }
        return session;
    }

    /** The logged-in user making the call. */
    public UserRecord requireUser() throws RpcException {
        return store.user(requireSession().userId);
    }
}
