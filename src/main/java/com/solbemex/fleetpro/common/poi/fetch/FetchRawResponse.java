/*
 * Unparsed HTTP result built by FetchRunnable: the status code in the base class plus the reason
 * phrase and the body read as text.
 */
package com.solbemex.fleetpro.common.poi.fetch;

public class FetchRawResponse extends FetchResult {

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    private String body;
    private String reasonPhrase;
    
    /**
     * The body arrives with its line breaks removed, since FetchRunnable joins lines read with
     * readLine.
     */
    public FetchRawResponse(int code, String reasonPhrase, String body) {
        super(code);
        this.body = body;
        this.reasonPhrase = reasonPhrase;
    }

}
