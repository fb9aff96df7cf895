// Stand-in for the company's JSON-RPC backend (see BackendServer): one server method.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonObject;

/**
 * One method of the backend, registered under its wire name with BackendServer.register (plain
 * calls) or MessageService.registerEntry (entries of a team-chat batch).
 */
public interface RpcMethod {
    /**
     * Does the call's work and returns the fields of its result ("success":true is added when the
     * result does not say); throws RpcException to refuse it.
     */
    JsonObject call(RpcCall call) throws RpcException;
}
