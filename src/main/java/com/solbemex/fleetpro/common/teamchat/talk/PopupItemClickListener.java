/*
 * Maps the dialog choice index to the adapter's MessageActionListener: index 0 deletes and index 1
 * recalls the message held by the parent long-click listener, and any other index does nothing.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.DialogInterface;

class PopupItemClickListener
    implements DialogInterface.OnClickListener
{
    final MessageLongClickListener parent;


    PopupItemClickListener(MessageLongClickListener parent)
    {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
            {
                parent.adapter.listener.onDelete(parent.message);
            }
            break;

            case 1:
            {
                parent.adapter.listener.onRecall(parent.message);
            }
            break;
        }

    }
}
