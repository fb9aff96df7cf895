/*
 * Shows one task's name, assignee, scheduled start time and address in a fragment. onCreateView
 * inflates the layout and keeps the text views in fields, and bindTask later writes a Task into
 * whichever of those fields are set, so a task bound before the view exists is not shown.
 */
package com.solbemex.fleetpro.common.tasks.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.Task;

public class JobDetailFragment extends Fragment{

    /**
     * The argument bundle is attached empty, so nothing is passed through it to the new fragment.
     */
    public static JobDetailFragment newInstance() {
        JobDetailFragment fragment = new JobDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private TextView nameView;
    private TextView assigneeView;
    private TextView startTimeView;
    private TextView addressView;
    private TextView extraLabel;
    private ToggleButton firstToggle;
    private ToggleButton secondToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.jobs_detail_field, container, false);
        nameView = (TextView) view.findViewById(R.id.job_detail_name);
        assigneeView = (TextView) view.findViewById(R.id.job_detail_assignee);
        startTimeView = (TextView) view.findViewById(R.id.job_detail_start_time);
        addressView = (TextView) view.findViewById(R.id.job_detail_address);
        return view;
    }

    /**
     * Fills only the views whose fields are non-null, so a call before onCreateView does nothing.
     */
    public void bindTask(Task task) {
        if (nameView != null) nameView.setText(task.getName());
        // Concatenating with "" turns each value into its text form, so a start time of 1500 is
        // shown as "1500" and not as a formatted date.
        if (assigneeView != null) assigneeView.setText(""+task.getAssignedTo());
        if (startTimeView != null) startTimeView.setText(""+task.getScheduledStartTime());
        // A null address is skipped, so the view keeps whatever text it already had.
        if (addressView != null && task.getAddress() != null) addressView.setText(task.getAddress().toString());
        if (extraLabel != null) {}
        if (firstToggle != null) {}
        if (secondToggle != null) {}
    }
}
