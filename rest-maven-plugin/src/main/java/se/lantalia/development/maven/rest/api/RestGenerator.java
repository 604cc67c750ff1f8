/*
 * Runs as a Maven goal that generates REST source files from a model file. It clears and recreates
 * the package directories under the source and test output roots, runs the inherited ModelParser
 * execution, then adds two Jersey servlet entries to web.xml. The overridden callbacks write Java
 * files by processing FreeMarker templates with a map of values, so writeResult stays empty.
 * startApplicationApplication writes the application and exception classes, and
 * endModelGroupModelgroup writes resources and a client test for the group it receives. The
 * datatype callbacks replace a StringBuffer's contents with a type name, and the instance itself
 * reaches the templates as modelhelper.
 */
package se.lantalia.development.maven.rest.api;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

import se.lantalia.development.maven.api.WebXmlGenerator;
import se.lantalia.development.maven.rest.utils.Utility;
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
 * Maven goal that turns the model file into JAX-RS resources, application classes, exception
 * mappers and client tests. It also registers two Jersey servlets in web.xml. It reuses
 * ModelParser's traversal and writes its own files from FreeMarker templates instead of using
 * writeResult.
 *
 * @goal rest
 * @phase generate-sources
 */
public class RestGenerator extends ModelParser
{

	/**
	 * @parameter default-value="${project}"
	 * @required
	 * @readonly
	 */
	private MavenProject project;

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
	private File testoutput;
	/**
	 * @parameter
	 * @required
	 */
	private File webinf;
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
	 * @parameter default-value="false"
	 */
	private boolean secure;
	/**
	 * Package directory under output, derived in execute; the write callbacks build their paths
	 * from it, so it must be set before super.execute runs.
	 */
	private File outputDirectory;
	private File testOutputDirectory;
	/**
	 * Shared by every callback that loads a template; execute sets its class-based loading before
	 * any template is requested.
	 */
	private Configuration cfg = new Configuration();

	@Override
	public void execute() throws MojoExecutionException,
			MojoFailureException
	{
		// A project without a model file ends the goal here, leaving the output directories and
		// web.xml untouched.
		if (!model.exists())
		{
			getLog().info(
					"No model found for this project, continuing");
			return;
		}
		
		// Template names resolve from the classpath root of this class's loader, so
		// "rest/restresource.ftl" is found at /rest/restresource.ftl.
		cfg.setClassForTemplateLoading(RestGenerator.class, "/");
		
		// Turns the package into a path, e.g. output "target/gen" and packagename
		// "com.example.api" give target/gen/com/example/api.
		outputDirectory = new File(output,
				packagename.replace('.', '/'));
		
		// Wiping the previous tree first means files for model groups no longer in the model do
		// not remain; mkdirs then recreates the empty directory.
		delete(outputDirectory);

		outputDirectory.mkdirs();

		testOutputDirectory = new File(testoutput,
				packagename.replace('.', '/'));
		
		delete(testOutputDirectory);

		testOutputDirectory.mkdirs();
		
		// Must come after both directories are set, since the callbacks write beneath them.
		super.execute();
		

		try
		{
			webinf.mkdirs();
			getLog().info("Updating web.xml if needed");

			Map<String, String> params = new HashMap<String, String>();
			params.put("javax.ws.rs.Application", packagename
					+ ".application.RestApplication");

			WebXmlGenerator generator = new WebXmlGenerator(new File(webinf,
					"web.xml"), project.getName());

			generator.addServlet(
					"/rest/*",
					"RestWebservice",
					"com.sun.jersey.spi.container.servlet.ServletContainer",
					true, 1, params);

			// Replacing the value under the same key switches the map to SecurityApplication for
			// the second servlet.
			params.put("javax.ws.rs.Application", packagename
					+ ".application.SecurityApplication");
			
			generator.addServlet(
					"/security/*",
					"SecurityWebservice",
					"com.sun.jersey.spi.container.servlet.ServletContainer",
					true, 1, params);

			// Called once, after both servlets are added.
			generator.save();

		} catch (Exception e)
		{
			// Any failure in creating, updating or saving web.xml stops the build, keeping the
			// original message and cause.
			throw new MojoExecutionException(
					e.getMessage(), e);
		}
	
	}

	/**
	 * Deletes depth first, because File.delete does not remove a directory that still has entries;
	 * a path that does not exist is skipped.
	 */
	private void delete(File delete)
	{
		if (delete.exists())
		{
			File[] listFiles = delete.listFiles();
			for (File file : listFiles)
			{
				if (file.isDirectory())
				{
					delete(file);
				} else
				{
					file.delete();
				}
			}
			delete.delete();
		}
	}
	
	@Override
	public File getModelFile()
	{
		return model;
	}

	/**
	 * Left empty because every generated file is written directly through a template and
	 * FileWriter.
	 */
	@Override
	protected void writeResult(StringBuffer result)
	{

	}

	@Override
	public void writeFactoryPropertyFile()
	{
		// we are not doing that here

	}

	/**
	 * Creates the application and exception subdirectories and renders four fixed-name classes,
	 * each from its own template, with only "package" in the data map. Try-with-resources closes
	 * each writer even when processing throws.
	 */
	@Override
	public void startApplicationApplication(IApplication application,
			StringBuffer result) throws Exception
	{
		File applicationOutput = new File(outputDirectory,
				"application");
		applicationOutput.mkdirs();
		
		File exceptionOutput = new File(outputDirectory, "exception");
		exceptionOutput.mkdirs();
		
		Template applicationTemplate = cfg.getTemplate("rest/restapplication.ftl");
		Template securityTemplate = cfg.getTemplate("rest/securityapplication.ftl");

		Template exceptionTemplate = cfg.getTemplate("rest/exception.ftl");
		Template exceptionMapperTemplate = cfg.getTemplate("rest/exceptionmapper.ftl");
		
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("package", packagename);
		
		File outputFile = new File(applicationOutput, "RestApplication.java");
		getLog().info("Writing to file: "
				+ outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile))
		{
			applicationTemplate.process(data, out);
		}
		
		outputFile = new File(applicationOutput, "SecurityApplication.java");
		getLog().info("Writing to file: "
				+ outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile))
		{
			securityTemplate.process(data, out);
		}
		
		outputFile = new File(exceptionOutput, "RestApplicationException.java");
		getLog().info("Writing to file: "
				+ outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile))
		{
			exceptionTemplate.process(data, out);
		}
		
		outputFile = new File(exceptionOutput, "RestApplicationExceptionMapper.java");
		getLog().info("Writing to file: "
				+ outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile))
		{
			exceptionMapperTemplate.process(data, out);
		}

	}

	@Override
	public void endApplicationApplication(IApplication application,
			StringBuffer result) throws Exception
	{
	}

	@Override
	public void startModelModel(IModel model, StringBuffer result) throws Exception
	{
	}

	@Override
	public void endModelModel(IModel model, StringBuffer result) throws Exception
	{
	}

	/**
	 * Adds the Date import at most once per buffer, e.g. two timestamp fields in a group still
	 * yield a single "import java.util.Date;". No line break is appended after it.
	 */
	@Override
	public void startModelGroupModelgroup(IModelGroup modelGroup,
			StringBuffer result) throws Exception
	{
		Collection<IModelDatatype> modelDatatypes = modelGroup
				.getModelDatatypes();
		for (IModelDatatype modelDatatype : modelDatatypes)
		{
			if (modelDatatype instanceof DatatypeTimestamp)
			{
				if (result.indexOf("import java.util.Date;") == -1)
				{
					result.append("import java.util.Date;");
				}
			}
		}
	}

	/**
	 * Renders the group's resource, the login and logout resources and a client test. The login
	 * and logout files have fixed names, so each model group rewrites the same two files.
	 */
	@Override
	public void endModelGroupModelgroup(IModelGroup modelGroup,
			StringBuffer result) throws Exception
	{
		File modelOutput = new File(outputDirectory, "model");
		modelOutput.mkdirs();
		
		File securityOutput = new File(outputDirectory, "security");
		securityOutput.mkdirs();
		
		File testOutput = new File(testOutputDirectory, "test");
		testOutput.mkdirs();
		
		Template modelresource = cfg.getTemplate("rest/restresource.ftl");
		Template loginresource = cfg.getTemplate("rest/restloginresource.ftl");
		Template logoutresource = cfg.getTemplate("rest/restlogoutresource.ftl");
		Template modelclient = cfg.getTemplate("rest/restclient.ftl");

		// Each printer entry is a fresh buffer paired with a helper, and the helpers map datatypes
		// differently: a timestamp becomes "timestamp" here, "Long" in RestProcessApiHelper and
		// "Date" in TestTypes. secure is passed as the text "true" or "false".
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("modelgroup", modelGroup);
		data.put("modelhelper", this);
		data.put("package", packagename);
		data.put("apipackage", apipackagename);
		data.put("printer", new StringBuffer());
		data.put("filterprinter", new StringBuffer());
		data.put("filterhelper", new Filter());
		data.put("parameterprinter", new StringBuffer());
		data.put("parameterhelper", new ParameterFilter());
		data.put("apiprinter", new StringBuffer());
		data.put("apihelper", new RestProcessApiHelper());
		data.put("nullprinter", new StringBuffer());
		data.put("nullhelper", new NullValues());
		data.put("helper", new Utility());
		data.put("secure",  String.valueOf(secure));

		// e.g. a group named Person is written to model/JSON_Person.java.
		File outputFile = new File(modelOutput, "JSON_"
					+ modelGroup.getName() + ".java");
			getLog().info("Writing to file: "
					+ outputFile.getAbsolutePath());
			try (Writer out = new FileWriter(outputFile))
			{
				modelresource.process(data, out);
			}
			
			outputFile = new File(securityOutput, "JSON_Login.java");
			getLog().info("Writing to file: "
					+ outputFile.getAbsolutePath());
			try (Writer out = new FileWriter(outputFile))
			{
				loginresource.process(data, out);
			}
			
			outputFile = new File(securityOutput, "JSON_Logout.java");
			getLog().info("Writing to file: "
					+ outputFile.getAbsolutePath());
			try (Writer out = new FileWriter(outputFile))
			{
				logoutresource.process(data, out);
			}
			
			
			// New buffers replace those the resource templates wrote into, so the client test
			// starts from empty printers; the test-only entries are added on top of the existing
			// map.
			data.put("printer", new StringBuffer());
			data.put("filterprinter", new StringBuffer());
			data.put("parameterprinter", new StringBuffer());
			data.put("apiprinter", new StringBuffer());
			data.put("nullprinter", new StringBuffer());
			data.put("testprinter", new StringBuffer());
			data.put("testhelper", new TestTypes());
			data.put("projectName", project.getArtifactId());
			
			// e.g. group Person gives test/ClientTest_Person.java under the test package
			// directory.
			outputFile = new File(testOutput, "ClientTest_"
					+ modelGroup.getName() + ".java");
			getLog().info("Writing to file: "
					+ outputFile.getAbsolutePath());
			try (Writer out = new FileWriter(outputFile))
			{
				modelclient.process(data, out);
			}

	}



	@Override
	public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result)
			throws Exception
	{

	}

	@Override
	public void globalDatatype(IGlobal modelDatatype,
			StringBuffer result) throws Exception
	{

	}

	/**
	 * Each datatype method clears the buffer before appending, so it holds only the type name even
	 * when the caller reuses it.
	 */
	@Override
	public void modelDatatypeString(IModelGroup modelGroup,
			DatatypeString modelDatatype, StringBuffer result)
			throws Exception
	{
		result.delete(0, result.length());
		result.append("String");
	}

	@Override
	public void modelDatatypeText(IModelGroup modelGroup,
			DatatypeText modelDatatype, StringBuffer result) throws Exception
	{
		result.delete(0, result.length());
		result.append("String");
	}

	@Override
	public void modelDatatypeTimestamp(IModelGroup modelGroup,
			DatatypeTimestamp modelDatatype, StringBuffer result)
			throws Exception
	{
		// Yields the word "timestamp" rather than a class name.
		result.delete(0, result.length());
		result.append("timestamp");
	}

	@Override
	public void modelDatatypeDouble(IModelGroup modelGroup,
			DatatypeDouble modelDatatype, StringBuffer result)
			throws Exception
	{
		// The primitive double here, while Integer and Boolean use wrapper types.
		result.delete(0, result.length());
		result.append("double");
	}

	@Override
	public void modelDatatypeInteger(IModelGroup modelGroup,
			DatatypeInteger modelDatatype, StringBuffer result)
			throws Exception
	{
		result.delete(0, result.length());
		result.append("Integer");
	}

	@Override
	public void modelDatatypeBoolean(IModelGroup modelGroup,
			DatatypeBoolean modelDatatype, StringBuffer result)
			throws Exception
	{
		result.delete(0, result.length());
		result.append("Boolean");
	}

	@Override
	public void modelDatatypeSelectone(IModelGroup modelGroup,
			DatatypeSelectone modelDatatype, StringBuffer result)
			throws Exception
	{
		result.delete(0, result.length());
		// Prefixes the referenced type with "I", e.g. type Address gives IAddress.
		result.append("I" + modelDatatype.getType());
	}

	@Override
	public void modelDatatypeList(IModelGroup modelGroup,
			DatatypeList modelDatatype, StringBuffer result) throws Exception
	{
		result.delete(0, result.length());
		// e.g. type Address gives Collection<? extends IAddress>; a set is mapped identically.
		result.append("Collection<? extends I" + modelDatatype.getType() + ">");
	}

	@Override
	public void modelDatatypeSet(IModelGroup modelGroup,
			DatatypeSet modelDatatype, StringBuffer result) throws Exception
	{
		result.delete(0, result.length());
		result.append("Collection<? extends I" + modelDatatype.getType() + ">");
	}

}
