/*
 * Answers a uri with a DOM document whose echo root holds one item element per path segment after
 * the first, then passes it to the owner. setOwner must be called before request. request returns
 * false only when no document builder can be made.
 */
package JpicDriver;

import QUASALIA.JpicDriverInterface;
import QUASALIA.JpicDriverOwnerInterface;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sample driver: answers "echo/a/b" with <echo><item>a</item><item>b</item></echo>.
 */
public class Echo implements JpicDriverInterface {
	
	private JpicDriverOwnerInterface owner_;
	
	public void setOwner(JpicDriverOwnerInterface owner) {
		
		this.owner_ = owner;
	}
	
	public JpicDriverOwnerInterface getOwner() {
		
		return this.owner_;
	}
	
	public boolean request(String uri) {
		
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch(Exception e) {
			System.out.println(e.toString());
			return false;
		}
		
		Element root = doc.createElement("echo");
		doc.appendChild(root);
		
		// the parts after the domain
		String[] parts = uri.split("/");
		// For "echo/a/b", split gives [echo, a, b], so starting at 1 yields items a and b.
		for(int i = 1; i < parts.length; i++) {
			Element item = doc.createElement("item");
			item.setTextContent(parts[i]);
			root.appendChild(item);
		}
		
		this.owner_.onResponse(uri, doc);
		return true;
	}
}
