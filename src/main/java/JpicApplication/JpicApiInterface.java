package JpicApplication;

import java.util.Set;

/**
 * What an application holds and calls; QUASALIA.JpicApi implements it.
 */
public interface JpicApiInterface {

	/**
	 * Returns false when no driver serves the uri's domain, as with "other/x".
	 */
	public abstract boolean request(String uri);
	public abstract Set<String> getLoadedDriverList();
	public abstract void setCaching(boolean isCachingOn);
	public abstract boolean isCachingOn();
	public abstract boolean loadDriver(String domain);
	public abstract boolean unloadDriver(String domain);
}
