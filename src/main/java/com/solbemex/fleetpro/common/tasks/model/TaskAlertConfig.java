package com.solbemex.fleetpro.common.tasks.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * TaskAlertConfig.
 * @constructors 
 *          •toJson — Will return a string containing a JSON serialized representations of the object.
 *          •fromJson — static function will return an object from a JSON serialized object.
 */

public class TaskAlertConfig implements Parcelable, IGson {
	/**
	 * Alert type is the whole identity: hashCode and equals ignore set and alertTime.
	 */
	private TaskAlertTypeEnum alertType;            //Indicates the type of alert to be triggered.
	private boolean set;                            //Is the configuration been set.
	private long alertTime;

	public TaskAlertConfig(){}

	public TaskAlertTypeEnum getAlertType() {
		return this.alertType;
	}
	
	public void setAlertType(TaskAlertTypeEnum alertType) {
		this.alertType = alertType;
	}
	
	public boolean isSet() {
		return this.set;
	}
	
	public void setSet(boolean set) {
		this.set = set;
	}
	
	public Long getAlertTime() {
		return this.alertTime;
	}
	
	public void setAlertTime(Long alertTime) {
		this.alertTime = alertTime;
	}
	
	@Override
	public int hashCode() {
		// Throws if the type was never set, so a config must have a type before it goes into a
		// HashSet.
		return this.alertType.hashCode();
	}
	
	@Override
	public boolean equals(Object obj){

		// The cast throws ClassCastException for any other type instead of returning false; a null
		// argument gives false.
		TaskAlertConfig objAlertConfig = TaskAlertConfig.class.cast(obj);
		
		return objAlertConfig != null ? 
				objAlertConfig.getAlertType().equals(this.getAlertType()) : false; 
				
	}

	public String toJson() {
		return new GsonBuilder().create().toJson(this);
	}
	
	public static TaskAlertConfig fromJson(String jsonString){
		TaskAlertConfig taskAlertConfig = null;

		try {
			Gson gson = new GsonBuilder().create();
			taskAlertConfig = gson.fromJson(jsonString, TaskAlertConfig.class);
		} catch ( Exception e) { Log.d(TaskAlertConfig.class.getName(), e.getMessage()); }
		
		return taskAlertConfig; 
	}
	
	/** Creator. */
	public static final Parcelable.Creator<TaskAlertConfig> CREATOR
			= new TaskAlertConfigCreator();

	/** Creator. Is used by the Parcelable creator. */
	public TaskAlertConfig(Parcel source) {
		alertType = TaskAlertTypeEnum.fromValue(source.readInt()) ;
		set = source.readByte() == 1;
		alertTime = source.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(alertType.getValue());
		dest.writeByte((byte) (set ? 1 : 0));
		dest.writeLong(alertTime);
	}
}
