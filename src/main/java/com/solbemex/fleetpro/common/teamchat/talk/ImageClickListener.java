package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

/**
 * <p>
 * ImageClickListener will handle user click scenario when user click the image inside message list
 */
class ImageClickListener
    implements View.OnClickListener
{
    /**
     * Adapter whose activity starts the image viewer.
     */
    final TalkAdapter adapter;
    /**
     * File path of the tapped image, passed as-is to the viewer intent.
     */
    final String path;


    ImageClickListener(TalkAdapter adapter, String path)
    {
        this.adapter = adapter;
        this.path = path;
    }


    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        adapter.activity.startActivity(AppUtils.createImageViewIntent(path));
    }
}
