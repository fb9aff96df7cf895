/*
 * URL handler for the rsrc scheme: it turns specs into class-path resource names and opens them
 * through RsrcUrlConnection with the class loader given at construction.
 */
package resource.url;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class RsrcStreamHandler extends URLStreamHandler
{
	private ClassLoader classLoader;

	public RsrcStreamHandler(ClassLoader _classLoader)
	{
		classLoader = _classLoader;
	}

	protected URLConnection openConnection(URL u)
	{
		return new RsrcUrlConnection(u, classLoader);
	}

	protected void parseURL(URL url, String spec, int start, int limit)
	{
		String file;

		// Resolve the spec relative to the file path of the base URL
		if (spec.startsWith(RsrcConstants.RSRC_PREFIX))
			file = spec.substring(RsrcConstants.RSRC_PREFIX.length());
		else if (url.getFile().equals(RsrcConstants.CURRENT_DIR_PREFIX))
			file = spec;
		else if (url.getFile().endsWith(RsrcConstants.SLASH))
			file = new StringBuffer(url.getFile()).append(spec).toString();
		else
			file = spec;

		// The whole spec is used, not the start-to-limit range, and host is empty with port -1;
		// for example "rsrc:a/B.class" gives "a/B.class", and base "lib/" with spec "x.jar" gives
		// "lib/x.jar".
		setURL(url, RsrcConstants.RSRC_PROTOCOL, RsrcConstants.EMPTY, -1, null, null, file, null,
				null);
	}
}
