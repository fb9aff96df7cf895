/*
 * Builds the body of a card-unlock call (METHOD_UNLOCK_CARD) from a user name, an access token and
 * a list of cards. The setter turns Card objects into LockCardRequestNode entries, so the stored
 * list type differs from the type the setter accepts.
 */
package com.solbemex.fleetpro.common.request;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.account.model.Card;
import com.solbemex.fleetpro.common.account.model.LockCardRequestNode;

import java.util.ArrayList;
import java.util.List;

public class UnlockCardRequest extends ServiceRequest {
    private String username;
    private String accessToken;
    private List<LockCardRequestNode> unlockCardList;

    public UnlockCardRequest() {
        super(METHOD_UNLOCK_CARD);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public List<LockCardRequestNode> getUnlockCardList() {
        return unlockCardList;
    }

    /**
     * Builds a fresh node list, one node per card in input order, and replaces any earlier list.
     * In debug mode a node gets the card's name as cardNum; otherwise it gets the card's vehId, so
     * each node carries only one of the two. Every node gets status "A". The argument must not be
     * null, because the for-each loop dereferences it.
     */
    public void setUnlockCardList(List<Card> unlockCardList) {
        List<LockCardRequestNode> unlockCards = new ArrayList<LockCardRequestNode>();
        LockCardRequestNode lockCardRequestNode = null;
        for (Card card : unlockCardList) {
            lockCardRequestNode = new LockCardRequestNode();
            if (AppProfile.getInstance().isDebugMode()) {
                lockCardRequestNode.cardNum = card.name;
            } else {
                lockCardRequestNode.vehId = card.vehId;
            }
            lockCardRequestNode.status = "A";
            unlockCards.add(lockCardRequestNode);
        }
        this.unlockCardList = unlockCards;
    }
}
