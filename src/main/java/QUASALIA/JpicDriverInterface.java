/*
 * Contract for loadable drivers that answer uri requests to their owner.
 */
package QUASALIA;

public interface JpicDriverInterface {

	public abstract void setOwner(JpicDriverOwnerInterface owner);
	public abstract JpicDriverOwnerInterface getOwner();
	public abstract boolean request(String uri);
}
