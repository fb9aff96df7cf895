/*
 * Handles a tap on one contact row in the worker list: it records that contact as the assignee,
 * shows its name in the assign-to field, then hides the selection panel.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;
import android.widget.EditText;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;

class AddJobContactClickListener implements View.OnClickListener 
{
	final AddJobActivity.WorkerAdapter holder;
	final ContactMember contact;
	final String contactName;
	
	AddJobContactClickListener(AddJobActivity.WorkerAdapter aHolder, ContactMember aContact, String aName)
	{
		holder = aHolder;
		contact = aContact;
		contactName = aName;
	}
	
	@Override
	public void onClick(View view) 
	{
		// Long.parseLong throws NumberFormatException if getUserID is null or not a decimal
		// number.
		holder.activity.assignedToId = Long.parseLong(contact.getUserID());
		EditText editText = (EditText)holder.activity.findViewById(R.id.job_assign_to);
		
		editText.setText(contactName);
		holder.activity.selectLayout.setVisibility(View.GONE);
	}
}
