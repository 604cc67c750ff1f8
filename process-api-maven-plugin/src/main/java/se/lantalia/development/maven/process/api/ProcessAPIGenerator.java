/*
 * Maven goal that generates the Java sources of a process API from an XML model, using FreeMarker
 * templates. execute stops early when the model file is absent. Otherwise it sets up the template
 * configuration, removes the output package directory and re-creates it, and then hands over to
 * the inherited execute, which invokes the callbacks below. Because the callbacks depend on cfg
 * and outputDirectory, execute must set both first. The application-start callback writes
 * Interceptor, AbstractProcess and Factory. The model-end callback writes the four security
 * sources, and each model group's end callback writes its factory and model interfaces. The
 * datatype handlers map each model type to a Java type name in a shared StringBuffer; templates
 * reach them through the "modelhelper" entry.
 */
package se.lantalia.development.maven.process.api;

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
 * Generator class for the process interface. It does
 * not only handle the interface through the inherited ModelParser, but 
 * also other aspects of the process package. It generates the following
 * structure from templates:
 * 
 * + base.package.Factory
 * + base.package.factory.IModelGroup1Factory
 * + base.package.factory.IModelGroup2Factory
 * + base.package.model.IModelGroup1
 * + base.package.model.IModelGroup2
 * + base.package.process.AbstractProcess
 * + base.package.security.DefaultLoginHandler
 * + base.package.security.DefaultSessionHandler
 * + base.package.security.ILoginHandler
 * + base.package.security.ISessionHandler
 * + base.package.utils.Interceptor
 *
 * @goal process-api
 * @phase generate-sources
 */
public class ProcessAPIGenerator extends ModelParser{
	/**
	 * Model file to parse; if it does not exist, execute skips generation entirely.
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
	private String packagename;
	/**
	 * Root of the generated package; it is derived in execute and then read by every callback that
	 * writes files.
	 */
	private File outputDirectory;
	/**
	 * A single FreeMarker configuration shared by all callbacks, so templates are loaded through
	 * one place.
	 */
	private Configuration cfg = new Configuration();
	
	/**
	 * Overridden for handling of missing model file issues.
	 * @throws MojoExecutionException 
	 * @throws MojoFailureException 
	 */
	@Override
	public void execute() 
		throws MojoExecutionException, MojoFailureException {
		
		if (!model.exists()){
			getLog().info("No model found for this project, continuing");
			return;
		}
		// Templates are resolved from the classpath root, so a path like "process/factory.ftl"
		// names a resource inside the plugin jar.
		cfg.setClassForTemplateLoading(ProcessAPIGenerator.class, "/");
		// The package name becomes a directory path, so "com.acme.app" maps to
		// output/com/acme/app.
		outputDirectory = new File(output,packagename.replace('.', '/'));
		// Wiping the directory first means sources whose group was removed from the model do not
		// survive into the next build.
		delete(outputDirectory);
		outputDirectory.mkdirs();
		
		// The directory has to exist before this call, because the callbacks open files inside it
		// without creating the root.
		super.execute();
	}
	
	/**
	 * Clean the target directory
	 * @param delete
	 */
	private void delete(File delete){
		// A missing directory is ignored, so the first build with an empty output does not fail.
		if (delete.exists()){
			File[] listFiles = delete.listFiles();
			for (File file:listFiles){
				if (file.isDirectory())
					delete(file);
				else
					file.delete();
			}
			// Runs only after the loop has emptied the directory, since File.delete does not
			// remove a directory that still has entries.
			delete.delete();
		}
	}
	
	/**
	 * Defines where to find the datamodel, see parameter model in mojo
	 */
	public File getModelFile() {
		return model;
	}
	
	
	/**
	 * Empty because every callback writes its own files through templates instead of returning
	 * text in the buffer.
	 */
	@Override
	protected void writeResult(StringBuffer result) {}
	
	/**
	 * Handles the Factory, Interceptor and AbstractProcess interface generation.
	 */
	@Override
	public void startApplicationApplication(IApplication application, StringBuffer result)
			throws Exception {
		File processOutput = new File(outputDirectory,"process");
		processOutput.mkdirs();
		File utilsOutput = new File(outputDirectory,"utils");	
		utilsOutput.mkdirs();
		
		Template interceptor = cfg.getTemplate("process/interceptor.ftl");
		Template processInterface = cfg.getTemplate("process/processinterface.ftl");
		Template factory = cfg.getTemplate("process/factory.ftl");
		
		// These three templates only need the package name, as no model data is passed to them.
		Map<String, Object> data = new HashMap<>();
		data.put("package", packagename);
		
		File outputFile = new File(utilsOutput,"Interceptor.java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		// Each writer is closed once its template is done, also when the template throws.
		try (Writer out = new FileWriter(outputFile)) {
			interceptor.process(data, out);
		}

		outputFile = new File(processOutput,"AbstractProcess.java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			processInterface.process(data, out);
		}

		// Factory.java is written at the package root, not in a subdirectory.
		outputFile = new File(outputDirectory,"Factory.java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			factory.process(data, out);
		}
	}

	@Override
	public void endApplicationApplication(IApplication application, StringBuffer result)
			throws Exception {}

	@Override
	public void startModelModel(IModel model, StringBuffer result)
			throws Exception {}
	
	/**
	 * Handles the SessionHandler and LoginHandler interfaces and their
	 * default implementations.
	 */
	@Override
	public void endModelModel(IModel model, StringBuffer result)
			throws Exception {
		File securityOutput = new File(outputDirectory,"security");
		securityOutput.mkdirs();

		Template sessionHandlerInterface = cfg.getTemplate("security/sessionhandlerinterface.ftl");
		Template sessionHandler = cfg.getTemplate("security/sessionhandler.ftl");
		Template loginHandlerInterface = cfg.getTemplate("security/loginhandlerinterface.ftl");
		Template loginHandler = cfg.getTemplate("security/loginhandler.ftl");
		
		Map<String, Object> data = new HashMap<>();
		data.put("package", packagename);
		// Unlike the application-level templates, the security templates also get every model
		// group, so they can refer to each entity.
		data.put("modelgroups", model.getModelGroups());
		
		File outputFile = new File(securityOutput,"ISessionHandler.java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			sessionHandlerInterface.process(data, out);
		}

		outputFile = new File(securityOutput,"DefaultSessionHandler.java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			sessionHandler.process(data, out);
		}

		outputFile = new File(securityOutput,"ILoginHandler.java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			loginHandlerInterface.process(data, out);
		}

		outputFile = new File(securityOutput,"DefaultLoginHandler.java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			loginHandler.process(data, out);
		}
	}

	/**
	 * Since an API is generated, and the actual implementations are mostly
	 * non-generated but still pre-defined in the API, filling in the headers
	 * for the interface header does actually pre-define the important
	 * java imports.
	 */
	@Override
	public void startModelGroupModelgroup(IModelGroup modelGroup,
			StringBuffer result) throws Exception {
		// The buffer's own content is searched before each import is appended, so an import is
		// added at most once per group.
		Collection<IModelDatatype> modelDatatypes = modelGroup.getModelDatatypes();
		for (IModelDatatype modelDatatype:modelDatatypes){
			// For example, two Timestamp fields plus one List field append "import
			// java.util.Collection;" once and "import java.util.Date;" once, without separators
			// between them.
			if (modelDatatype instanceof DatatypeList &&
					result.indexOf("import java.util.Collection;")==-1){
				result.append("import java.util.Collection;");
			}
			else if (modelDatatype instanceof DatatypeSet&&
					result.indexOf("import java.util.Collection;")==-1){
				result.append("import java.util.Collection;");
			}				
			else if (modelDatatype instanceof DatatypeTimestamp&&
					result.indexOf("import java.util.Date;")==-1){
				result.append("import java.util.Date;");
			}				
		}
	}

	/**
	 * Handles the IFactory and the I<MODELGROUP> entity interfaces
	 */
	@Override
	public void endModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result)
			throws Exception {
		File modelOutput = new File(outputDirectory,"model");
		modelOutput.mkdirs();
		File factoryOutput = new File(outputDirectory,"factory");
		factoryOutput.mkdirs();
		
		Template modelobjectinterface = cfg.getTemplate("process/modelobjectinterface.ftl");
		Template modelobjectfactoryinterface = cfg.getTemplate("process/factoryinterface.ftl");
		
		Map<String, Object> data = new HashMap<>();
		data.put("modelgroup", modelGroup);
		data.put("package", packagename);
		// The templates use this fresh buffer together with "modelhelper", which is this
		// generator, to get Java type names from the datatype handlers.
		data.put("printer", new StringBuffer());
		data.put("modelhelper", this);
		data.put("filterprinter", new StringBuffer());
		// The filter fragments use their own buffer and helper, so filter text and type names
		// don't overwrite each other.
		data.put("filterhelper", new Filter());
		data.put("helper", new Utility());
		
		// A group named "Customer" produces factory/ICustomerFactory.java here, and later
		// model/ICustomer.java.
		File outputFile = new File(factoryOutput,"I"+modelGroup.getName()+"Factory.java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			modelobjectfactoryinterface.process(data, out);
		}

		// Replaced with an empty buffer so the model interface template does not start from text
		// that the factory template left in the old one.
		data.put("printer", new StringBuffer());
		outputFile = new File(modelOutput,"I"+modelGroup.getName()+".java");
		this.getLog().info("Writing to file: " + outputFile.getAbsolutePath());
		try (Writer out = new FileWriter(outputFile)) {
			modelobjectinterface.process(data, out);
		}
	}

	// unused stuff, to make this parser compile.
	public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result)
			throws Exception {}

	/**
	 * Global datatypes produce no output for the process API.
	 */
	@Override
	public void globalDatatype(IGlobal modelDatatype, StringBuffer result)
			throws Exception {
	}
	

	@Override
	public void modelDatatypeString(IModelGroup modelGroup,
			DatatypeString modelDatatype, StringBuffer result) throws Exception {
		// Every type handler below clears the buffer first, so after the call it holds only the
		// Java type name for this field.
		result.delete(0,result.length());
		result.append("String");
	}

	@Override
	public void modelDatatypeText(IModelGroup modelGroup,
			DatatypeText modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		result.append("String");
	}

	@Override
	public void modelDatatypeTimestamp(IModelGroup modelGroup,
			DatatypeTimestamp modelDatatype, StringBuffer result)
			throws Exception {
		result.delete(0,result.length());
		result.append("Date");
	}

	@Override
	public void modelDatatypeDouble(IModelGroup modelGroup,
			DatatypeDouble modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		result.append("double");
	}

	@Override
	public void modelDatatypeInteger(IModelGroup modelGroup,
			DatatypeInteger modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		// Integer maps to the boxed type, while double stays primitive.
		result.append("Integer");
	}

	@Override
	public void modelDatatypeBoolean(IModelGroup modelGroup,
			DatatypeBoolean modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		result.append("Boolean");
	}

	@Override
	public void modelDatatypeSelectone(IModelGroup modelGroup,
			DatatypeSelectone modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		// References to another entity use its interface name, so a select-one of type "Country"
		// becomes "ICountry".
		result.append("I" + modelDatatype.getType());
	}
	
	@Override
	public void modelDatatypeList(IModelGroup modelGroup,
			DatatypeList modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		// List and Set both map to the same bounded Collection, for example "Collection<? extends
		// ICountry>", which is why the group header imports java.util.Collection for either kind.
		result.append("Collection<? extends I" + modelDatatype.getType() + ">");
	}

	@Override
	public void modelDatatypeSet(IModelGroup modelGroup,
			DatatypeSet modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		result.append("Collection<? extends I" + modelDatatype.getType() + ">");
	}

	/**
	 * No factory property file is written for the API.
	 */
	@Override
	public void writeFactoryPropertyFile() {
	}	
}
