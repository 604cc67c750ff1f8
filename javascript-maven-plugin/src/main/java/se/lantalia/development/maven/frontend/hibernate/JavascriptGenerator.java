/*
 * Maven goal that generates JavaScript files into the output directory from FreeMarker templates
 * on the classpath, driven by the model parser it extends. When the model file is missing, execute
 * logs and stops without touching the output directory. Otherwise it points template loading at
 * the classpath root, creates the output directory and hands control to the inherited execute,
 * which reads the file returned by getModelFile. Only the two end callbacks write anything:
 * endModelModel writes three fixed files with an empty data model, and endModelGroupModelgroup
 * writes one file per group. The configured Configuration and the output directory are the state
 * these steps share.
 */
package se.lantalia.development.maven.frontend.hibernate;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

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
 * Walks the parsed model and writes JavaScript files from FreeMarker templates; the per-datatype
 * callbacks do nothing, since the group template reads the group directly.
 *
 * @goal javascript
 * @phase generate-sources
 */
public class JavascriptGenerator extends ModelParser {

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
     * Shared by both end callbacks; it must be configured in execute before the parser runs, or
     * getTemplate would not find the classpath templates.
     */
    private Configuration cfg = new Configuration();
    
	@Override
	public void execute() throws MojoExecutionException, MojoFailureException {
		// A missing model is not an error here, so projects without a model still build.
		if (!model.exists()) {
			this.getLog().info("No model found for this project, continuing");
			return;
		}

	    // Templates are loaded from the classpath root
	    cfg.setClassForTemplateLoading(JavascriptGenerator.class, "/");

		// The return value is ignored; the directory must exist before the callbacks open
		// FileWriters in it.
		output.mkdirs();
		super.execute();
	    
	}
	
	/**
	 * Depth-first removal: a directory's contents go before the directory itself, because
	 * File.delete does not remove a non-empty directory. A path that does not exist is left alone,
	 * and failed deletions are not reported.
	 */
	private void delete(final File delete) {
		if (delete.exists()) {
			if (delete.isDirectory()) {
				File[] listFiles = delete.listFiles();
				for (File file : listFiles) {
					if (file.isDirectory()) {
						delete(file);
					} else {
						file.delete();
					}
				}
			}
			delete.delete();
		}
	}

	/**
	 * The parser reads the model from this file.
	 */
	@Override
	public File getModelFile() {
		return model;
	}

	/**
	 * The parser's accumulated buffer is discarded; output goes straight to files from the end
	 * callbacks.
	 */
	@Override
	protected void writeResult(StringBuffer result) {
	}

	@Override
	public void startApplicationApplication(IApplication application, StringBuffer result)
			throws Exception {

	}

	@Override
	public void endApplicationApplication(IApplication application, StringBuffer result)
			throws Exception {

	}

	@Override
	public void startModelModel(IModel model, StringBuffer result) throws Exception {
	}

	/**
	 * Called once per model, after its groups. Each earlier output file is removed before its
	 * template is loaded.
	 */
	@Override
	public void endModelModel(IModel model, StringBuffer result) throws Exception {
		File javascriptOutput = new File(this.output, "gen_security.js");
		File javascriptHtml5shiv = new File(this.output, "html5shiv.js");
		File javascriptJQuery = new File(this.output, "jquery-1.9.1.min.js");
		delete(javascriptOutput);
		delete(javascriptHtml5shiv);
		delete(javascriptJQuery);

		// Template lookup happens after the deletes, so a missing template leaves the old files
		// gone and no new ones written.
		final Template javascriptResource = this.cfg.getTemplate("javascript/javascriptsecurity.ftl");
		final Template javascriptResourceShiv = this.cfg.getTemplate("javascript/html5shiv.ftl");
		final Template javascriptResourceJQuery = this.cfg.getTemplate("javascript/jquery-1.9.1.min.ftl");

		this.getLog().info("Writing to file: " + javascriptOutput.getAbsolutePath());
		// Each writer is closed after its template, and a failure inside process leaves the file
		// partly written.
		try (Writer out = new FileWriter(javascriptOutput)) {
			// The template gets an empty data model, so it can only produce fixed text.
			javascriptResource.process(new HashMap<String, Object>(), out);
		}
		this.getLog().info("Writing to file: " + javascriptHtml5shiv.getAbsolutePath());
		try (Writer out = new FileWriter(javascriptHtml5shiv)) {
			javascriptResourceShiv.process(new HashMap<String, Object>(), out);
		}
		this.getLog().info("Writing to file: " + javascriptJQuery.getAbsolutePath());
		try (Writer out = new FileWriter(javascriptJQuery)) {
			javascriptResourceJQuery.process(new HashMap<String, Object>(), out);
		}
	}

	@Override
	public void startModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result)
			throws Exception {

	}

	@Override
	public void endModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result)
			throws Exception {
		// One file per group, named from the group: a group called "Order" gives "js_Order.js".
		// Two groups with the same name write to the same file, and the later one wins.
		File javascriptOutput = new File(this.output, "js_" + modelGroup.getName() + ".js");
		delete(javascriptOutput);

		final Template javascriptResource = this.cfg.getTemplate("javascript/javascript.ftl");
		
		// Keys the group template reads: the group itself, this generator (so the template can
		// call toLowerCase), a fresh empty buffer per group, and a FrontendUtility for the
		// datatype checks.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("modelgroup", modelGroup);
		data.put("modelhelper", this);
		data.put("printer", new StringBuffer());
		data.put("helper", new FrontendUtility());

		this.getLog().info("Writing to file: " + javascriptOutput.getAbsolutePath());
		try (Writer out = new FileWriter(javascriptOutput)) {
			// The writer is closed even if processing throws, but a partly rendered file stays on
			// disk.
			javascriptResource.process(data, out);
		}
	}

	/**
	 * This callback and the type-specific ones below add nothing to the result buffer.
	 */
	@Override
	public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result)
			throws Exception {

	}

	@Override
	public void globalDatatype(IGlobal modelDatatype, StringBuffer result) throws Exception {

	}

	@Override
	public void modelDatatypeString(IModelGroup modelGroup, DatatypeString modelDatatype,
			StringBuffer result) throws Exception {

	}

	@Override
	public void modelDatatypeText(IModelGroup modelGroup, DatatypeText modelDatatype,
			StringBuffer result) throws Exception {
		
	}

	@Override
	public void modelDatatypeTimestamp(IModelGroup modelGroup, DatatypeTimestamp modelDatatype,
			StringBuffer result) throws Exception {
		
	}

	@Override
	public void modelDatatypeDouble(IModelGroup modelGroup, DatatypeDouble modelDatatype,
			StringBuffer result) throws Exception {
		
	}

	@Override
	public void modelDatatypeInteger(IModelGroup modelGroup, DatatypeInteger modelDatatype,
			StringBuffer result) throws Exception {
		
	}

	@Override
	public void modelDatatypeBoolean(IModelGroup modelGroup, DatatypeBoolean modelDatatype,
			StringBuffer result) throws Exception {
		
	}

	@Override
	public void modelDatatypeSelectone(IModelGroup modelGroup, DatatypeSelectone modelDatatype,
			StringBuffer result) throws Exception {
		
	}

	@Override
	public void modelDatatypeList(IModelGroup modelGroup, DatatypeList modelDatatype,
			StringBuffer result) throws Exception {
		
	}

	@Override
	public void modelDatatypeSet(IModelGroup modelGroup, DatatypeSet modelDatatype,
			StringBuffer result) throws Exception {
		
	}

	public void writeFactoryPropertyFile() {
		
	}

	/**
	 * Called from the template through "modelhelper". It uses the JVM default locale, so
	 * "OrderLine" gives "orderline" in most locales.
	 */
	public String toLowerCase(IModelGroup modelGroup) throws Exception {
		return modelGroup.getName().toLowerCase();
	}
}
