/*
 * Serves as the base of the request types: it holds the RPC method name, an ignoreError flag and a
 * RequestContext, and writes the whole object as JSON. Subclasses pass one of the METHOD_
 * constants to the one-argument constructor, so each request type fixes its method at creation.
 * toJson runs Gson on the runtime object, so the JSON a subclass produces holds that subclass's
 * fields as well as the ones inherited here. The static constants are the method names that
 * requests and RPCRequest use.
 */
package com.solbemex.fleetpro.common.request;

import com.google.gson.Gson;

public abstract class ServiceRequest {
    protected String method;
    /**
     * It defaults to false. Only the getter and setter in this file use it; it is also written
     * into the JSON.
     */
    protected boolean ignoreError;
    /**
     * The session details for the call. If none is set, Gson's default output leaves it out.
     */
    protected RequestContext requestContext;

    /**
     * These strings are the service-side method names. Gson skips static fields, so none of these
     * constants appear in a request's JSON.
     */
    public final static String METHOD_LOGIN = "auth.deviceLogin";
    public final static String METHOD_LOGOUT = "auth.logout";
    // task
    public final static String METHOD_READ_TASK = "task.readTask";
    public final static String METHOD_LIST_TASK = "task.listTask";
    public final static String METHOD_LIST_TASK_EVENT = "task.listTaskEvent";
    public final static String METHOD_CREATE_TASK = "task.createTask";
    public final static String METHOD_UPDATE_TASK = "task.updateTask";
    public final static String METHOD_ASSIGN_TASK = "task.assignTask";
    public final static String METHOD_SUMMARIZE_TASK = "task.summarizeTaskStatus";
    public final static String METHOD_ACCEPT_TASK = "task.acceptTask";
    public final static String METHOD_REJECT_TASK = "task.rejectTask";
    public final static String METHOD_START_TASK = "task.startTask";
    public final static String METHOD_COMPLETE_TASK = "task.completeTask";
    public final static String METHOD_GET_LAST_TASK = "task.getLastTaskEvent";
    public final static String METHOD_CANCEL_TASK = "task.cancelTask";
    public final static String METHOD_GET_WORDERS_SUMMARY = "task.getWorkerSummary";
    public final static String METHOD_GET_TASKS_DETAIL = "task.getTasksDetail";
    public final static String METHOD_GET_TASKD_SUMMARY = "task.getTasksSummary";
    public final static String METHOD_GET_TASK = "task.getTask";

    public final static String METHOD_LOCK_CARD = "account.lockCards";
    public final static String METHOD_GET_LOCK_REASONS = "account.getCardLockReasons";
    public final static String METHOD_UNLOCK_CARD = "account.unlockCards";
    public final static String METHOD_GET_ACCOUNT = "account.getAccount";

    public final static String METHOD_GET_CARDS = "account.getCards";

    public final static String METHOD_GET_DRIVERS = "account.getDrivers";

    public final static String METHOD_GET_ACCESS_TOKEN = "account.getAccessToken";

    public final static String METHOD_RESET_DRIVER_ID = "account.resetDriverIds";

    // Account Services
    public final static String METHOD_ACCOUNT_LOGIN = "account.accountLogin";
    public final static String METHOD_GET_INVOICES = "account.getInvoices";

    public final static String METHOD_GET_LAST_LOCATION = "location.getLatestLocation";



    /**
     * It leaves method null. Types that rely on it, such as ResetDriverIdRequest, need setMethod
     * before they are sent.
     */
    public ServiceRequest() {
    }

    public ServiceRequest(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isIgnoreError() {
        return ignoreError;
    }

    public void setIgnoreError(boolean ignoreError) {
        this.ignoreError = ignoreError;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    /**
     * Gson uses this.getClass(), so a LoginRequest, for example, produces its device and
     * credentials plus method, ignoreError and any set requestContext.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * The provision method names are grouped here even though they are declared after the methods.
     */
    public final static String METHOD_GET_TEMPLATE = "provision.getTemplate";
    public final static String METHOD_CREATE_COMPANY = "provision.createCompany";
    public final static String METHOD_CREATE_COMPANY_USER = "provision.createCompanyUser";
    public final static String METHOD_UPDATE_USER = "provision.updateCompanyUser";
    public final static String METHOD_GET_COMPANY_USER = "provision.getCompanyUser";

}
