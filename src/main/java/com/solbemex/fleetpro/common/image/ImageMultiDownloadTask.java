/*
 * Downloads a batch of images in the background and stores each as JPEG bytes: params[0] holds the
 * URLs and params[1] the file keys at matching indexes. doInBackground runs download, which
 * fetches each URL with one HTTP client, decodes the body into a bitmap and writes it under its
 * key; onPostExecute then tells the optional listener the batch has ended. A failed item is logged
 * and its request aborted, and the loop goes on to the next URL.
 */
package com.solbemex.fleetpro.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.FileUtil;

import java.io.InputStream;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads the images of a list of URLs (first parameter) and writes each
 * one to the matching entry of the key list (second parameter).
 */
public class ImageMultiDownloadTask extends
		AsyncTask<Vector<String>, Void, Void> {
	
	private Vector<String> urls;
	private Vector<String> keys;
	private DownloadListener listener; 
	
	public interface DownloadListener {
		public void onDownloadFinished ();
	}
	
	public ImageMultiDownloadTask (DownloadListener listener) {
		this.listener = listener; 
	}
	
	@Override
	public Void doInBackground(Vector<String>... params) {
		return download (params);
	}
	
	@Override
	public void onPostExecute(Void result) {
		notifyFinished(result);
	}
	
	public Void download (Vector<String>... params) {
		
		if (params != null && params.length > 0) {
			this.urls = params[0];
		}
		// Both lists must be supplied; with either one missing nothing is downloaded, but the
		// listener is still notified.
		if (params != null && params.length > 1) {
			this.keys = params[1];
		}
		
		if (urls != null && keys != null) {
			// Keys are matched by index; if the key list is shorter, keys.get throws inside the
			// try and that URL is skipped after its request is aborted.
			final int size = urls.size();
			// last request, kept to abort it when a download fails
			HttpRequestBase reqApi = null;
			HttpGet request2nd = null;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			for (int i=0; i<size; i++) {
				try {
					if (urls.get(i) == null){
						continue;
					}
					reqApi = new HttpGet(urls.get(i));
					request2nd = (HttpGet)reqApi;
					Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "before download: " + keys.get(i));
					HttpResponse response = httpClient.execute(request2nd);
					HttpEntity entity = response.getEntity();
					// Buffering the entity reads the whole response body into memory before
					// decoding.
					BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity);
					InputStream in = httpEntity.getContent();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					// A null key still downloads and decodes the image but writes nothing.
					if (keys.get(i) != null){
						FileUtil.writeBytes(keys.get(i), AppUtils.bitmapToJpegBytes(bitmap));
					}
					Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "after download: " + keys.get(i));
					
				} catch (Exception e) {
					e.printStackTrace();
					if (reqApi != null){
						reqApi.abort();
					}
				}
			}
		}
		return null;
	}
	
	public void notifyFinished (Void result) {
		if (this.listener != null){
			listener.onDownloadFinished();
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		Log.i("ImageMultiDownloadTask", "onCancelled()!");
	}
}
