/*
 * Supplies one shared URL stream handler that opens HttpBaseConnection objects. The constructor is
 * private, so instances come only from getInstance, which asks the Singleton holder; the holder's
 * create delegates to newInstance.
 */
package ralraro.http;

import com.tencent.base.util.Singleton;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class BaseStreamHandler extends URLStreamHandler {
	
	private static final Singleton handlerHolder = new Singleton() {
		protected Object create() {
			return newInstance();
		}
		protected BaseStreamHandler newInstance() {
			return new BaseStreamHandler();
		}
	};

	public static BaseStreamHandler getInstance() {
		return (BaseStreamHandler)handlerHolder.get();
	}

	/**
	 * Port used for URLs that give none.
	 */
	protected int getDefaultPort() {
		return 80;
	}

    protected URLConnection openConnection(URL url) {
		return new HttpBaseConnection(url);
	}
	
	private BaseStreamHandler() {}

}
