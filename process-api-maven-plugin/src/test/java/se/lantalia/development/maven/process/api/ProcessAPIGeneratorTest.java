/*
 * Runs the process API generator over a two-group model that uses all nine field elements. It
 * checks chosen lines of the generated interfaces, that exactly eleven source files are written,
 * and that they compile with the system Java compiler. A second test shows that a missing model
 * file produces no output and no failure.
 */
package se.lantalia.development.maven.process.api;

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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessAPIGeneratorTest {

	/**
	 * Purchase uses every scalar type plus a reference to Customer, and Customer holds a set and a
	 * list of Purchase, so the generated types refer to each other in both directions.
	 */
	static final String MODEL = "<application name='shop'><model>"
			+ "<modelgroup name='Purchase'><string name='title' notnull='true'/><text name='note' transient='true'/>"
			+ "<timestamp name='created'/><double name='price' precision='10'/><integer name='quantity' default='1'/>"
			+ "<boolean name='paid'/><selectone name='customer' type='Customer'/></modelgroup>"
			+ "<modelgroup name='Customer'><string name='name'/><set name='purchases' type='Purchase'/>"
			+ "<list name='tags' type='Purchase' master='true' manytomany='true'/></modelgroup>"
			+ "</model></application>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The field must be declared on the concrete generator class, since getDeclaredField does not
	 * look at superclasses.
	 */
	static void set(Object mojo, String name, Object value) throws Exception {
		Field field = mojo.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(mojo, value);
	}

	/**
	 * Generated files land under the package path: packagename "shop.api" gives the folder
	 * shop/api.
	 */
	private String read(File output, String path) throws Exception {
		return new String(Files.readAllBytes(new File(output, "shop/api/" + path).toPath()), "UTF-8");
	}

	@Test
	public void writesTheApiThatCompiles() throws Exception {
		File model = folder.newFile("model.xml");
		Files.write(model.toPath(), MODEL.getBytes("UTF-8"));
		File output = folder.newFolder("api");
		ProcessAPIGenerator generator = new ProcessAPIGenerator();
		set(generator, "model", model);
		set(generator, "output", output);
		set(generator, "packagename", "shop.api");
		generator.execute();

		String purchase = read(output, "model/IPurchase.java");
		assertTrue(purchase, purchase.contains("boolean isPaid();"));
		assertTrue(purchase, purchase.contains("ICustomer getCustomer();"));
		assertTrue(read(output, "model/ICustomer.java").contains("Collection<? extends IPurchase> getPurchases();"));
		String factory = read(output, "factory/IPurchaseFactory.java");
		// The expected parameter types: quantity becomes Integer, price double, paid Boolean, and
		// customer its interface type.
		assertTrue(factory, factory.contains("IPurchase createPurchase(String title, String note, Date created, double price, "
				+ "Integer quantity, Boolean paid, ICustomer customer);"));
		assertTrue(factory, factory.contains("filterPurchase(Boolean filtertitle, String filtertitlevalue, "));
		// The reference field filters by an int id, and the paging arguments come last.
		assertTrue(factory, factory.contains("Boolean filtercustomer, int filtercustomervalue, int firstResult, int maxResults);"));
		assertTrue(read(output, "factory/ICustomerFactory.java").contains("ICustomer updateCustomer(int id, String name);"));
		assertTrue(read(output, "security/ISessionHandler.java").contains("boolean mayAccessCustomer(String id);"));

		List<String> sources = Files.walk(output.toPath()).filter(Files::isRegularFile).map(Object::toString)
				.collect(Collectors.toList());
		// Every file written under the output folder is counted, so adding a generated file
		// changes this number.
		assertEquals(11, sources.size());
		List<String> arguments = new ArrayList<String>(sources);
		arguments.add(0, "-d");
		arguments.add(1, folder.newFolder("classes").getPath());
		// run returns 0 only when all the sources compile together. The "-d" option and the
		// classes folder are placed in front of the file list.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0])));
	}

	@Test
	public void skipsAMissingModel() throws Exception {
		File output = new File(folder.getRoot(), "api");
		ProcessAPIGenerator generator = new ProcessAPIGenerator();
		set(generator, "model", new File(folder.getRoot(), "none.xml"));
		set(generator, "output", output);
		set(generator, "packagename", "shop.api");
		generator.execute();
		// With no model file, execute ends without error and without creating the output folder.
		assertFalse(output.exists());
	}
}
