/*
 * Item click listener that opens the tapped task's detail by passing only the row position to the
 * fragment.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;
import android.widget.AdapterView;

class JobsMainItemClickListener implements AdapterView.OnItemClickListener 
{
	final JobsMainFragment fragment;
	JobsMainItemClickListener(JobsMainFragment aFragment)
	{
		fragment = aFragment;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) 
    {
		fragment.openTaskDetail(position);
    }
}
