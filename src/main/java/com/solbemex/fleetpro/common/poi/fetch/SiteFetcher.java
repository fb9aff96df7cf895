/*
 * Runs one HTTP request in the background and turns its raw result into a SiteFetchListener
 * callback. start marks the fetcher running and launches a new thread with a FetchRunnable; the
 * inner ResultHandler, called on that thread, parses 2xx bodies as a JSON object into a
 * FetchResponse and turns everything else into a FetchError, then clears the running flag. That
 * flag, read and written through synchronized methods, is the state shared between caller and
 * worker and makes a second start fail until the first ends. Listener callbacks arrive on the
 * worker thread.
 */
package com.solbemex.fleetpro.common.poi.fetch;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SiteFetcher {

    private SiteFetchListener listener;
    /**
     * Set by start, cleared by cancel or at the end of either ResultHandler callback.
     */
    private boolean running = false;
    private HttpClient client;
    private FetchResultHandler handler;
    private HttpRequestBase request;
    
    public SiteFetcher(HttpRequestBase httpRequestBase, SiteFetchListener restOperationResultHandler) {
        if (httpRequestBase == null){
            throw new NullPointerException(
                    "The 'httpRequestBase' arg cannot be null.");
        }
        if (restOperationResultHandler == null){
            throw new NullPointerException(
                    "The 'restOperationResultHandler' arg cannot be null.");
        }
        listener = restOperationResultHandler;
        request = httpRequestBase;
        handler = new ResultHandler();
        // The same client and request are reused by every start, so each run sends this one
        // request again.
        client = new DefaultHttpClient();
    }    
    protected synchronized boolean isRunning(){
        return running;
    }
    protected synchronized void setRunning(boolean value){
        running = value;
    }    
    /**
     * Does nothing when no fetch is running; otherwise drops the listener before aborting, so the
     * onError path, which checks for null, delivers nothing afterwards.
     */
    public synchronized void cancel(){
        if (isRunning()){
            listener = null;
            request.abort();
            setRunning(false);
        }
    }    
    /**
     * Throws FetchFailure with code 104 while running; a finished or cancelled fetcher can be
     * started again.
     */
    public void start() {
        if (isRunning()){
            // Currently running so throw an exception
            throw new FetchFailure(104);
        }else{
            // Set the running state to true
            setRunning(true);            
            // The handler is the inner ResultHandler, so the worker's results come back to this
            // fetcher's listener.
            Runnable requestTask = new FetchRunnable(client,request,handler);
            Thread requestThread = new Thread(requestTask);
            requestThread.start();                        
        }
    }

    private class ResultHandler implements FetchResultHandler{
        @Override
        public void onRawResponse(FetchRawResponse response) {
            
            // A null reason phrase becomes empty so the results built below never carry null
            // there.
            String reasonPhrase = response.getReasonPhrase();
            if (reasonPhrase == null){
                reasonPhrase = "";
            }
            // With a code of -1 no listener call is made; only the running flag is cleared.
            if (response.hasCode()){                  
                int responseCode = response.getCode();
                // Only 200 to 299 count as success: 204 with a JSON object body is a response, 404
                // is an error.
                if ((responseCode >= 200) && (responseCode < 300)) {
                    // If a response body was returned then convert it to JSON
                    String content = response.getBody();
                    try {
                        if (content != null) {                            
                            // nextValue reads only the first JSON value; an empty or blank body
                            // throws JSONException and lands in the catch below.
                            Object jsonTokenizer = new JSONTokener(content)
                            .nextValue();                            
                            // A top-level array, string or number parses but is reported as an
                            // error, since only a JSON object becomes a FetchResponse.
                            if (jsonTokenizer instanceof JSONObject) {
                                // If JSON object was returned in response body
                                JSONObject json = (JSONObject) jsonTokenizer;        
                                // The third argument fills FetchResponse's content with the reason
                                // phrase, not the body.
                                final FetchResponse fetchResponse = new FetchResponse(
                                        responseCode, json, reasonPhrase);                                
                                /* Deliver result to listener */
                                listener.onResponse(fetchResponse);
                            }else{
                                FetchError fe = new FetchError(responseCode,
                                        reasonPhrase,
                                        String.format("Failure to convert response to JSON.  Response content: [%s]",
                                                response.getBody()));
                                /* Deliver result to listener */
                                listener.onError(fe);
                            } 
                        }else{
                            // A null body on success still counts as a response, with a null JSON
                            // object.
                            final FetchResponse fetchResponse = new FetchResponse(
                                    responseCode, null, reasonPhrase);                                    
                            /* Deliver result to listener */
                            listener.onResponse(fetchResponse);
                        }
                    }catch (JSONException je) {                        
                        FetchError fe = new FetchError(responseCode,
                                reasonPhrase,
                                String.format("JSON Exception received: [%s].  Response content: [%s]",
                                        je.getMessage(),response.getBody()));
                        // 109 marks a body that failed to parse, so listeners can tell it apart
                        // from errors with no error code set.
                        fe.setErrorCode(109);
                        /* Deliver result to listener */
                        listener.onError(fe);                         
                    }                    
                }else{
                    String content = response.getBody();
                    if (content == null){
                        content = "";
                    }
                    // For non-2xx statuses the body, or empty text, becomes the message and the
                    // reason phrase the detail.
                    FetchError fe = new FetchError(responseCode,reasonPhrase,content);
                    /* Deliver result to listener */
                    listener.onError(fe);
                }
            }
            // Reached after every branch; if the listener throws first, FetchRunnable's catch
            // routes that into onError, which clears the flag instead.
            setRunning(false);            
        }
        @Override
        public void onError(TransportError error) {
            // Only the message is carried over, so the FetchError has no status code (hasCode is
            // false).
            FetchError fe = new FetchError(error.getMessage());
            if (listener != null){
                listener.onError(fe);
            }
            setRunning(false);
        }
    }    
}
