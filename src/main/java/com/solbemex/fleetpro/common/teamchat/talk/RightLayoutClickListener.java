/*
 * Tapping an own-message row hides the soft keyboard and the chat text input; the cast requires
 * the adapter's activity to be a ChatActivity.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

class RightLayoutClickListener
    implements View.OnClickListener
{
    final TalkAdapter adapter;


    RightLayoutClickListener(TalkAdapter adapter)
    {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v)
    {
        AppUtils.hideKeyboard(adapter.activity);
        ((ChatActivity) adapter.activity).hideTextInput();
    }
}
