/*
 * Creates an RsrcStreamHandler for the rsrc protocol and passes every other protocol to an
 * optional delegate factory.
 */
package resource.url;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class RsrcStreamHandlerFactory implements URLStreamHandlerFactory
{
	private URLStreamHandlerFactory delegate;

	private ClassLoader classLoader;

	public RsrcStreamHandlerFactory(ClassLoader _classLoader)
	{
		classLoader = _classLoader;
	}

	public URLStreamHandler createURLStreamHandler(String protocol)
	{
		URLStreamHandler urlStreamHandler = null;

		if (RsrcConstants.RSRC_PROTOCOL.equals(protocol))
		{
			urlStreamHandler = new RsrcStreamHandler(classLoader);
		}
		else if (delegate != null)
		{
			urlStreamHandler = delegate.createURLStreamHandler(protocol);
		}

		// With no delegate, other protocols get null, which makes java.net.URL fall back to its
		// built-in handlers.
		return urlStreamHandler;
	}

	public void setDelegate(URLStreamHandlerFactory _delegate)
	{
		delegate = _delegate;
	}
}
