/*
 * Connection for rsrc URLs that reads the URL's file part as a class-path resource; connect does
 * nothing because all the work happens in getInputStream.
 */
package resource.url;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public class RsrcUrlConnection extends URLConnection
{
	private ClassLoader classLoader;

	public RsrcUrlConnection(URL _url, ClassLoader _classLoader)
	{
		super(_url);
		classLoader = _classLoader;
	}

	public void connect()
	{
	}

	public InputStream getInputStream() throws UnsupportedEncodingException, MalformedURLException
	{
		InputStream inputStream;
		String resourceName;

		// Percent escapes are decoded first, so "my%20file.txt" becomes "my file.txt"; a plus sign
		// also turns into a space.
		resourceName = URLDecoder.decode(url.getFile(), RsrcConstants.UTF_8);

		inputStream = classLoader.getResourceAsStream(resourceName);
		// A missing resource is reported as a MalformedURLException that names the URL.
		if (inputStream == null)
		{
			throw new MalformedURLException(new StringBuffer("Could not open InputStream for URL '")
					.append(url).append("'").toString());
		}

		return inputStream;
	}
}
