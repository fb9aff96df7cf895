/*
 * Builds the HTTP request for a nearby-site lookup in one of two forms: a GET whose path holds the
 * locator id and query parameters, or a POST carrying an RPC body and an optional token header.
 * The constructor only stores the query values and passes the host, service path and prefix to the
 * superclass, from which getBaseUrl is inherited. buildRequest picks the form from a JsonFormat.
 * createRequest always asks for the NEW form, so the POST is what normal callers get, while the
 * GET form stays reachable through the public buildLegacyRequest.
 */
package com.solbemex.fleetpro.common.poi.provider;

import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RpcRequestBuilder;
import com.solbemex.fleetpro.common.dispatch.SecureTokenGenerator;
import com.solbemex.fleetpro.common.poi.fetch.LocatorRequest;
import com.solbemex.fleetpro.common.poi.model.json.JsonFormat;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

public class LocationQueryRequest extends LocatorRequest
{
	/**
	 * Passed to the superclass as the path prefix, so it becomes part of the URL that getBaseUrl
	 * returns for the GET form.
	 */
	private static final String SERVICE_PATH_PREFIX = "LocationQuery/";
	private static final String DEFAULT_FILTER_97 = "97";
	private static final String DEFAULT_FILTER_195 = "195";

	private int pageSize;
	private int pageOffset;
	private int sortOrder;
	private int category;
	private int flags;

	private int locatorId;
	private int radius;
	private int filters;

	private double latitude;
	private double longitude;

	public LocationQueryRequest(double latitude, double longitude, int locatorId, int radius,
								int pageOffset, int pageSize, int category, int sortOrder, int filters, int flags)
	{
		super(false, "sitelocatorsvc.example", "slrs2/locatorservice.svc", SERVICE_PATH_PREFIX);

		this.latitude = latitude;
		this.longitude = longitude;
		this.locatorId = locatorId;
		this.radius = radius;
		this.pageOffset = pageOffset;
		this.pageSize = pageSize;
		this.sortOrder = sortOrder;
		this.category = category;
		this.flags = flags;
		this.filters = filters;
	}

	private HttpRequestBase buildRequest(JsonFormat format)
	{
		HttpRequestBase request;
		// OLD and any format other than NEW both fall back to the GET form.
		switch( format )
		{
			case OLD:
				request = buildLegacyRequest();
				break;
			case NEW:
				request = buildV2Request();
				break;
			default:
				request = buildLegacyRequest();
				break;
		}

		return request;
	}


	public HttpRequestBase buildLegacyRequest()
	{
		StringBuilder sb = new StringBuilder();

		// Appends values in Java's default string form with no URL encoding; for example locatorId
		// 12, latitude 40.5, longitude -74.0, radius 10 and filters 3 yield
		// "12?lat=40.5&lon=-74.0&radius=10&filters=3" after the base URL.
		sb.append(new Integer(this.locatorId).toString());
		sb.append("?");
		sb.append("lat=").append(new Double(this.latitude).toString());
		sb.append("&lon=").append(new Double(this.longitude).toString());
		sb.append("&radius=").append(new Integer(this.radius).toString());
		sb.append("&filters=").append(new Integer(this.filters).toString());

		String path = getBaseUrl() + sb.toString();
		HttpRequestBase base = new HttpGet(path);

		base.setHeader("Accept", "*/*");

		return base;
	}

	public HttpRequestBase buildV2Request()
	{
		SecureTokenGenerator jwt = new SecureTokenGenerator();

		// Build the request body for the nearby site search
		String serviceRequest = RpcRequestBuilder.buildFindNearbySiteRequest(this.latitude, this.longitude, this.radius,
		0, 100);

		// The POST goes to ApiClient.poiUrl rather than getBaseUrl(), and its body is built from
		// latitude, longitude and radius plus the fixed values 0 and 100; locatorId, filters,
		// paging, sort, category and flags are not passed.
		String b = ApiClient.poiUrl;

		HttpPost post = new HttpPost(b);

		// If the builder returns null, the POST is sent with no entity.
		if(serviceRequest != null)
		{
			// Encode the body
			try
			{
				post.setEntity(new ByteArrayEntity(serviceRequest.getBytes("utf-8")));
			}
			catch(Exception ex)
			{

			}
		}

		// Only add the token header when both name and value are present
		String tokenHeader = jwt.getHeaderName();
		String token = jwt.generateToken();

		// Either part may be null, and a header is only meaningful with both.
		if( tokenHeader != null && token != null )
		{
			post.addHeader(tokenHeader, token);
		}

		return post;
	}


	/**
	 * Fixed to NEW, so callers of createRequest always get the POST with the RPC body.
	 */
	@Override
	public HttpRequestBase createRequest()
	{
		return buildRequest(JsonFormat.NEW);
	}
}
