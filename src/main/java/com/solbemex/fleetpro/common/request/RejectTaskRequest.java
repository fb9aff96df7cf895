/*
 * Models a task rejection: a task id, a free-text note, a Gps reading and a timestamp, sent under
 * METHOD_REJECT_TASK. It follows the same pattern as the other task requests. Callers set fields
 * and attach a RequestContext, the object goes into an RPCRequest's params list, and fromJson
 * rebuilds it from JSON.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RejectTaskRequest extends ServiceRequest {
    /**
     * Primitive longs default to 0, so an unset task id or timestamp is still written to the JSON
     * as 0.
     */
    private long taskId;
    /**
     * A null note is left out of Gson's default output.
     */
    private String note;
    private Gps gps;
    private long timestamp;

    public RejectTaskRequest() {
        super(METHOD_REJECT_TASK);
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Gps getGps() {
        return gps;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Logs and returns null on any parse exception, so a null result means the input could not be
     * read.
     */
    public static RejectTaskRequest fromJson(String s) {
        RejectTaskRequest request;
        try {
            request = new Gson().fromJson(s, RejectTaskRequest.class);
        } catch (Exception e) {
            Log.d(RejectTaskRequest.class.getName(), e.getMessage());
            request = null;
        }
        return request;
    }

    /**
     * Prints a sample rejection call. This sample sets no note, so none appears in the output.
     */
    public static void main(String []args)
    {
        RPCRequest rpcRequest = new RPCRequest();

        rpcRequest.setMethod(ServiceRequest.METHOD_REJECT_TASK);

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId("aQrASoA8Mi1dF4lKTJrMlLJQFPAs01");
        requestContext.setLastUpdateTime(1392686229123L);
        requestContext.setUserId(7405803374L);

        RejectTaskRequest rejectTaskRequest = new RejectTaskRequest();
        rejectTaskRequest.setGps(new Gps(90.41f, 18.89, 68.46, 53.439998626708984, 20.0f, 46.67, -7645774146978326395L, 5928818851814220179L));
        rejectTaskRequest.setTimestamp(1787594589742819658L);
        rejectTaskRequest.setRequestContext(requestContext);
        rejectTaskRequest.setTaskId(-1508306341L);

        List list = new ArrayList();
        list.add(rejectTaskRequest);
        rpcRequest.setParams(list);

        System.out.println(rpcRequest.toJson());
    }
}
