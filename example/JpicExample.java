/*
 * Command-line demo that builds a JpicApi with itself as the application and caching off, prints
 * the driver list, then requests each argument and prints whether it succeeded. Answers arrive
 * through onResponse, which serializes each DOM document to XML text and prints it after its uri.
 */
import JpicApplication.JpicApiInterface;
import JpicApplication.JpicApplicationInterface;
import QUASALIA.JpicApi;

import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Example application: lists the drivers, then requests each uri given on the command line.
 */
public class JpicExample implements JpicApplicationInterface {
	
	public static void main(String[] args) {
		
		JpicApiInterface api = new JpicApi(new JpicExample(), false);
		System.out.println("drivers: " + api.getLoadedDriverList());
		
		for(String uri : args) {
			System.out.println(uri + ": " + api.request(uri));
		}
	}
	
	@Override
	public void onResponse(String uri, Document xmlDocument) {
		
		try {
			StringWriter xml = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xmlDocument), new StreamResult(xml));
			System.out.println(uri + " -> " + xml);
		} catch(Exception e) {
			System.out.println(e.toString());
		}
	}
}
