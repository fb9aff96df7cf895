/*
 * Executes one prepared HTTP request on whatever thread runs it and reports back through a
 * FetchResultHandler. On success it reads the whole body as text and passes status code, reason
 * phrase and body to onRawResponse for any status, leaving success checks to the handler.
 * Exceptions become a TransportError whose negative code tells which kind of failure occurred, and
 * the reader is closed in every case.
 */
package com.solbemex.fleetpro.common.poi.fetch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public class FetchRunnable implements Runnable {
	
	private HttpClient client;
	private FetchResultHandler handler;
	private HttpRequestBase request;
	
	/**
	 * All three arguments are required; null fails here at once instead of later on the worker
	 * thread.
	 */
	public FetchRunnable(HttpClient httpClient, HttpRequestBase httpRequest, FetchResultHandler httpRequestResultHandler) {

		if (httpClient == null){
			throw new NullPointerException("The 'httpClient' arg cannot be null.");
		}
		if (httpRequest == null){
			throw new NullPointerException("The 'httpRequest' arg cannot be null.");
		}
		if (httpRequestResultHandler == null){
			throw new NullPointerException("The 'httpRequestResultHandler' arg cannot be null.");
		}
		client = httpClient;
		request = httpRequest;
		handler = httpRequestResultHandler;
	}

	@Override
	public void run() {
		
		BufferedReader rd = null;
		// Catch order matters: SocketTimeoutException is a subclass of InterruptedIOException, and
		// all of these but ClientProtocolException's parent chain end in IOException, so the
		// narrower clauses must come first to keep -102, -105 and -100 apart from -106.
		try{


			// Blocking call; SiteFetcher runs this on a new thread so the caller is not held up.
			HttpResponse response  = client.execute(request);
			StatusLine statusLine = response.getStatusLine();
		    int rawResponseCode = statusLine.getStatusCode();
		    String reasonPhrase = statusLine.getReasonPhrase();		    
		    // Decodes with the platform default charset, whatever the response declares; a null
		    // entity throws here and ends in the -103 branch.
		    rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		    StringBuffer buff = new StringBuffer("");
		    String line;
		    // readLine drops line terminators, so a body with lines a and b becomes ab.
		    while ((line = rd.readLine()) != null) {
		    	buff.append(line);
		    }

		    String rawResponseBody = buff.toString();
		    // Non-2xx statuses come here too; turning them into errors is the handler's job.
		    handler.onRawResponse(new FetchRawResponse(rawResponseCode, reasonPhrase, rawResponseBody));
		    
		}catch(ClientProtocolException cpe){
			if (handler != null){
				handler.onError(new TransportError(cpe.getMessage(), -104));
			}
		}catch(SocketTimeoutException ste){
			if (handler != null){
				handler.onError(new TransportError(ste.getMessage(), -102));
			}
		}catch(InterruptedIOException iioe){
			if (handler != null){
				handler.onError(new TransportError(iioe.getMessage(), -105));
			}
		}catch(SocketException se){
			if (handler != null){
				handler.onError(new TransportError(se.getMessage(), -100));
			}
		}catch(IOException ioe){
			if (handler != null){
				handler.onError(new TransportError(ioe.getMessage(), -106));
			}
		}catch(Exception e){			
			if (handler != null){
				// Covers everything else, including a runtime exception thrown by the handler's
				// own onRawResponse, which is then reported again through onError.
				handler.onError(new TransportError(e.getMessage(), -103));
			}
		}finally{
			if (rd != null){
				try {
					// A close failure is ignored; the result has already been reported.
					rd.close();
				} catch (IOException e) {

				}				
			}
		}
	}

}
