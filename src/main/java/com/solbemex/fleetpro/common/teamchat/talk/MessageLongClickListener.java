/*
 * Long-pressing a non-voice message opens a list dialog built from the chatpopupitem array;
 * PopupItemClickListener maps each choice to an action on this message.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.app.AlertDialog;
import android.view.View;

import com.solbemex.fleetpro.common.R;

class MessageLongClickListener
    implements View.OnLongClickListener
{
    final TalkAdapter adapter;
    final ChatMessage message;


    MessageLongClickListener(TalkAdapter adapter, ChatMessage msg)
    {
        this.adapter = adapter;
        this.message = msg;
    }


    @Override
    public boolean onLongClick(View v)
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(adapter.activity);
        dlg.setItems(R.array.chatpopupitem, new PopupItemClickListener(this));
        dlg.show();

        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
