/*
 * Runs the JavaScript generator over a one-group model written to a temporary folder and checks
 * the scripts it writes. It looks for two bundled library files, a security script with login and
 * logout, and a script for the Purchase group with list, get, create, update and delete functions
 * and their filters. The generator's fields are set by reflection before execute runs.
 */
package se.lantalia.development.maven.frontend.hibernate;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavascriptGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Uses getDeclaredField, which does not search superclasses, so the named field must be
	 * declared on the concrete mojo class.
	 */
	private static void set(Object mojo, String name, Object value) throws Exception {
		Field field = mojo.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(mojo, value);
	}

	/**
	 * Reads a file from the output folder as UTF-8 text.
	 */
	private static String read(File output, String name) throws Exception {
		return new String(Files.readAllBytes(new File(output, name).toPath()), "UTF-8");
	}

	@Test
	public void writesTheScripts() throws Exception {
		File model = folder.newFile("model.xml");
		Files.write(model.toPath(), ("<application><model><modelgroup name='Purchase'><string name='title'/>"
				+ "<integer name='quantity'/><set name='tags' type='Tag'/></modelgroup></model></application>").getBytes("UTF-8"));
		// This folder is not created beforehand, so the generator has to create it when it writes.
		File output = new File(folder.getRoot(), "js");
		JavascriptGenerator generator = new JavascriptGenerator();
		set(generator, "model", model);
		set(generator, "output", output);
		generator.execute();

		// The first line of the bundled jQuery file must carry its version string.
		assertTrue(read(output, "jquery-1.9.1.min.js").split("\n")[0].contains("v1.9.1"));
		assertTrue(read(output, "html5shiv.js").contains("html5"));
		String security = read(output, "gen_security.js");
		assertTrue(security, security.contains("function login(username, password, success, error)")
				&& security.contains("\"security/logout\""));
		String purchase = read(output, "js_Purchase.js");
		for (String function : new String[] { "purchaseList(filters, first, max, success, error)", "purchaseGet(id,",
				"purchaseCreate(data,", "purchaseUpdate(id, data,", "purchaseDelete(id,", "\"rest/purchase\"" }) {
			assertTrue(function, purchase.contains(function));
		}
		// The integer field becomes a min/max filter pair and the string becomes a single value
		// filter. The set field gets no filter at all.
		assertTrue(purchase, purchase.contains("data.filterquantityminvalue = filters.quantity.min;")
				&& purchase.contains("data.filterquantitymaxvalue = filters.quantity.max;")
				&& purchase.contains("data.filtertitlevalue = filters.title;") && !purchase.contains("filtertags"));
	}
}
