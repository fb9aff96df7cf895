/*
 * Holds a deserialized list of cards and offers static helpers that copy one card's status onto
 * the matching entries of a list, matched by name or by vehicle id.
 */
package com.solbemex.fleetpro.common.account.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.util.List;

public class CardList implements IGson {
    public List<Card> cards;

    @Override
    public String toString() {
        // Prints the list as JSON, the same text toJson returns.
        return new Gson().toJson(this);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static CardList fromJson(String str) {
        CardList obj = null;
        try {
            obj = new Gson().fromJson(str, CardList.class);
        } catch (Exception e) {
            Log.d(CardList.class.getName(), e.getMessage());
        }
        return obj;
    }

    /**
     * Every card in the list whose name equals other's name takes other's status; a null other
     * leaves the list untouched.
     */
    static public void lockByName(List<Card> list, Card other) {
        if (other != null) {
            for (Card card : list) {
                if (card.name.equals(other.name)) {
                    card.status = other.status;
                }
            }
        }
    }
    /**
     * Works like lockByName but matches on vehicle id.
     */
    static public void lockByID(List<Card> list, Card other) {
        if (other != null) {
            for (Card card : list) {
                if (card.vehId.equals(other.vehId)) {
                    card.status = other.status;
                }
            }
        }
    }
}
