/*
 * Generates Hibernate mapping and configuration files and Java factory and process sources from a
 * model file during a Maven build. execute first fills any unset connection settings of the chosen
 * database from a managed entry of the same type. Then, if the model exists, it points FreeMarker
 * at the classpath root, empties the output directory and hands control to ModelParser.execute.
 * The overridden start hooks write files through templates: DatabaseLayer.java for the
 * application, hibernate.cfg.xml and HibernateFactory.java for the model, and a mapping, factory
 * and process file for each model group. The datatype hooks append Hibernate mapping XML to a
 * buffer, and handleDatatype records the sort columns that modelDatatypeSet later reads.
 */
package se.lantalia.development.maven.storage.hibernate;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

import se.lantalia.development.maven.process.api.Filter;
import se.lantalia.development.maven.process.api.ProcessAPIGenerator;
import se.lantalia.development.maven.storage.utils.Utility;
import se.lantalia.framework.development.meta.model.IApplication;
import se.lantalia.framework.development.meta.model.IModel;
import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.framework.development.meta.model.IModelGroup;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeBoolean;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeDouble;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeInteger;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeList;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSelectone;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSet;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeString;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeText;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeTimestamp;
import se.lantalia.generated.framework.development.meta.model.impl.IGlobal;
import se.lantalia.generated.framework.development.meta.parser.ModelParser;

/**
 * Maven generator that walks the parsed model and writes Hibernate config, mapping files and Java
 * factory/process sources through FreeMarker templates.
 *
 * @goal hibernate
 * @phase generate-sources
 */
public class HibernateGenerator extends ModelParser {
	/**
	 * @parameter default-value="${basedir}/src/main/model/model.xml"
	 */
	private File model;
	/**
	 * @parameter
	 * @required
	 */
	private File output;
	/**
	 * @parameter
	 * @required
	 */
	private File javaoutput;
	/**
	 * @parameter default-value="se.lantalia.generated.storage.hibernate.HibernateFactory"
	 */
	private String factoryclass;
	/**
	 * @parameter
	 */
	private Database[] databaseManagement;
	/**
	 * @parameter
	 * @required
	 */
	private Database database;
	/**
	 * @parameter
	 * @required
	 */
	private String packagename;
	/**
	 * @parameter
	 * @required
	 */
	private String apipackagename;

	/**
	 * Shared FreeMarker configuration. Its template loading is set in execute before
	 * super.execute, so every getTemplate call in the hooks depends on that order.
	 */
	private Configuration cfg = new Configuration();
	/**
	 * Maps a model group name to the name of a sortable global datatype in it. handleDatatype
	 * fills it and modelDatatypeSet reads it. A set only gets an order-by if its target group was
	 * recorded before the set is handled. A later sorted column of the same group overwrites an
	 * earlier one.
	 */
	private Map<String,String> sortingColumns = new HashMap<String, String>();
	/**
	 * Separator used between generated XML elements, so the output uses the build platform's line
	 * endings.
	 */
	private final String NEW_ROW = System.getProperty("line.separator");
	/**
	 * Key under which the factory class name is written to factory.properties.
	 */
	private static final String PROPERTY_CLASS = "class";


	@Override
	public void execute() throws MojoExecutionException, MojoFailureException {
		// Fills only the fields still null, so explicit settings always win. If two managed
		// entries share the type, the first fills a field and the second cannot override it. For
		// example, a database with only type and url set takes driver, dialect, user and the rest
		// from the matching entry but keeps its own url.
		if (databaseManagement != null) {
			for (Database managedDatabase : databaseManagement) {
				if (managedDatabase.getType().equals(database.getType())) {
					if (database.getDialect() == null) database.setDialect(managedDatabase.getDialect());
					if (database.getDriver() == null) database.setDriver(managedDatabase.getDriver());
					if (database.getName() == null) database.setName(managedDatabase.getName());
					if (database.getPassword() == null) database.setPassword(managedDatabase.getPassword());
					if (database.getPort() == null) database.setPort(managedDatabase.getPort());
					if (database.getServer() == null) database.setServer(managedDatabase.getServer());
					if (database.getUser() == null) database.setUser(managedDatabase.getUser());
					if (database.getUrl() == null) database.setUrl(managedDatabase.getUrl());
					if (database.getCreateurl() == null) database.setCreateurl(managedDatabase.getCreateurl());
					if (database.getCreatedatabase() == null) database.setCreatedatabase(managedDatabase.getCreatedatabase());
					if (database.getCreate() == null) database.setCreate(managedDatabase.getCreate());
					if (database.getDrop() == null) database.setDrop(managedDatabase.getDrop());
				}
			}
		}
		// The merge above runs even when there is no model, but nothing is generated or deleted in
		// that case.
		if (!model.exists()) {
			getLog().info("No model found for this project, continuing");
			return;
		}

		// With base path "/", template names such as "hibernate/mapping.ftl" resolve from the
		// classpath root.
		cfg.setClassForTemplateLoading(HibernateGenerator.class, "/");
		// Removes output before regeneration so mapping files of groups removed from the model do
		// not linger. mkdirs then recreates the directory.
		delete(output);
		output.mkdirs();
		// Hibernate Tools' hbm2ddl appends to its script, so the schema of the last build, which
		// createdatabase loads, goes too and is written anew from the new mapping files.
		MavenProject project = (MavenProject) getPluginContext().get("project");
		// The path is resolved against the project base directory, not the working directory. A
		// missing file simply makes delete return false.
		new File(project.getBasedir(), "target/database/schema.sql").delete();
		// Drives the parse through ModelParser, which calls back into the overridden hooks below;
		// cfg must already be configured here.
		super.execute();
	}

	/**
	 * Recursive removal that skips descending into any subdirectory named "properties", compared
	 * case-insensitively. Such a directory only gets a plain File.delete, which removes it only if
	 * it is empty. A non-empty properties folder therefore survives, and so do the directories
	 * above it, whose own delete then fails. This keeps the properties files that
	 * writeFactoryPropertyFile updates.
	 */
	private void delete(File delete) {
		if (delete.exists()) {
			File[] listFiles = delete.listFiles();
			for(File file : listFiles) {
				if (file.isDirectory() && !file.getName().equalsIgnoreCase("properties")) {
					delete(file);
				} else {
					file.delete();
				}
			}
			delete.delete();
		}
	}

	/**
	 * Called from the hibernate.cfg.xml template through the "helper" entry; emits driver, dialect
	 * and URL (XML-escaped, as it may hold '&') as three property elements separated by the
	 * platform line separator.
	 */
	public String writeHibernateProperties()  throws Exception {
		// String.valueOf turns a null URL into the text "null" before escaping. Null driver or
		// dialect values are also concatenated as "null".
		return "<property name=\"hibernate.connection.driver_class\">" + database.getDriver() + "</property>" + NEW_ROW + 
				"<property name=\"hibernate.dialect\">" + database.getDialect() + "</property>" + NEW_ROW + 
				"<property name=\"hibernate.connection.url\">" + StringUtil.XMLEnc(String.valueOf(database.getUrl())) + "</property>";
	}

	@Override
	public File getModelFile() {
		// Returns the model parameter, which defaults to src/main/model/model.xml under the
		// project base directory.
		return model;
	}

	/**
	 * Empty because the generated text goes straight to files through the templates and is never
	 * collected into result.
	 */
	@Override
	protected void writeResult(StringBuffer result) {
	}

	@Override
	public void startApplicationApplication(IApplication application, StringBuffer result) throws Exception {
		// The package name becomes a path under javaoutput. For example, packagename "a.b" gives
		// javaoutput/a/b/api/DatabaseLayer.java.
		File outputDirectory = new File(javaoutput, (packagename + ".api").replace('.', '/'));
		File outputFile = new File(outputDirectory, "DatabaseLayer.java");
		outputFile.delete();
		outputDirectory.mkdirs();
		// The databaselayer template receives only the dotted package name.
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("package", packagename);
		getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			Template template = cfg.getTemplate("hibernate/databaselayer.ftl");
			template.process(data, out);
		}
	}
	//Intentially empty
	@Override
	public void endApplicationApplication(IApplication application, StringBuffer result) throws Exception {}

	@Override
	public void startModelModel(IModel model, StringBuffer result) throws Exception {
		// This directory is fixed and does not follow packagename, matching the default
		// factoryclass se.lantalia.generated.storage.hibernate.HibernateFactory.
		File factoryDirectory = new File(javaoutput, "se/lantalia/generated/storage/hibernate");
		factoryDirectory.mkdirs();
		Template template = cfg.getTemplate("hibernate/hibernate.ftl");
		Template factoryTemplate = cfg.getTemplate("hibernate/factory.ftl");
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("modelgroups", model.getModelGroups());
		// The configuration template gets the package in slash form, for example "a/b" for "a.b",
		// and this generator as "helper" so it can call writeHibernateProperties.
		data.put("package", packagename.replace('.', '/'));
		data.put("helper", this);
		File outputFile = new File(output, "hibernate.cfg.xml");
		getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			template.process(data, out);
		}
		// The same map is reused, but "package" is switched back to dotted form for the Java
		// factory template, and the API package is added.
		data.put("package", packagename);
		data.put("apipackage", apipackagename);
		outputFile = new File(factoryDirectory, "HibernateFactory.java");
		getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			factoryTemplate.process(data, out);
		}
	}
	//Intentially empty
	@Override
	public void endModelModel(IModel model, StringBuffer result) throws Exception {}

	@Override
	public void startModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result) throws Exception {
		// Mapping XML goes under output, while Java sources go under javaoutput in the model,
		// factory and process subpackages of packagename.
		File mappingDirectory = new File(output, (packagename + ".model").replace('.', '/'));
		mappingDirectory.mkdirs();
		File factoryDirectory = new File(javaoutput, (packagename + ".factory").replace('.', '/'));
		factoryDirectory.mkdirs();
		File processDirectory = new File(javaoutput, (packagename + ".process").replace('.', '/'));
		processDirectory.mkdirs();
		Template template = cfg.getTemplate("hibernate/mapping.ftl");
		Template factoryTemplate = cfg.getTemplate("hibernate/factoryimpl.ftl");
		Template processTemplate = cfg.getTemplate("hibernate/processimpl.ftl");
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("modelgroup", modelGroup);
		data.put("package", packagename);
		data.put("apipackage", apipackagename);
		// Each printer is a fresh buffer paired with a helper that the templates can use. This
		// generator serves as modelhelper, and a NotNullHelper is passed as notnullhelper.
		data.put("printer", new StringBuffer());
		data.put("modelhelper", this);
		data.put("apiprinter", new StringBuffer());
		data.put("apihelper", new ProcessAPIGenerator());
		data.put("filterprinter", new StringBuffer());
		data.put("filterhelper", new Filter());
		data.put("notnullprinter", new StringBuffer());
		data.put("notnullhelper", new NotNullHelper());
		data.put("hibernatefilterprinter", new StringBuffer());
		data.put("hibernatefilterhelper", new HibernateFilter());
		data.put("helper", new Utility());
		// The file names derive from the group name. For example, a group "Order" yields
		// Order.hbm.xml, OrderFactory.java and OrderProcess.java.
		File outputFile = new File(mappingDirectory, modelGroup.getName() + ".hbm.xml");
		getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			template.process(data, out);
		}
		// Fresh printers are put in place before the next template, so text a template left in a
		// buffer does not leak into the factory source. The helpers and other entries are shared
		// across all three templates.
		data.put("printer", new StringBuffer());
		data.put("apiprinter", new StringBuffer());
		data.put("filterprinter", new StringBuffer());
		data.put("notnullprinter", new StringBuffer());
		data.put("hibernatefilterprinter", new StringBuffer());
		outputFile = new File(factoryDirectory, modelGroup.getName() + "Factory.java");
		getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			factoryTemplate.process(data, out);
		}
		// Printers are reset again before the process template, for the same reason.
		data.put("printer", new StringBuffer());
		data.put("apiprinter", new StringBuffer());
		data.put("filterprinter", new StringBuffer());
		data.put("notnullprinter", new StringBuffer());
		data.put("hibernatefilterprinter", new StringBuffer());
		outputFile = new File(processDirectory, modelGroup.getName() + "Process.java");
		getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			processTemplate.process(data, out);
		}
	}
	//Intentially empty
	public void endModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result) throws Exception {
	}

	@Override
	public void handleDatatype(IModelGroup modelGroup, IModelDatatype modelDatatype, StringBuffer result) throws Exception {
		// Only global datatypes flagged as sortable are recorded, and the record is made before
		// the normal dispatch continues.
		if (modelDatatype instanceof IGlobal && ((IGlobal) modelDatatype).getSort()) {
			sortingColumns.put(modelGroup.getName(), modelDatatype.getName());
		}
		super.handleDatatype(modelGroup, modelDatatype, result);
	}

	//Intentially empty
	@Override
	public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result) throws Exception {
	}

	@Override
	public void modelDatatypeString(IModelGroup modelGroup, DatatypeString modelDatatype, StringBuffer result)	throws Exception {
		// Opens a property element and leaves it unclosed; globalDatatype decides whether to
		// self-close it or add children. For example, a non-null string "title" of id "string"
		// starts as <property name="title" type="string" not-null="true".
		result.append("<property name=\"" + modelDatatype.getName() + "\" type=\"" + modelDatatype.getId() + "\" not-null=\"" + modelDatatype.getNotnull() + "\"");
		globalDatatype(modelDatatype, result);
	}

	@Override
	public void modelDatatypeText(IModelGroup modelGroup, DatatypeText modelDatatype, StringBuffer result)	throws Exception {
		result.append("<property name=\"" + modelDatatype.getName() + "\" type=\"" + modelDatatype.getId() + "\" not-null=\"" + modelDatatype.getNotnull() + "\"");
		globalDatatype(modelDatatype, result);
	}

	@Override
	public void modelDatatypeTimestamp(IModelGroup modelGroup, DatatypeTimestamp modelDatatype, StringBuffer result)	throws Exception {
		result.append("<property name=\"" + modelDatatype.getName() + "\" type=\"" + modelDatatype.getId() + "\" not-null=\"" + modelDatatype.getNotnull() + "\"");
		globalDatatype(modelDatatype, result);
	}

	@Override
	public void modelDatatypeDouble(IModelGroup modelGroup, DatatypeDouble modelDatatype, StringBuffer result) throws Exception {
		// Same as the other property types, but it also carries the datatype's precision.
		result.append("<property name=\"" + modelDatatype.getName() + "\" type=\"" + modelDatatype.getId() + "\" not-null=\"" + modelDatatype.getNotnull() + "\" precision=\"" + modelDatatype.getPrecision() + "\"");
		globalDatatype(modelDatatype, result);
	}

	@Override
	public void modelDatatypeInteger(IModelGroup modelGroup, DatatypeInteger modelDatatype, StringBuffer result) throws Exception {
		result.append("<property name=\"" + modelDatatype.getName() + "\" type=\"" + modelDatatype.getId() + "\" not-null=\"" + modelDatatype.getNotnull() + "\"");
		globalDatatype(modelDatatype, result);
	}

	@Override
	public void modelDatatypeBoolean(IModelGroup modelGroup, DatatypeBoolean modelDatatype, StringBuffer result)	throws Exception {
		result.append("<property name=\"" + modelDatatype.getName() + "\" type=\"" + modelDatatype.getId() + "\" not-null=\"" + modelDatatype.getNotnull() + "\"");
		globalDatatype(modelDatatype, result);
	}

	@Override
	public void modelDatatypeList(IModelGroup modelGroup, DatatypeList modelDatatype, StringBuffer result)	throws Exception {
		// inverse is the negation of master, so the master side gets inverse="false" and owns the
		// association. Both sides cascade deletes and load eagerly.
		result.append("<list name=\"" + modelDatatype.getName() + "\" inverse=\"" + !modelDatatype.getMaster() + "\" cascade=\"delete\" lazy=\"false\" >");
		if (modelDatatype.getTransient()) {
			result.append(NEW_ROW);
			result.append("<meta attribute=\"xmltransient\" />");
		}
		if (modelDatatype.getTostring()) {
			result.append(NEW_ROW);
			result.append("<meta attribute=\"use-in-tostring\">true</meta>");
		}
		result.append(NEW_ROW);

		// Many-to-many keys and index columns are named after the element type, while one-to-many
		// keys use the owning group. For example, group "Order" holding type "Line" gives
		// idLine/indexLine for many-to-many and idOrder/indexOrder for one-to-many.
		if (modelDatatype.getManytomany()) {
			result.append("<key column=\"id" + modelDatatype.getType() + "\"/>");
			result.append(NEW_ROW);
			result.append("<list-index column=\"index" + modelDatatype.getType() + "\"/>");
			result.append(NEW_ROW);
			result.append("<many-to-many class=\"" + modelDatatype.getType() + "\" />");
		} else {
			result.append("<key column=\"id" + modelGroup.getName() + "\"/>");
			result.append(NEW_ROW);
			result.append("<list-index column=\"index" + modelGroup.getName() + "\"/>");
			result.append(NEW_ROW);
			result.append("<one-to-many class=\"" + modelDatatype.getType() + "\" />");
		}
		result.append(NEW_ROW);
		result.append("</list>");
	}

	@Override
	public void modelDatatypeSet(IModelGroup modelGroup, DatatypeSet modelDatatype, StringBuffer result) throws Exception {
		// The lookup is by the element type, not by the owning group, so ordering uses the sort
		// column recorded for the target group. For example, if "Line" has sorted column "pos",
		// the set gets order-by="pos". Otherwise the attribute is left out.
		String orderby = sortingColumns.get(modelDatatype.getType());
		if (orderby == null) {
			orderby = "";
		} else {
			orderby = "order-by=\"" + orderby + "\"";
		}
		result.append("<set name=\"" + modelDatatype.getName() + "\" inverse=\"" + !modelDatatype.getMaster() + "\" cascade=\"delete\" lazy=\"false\" " + orderby + " >");
		if (modelDatatype.getTransient()) {
			result.append(NEW_ROW);
			result.append("<meta attribute=\"xmltransient\" />");
		}
		if (modelDatatype.getTostring()) {
			result.append(NEW_ROW);
			result.append("<meta attribute=\"use-in-tostring\">true</meta>");
		}
		result.append(NEW_ROW);

		if (modelDatatype.getManytomany()) {
			result.append("<key column=\"id" + modelDatatype.getType() + "\"/>");
			result.append(NEW_ROW);
			result.append("<many-to-many class=\"" + modelDatatype.getType() + "\" />");
		} else {
			result.append("<key column=\"id" + modelGroup.getName() + "\"/>");
			result.append(NEW_ROW);
			result.append("<one-to-many class=\"" + modelDatatype.getType() + "\" />");
		}
		result.append(NEW_ROW);
		result.append("</set>");
	}

	@Override
	public void modelDatatypeSelectone(IModelGroup modelGroup, DatatypeSelectone modelDatatype, StringBuffer result) throws Exception {
		// The foreign key column is "id" plus the property name. For example, "customer" gives
		// column idcustomer. This writes one complete self-closing element followed by a single
		// line separator.
		result.append("<many-to-one name=\"" + modelDatatype.getName() + "\" column=\"id" + modelDatatype.getName() + "\" class=\"" + modelDatatype.getType() + "\" lazy=\"false\" not-null=\"" + modelDatatype.getNotnull() + "\" />");
		result.append(NEW_ROW);
	}

	@Override
	public void globalDatatype(IGlobal modelDatatype, StringBuffer result)	throws Exception {
		// With no transient flag, no toString flag and no default, the element self-closes and is
		// followed by a blank line. Otherwise it is closed with ">" and gets meta children and an
		// explicit column carrying the default, then "</property>".
		if (!modelDatatype.getTransient() && !modelDatatype.getTostring() && modelDatatype.getDefault() == null) {
			result.append(" />");
			result.append(NEW_ROW);
			result.append(NEW_ROW);
		} else {
			result.append(">");
			if (modelDatatype.getTransient()) {
				result.append(NEW_ROW);
				result.append("<meta attribute=\"xmltransient\" />");
			}
			if (modelDatatype.getTostring()) {
				result.append(NEW_ROW);
				result.append("<meta attribute=\"use-in-tostring\">true</meta>");
			}
			if (modelDatatype.getDefault() != null) {
				result.append(NEW_ROW);
				result.append("<column name=\"" + modelDatatype.getName() + "\" default=\"" + modelDatatype.getDefault() + "\" />");
			}
			result.append(NEW_ROW);
			result.append("</property>");
			result.append(NEW_ROW);
		}
	}

	/**
	 * Write hibernate properties file containing the database
	 * information needed.
	 * @throws MojoExecutionException
	 */
	@Override
	public void writeFactoryPropertyFile() throws MojoExecutionException {
		// Both files live in output/properties, which delete leaves in place when non-empty.
		// updateProperties sets one key at a time, and the connection values come from the
		// database after the managed defaults were merged.
		updateProperties(new File(output, "properties/factory.properties"), PROPERTY_CLASS, factoryclass);
		File databaseProperties = new File(output, "properties/database.properties");
		updateProperties(databaseProperties, "hibernate.connection.driver_class", database.getDriver());
		updateProperties(databaseProperties, "hibernate.dialect", database.getDialect());
		updateProperties(databaseProperties, "hibernate.connection.url", database.getUrl());
		updateProperties(databaseProperties, "hibernate.connection.username", database.getUser());
		updateProperties(databaseProperties, "hibernate.connection.password", database.getPassword());
		// The c3p0 pool settings are fixed here and not taken from any plugin parameter.
		updateProperties(databaseProperties, "hibernate.c3p0.acquire_increment", "1");
		updateProperties(databaseProperties, "hibernate.c3p0.idle_test_period", "100");
		updateProperties(databaseProperties, "hibernate.c3p0.max_size", "10");
		updateProperties(databaseProperties, "hibernate.c3p0.max_statements", "10");
		updateProperties(databaseProperties, "hibernate.c3p0.min_size", "10");
		updateProperties(databaseProperties, "hibernate.c3p0.timeout", "1");
	}
}
