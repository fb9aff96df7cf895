/*
 * Holds the parts of a request address and joins them into an http or https URL; subclasses supply
 * createRequest, which can take its address from getBaseUrl. The constructor normalizes the parts
 * once, and the protected setters can replace them later.
 */
package com.solbemex.fleetpro.common.poi.fetch;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Base for requests that build a URL from scheme, host, optional path and resource.
 */
public abstract class LocatorRequest {
	    
    private String host;
    private String path;    
    private String resource;
    private boolean secure;
    
    public final void setSecure(boolean secureRequest){
        secure = secureRequest;
    }

    protected boolean isSecure(){
    	return secure;
    }
    /**
     * Unlike the constructor, the setters store values as given, with no trimming and no null
     * handling.
     */
    protected final void setHost(String host){
        this.host = host;
    }
    protected String getHost(){
        return host;
    }    
    protected final void setPath(String path){
        this.path = path;
    }
    protected String getPath(){
        return path;
    }    
    protected final void setResource(String resource){
        this.resource = resource;
    }
    protected String getResource(){
        return resource;
    }

   
    public abstract HttpRequestBase createRequest();

    /**
     * Each call builds a new request through createRequest; nothing is cached.
     */
    public HttpRequestBase getRequest(){
        return createRequest();
    }

    protected String getBaseUrl(){
        return buildUrl();
    }

    /**
     * A null part becomes an empty string and every part is trimmed, so buildUrl never formats a
     * null.
     */
    public LocatorRequest(boolean secureRequest, String host, String path, String resource) {
        super();
    	if (host != null){
    		this.host = host.trim();
    	}else{
    		this.host = "";
    	}
    	
    	if (path != null){
    		this.path = path.trim();
    	}else{
    		setPath("");
    	}

    	if (resource != null){
    		this.resource = resource.trim();
    	}else{
    		this.resource = "";
    	}

    	secure = secureRequest;
    }

    protected String buildUrl(){
    	String couldBeSecureHttpText = "http";
		if (isSecure()){
	        couldBeSecureHttpText = "https";
		}
    	if (path.length() == 0){
    		return String.format("%s://%s/%s",
            		couldBeSecureHttpText,
            		getHost(),
            		getResource());
    	}
    	return String.format("%s://%s/%s/%s",
    			couldBeSecureHttpText,
        		getHost(),
        		getPath(),
        		getResource());
    }
}
