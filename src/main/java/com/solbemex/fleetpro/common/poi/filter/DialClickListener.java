package com.solbemex.fleetpro.common.poi.filter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the phone dialer with the given number when the dialog button is clicked
 * 
 */
public class DialClickListener implements DialogInterface.OnClickListener {
    /**
     * This must be non-null, because onClick calls trim() on it.
     */
    private String phoneNumber;
    private Context context;

    /**
     * Both values are stored as given. Nothing is checked until the button is clicked.
     */
    public DialClickListener (String aPhoneNumber, Context aContext) {
        phoneNumber = aPhoneNumber;
        context = aContext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so no
        // call permission is needed. Surrounding spaces are trimmed so the tel: URI starts with
        // the digits.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        context.startActivity(i);
    }

}
