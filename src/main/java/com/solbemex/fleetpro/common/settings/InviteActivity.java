/*
 * Each time the screen opens, it asks AppSettings2 to load the welcome templates. Each send button
 * checks the typed receiver, checks that its template is present, and then hands off to an SMS app
 * or to AppUtils.sendInviteEmail. A failed check shows an error and leaves the screen open for
 * another try.
 */
package com.solbemex.fleetpro.common.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

/**
 * Lets a manager invite a co-worker by SMS or e-mail with the company's welcome templates, which
 * are fetched again each time the screen opens.
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite);
        setTitle(R.string.invites);

        findViewById(R.id.invite_sms).setOnClickListener(this);
        findViewById(R.id.invite_email).setOnClickListener(this);

        AppSettings2.getInstance().loadWelcomeTemplates();
    }

    @Override
    public void onClick(View v) {
        // One field serves both buttons and is trimmed, so spaces around a number or address are
        // dropped before it is checked.
        String receiver = ((EditText) findViewById(R.id.to)).getText().toString().trim();
        if (v.getId() == R.id.invite_sms) {
            if (!AppUtils.isUsPhoneNumber(receiver)) {
                showError(getString(R.string.invalid_phone));
                return;
            }
            // Templates are read when sending, so a reply that arrived meanwhile is used.
            String text = AppSettings2.getInstance().getSmsInviteText();
            // A null template stops the send with an error instead of opening an empty message.
            if (text == null) {
                showError(getString(R.string.invite_template_missing));
                return;
            }
            // Uri.encode escapes characters such as "+" and spaces in the number, so they survive
            // inside the smsto URI.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(receiver)));
            // sms_body is the extra that messaging apps read as the prefilled text.
            intent.putExtra("sms_body", text);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can handle SENDTO, the generic error is shown instead of letting the
                // exception end the activity.
                showError(getString(R.string.serviceErrorGenericMsg));
            }
        } else if (v.getId() == R.id.invite_email) {
            if (!AppUtils.isValidEmail(receiver)) {
                showErrorResource(R.string.invalid_email);
                return;
            }
            // Only the template's presence is checked here; the text is not passed on.
            if (AppSettings2.getInstance().getEmailInviteText() == null) {
                showError(getString(R.string.invite_template_missing));
                return;
            }
            AppUtils.sendInviteEmail(this, receiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
