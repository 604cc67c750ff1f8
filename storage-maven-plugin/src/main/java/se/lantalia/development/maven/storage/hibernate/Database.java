/*
 * A plain settings bean for one database, filled through its setters. It holds the driver, dialect
 * and connection values, plus the URL and SQL statements used to create the database. Every field
 * starts as null, so a value the pom leaves out stays null until a matching databaseManagement
 * entry supplies it.
 */
package se.lantalia.development.maven.storage.hibernate;

/**
 * A database as the pom configures it, in database or in databaseManagement. Entries of
 * databaseManagement are matched by type and fill the values that database leaves out.
 */
public class Database {

	private String type;
	private String name;
	private String driver;
	private String dialect;
	private String server;
	/**
	 * The port is held as text, like every setting except createdatabase.
	 */
	private String port;
	private String user;
	private String password;
	private String url;
	/**
	 * In the tests this is a URL to the database server without the target schema, used before
	 * that schema exists.
	 */
	private String createurl;
	/**
	 * The field is a boxed Boolean so that null means "not configured" and can be filled from
	 * databaseManagement, whereas false is an explicit choice.
	 */
	private Boolean createdatabase;
	/**
	 * This and create hold SQL statements, for example DROP SCHEMA IF EXISTS shop CASCADE and
	 * CREATE SCHEMA shop in the tests.
	 */
	private String drop;
	private String create;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreateurl() {
		return createurl;
	}

	public void setCreateurl(String createurl) {
		this.createurl = createurl;
	}

	public Boolean getCreatedatabase() {
		return createdatabase;
	}

	public void setCreatedatabase(Boolean createdatabase) {
		this.createdatabase = createdatabase;
	}

	public String getDrop() {
		return drop;
	}

	public void setDrop(String drop) {
		this.drop = drop;
	}

	public String getCreate() {
		return create;
	}

	public void setCreate(String create) {
		this.create = create;
	}
}
