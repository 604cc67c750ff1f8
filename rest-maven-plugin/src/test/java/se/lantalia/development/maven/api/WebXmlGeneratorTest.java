/*
 * Tests WebXmlGenerator against real web.xml files in a JUnit temporary folder and reads each
 * saved file back as UTF-8 text. The first test seeds an existing descriptor and saves through two
 * generators in turn. It then counts tags to check that a servlet added again under the same name
 * replaces the old one, while unrelated servlets and the display name stay. The second test
 * targets a path whose WEB-INF folder does not exist yet and checks the root element of the new
 * descriptor.
 */
package se.lantalia.development.maven.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebXmlGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Part is a regular expression, so a literal '*' must be escaped, as it is for the url-pattern
	 * check. The limit -1 keeps trailing empty pieces, so a match at the very end still counts.
	 * For example, "a<b>c<b>" gives ["a","c",""], which is three pieces and two matches.
	 */
	private static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void replacesAServletOfTheSameNameAndKeepsTheOthers() throws Exception {
		File file = folder.newFile("web.xml");
		Files.write(file.toPath(), ("<web-app><display-name>Old</display-name><servlet><servlet-name>Other</servlet-name>"
				+ "<servlet-class>x.Other</servlet-class></servlet><servlet-mapping><servlet-name>Other</servlet-name>"
				+ "<url-pattern>/other/*</url-pattern></servlet-mapping></web-app>").getBytes("UTF-8"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("application", "First");
		// The file already holds display name Old, and the assertions expect Old to survive even
		// though "New" is passed here.
		WebXmlGenerator generator = new WebXmlGenerator(file, "New");
		generator.addServlet("/rest/*", "Rest", "x.Container", true, 1, params);
		// The application value First is only given to Rest. The second run replaces Rest with
		// empty parameters, so finding no "First" afterwards shows that the old init parameters
		// went with the replaced servlet.
		params.put("application", "Second");
		generator.addServlet("/security/*", "Security", "x.Container", false, 0, params);
		generator.save();

		// This generator reloads the saved file. The expected three servlets are Other, Security
		// and a single Rest, not a duplicate.
		generator = new WebXmlGenerator(file, "New");
		generator.addServlet("/rest/*", "Rest", "x.Container", true, 1, new HashMap<String, String>());
		generator.save();
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertEquals(3, count(xml, "<servlet>"));
		assertEquals(3, count(xml, "<servlet-mapping>"));
		assertEquals(1, count(xml, "<url-pattern>/rest/\\*</url-pattern>"));
		assertTrue(xml, xml.contains("<url-pattern>/other/*</url-pattern>") && xml.contains("<display-name>Old</display-name>"));
		assertTrue(xml, xml.contains("<param-value>Second</param-value>") && !xml.contains("First"));
		// Only Rest asks for load-on-startup 1. Security passes false and 0.
		assertEquals(1, count(xml, "<load-on-startup>1</load-on-startup>"));
	}

	@Test
	public void startsANewWebApp() throws Exception {
		// The WEB-INF folder is never created here, so reading the file afterwards requires save
		// to create missing parent folders.
		File file = new File(folder.getRoot(), "WEB-INF/web.xml");
		WebXmlGenerator generator = new WebXmlGenerator(file, "Shop");
		generator.addServlet("/rest/*", "Rest", "x.Container", true, 1, new HashMap<String, String>());
		generator.save();
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\">")
				&& xml.contains("<display-name>Shop</display-name>") && xml.contains("<servlet-name>Rest</servlet-name>"));
	}
}
