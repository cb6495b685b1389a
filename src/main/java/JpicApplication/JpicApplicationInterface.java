package JpicApplication;

import org.w3c.dom.Document;

/**
 * The application that owns a JpicApi; driver answers are relayed to it.
 */
public interface JpicApplicationInterface {

	/**
	 * Called before request returns; with caching on, the same Document may recur.
	 */
	public abstract void onResponse(String uri, Document xmlDocument);
}
