/*
 * Fills any unset connection settings of the configured database from each databaseManagement
 * entry of the same type. Then, when createdatabase is true, it runs three Ant SQLExec tasks in
 * order: the drop script and the create script against the create URL, then the generated schema
 * file against the database URL. Values already set on database are never overwritten by the
 * management entries.
 */
package se.lantalia.development.maven.storage.hibernate;

import java.io.File;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.SQLExec;

/**
 * Maven goal that drops, recreates and loads a database through Ant SQLExec. Settings missing from
 * the configured database are first taken from matching databaseManagement entries.
 *
 * @goal createdatabase
 */
public class CreateDatabase extends AbstractMojo {

	/**
	 * @parameter default-value="${project}"
	 * @required
	 * @readonly
	 */
	private MavenProject project;

	/**
	 * @parameter
	 */
	private Database[] databaseManagement;

	/**
	 * @parameter
	 * @required
	 */
	private Database database;

	public void execute() throws MojoExecutionException, MojoFailureException {
		// When several entries share the type, the first one supplies each field, and later ones
		// only fill fields that are still null.
		if (databaseManagement != null) {
			for (Database db : databaseManagement) {
				if (db.getType().equals(database.getType())) {
					if (database.getDialect() == null) {
						database.setDialect(db.getDialect());
					}
					if (database.getDriver() == null) {
						database.setDriver(db.getDriver());
					}
					if (database.getName() == null) {
						database.setName(db.getName());
					}
					if (database.getPassword() == null) {
						database.setPassword(db.getPassword());
					}
					if (database.getPort() == null) {
						database.setPort(db.getPort());
					}
					if (database.getServer() == null) {
						database.setServer(db.getServer());
					}
					if (database.getUser() == null) {
						database.setUser(db.getUser());
					}
					if (database.getUrl() == null) {
						database.setUrl(db.getUrl());
					}
					if (database.getCreateurl() == null) {
						database.setCreateurl(db.getCreateurl());
					}
					if (database.getCreatedatabase() == null) {
						database.setCreatedatabase(db.getCreatedatabase());
					}
					if (database.getCreate() == null) {
						database.setCreate(db.getCreate());
					}
					if (database.getDrop() == null) {
						database.setDrop(db.getDrop());
					}
				}
			}
		}
		if (database.getCreatedatabase()) {
			getLog().info("Dropping database " + database.getName());
			// SQLExec runs here outside an Ant build, so each of the three tasks is given its own
			// new Project.
			SQLExec drop = new SQLExec();
			drop.setProject(new Project());
			drop.setDriver(database.getDriver());
			// Drop and create both connect through createurl; only the update step below uses url.
			drop.setUrl(database.getCreateurl());
			drop.setUserid(database.getUser());
			drop.setPassword(database.getPassword());
			// Errors in the drop script are logged and skipped, so a database that does not exist
			// yet does not stop the goal. The create and update steps keep SQLExec's default
			// handling and stop on the first error.
			SQLExec.OnError onError = new SQLExec.OnError();
			onError.setValue("continue");
			drop.setPrint(true);
			drop.setOnerror(onError);
			drop.addText(database.getDrop());
			drop.execute();
			getLog().info("Creating database " + database.getName());
			SQLExec create = new SQLExec();
			create.setProject(new Project());
			create.setDriver(database.getDriver());
			create.setUrl(database.getCreateurl());
			create.setUserid(database.getUser());
			create.setPassword(database.getPassword());
			create.setPrint(true);
			create.addText(database.getCreate());
			create.execute();
			getLog().info("Updating database " + database.getName());
			SQLExec update = new SQLExec();
			update.setProject(new Project());
			update.setDriver(database.getDriver());
			update.setUrl(database.getUrl());
			update.setUserid(database.getUser());
			update.setPassword(database.getPassword());
			update.setPrint(true);
			// The script is read from target/database/schema.sql under the project base directory,
			// so that file must exist when this goal runs.
			update.setSrc(new File(project.getBasedir(), "target/database/schema.sql"));
			update.execute();
		}
	}

}
