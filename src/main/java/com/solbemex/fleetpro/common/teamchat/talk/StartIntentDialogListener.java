/*
 * When the dialog button is pressed, passes the intent this listener was built with to the chat
 * activity's sendImage. It does not check which button was pressed.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.DialogInterface;
import android.content.Intent;

class StartIntentDialogListener implements DialogInterface.OnClickListener {

    final ChatActivity activity;
    final Intent intent;

    StartIntentDialogListener(ChatActivity chatactivity, Intent intent1)
    {
        super();
        activity = chatactivity;
        intent = intent1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.sendImage(intent);
    }
}
