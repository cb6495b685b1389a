package QUASALIA;

import org.w3c.dom.Document;

/**
 * A driver hands its answer for a uri to its owner through this.
 */
public interface JpicDriverOwnerInterface {

	/**
	 * Echo calls this once per request, before returning true.
	 */
	public abstract void onResponse(String uri, Document xmlDocument);
}
