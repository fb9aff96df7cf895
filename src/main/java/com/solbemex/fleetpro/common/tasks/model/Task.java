/*
 * Models a task: schedule, assignee, status, workflow, priority, address and alert configurations.
 * Predicates such as isDone, isSent and isExpired derive from the status field, and isExpired also
 * uses updateTime. Tasks travel as Gson JSON and as an Android Parcel, whose writer and reader
 * must keep one field order. clone seeds a fresh task from a subset of fields, copy overwrites
 * every field, and timeCompare orders lists newest first.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Task.
 * @constructors 
 *          •toJson — Will return a string containing a JSON serialized representations of the object.
 *          •fromJson — static function will return an object from a JSON serialized object.
 */

public class Task implements Parcelable, IGson {

    /**
     * Milliseconds a done task stays current before isExpired reports true: 60 days.
     */
    public static final long VALID_TIME_DONE_TASK = 60L * 24 * 60 * 60 * 1000;

	/**
	 * Identity of the task; hashCode uses only this field, and clone leaves it at 0.
	 */
	private long id;
	private String name = "";
	private String description = "";
	private String referenceNumber = "";;
	private long companyId;
	private long scheduledStartTime;
	private long scheduledCompleteTime;
	private long actualStartTime;
	private long actualCompeteTime;
	/**
	 * TaskAlertConfig hashes and compares by alert type alone, so adding a second config of a type
	 * already present leaves the set unchanged.
	 */
	private Set<TaskAlertConfig> alertConfiguration; //Only one of each type is allowed
	private boolean startReminder;                //Is reminder should be sent before start time
	private long startReminderTime;                //Specify the amount of time (if startReminder is TRUE)
	private Address address;
	private TaskStatus status;                    //Status of the task
	private long assignedTo;                        //The ID of user assigned to the task
	private long assignedTime;
	private TaskWorkflowType workflowType;        //Is Yes/No task or timed task
	private TaskPriority priority;                //Task's priority
	private long createdBy;                        //User id who created the task
	private long updateTime;
	/**
	 * No setter; set only by fromJson, the Parcel constructor or copy.
	 */
	private long createTime;
	
	public Task() {		
	}
	
	public long getId() {
		return this.id;
	}
	
	/**
	 * Boxed Long and Boolean parameters here and in the other setters are unboxed into primitive
	 * fields, so passing null throws NullPointerException.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getReferenceNumber() {
		return this.referenceNumber;
	}
	
	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}
	
	public Long getCompanyId() {
		return companyId;
	}
	
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	
	/**
	 * 0, the default, means no scheduled start; negative values count as none too.
	 */
	public boolean hasScheduleStartTime() {
		return scheduledStartTime > 0;
	}
	
	public Long getScheduledStartTime() {
		return this.scheduledStartTime;
	}
	
	public void setScheduledStartTime(Long scheduledStartTime) {
		this.scheduledStartTime = scheduledStartTime;
	}
	
	public Long getScheduledCompleteTime() {
		return scheduledCompleteTime;
	}

	public void setScheduledCompleteTime(Long scheduledCompleteTime) {
		this.scheduledCompleteTime = scheduledCompleteTime;
	}

	public Long getActualStartTime() {
		return actualStartTime;
	}

	public void setActualStartTime(Long actualStartTime) {
		this.actualStartTime = actualStartTime;
	}

	public Long getActualCompeteTime() {
		return actualCompeteTime;
	}

	public void setActualCompeteTime(Long actualCompeteTime) {
		this.actualCompeteTime = actualCompeteTime;
	}

	/**
	 * Creates the set on first access and returns the live set, so callers add or remove alerts
	 * through it directly.
	 */
	public Set<TaskAlertConfig> getAlertConfiguration() {
		if (alertConfiguration == null)
			alertConfiguration = new HashSet<TaskAlertConfig>();		

		return alertConfiguration;
	}
	
	public void setAlertConfiguration(Set<TaskAlertConfig> alertConfiguration) {
		this.alertConfiguration = alertConfiguration;
	}
	
	public boolean hasStartReminder() {
		return this.startReminder;
	}

    public boolean isHighPrority() {
        return priority == TaskPriority.HIGH ;
    }

    public boolean isTimeTask() { return workflowType == TaskWorkflowType.TWO_BUTTONS; }

    public boolean isUnAssigned(){ return status == TaskStatus.CREATED;}

    /**
     * Only done tasks expire, after more than 5,184,000,000 ms since updateTime: a task cancelled
     * 61 days ago is 5,270,400,000 ms old, so it is expired; a done task whose updateTime is 0
     * expires at once.
     */
    public boolean isExpired(){
        return isDone() &&  (System.currentTimeMillis() - updateTime > VALID_TIME_DONE_TASK);
    }

	public void setStartReminder(Boolean startReminder) {
		this.startReminder = startReminder;
	}
	
	public Long getStartReminderTime() {
		return this.startReminderTime;
	}
	
	public void setStartReminderTime(Long startReminderTime) {
		this.startReminderTime = startReminderTime;
	}
	
	public Address getAddress() {
		return this.address;
	}
	
	public void setAddress(Address address) {
		this.address = address;
	}
	
	public TaskStatus getStatus() {
		return status;
	}
	
	public void setStatus(TaskStatus status) {
		this.status = status;
	}
	
	/**
	 * True for every status except CREATED, including a null status.
	 */
	public boolean isSent() {
		return status != TaskStatus.CREATED;
	}
	
	public boolean isCompelted() {
		return status == TaskStatus.COMPLETED;
	}
	
	public boolean isCancelled() {
		return status == TaskStatus.CANCELLED;
	}
	
	/**
	 * REJECTED is not counted as done, so a rejected task never expires through isExpired.
	 */
	public boolean isDone(){
		return isCompelted() || isCancelled();
	}
	

	
	public boolean isCreated() {
		return status == TaskStatus.CREATED;
	}
	
	public boolean isReject() {
		return status == TaskStatus.REJECTED;
	}
	
	public boolean isNoRemind() {
        // True for every status other than ACCEPTED, null included.
        return status != TaskStatus.ACCEPTED;
    }

    /**
     * The function return true if the task is active and didn't start the task yet.
     */
    public boolean isActiveNoStart() {
        // A null status yields false, and COMPLETED or CANCELLED are excluded.
        return (status == TaskStatus.ACCEPTED || status == TaskStatus.ASSIGNED || status == TaskStatus.DELIVERED);

    }
	
	public long getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(long assignedTo) {
		this.assignedTo = assignedTo;
	}

	public long getAssignedTime() {
		return assignedTime;
	}

	public void setAssignedTime(long assignedTime) {
		this.assignedTime = assignedTime;
	}

	public TaskWorkflowType getWorkflowType() {
		return workflowType;
	}

	public void setWorkflowType(TaskWorkflowType workflowType) {
		this.workflowType = workflowType;
	}

	public TaskPriority getPriority() {
		return priority;
	}

	public void setPriority(TaskPriority priority) {
		this.priority = priority;
	}

	public long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int hashCode() {
		// The hash depends only on id, so a task held in a hash-based collection must not have its
		// id changed while stored there.
		return new Long(id).hashCode();
	}
	public String toJson() {
		return new GsonBuilder().create().toJson(this);
	}
	/**
	 * Returns null when Gson throws, after logging the message at debug level; callers must check
	 * for null before use.
	 */
	public static Task fromJson(String jsonString) {
		Task task = null;
		try {
			Gson gson = new GsonBuilder().create();
			task = gson.fromJson(jsonString, Task.class);
		} catch ( Exception e) { Log.d(Task.class.getName(), e.getMessage()); }

		return task;
	}

	/**
	 * Left out of the Parcel form and of clone but included in JSON and in copy, so it reads 0
	 * after a parcel round trip.
	 */
	private long localReminderTime;

	public void setLocalReminderTime(long localReminderTime) {
		this.localReminderTime = localReminderTime;
	}

	public long getLocalReminderTime() {
		return localReminderTime;
	}
	public boolean hasLocalReminderTime(){
		return localReminderTime > 0;
	}

	@Override
	public Task clone(){
		Task task = new Task();

		task.name = this.name;
		task.companyId = this.companyId;
		task.scheduledStartTime = this.scheduledStartTime;
		if(this.alertConfiguration !=null)
			task.alertConfiguration = new HashSet<TaskAlertConfig>(this.alertConfiguration);
		task.startReminder = this.startReminder;
		task.startReminderTime = this.startReminderTime;
		if(this.address !=null )
			task.address = Address.fromJson(this.address.toJson());
		task.assignedTo = this.assignedTo;
		task.workflowType = this.workflowType;
		task.priority = this.priority;

        return task;
	}

    /**
     * Overwrites every field of target with source, localReminderTime included, and does nothing
     * if either is null. The alert set and address are shared by reference, so later changes
     * through one task show in the other.
     */
    public static void copy(Task source,Task target){
        if(source == null || target == null)
            return;
        target.id = source.id;
        target.name = source.name;
        target.description = source.description;
        target.referenceNumber = source.referenceNumber;
        target.companyId = source.companyId;
        target.scheduledStartTime = source.scheduledStartTime;
        target.scheduledCompleteTime = source.scheduledCompleteTime;
        target.actualStartTime = source.actualStartTime;
        target.actualCompeteTime = source.actualCompeteTime;
        target.alertConfiguration = source.alertConfiguration;
        target.startReminder = source.startReminder;
        target.startReminderTime = source.startReminderTime;
        target.address = source.address;
        target.status = source.status;
        target.assignedTo = source.assignedTo;
        target.assignedTime = source.assignedTime;
        target.workflowType = source.workflowType;
        target.priority = source.priority;
        target.createdBy = source.createdBy;
        target.updateTime = source.updateTime;
        target.createTime = source.createTime;
        target.localReminderTime = source.localReminderTime;

    }

	/**
	 * Android requires a public static CREATOR field of this name to rebuild tasks from a Parcel.
	 */
	public static final Parcelable.Creator<Task> CREATOR
			= new TaskCreator();

	/** Creator. Is used by the Parcelable creator. */
	public Task(Parcel source) {
		// Reads must follow exactly the order of writeToParcel; a single shifted read misaligns
		// every later field.
		id = source.readLong();
		name = source.readString();
		description = source.readString();
		referenceNumber = source.readString();
		companyId = source.readLong();
		scheduledStartTime = source.readLong();
		scheduledCompleteTime = source.readLong();
		actualStartTime = source.readLong();
		actualCompeteTime = source.readLong();
		ArrayList<TaskAlertConfig> arr = new ArrayList<TaskAlertConfig>();
		source.readTypedList(arr ,TaskAlertConfig.CREATOR);
		alertConfiguration = new HashSet<TaskAlertConfig>(arr);
		startReminder = source.readByte() == 1;
		startReminderTime = source.readLong();
		address = source.readParcelable(Address.class.getClassLoader());
		// Each nullable enum is preceded by a presence byte; its int value is read only when the
		// byte is 1, matching the conditional write.
		status = source.readByte() == 1 ? TaskStatus.fromValue(source.readInt()) : null;
		assignedTo = source.readLong();
		assignedTime = source.readLong();
		workflowType = source.readByte() == 1 ? TaskWorkflowType.fromValue(source.readInt()) : null;
		priority = source.readByte() == 1 ? TaskPriority.fromValue(source.readInt()) : null;
		createdBy = source.readLong();
		updateTime = source.readLong();
		createTime = source.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the wire format shared with the Parcel constructor; add or move a
		// field in both places.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(referenceNumber);
		dest.writeLong(companyId);
		dest.writeLong(scheduledStartTime);
		dest.writeLong(scheduledCompleteTime);
		dest.writeLong(actualStartTime);
		dest.writeLong(actualCompeteTime);
		// A null alert set is written as an empty list, so the receiver gets an empty set, not
		// null.
		ArrayList<TaskAlertConfig> arr = new ArrayList<TaskAlertConfig>();
		if(alertConfiguration!=null)
			for (TaskAlertConfig taskAlertConfig : alertConfiguration) {
				arr.add(taskAlertConfig);
			}
		dest.writeTypedList(arr);
		dest.writeByte((byte) (startReminder ? 1 : 0));
		dest.writeLong(startReminderTime);
		dest.writeParcelable(address, 0);
		dest.writeByte((byte) (status != null ? 1 : 0));
		if (status != null) dest.writeInt(status.getValue());
		dest.writeLong(assignedTo);
		dest.writeLong(assignedTime);
		dest.writeByte((byte) (workflowType != null ? 1 : 0));
		if (workflowType != null) dest.writeInt(workflowType.getValue());
		dest.writeByte((byte) (priority != null ? 1 : 0));
		if (priority != null) dest.writeInt(priority.getValue());
		dest.writeLong(createdBy);
		dest.writeLong(updateTime);
		dest.writeLong(createTime);
	}

    /**
     * Compere by time.
     * Tasks are ordered by their scheduled start time, or their creation time if none is scheduled
     * (decreasing by order of time).
     */
    public static int timeCompare(Task t1, Task t2){
        // A scheduled start wins; otherwise createTime is used, so an unscheduled task with
        // createTime 500 sorts by 500.
        long time1 =  t1.getScheduledStartTime() > 0 ? t1.getScheduledStartTime() : t1.getCreateTime();
        long time2 =  t2.getScheduledStartTime() > 0 ? t2.getScheduledStartTime() : t2.getCreateTime();

        // Timeless tasks (0) sort first, then later times before earlier: time1 2000 against time2
        // 1000 gives -1, so t1 comes first.
        if(time1 == 0 && time2 > 0)
            return -1;
        else if(time1 > 0 && time2 == 0)
            return 1;
        //if both equal 0  then none of them have time so there is no way to determine which is first - they are equal.
        //if both have time then we need to order them one from the other.
        else if(time1 > time2)
            return -1;
        else if(time1 < time2)
            return 1;
        else
            return 0;
    }

}
