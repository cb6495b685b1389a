/*
 * Forwards uri requests from the application owner to a JpicDriverManager and relays each response
 * back to the owner through onResponse. While caching is on, onResponse keeps the latest document
 * for each uri, and request answers a cached uri at once instead of asking the manager.
 */
package QUASALIA;

import JpicApplication.JpicApiInterface;
import JpicApplication.JpicApplicationInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class JpicApi implements JpicApiInterface, JpicDriverOwnerInterface {
	
	/**
	 * Keyed by request uri; filled by onResponse while caching is on.
	 */
	private Map<String, Document> cachedUriAndDocMap_;	// Uri, Dom Document
	private JpicDriverManager jpicDriverManager_;
	private boolean isCachingOn_;
	private JpicApplicationInterface owner_;
	
	public JpicApi(JpicApplicationInterface owner, boolean isCachingOn) {
		
		
		setOwner(owner);
		setCaching(isCachingOn);
		
		// Turning caching off never clears this map, so old entries stay and are served again once
		// caching is turned back on.
		this.cachedUriAndDocMap_ = new HashMap<String, Document>();
		
		// Passing this makes the manager give this object to each loaded driver as its owner, so
		// driver responses arrive at onResponse.
		this.jpicDriverManager_ = new JpicDriverManager(this);
	}
	
	/**
	 * While caching is on, a cached uri is answered from the cache without the driver manager.
	 */
	public boolean request(String uri) {
		
		Document doc = cachedUriAndDocMap_.get(uri);
		if(isCachingOn_ && doc != null) {
			owner_.onResponse(uri, doc);
			return true;
		}
		
		return jpicDriverManager_.request(uri);
	}
	
	public Set<String> getLoadedDriverList(){
		
		return this.jpicDriverManager_.getLoadedDriverList();
	}
	
	public void setCaching(boolean isCachingOn) {
		
		isCachingOn_ = isCachingOn;
	}
	
	public boolean isCachingOn() {
		
		return isCachingOn_;
	}
	
	public boolean loadDriver(String domain) {
		
		return jpicDriverManager_.loadDriver(domain);
	}
	
	public boolean unloadDriver(String domain) {
		
		return jpicDriverManager_.unloadDriver(domain);
	}
	
	public void setOwner(JpicApplicationInterface owner) {
		
		this.owner_ = owner;
	}
	
	public JpicApplicationInterface getOwner() {
		
		return this.owner_;
	}
	
	@Override
	public void onResponse(String uri, Document xmlDocument) {
		
		if(isCachingOn_) {
			cachedUriAndDocMap_.put(uri, xmlDocument);
		}
		
		owner_.onResponse(uri, xmlDocument);
	}
}
