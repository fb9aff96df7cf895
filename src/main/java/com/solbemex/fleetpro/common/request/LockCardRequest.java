/*
 * Request object for locking cards: the constructor fixes the method, and the credentials and the
 * list of LockCardRequestNode entries are set separately.
 */
package com.solbemex.fleetpro.common.request;

import com.solbemex.fleetpro.common.account.model.LockCardRequestNode;

import java.util.List;

/**
 * Payload for the account.lockCards call: one node per card to lock, with its status and hold
 * dates.
 */
public class LockCardRequest extends ServiceRequest {
    private String username;
    private String accessToken;
    /**
     * Each node describes one card; the list is kept by reference exactly as the caller built it.
     */
    private List<LockCardRequestNode> lockCardList;

    public LockCardRequest() {
        super(METHOD_LOCK_CARD);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLockCardList(List<LockCardRequestNode> lockCardList) {
        this.lockCardList = lockCardList;
    }
}
