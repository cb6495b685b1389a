package JpicDriver;

/**
 * Sample driver info: its toString() is the domain that Echo serves.
 */
public class EchoInfo {
	
	public String toString() {
		
		// Requests are matched on this value, so "echo/x" reaches Echo.
		return "echo";
	}
}
