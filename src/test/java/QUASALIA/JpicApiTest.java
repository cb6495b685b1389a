/*
 * Tests JpicApi and JpicDriverManager against real jar files. Before any test, the example Echo
 * driver is compiled and packed into Echo.jar and Bad.jar under bin/JpicDriver. The class acts as
 * both application and driver owner, so onResponse records the last uri and document for the
 * assertions. All tests share that directory, so a test that renames a jar must restore it.
 */
package QUASALIA;

import static org.junit.jupiter.api.Assertions.*;

import JpicApplication.JpicApplicationInterface;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Runs in target/test-run with the example's Echo driver built into bin/JpicDriver.
 */
public class JpicApiTest implements JpicApplicationInterface, JpicDriverOwnerInterface {
	
	/**
	 * Relative path, so it resolves against the working directory; only Echo.jar is expected to
	 * yield a driver.
	 */
	private static final Path DRIVERS = Paths.get("bin/JpicDriver");
	private String uri_;
	private Document doc_;
	
	@BeforeAll
	static void buildDriverJars() throws Exception {
		
		String basedir = System.getProperty("basedir");
		String src = basedir + "/example/JpicDriver/";
		Path classes = Files.createTempDirectory("echo");
		// The compiler returns 0 on success, and the driver sources need target/classes on the
		// classpath for the QUASALIA interfaces.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", basedir + "/target/classes",
				"-d", classes.toString(), src + "Echo.java", src + "EchoInfo.java"));
		Files.createDirectories(DRIVERS);
		jar("Echo.jar", classes, "Echo", "EchoInfo");
		jar("Bad.jar", classes, "Echo");	// no BadInfo class
	}
	
	static void jar(String name, Path classes, String... classNames) throws Exception {
		
		// Entry names keep the JpicDriver package folder so the classes sit under their package
		// path; an existing jar is overwritten.
		try(JarOutputStream out = new JarOutputStream(Files.newOutputStream(DRIVERS.resolve(name)))) {
			for(String className : classNames) {
				out.putNextEntry(new JarEntry("JpicDriver/" + className + ".class"));
				out.write(Files.readAllBytes(classes.resolve("JpicDriver/" + className + ".class")));
			}
		}
	}
	
	@Override
	public void onResponse(String uri, Document xmlDocument) {
		
		this.uri_ = uri;
		this.doc_ = xmlDocument;
	}
	
	@Test
	void listsOnlyJarsWithInfoClass() throws Exception {
		
		assertEquals(Collections.singleton("echo"), new JpicDriverManager(this).getLoadedDriverList());
		
		// With the same classes renamed to Echo.v2.jar, a fresh manager lists nothing; finally
		// restores the name for the other tests.
		Files.move(DRIVERS.resolve("Echo.jar"), DRIVERS.resolve("Echo.v2.jar"));
		try {
			assertTrue(new JpicDriverManager(this).getLoadedDriverList().isEmpty());
		} finally {
			Files.move(DRIVERS.resolve("Echo.v2.jar"), DRIVERS.resolve("Echo.jar"));
		}
	}
	
	@Test
	void loadsDriverAndRelaysAnswer() {
		
		JpicApi api = new JpicApi(this, false);
		assertTrue(api.loadDriver("echo"));
		assertTrue(api.request("echo/a/b"));
		assertEquals("echo/a/b", this.uri_);
		assertEquals("echo", this.doc_.getDocumentElement().getTagName());
		// Text content joins the item texts with no separator, so items a and b give "ab".
		assertEquals("ab", this.doc_.getDocumentElement().getTextContent());
		
		assertFalse(api.loadDriver("other"));
		assertFalse(api.request("other/x"));
	}
	
	@Test
	void requestLoadsDriverNotLoadedYet() {
		
		assertTrue(new JpicApi(this, false).request("echo/x"));
		assertEquals("echo/x", this.uri_);
		assertEquals("x", this.doc_.getDocumentElement().getTextContent());
	}
	
	@Test
	void unloadedDriverLoadsAgain() {
		
		JpicApi api = new JpicApi(this, false);
		assertTrue(api.loadDriver("echo"));
		assertTrue(api.unloadDriver("echo"));
		// A second unload of the same domain still returns true and the domain stays listed; only
		// an unknown domain returns false.
		assertTrue(api.unloadDriver("echo"));
		assertTrue(api.getLoadedDriverList().contains("echo"));
		assertTrue(api.loadDriver("echo"));
		assertFalse(api.unloadDriver("other"));
	}
	
	@Test
	void cachesAnswersWhileCachingIsOn() {
		
		JpicApi api = new JpicApi(this, true);
		assertTrue(api.request("echo/x"));
		Document first = this.doc_;
		assertTrue(api.request("echo/x"));
		// With caching on, the repeat request relays the very same document; once caching is off,
		// a new one is built.
		assertSame(first, this.doc_);
		
		api.setCaching(false);
		assertTrue(api.request("echo/x"));
		assertNotSame(first, this.doc_);
	}
	
	@Test
	void unloadAllThenRefreshFindsDriversAgain() {
		
		JpicDriverManager manager = new JpicDriverManager(this);
		assertTrue(manager.unloadAllDriver());
		assertTrue(manager.getLoadedDriverList().isEmpty());
		manager.refreshDriverList();
		assertEquals(Collections.singleton("echo"), manager.getLoadedDriverList());
		assertTrue(manager.request("echo/y"));
	}
}
