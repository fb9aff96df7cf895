/*
 * A contact list used to forward to a contact. It shows a ContactAdapter created with false as its
 * second argument, narrows it with a search field watcher, and routes item clicks to
 * ContactListItemClickListener. showForwardConfirm opens a dialog with the contact's name and
 * picture; OK passes the item to ContactForwardClickListener, and Cancel only closes the dialog.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.image.ImageLoader;

public class ContactListActivity extends BaseActivity {
    ContactAdapter contactAdapter;
    ListView contactsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.contacts);
        contactsList = (ListView) findViewById(R.id.contacts_list);
        contactAdapter = new ContactAdapter(this, false);
        contactsList.setAdapter(contactAdapter);
        contactsList.setOnItemClickListener(itemClickListener);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new ContactSearchWatcher(this));
    }

    /**
     * Field initialisers run before onCreate, so the listener already exists when onCreate
     * attaches it.
     */
    AdapterView.OnItemClickListener itemClickListener = new ContactListItemClickListener(this);

    void showForwardConfirm(ContactAdapter.ContactItem item) {
        // The keyboard is hidden first so the search field's input does not stay open over the
        // dialog.
        AppUtils.hideKeyboard(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = AppUtils.inflateView(R.layout.forwardcofirm);
        builder.setView(view);
        ((TextView) view.findViewById(R.id.name)).setText(item.getDisplayName());

        // A cached bitmap is used first, then the profile URL. With neither, the icon keeps the
        // layout's default image.
        if (item.getProfileBitmap() != null)
            ((ImageView) view.findViewById(R.id.icon)).setImageBitmap(item.getProfileBitmap());
        else if (item.getProfileUrl() != null)
            ImageLoader.getInstance().displayImage(item.getProfileUrl(), (ImageView) view.findViewById(R.id.icon), null, false);

        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new ContactForwardClickListener(this, item));
        builder.show();
    }
}
