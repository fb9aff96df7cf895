package com.solbemex.fleetpro.common.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solbemex.fleetpro.common.R;

/**
 * Profile picture of the setup and profile screens; with no picture it shows the no-profile filler
 * on the contact colour, as the contact lists do.
 */
public class AvatarView extends ImageView {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be called from a network callback; the change is then posted to the UI thread.
     */
    public void setImage(Bitmap bitmap) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new AvatarImageRunnable(this, bitmap));
            return;
        }
        if (bitmap != null) {
            setBackgroundColor(0);
            setImageBitmap(bitmap);
        } else {
            setBackgroundColor(getResources().getColor(R.color.contact_blue));
            setImageResource(R.drawable.no_profile_image_filler);
        }
    }
}
