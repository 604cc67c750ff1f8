/*
 * Runs the CreateDatabase goal twice against an in-memory H2 server. The project's database entry
 * leaves out the driver, and the managed h2 entry supplies it along with the create URL and the
 * drop and create statements. Afterwards the test connects directly and checks that the table from
 * the schema file exists in schema SHOP. The field setter and the Database builder are reused from
 * HibernateGeneratorTest.
 */
package se.lantalia.development.maven.storage.hibernate;

import static org.junit.Assert.assertEquals;
import static se.lantalia.development.maven.storage.hibernate.HibernateGeneratorTest.database;
import static se.lantalia.development.maven.storage.hibernate.HibernateGeneratorTest.set;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateDatabaseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dropsCreatesAndLoadsTheSchemaWithTheManagedSettings() throws Exception {
		// The schema file sits at target/database/schema.sql under the project base folder, which
		// comes from the pom file set below.
		File schema = new File(folder.getRoot(), "target/database/schema.sql");
		schema.getParentFile().mkdirs();
		Files.write(schema.toPath(), "create table Purchase (id integer not null, title varchar(255), primary key (id));\n"
				.getBytes("UTF-8"));
		MavenProject project = new MavenProject();
		project.setFile(new File(folder.getRoot(), "pom.xml"));
		// DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive after its last connection
		// closes, so the schema survives between runs and until the final query.
		String server = "jdbc:h2:mem:server;DB_CLOSE_DELAY=-1";
		Database managed = database("h2", "org.h2.Driver", null, null);
		managed.setCreateurl(server);
		managed.setCreatedatabase(true);
		managed.setDrop("DROP SCHEMA IF EXISTS shop CASCADE");
		managed.setCreate("CREATE SCHEMA shop");

		// Twice: the second run only passes when the first run's schema was dropped.
		for (int run = 0; run < 2; run++) {
			// SCHEMA=SHOP makes H2 switch to that schema on connect, so the schema must already
			// have been created through the create URL. The missing driver comes from the managed
			// entry.
			Database database = database("h2", null, server + ";SCHEMA=SHOP", "sa");
			database.setName("shop");
			database.setPassword("");
			CreateDatabase createDatabase = new CreateDatabase();
			set(createDatabase, "project", project);
			set(createDatabase, "database", database);
			set(createDatabase, "databaseManagement", new Database[] { managed });
			createDatabase.execute();
		}
		// The check connects without a schema setting. H2 stores unquoted names in upper case,
		// which is why SHOP and PURCHASE are matched.
		try (Connection connection = DriverManager.getConnection(server, "sa", "");
				ResultSet tables = connection.createStatement().executeQuery(
						"SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'SHOP' AND TABLE_NAME = 'PURCHASE'")) {
			tables.next();
			assertEquals(1, tables.getInt(1));
		}
	}
}
