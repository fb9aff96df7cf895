/*
 * Adapts a list of Task objects to a ListView, using a row layout chosen by the caller. Each row
 * shows the task name, status text and icon, a type icon, a high-priority flag, the scheduled
 * start time and the assignee's picture. Inflated rows are reused through a view holder kept in
 * the row's tag. setTasks swaps the list and tells the view to redraw. The picture is the contact
 * manager's cached icon if it has one, otherwise an image URL handed to the image loader,
 * otherwise a default drawable.
 */
package com.solbemex.fleetpro.common.tasks.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskStatus;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.util.DateTimeUtils;
import com.solbemex.fleetpro.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter{

    private Context context;
    private int layoutResId;
    private List<Task> tasks;

    /**
     * A null list becomes an empty one, so getCount and getView never dereference null. A non-null
     * list is kept by reference, so the caller's later edits appear after a notify.
     */
    public TaskListAdapter(Context c, int layoutResId, List<Task> tasks) {
        if (tasks==null) this.tasks = new ArrayList<>();
        else this.tasks = tasks;
        this.context = c;
        this.layoutResId = layoutResId;
    }

    /**
     * Applies the same null rule as the constructor. notifyDataSetChanged makes the ListView ask
     * for the count and rows again.
     */
    public void setTasks(List<Task> tasks) {
        if (tasks==null) this.tasks = new ArrayList<>();
        else this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder = null;
        // The findViewById lookups run only when a row is first inflated; recycled rows get their
        // holder back from the tag. The layout given as layoutResId must contain every one of
        // these ids.
        if (convertView == null) {
            convertView = View.inflate(context, layoutResId, null);
            holder = new TaskViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.jobname);
            holder.statusView = (TextView) convertView.findViewById(R.id.jobstatus);
            holder.timeView = (TextView) convertView.findViewById(R.id.update_time);
            holder.priorityFlag = (ImageView) convertView.findViewById(R.id.flag_high_priority);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.task_type_icon);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.jobstatusIcon);
            holder.memberIcon = (ImageView) convertView.findViewById(R.id.membericon);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        Task task = tasks.get(position);
        // If the task is null, the row is returned unchanged, so a recycled row keeps the contents
        // of its last task.
        if (task != null) {
            holder.nameView.setText(task.getName());
            holder.statusView.setText(TaskStatus.getString(task.getStatus()));

            if(task.isTimeTask()) holder.typeIcon.setImageResource(R.drawable.icon_jobs_list_type_punch_in);
            else holder.typeIcon.setImageResource(R.drawable.icon_jobs_list_type_task);

            holder.statusIcon.setImageResource(TaskStatus.getStatusResID(task.getStatus()));

            // Visibility is set in both branches because a recycled row may still carry the state
            // of a different task.
            if(task.isHighPrority()) holder.priorityFlag.setVisibility(View.VISIBLE);
            else holder.priorityFlag.setVisibility(View.GONE);

            long time = task.getScheduledStartTime();
            // A start time of zero or less counts as unscheduled. For example, 0 hides the time
            // view, while any positive value is formatted and shown.
            if(time > 0) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateTimeUtils.formatDateTimeText(time));
            }
            else {
                holder.timeView.setVisibility(View.GONE);
            }

            // icon loading
            ContactMember member = ContactManager.getInstance().findContact(String.valueOf(task.getAssignedTo()));
            // The contact is looked up by the assignee id converted to a string, and the user is
            // looked up by the raw id, so both lookups use the same assignee.
            Bitmap icon = null;
            if (member != null) icon = member.getIcon();

            if (icon != null) {
                holder.memberIcon.setImageBitmap(icon);
            } else {
                User user = ContactManager.getInstance().findUser(task.getAssignedTo());
                // The remote image is requested only when a URL exists and a contact member was
                // found, because the member supplies the local icon path given to the loader. In
                // every other case the default drawable is shown.
                if (user != null && user.getImageUrl() != null && member != null) {
                    ImageLoader.getInstance().displayImage(user.getImageUrl(), holder.memberIcon, member.getIconPath(), false);
                } else {
                    holder.memberIcon.setImageResource(R.drawable.defult_icon);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the row's views so that binding a recycled row needs no further lookups.
     */
    class TaskViewHolder {
        private TextView nameView;
        private TextView statusView;
        private TextView timeView;
        private ImageView priorityFlag;
        private ImageView statusIcon;
        private ImageView typeIcon;
        private ImageView memberIcon;
    }
}
