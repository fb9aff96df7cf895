// Stand-in for the company's JSON-RPC backend (see BackendServer): a login session.
package com.solbemex.fleetpro.stub.server;

/**
 * Issued by auth.deviceLogin and provision.createCompany, ended by auth.logout.
 */
public class Session {
    public final String id;
    public final long userId;
    public final long companyId;

    Session(String id, long userId, long companyId) {
        this.id = id;
        this.userId = userId;
        this.companyId = companyId;
    }
}
