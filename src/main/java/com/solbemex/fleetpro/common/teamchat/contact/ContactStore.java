/*
 * Holds one eagerly created ContactStore reached through getInstance; the private constructor
 * leaves members and currentUser unset.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import java.util.Vector;

public class ContactStore {
    Vector<ContactMember> members;



    private static ContactStore instance = new ContactStore();

    public static ContactStore getInstance() {
        return instance;
    }
    private ContactMember currentUser;
    
    private ContactStore () {
    }
}
