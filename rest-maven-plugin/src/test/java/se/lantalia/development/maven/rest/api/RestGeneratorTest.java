/*
 * Runs the RestGenerator goal as Maven would, by writing its private fields through reflection and
 * calling execute against small XML models in a temporary folder. The main test first runs
 * ProcessAPIGenerator to put the shop.api interfaces into the same folder. It then generates REST
 * resources, client tests and web.xml, and compiles every produced file with the system Java
 * compiler. The other tests check the session-cookie checks of secure mode and that a repeated run
 * leaves no extra file descriptors open.
 */
package se.lantalia.development.maven.rest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.apache.maven.model.Model;
import org.apache.maven.project.MavenProject;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.lantalia.development.maven.process.api.ProcessAPIGenerator;

public class RestGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * getDeclaredField only searches the object's own class, so each name must be declared
	 * directly on that mojo class. An inherited or misspelt field throws NoSuchFieldException.
	 */
	private static void set(Object mojo, String name, Object value) throws Exception {
		Field field = mojo.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(mojo, value);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Runs the goal with its parameters set as Maven sets them.
	 */
	private static void generate(File model, File output, File testoutput, File webinf, boolean secure) throws Exception {
		Model pom = new Model();
		pom.setArtifactId("shop");
		pom.setName("Shop");
		RestGenerator generator = new RestGenerator();
		set(generator, "project", new MavenProject(pom));
		set(generator, "model", model);
		set(generator, "output", output);
		set(generator, "testoutput", testoutput);
		set(generator, "webinf", webinf);
		set(generator, "packagename", "shop.rest");
		set(generator, "apipackagename", "shop.api");
		set(generator, "secure", secure);
		generator.execute();
	}

	@Test
	public void writesResourcesThatCompileAgainstTheApiAndWebXml() throws Exception {
		File model = folder.newFile("model.xml");
		// The model covers every field kind the resources must handle, including a transient text,
		// a selectone reference, a set and a many-to-many list.
		Files.write(model.toPath(), ("<application><model>"
				+ "<modelgroup name='Purchase'><string name='title'/><text name='note' transient='true'/>"
				+ "<timestamp name='created'/><double name='price'/><integer name='quantity'/><boolean name='paid'/>"
				+ "<selectone name='customer' type='Customer'/></modelgroup>"
				+ "<modelgroup name='Customer'><string name='name'/><set name='purchases' type='Purchase'/>"
				+ "<list name='tags' type='Purchase' manytomany='true'/></modelgroup></model></application>").getBytes("UTF-8"));
		File sources = folder.newFolder("sources");
		ProcessAPIGenerator api = new ProcessAPIGenerator();
		set(api, "model", model);
		set(api, "output", sources);
		set(api, "packagename", "shop.api");
		api.execute();

		File webinf = new File(folder.getRoot(), "WEB-INF");
		// The same folder serves as source and test output, so the compile step below sees the
		// API, the resources and the client tests together.
		generate(model, sources, sources, webinf, false);

		String purchase = read(new File(sources, "shop/rest/model/JSON_Purchase.java"));
		// With secure false, no resource method may take the session cookie.
		assertTrue(purchase, purchase.contains("@Path(\"/purchase\")") && !purchase.contains("CookieParam"));
		// A double form parameter is expected to default to -1 when absent, and the timestamp is
		// rebuilt with new Date. The transient note must not be passed on as a field.
		assertTrue(purchase, purchase.contains("@DefaultValue(\"-1\") @FormParam(\"price\") double price")
				&& purchase.contains("new Date(created)") && purchase.contains("json.put(\"paid\", object.isPaid());")
				&& !purchase.contains("\"note\","));
		String customer = read(new File(sources, "shop/rest/model/JSON_Customer.java"));
		assertTrue(customer, customer.contains("for (IPurchase item : object.getPurchases())"));
		assertTrue(read(new File(sources, "shop/rest/test/ClientTest_Purchase.java"))
				.contains("\"http://localhost:8080/shop/\""));
		String webXml = read(new File(webinf, "web.xml"));
		// Both the REST and the security application are expected in web.xml even when secure is
		// false.
		assertTrue(webXml, webXml.contains("<param-value>shop.rest.application.RestApplication</param-value>")
				&& webXml.contains("<param-value>shop.rest.application.SecurityApplication</param-value>")
				&& webXml.contains("<url-pattern>/security/*</url-pattern>"));

		// Every regular file under sources is handed to javac, so the folder must contain only
		// Java sources for the compile to succeed. The count of 21 flags any change in the set of
		// generated files.
		List<String> arguments = Files.walk(sources.toPath()).filter(Files::isRegularFile).map(Object::toString)
				.collect(Collectors.toCollection(ArrayList::new));
		assertEquals(21, arguments.size());
		// Options go in front of the file names, and the test JVM's class path lets the generated
		// code resolve the API and REST libraries.
		arguments.addAll(0, java.util.Arrays.asList("-d", folder.newFolder("classes").getPath(), "-classpath",
				System.getProperty("java.class.path")));
		// getSystemJavaCompiler returns null on a runtime without a compiler, and run returns 0
		// only when every file compiles.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0])));
	}

	@Test
	public void secureResourcesCheckTheSessionCookie() throws Exception {
		File model = folder.newFile("model.xml");
		Files.write(model.toPath(), "<application><model><modelgroup name='Tag'><string name='label'/></modelgroup></model></application>"
				.getBytes("UTF-8"));
		// Separate source and test folders here check that the client test lands in testoutput.
		generate(model, folder.newFolder("sources"), folder.newFolder("tests"), folder.newFolder("WEB-INF"), true);
		String tag = read(new File(folder.getRoot(), "sources/shop/rest/model/JSON_Tag.java"));
		// Each of the five session cookie parameters must be matched by exactly one check call.
		assertEquals(5, tag.split("@CookieParam\\(\"session\"\\) String session").length - 1);
		assertEquals(5, tag.split("check\\(session\\);").length - 1);
		// The model only has Tag, so nothing from the other test's Purchase group may appear.
		assertFalse(tag.contains("mayAccessPurchase"));
		assertTrue(read(new File(folder.getRoot(), "tests/shop/rest/test/ClientTest_Tag.java")).contains("security/login"));
	}

	@Test
	public void closesTheFilesItWrites() throws Exception {
		// /proc/self/fd lists this process's open descriptors on Linux. Assume skips the test
		// where that folder is absent.
		File descriptors = new File("/proc/self/fd");
		Assume.assumeTrue(descriptors.isDirectory());
		File model = folder.newFile("model.xml");
		Files.write(model.toPath(), "<application><model><modelgroup name='Tag'><string name='label'/></modelgroup></model></application>"
				.getBytes("UTF-8"));
		File sources = folder.newFolder("sources");
		// The first run loads classes and creates the outputs, so only the second run over the
		// same files is measured. The descriptor count after it must not exceed the count taken
		// before it.
		generate(model, sources, sources, folder.newFolder("WEB-INF"), false);
		int open = descriptors.list().length;
		generate(model, sources, sources, new File(folder.getRoot(), "WEB-INF"), false);
		assertTrue(descriptors.list().length <= open);
	}
}
