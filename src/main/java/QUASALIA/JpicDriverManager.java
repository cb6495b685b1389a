package QUASALIA;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * driverMap_ holds one key per discovered domain; a null value means known but not yet loaded.
 */
public class JpicDriverManager {
	
	private Map<String, JpicDriverInterface> driverMap_;
	private Map<String, String> driverNameMap_;
	private JpicDriverOwnerInterface owner_;
	
	public JpicDriverManager(JpicDriverOwnerInterface owner) {
		
		this.setOwner(owner);
		this.driverMap_ = new HashMap<String, JpicDriverInterface>();
		this.driverNameMap_ = new HashMap<String, String>();
		
		// refresh driver list
		this.refreshDriverList();
	}
	
	public boolean request(String uri) {
		
		// The domain is the text before the first slash, e.g. "abc/x/y" gives "abc".
		String domain = uri.split("/")[0];
		if(!driverMap_.keySet().contains(domain)) { // driver info that has domain name
			return false;
		}
		
		JpicDriverInterface driver = this.driverMap_.get(domain);
		// A known but unloaded domain is loaded from its jar first.
		if(driver == null) { // driver class instance of "jar"
			if(!this.loadDriver(domain)) {
				return false;
			}
			driver = this.driverMap_.get(domain);
		}
		
		return driver.request(uri);
	}
	
	public boolean loadDriver(String domain)
	{	
		
		// driver info가 없을때 또는 이미 실행한 경우 드라이버를 로딩하지 않는다.
		if(!driverMap_.keySet().contains(domain)) { // driver info that has domain name
			return false;
		}
		
		// An already loaded driver is reused rather than loaded again.
		if(driverMap_.get(domain) != null) {
			return true;
		}
		
		// jar 실행 시작
		String currentPath = null;
		try {
			currentPath = new File("").getCanonicalPath();
	    } catch(Exception e) {
	    	System.out.println(e.toString());
			return false;
	    }
		
		// The jar file name comes from driverNameMap_.
		String jpicDriverPath = currentPath + "/bin/JpicDriver/";
		
		URLClassLoader classLoader = null;
		try {
			
			File jpicDriverFile = new File(jpicDriverPath + driverNameMap_.get(domain) + ".jar");
			
			URL classURL = new URL("jar:" + jpicDriverFile.toURI().toURL() + "!/");
			URL[] classURLs = new URL[]{ classURL };
			classLoader = new URLClassLoader(classURLs);

			Class driverClass = classLoader.loadClass("JpicDriver." + driverNameMap_.get(domain));
			Object object = driverClass.newInstance();
			
			// A class not implementing the interface leaves the map unchanged and returns false.
			if(object instanceof JpicDriverInterface) {
				JpicDriverInterface driver = (JpicDriverInterface)object;
				driver.setOwner(this.owner_);
				driverMap_.put(domain, driver);
				return true;
			}
			

		} catch(Exception ex) {
			System.out.println("loadDriver() Exception: " + ex.toString());
			this.closeClassLoader(classLoader);
			return false;
		}
		
		// A loader that gives no driver is closed so its jar is released.
		this.closeClassLoader(classLoader);
		return false;
	}
	
	public boolean unloadDriver(String domain) {
		
		if(!driverMap_.keySet().contains(domain)) { // driver info that has domain name
			return false;
		}
		
		// An unloaded domain counts as success.
		if(driverMap_.get(domain) == null) {
			return true;
		}
		
		// The domain stays known with no driver, so loadDriver can load it again.
		driverMap_.put(domain, null);
		
		// might not work. force gc
		System.gc();
		
		return true;
	}
	
	public boolean unloadAllDriver() {
		
		// Clears discovered domains as well as instances, not just loaded drivers.
		this.driverMap_.clear();
		
		// might not work. force gc
		System.gc();
		
		return true;
	}
	
	public void setOwner(JpicDriverOwnerInterface owner) {
		
		this.owner_ = owner;
	}
	
	public JpicDriverOwnerInterface getOwner() {
		
		return this.owner_;
	}
		
	/**
	 * This is the live key set of all discovered domains, loaded or not.
	 */
	public Set<String> getLoadedDriverList(){
		
		return this.driverMap_.keySet();
	}
	
	public void refreshDriverList() {
		
		String currentPath = null;
		try {
			currentPath = new File("").getCanonicalPath();
	    } catch(Exception e) {
	    	System.out.println(e.toString());
			return;
	    }
		
		String jpicDriverPath = currentPath + "/bin/JpicDriver";
		File jpicDriverFolder = new File(jpicDriverPath);
		
		if(jpicDriverFolder.isDirectory() == false) {
			System.out.println("JpicDriver 폴더가 존재하지 않습니다.");
			System.exit(1);
		}
		
		for(File file : jpicDriverFolder.listFiles()) {
			
			String[] fileNameParts = file.getName().split("\\.");
			System.out.println(file.getName() + " size: " + fileNameParts.length);
			// Only the part before the first dot is the driver name, e.g. "Foo.jar" gives "Foo";
			// "Foo.v2.jar" is skipped.
			if(file.isFile() && fileNameParts.length >= 2 && fileNameParts[1].compareTo("jar") == 0) {
				
				String driverName = fileNameParts[0];
				
				URLClassLoader classLoader = null;
				try {
					URL classURL = new URL("jar:" + file.toURI().toURL() + "!/");
					URL[] classURLs = new URL[]{ classURL };
					classLoader = new URLClassLoader(classURLs);
					// Each jar must contain JpicDriver.<name>Info whose toString() gives the
					// domain key.
					Class driverInfoClass = classLoader.loadClass("JpicDriver." + driverName + "Info");
					Object object = driverInfoClass.newInstance();
					driverMap_.put(object.toString(), null);
					driverNameMap_.put(object.toString(), driverName);
				}
				catch(Exception e) {
					
					System.out.println("refreshDriverList() Exception: " + e.toString());
				}
				finally {
					// This loader only reads the info class.
					this.closeClassLoader(classLoader);
				}
			}
		}
		
		
	}
	
	// Closing a loader releases the jar file it holds open.
	private void closeClassLoader(URLClassLoader classLoader) {
		
		try {
			if(classLoader != null) {
				classLoader.close();
			}
		} catch(Exception e) {
			System.out.println(e.toString());
		}
	}
	
}
