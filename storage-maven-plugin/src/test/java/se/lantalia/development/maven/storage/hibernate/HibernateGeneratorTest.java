/*
 * Tests the HibernateGenerator goal, with fields set through reflection as Maven would set them.
 * The first test writes a two-group model, runs the goal and checks the outputs: the Hibernate
 * configuration, the per-group hbm mapping files, the database and factory properties, and the
 * generated Java factory, layer and process sources. The second test checks how database is merged
 * with databaseManagement entries of the same type. The set and database helpers are
 * package-visible so CreateDatabaseTest can share them.
 */
package se.lantalia.development.maven.storage.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HibernateGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Only fields declared on the mojo's own class are found. The value is written without any
	 * type conversion.
	 */
	static void set(Object mojo, String name, Object value) throws Exception {
		Field field = mojo.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(mojo, value);
	}

	/**
	 * Only these four settings are filled, and the rest stay null so that a merge has gaps to
	 * fill.
	 */
	static Database database(String type, String driver, String url, String user) {
		Database database = new Database();
		database.setType(type);
		database.setDriver(driver);
		database.setUrl(url);
		database.setUser(user);
		return database;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void writesConfigurationMappingsPropertiesAndStorageSources() throws Exception {
		File model = folder.newFile("model.xml");
		// The model exercises the mapping options notnull, sort, default and transient alongside a
		// reference and a set.
		Files.write(model.toPath(), ("<application><model>"
				+ "<modelgroup name='Purchase'><string name='title' notnull='true' sort='true'/><text name='note' transient='true'/>"
				+ "<timestamp name='created'/><double name='price'/><integer name='quantity' default='1'/><boolean name='paid'/>"
				+ "<selectone name='customer' type='Customer'/></modelgroup>"
				+ "<modelgroup name='Customer'><string name='name'/><set name='purchases' type='Purchase'/></modelgroup>"
				+ "</model></application>").getBytes("UTF-8"));
		File basedir = folder.newFolder("project");
		File schema = new File(basedir, "target/database/schema.sql");
		schema.getParentFile().mkdirs();
		// A stale schema file is planted, and the test expects execute to delete it.
		Files.write(schema.toPath(), "create table Old (id int);".getBytes("UTF-8"));
		MavenProject project = new MavenProject();
		project.setFile(new File(basedir, "pom.xml"));
		File output = new File(basedir, "target/resources");
		File javaoutput = new File(basedir, "target/java");
		// The & in the URL checks that the configuration writes it escaped as &amp;.
		Database database = database("mariadb", "org.mariadb.jdbc.Driver", "jdbc:mariadb://localhost/shop?useSsl=false&connectTimeout=5000", "shop");
		database.setDialect("org.hibernate.dialect.MariaDB103Dialect");
		database.setPassword("secret");
		HibernateGenerator generator = new HibernateGenerator();
		// The project reaches this goal through the plugin context under the key "project" rather
		// than through a field.
		generator.setPluginContext(Collections.<Object, Object> singletonMap("project", project));
		set(generator, "model", model);
		set(generator, "output", output);
		set(generator, "javaoutput", javaoutput);
		set(generator, "factoryclass", "se.lantalia.generated.storage.hibernate.HibernateFactory");
		set(generator, "database", database);
		set(generator, "packagename", "shop.storage");
		set(generator, "apipackagename", "shop.api");
		generator.execute();

		assertFalse(schema.exists());
		String cfg = read(new File(output, "hibernate.cfg.xml"));
		assertTrue(cfg, cfg.contains("<property name=\"hibernate.connection.url\">jdbc:mariadb://localhost/shop?useSsl=false&amp;connectTimeout=5000</property>")
				&& cfg.contains("<mapping resource=\"shop/storage/model/Customer.hbm.xml\"/>"));
		String purchase = read(new File(output, "shop/storage/model/Purchase.hbm.xml"));
		// The mapping is expected to implement the API interface, to give doubles precision 19, to
		// carry the default of 1 on the quantity column, and to join customer through column
		// idcustomer.
		assertTrue(purchase, purchase.contains("<hibernate-mapping package=\"shop.storage.model\">")
				&& purchase.contains("<meta attribute=\"implements\">shop.api.model.IPurchase</meta>")
				&& purchase.contains("<property name=\"price\" type=\"double\" not-null=\"false\" precision=\"19\" />")
				&& purchase.contains("<column name=\"quantity\" default=\"1\" />")
				&& purchase.contains("<many-to-one name=\"customer\" column=\"idcustomer\" class=\"Customer\""));
		// The Customer mapping is expected to order its purchases by title, the Purchase field
		// marked sort='true'.
		assertTrue(read(new File(output, "shop/storage/model/Customer.hbm.xml")).contains("order-by=\"title\""));

		// Loading through Properties decodes any escapes the generator wrote. max_size is not
		// configured here, so the expected 10 is a value the generator writes on its own.
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(new File(output, "properties/database.properties"))) {
			properties.load(in);
		}
		assertEquals("secret", properties.getProperty("hibernate.connection.password"));
		assertEquals("10", properties.getProperty("hibernate.c3p0.max_size"));
		assertTrue(read(new File(output, "properties/factory.properties")).contains("class=se.lantalia.generated.storage.hibernate.HibernateFactory"));

		assertTrue(read(new File(javaoutput, "se/lantalia/generated/storage/hibernate/HibernateFactory.java"))
				.contains("return (T) new shop.storage.factory.CustomerFactory();"));
		assertTrue(new File(javaoutput, "shop/storage/api/DatabaseLayer.java").exists());
		assertTrue(read(new File(javaoutput, "shop/storage/factory/PurchaseFactory.java"))
				.contains("return process.filterPurchase(filtertitle, filtertitlevalue, filternote, "));
		String process = read(new File(javaoutput, "shop/storage/process/PurchaseProcess.java"));
		// In the update signature the optional integer and boolean fields are boxed types, while
		// price stays a primitive double guarded by a -1 check. References are cast to the storage
		// class and filtered by id.
		assertTrue(process, process.contains("public IPurchase updatePurchase(int id, String title, String note, Date created, "
				+ "double price, Integer quantity, Boolean paid, ICustomer customer)")
				&& process.contains("if (price != -1) {") && process.contains("object.setCustomer((Customer) customer);")
				&& process.contains("criteria.add(Restrictions.eq(\"paid\", filterpaidvalue));")
				&& process.contains("criteria.add(Restrictions.eq(\"customer.id\", filtercustomervalue));"));
	}

	@Test
	public void valuesSetOnDatabaseWinOverDatabaseManagement() throws Exception {
		// The model path names a file that is never created, so this test relies on execute
		// getting through the merge without reading a model.
		Database database = database("mariadb", null, "jdbc:mariadb://localhost/shop", null);
		HibernateGenerator generator = new HibernateGenerator();
		set(generator, "model", new File(folder.getRoot(), "none.xml"));
		set(generator, "database", database);
		set(generator, "databaseManagement", new Database[] { database("h2", "org.h2.Driver", null, "sa"),
				database("mariadb", "org.mariadb.jdbc.Driver", "jdbc:mariadb://other/", "root") });
		generator.execute();
		// The merge changes this Database object itself: its own URL is kept, the user and driver
		// come from the mariadb entry, and the earlier h2 entry is ignored because its type
		// differs.
		assertEquals("jdbc:mariadb://localhost/shop", database.getUrl());
		assertEquals("org.mariadb.jdbc.Driver", database.getDriver());
		assertEquals("root", database.getUser());
	}
}
