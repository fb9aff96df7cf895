/*
 * Models a request for a task-status summary of one company, sent under METHOD_SUMMARIZE_TASK. Its
 * only field is a company id. main shows the request wrapped with a RequestContext inside an
 * RPCRequest's params list.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SummarizeTaskStatusRequest extends ServiceRequest {
    /**
     * A primitive long, so if no company is set the JSON carries companyId 0.
     */
    private long companyId;

    public SummarizeTaskStatusRequest() {
        super(METHOD_SUMMARIZE_TASK);
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /**
     * Gson maps JSON keys to field names. Any exception is logged and turned into a null result.
     */
    public static SummarizeTaskStatusRequest fromJson(String s) {
        SummarizeTaskStatusRequest request;
        try {
            request = new Gson().fromJson(s, SummarizeTaskStatusRequest.class);
        } catch (Exception e) {
            Log.d(SummarizeTaskStatusRequest.class.getName(), e.getMessage());
            request = null;
        }
        return request;
    }


    /**
     * Prints a sample call in which the context's user id is 5 and the requested company id is 4.
     * The session id sits in the RequestContext on the request object, not on the RPCRequest.
     */
    public static void main(String []args)
    {
        RPCRequest rpcRequest = new RPCRequest();

        rpcRequest.setMethod(ServiceRequest.METHOD_SUMMARIZE_TASK);

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId("31823c937d5b5aef2457430b08657875ea4c4ddea1622f8ec5fdeb9f88c4b22e");
        requestContext.setLastUpdateTime(1392686229123L);
        requestContext.setUserId(5L);

        SummarizeTaskStatusRequest summarizeTaskStatusRequest = new SummarizeTaskStatusRequest();
        summarizeTaskStatusRequest.setCompanyId(4L);
        summarizeTaskStatusRequest.setRequestContext(requestContext);

        List list = new ArrayList();
        list.add(summarizeTaskStatusRequest);
        rpcRequest.setParams(list);

        System.out.println(rpcRequest.toJson());
    }
}
