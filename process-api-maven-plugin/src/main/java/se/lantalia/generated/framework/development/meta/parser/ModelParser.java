/*
 * Reads the model XML into Application, Model, ModelGroup and Datatype objects, then walks that
 * tree depth-first. The walk calls abstract start and end callbacks around the application, each
 * model and each group. For every field it makes two calls: a generic one and one chosen by the
 * field's class. All callbacks share one StringBuffer, which goes to writeResult when the walk
 * ends, followed by writeFactoryPropertyFile. Elements the parser does not know fail the build
 * instead of being skipped, and every failure surfaces as a MojoExecutionException naming the
 * model file. updateProperties lets subclasses change one key of a properties file.
 */
package se.lantalia.generated.framework.development.meta.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.lantalia.framework.development.meta.model.IApplication;
import se.lantalia.framework.development.meta.model.IModel;
import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.framework.development.meta.model.IModelGroup;
import se.lantalia.generated.framework.development.meta.model.impl.Application;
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
import se.lantalia.generated.framework.development.meta.model.impl.Model;
import se.lantalia.generated.framework.development.meta.model.impl.ModelGroup;

/**
 * Base of the generators and their template helpers: reads the model file and walks it with one
 * buffer, calling back for the application, each model, each model group and each field.
 */
public abstract class ModelParser extends AbstractMojo {

	/**
	 * The call order, as recorded by the test: startApplication, startModel, start A, field s,
	 * string, …, end A, …, endModel, endApplication, writeResult, writeFactoryPropertyFile.
	 */
	public void execute() throws MojoExecutionException, MojoFailureException {
		File file = getModelFile();
		try {
			// The whole file is parsed and checked before any callback runs, so an unknown element
			// fails the build before anything is generated.
			IApplication application = parse(file);
			// One buffer serves the whole walk. Nothing here clears it between groups, so what one
			// callback leaves is seen by the next.
			StringBuffer result = new StringBuffer();
			startApplicationApplication(application, result);
			for (IModel model : application.getModels()) {
				startModelModel(model, result);
				for (IModelGroup modelGroup : model.getModelGroups()) {
					startModelGroupModelgroup(modelGroup, result);
					for (IModelDatatype modelDatatype : modelGroup.getModelDatatypes()) {
						// For every field, modelDatatype runs before the type-specific callback.
						modelDatatype(modelDatatype, result);
						handleDatatype(modelGroup, modelDatatype, result);
					}
					endModelGroupModelgroup(modelGroup, result);
				}
				endModelModel(model, result);
			}
			endApplicationApplication(application, result);
			// writeResult runs only after the complete walk, and writeFactoryPropertyFile runs
			// after it.
			writeResult(result);
			writeFactoryPropertyFile();
		} catch (MojoExecutionException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure from a callback or from writing is wrapped with the model file's
			// path and the cause's text.
			throw new MojoExecutionException("Generating from model " + file + " failed: " + e, e);
		}
	}

	/**
	 * Every child of the root must be <model>, every child of a model must be <modelgroup>, and a
	 * group's children must be tags that datatype knows. The root element's own name is not
	 * checked.
	 */
	private IApplication parse(File file) throws Exception {
		Element root;
		try {
			// The default, non-namespace-aware builder is used. Both a missing file and malformed
			// XML end in this catch.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			// The message names the file, for example "Cannot read model …/model.xml: …", which
			// the malformed-XML test checks.
			throw new MojoExecutionException("Cannot read model " + file + ": " + e.getMessage(), e);
		}
		Application application = new Application();
		for (Element modelElement : children(root, "model")) {
			Model model = new Model();
			for (Element groupElement : children(modelElement, "modelgroup")) {
				// getAttribute returns "" when the attribute is absent, so a group without a name
				// gets an empty name, not null.
				ModelGroup modelGroup = new ModelGroup(groupElement.getAttribute("name"));
				// A null name accepts any child element here, and datatype then rejects the
				// unknown tags.
				for (Element element : children(groupElement, null)) {
					modelGroup.getModelDatatypes().add(datatype(element));
				}
				model.getModelGroups().add(modelGroup);
			}
			application.getModels().add(model);
		}
		return application;
	}

	/**
	 * The child elements of parent; with a name, any other element fails the build.
	 */
	private List<Element> children(Element parent, String name) throws MojoExecutionException {
		// Only direct children are walked. Text, comment and other non-element nodes are skipped,
		// so whitespace between elements does no harm.
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				// For example, a <modelgroup> placed directly under the root throws "Unknown
				// element <modelgroup>".
				if (name != null && !name.equals(node.getNodeName())) {
					throw unknown(node.getNodeName());
				}
				children.add((Element) node);
			}
		}
		return children;
	}

	private IModelDatatype datatype(Element element) throws MojoExecutionException {
		// The tag name must match exactly, with case counting, so <String> is unknown.
		switch (element.getTagName()) {
		case "string": return new DatatypeString(element);
		case "text": return new DatatypeText(element);
		case "timestamp": return new DatatypeTimestamp(element);
		case "double": return new DatatypeDouble(element);
		case "integer": return new DatatypeInteger(element);
		case "boolean": return new DatatypeBoolean(element);
		case "selectone": return new DatatypeSelectone(element);
		case "list": return new DatatypeList(element);
		case "set": return new DatatypeSet(element);
		// For example, <date> fails with a message containing "<date>", as the test checks.
		default: throw unknown(element.getTagName());
		}
	}

	/**
	 * Returns the exception rather than throwing it, so callers write "throw unknown(...)" and the
	 * compiler sees the branch end. It asks getModelFile again for the path.
	 */
	private MojoExecutionException unknown(String element) {
		return new MojoExecutionException("Unknown element <" + element + "> in model " + getModelFile());
	}

	/**
	 * Calls the callback of the field's datatype.
	 */
	public void handleDatatype(IModelGroup modelGroup, IModelDatatype modelDatatype, StringBuffer result) throws Exception {
		// Covers the nine concrete classes that datatype creates. None of them extends another, so
		// the order of the checks does not change which branch is taken, and any other
		// IModelDatatype gets no callback.
		if (modelDatatype instanceof DatatypeString) {
			modelDatatypeString(modelGroup, (DatatypeString) modelDatatype, result);
		} else if (modelDatatype instanceof DatatypeText) {
			modelDatatypeText(modelGroup, (DatatypeText) modelDatatype, result);
		} else if (modelDatatype instanceof DatatypeTimestamp) {
			modelDatatypeTimestamp(modelGroup, (DatatypeTimestamp) modelDatatype, result);
		} else if (modelDatatype instanceof DatatypeDouble) {
			modelDatatypeDouble(modelGroup, (DatatypeDouble) modelDatatype, result);
		} else if (modelDatatype instanceof DatatypeInteger) {
			modelDatatypeInteger(modelGroup, (DatatypeInteger) modelDatatype, result);
		} else if (modelDatatype instanceof DatatypeBoolean) {
			modelDatatypeBoolean(modelGroup, (DatatypeBoolean) modelDatatype, result);
		} else if (modelDatatype instanceof DatatypeSelectone) {
			modelDatatypeSelectone(modelGroup, (DatatypeSelectone) modelDatatype, result);
		} else if (modelDatatype instanceof DatatypeList) {
			modelDatatypeList(modelGroup, (DatatypeList) modelDatatype, result);
		} else if (modelDatatype instanceof DatatypeSet) {
			modelDatatypeSet(modelGroup, (DatatypeSet) modelDatatype, result);
		}
	}

	/**
	 * Replaces the buffer with the expression that passes the field on: its name.
	 */
	public void handleDatatypeConvert(IModelDatatype modelDatatype, StringBuffer result) throws Exception {
		// Clears the buffer first, so anything appended before is lost. For a field named price
		// the buffer ends up holding just "price".
		result.delete(0, result.length());
		result.append(modelDatatype.getName());
	}

	/**
	 * Sets one key of a properties file, keeping its other keys and creating the file if needed;
	 * a null value removes the key.
	 */
	protected void updateProperties(File file, String key, String value) throws MojoExecutionException {
		Properties properties = new Properties();
		try {
			// A missing file starts from no keys instead of failing.
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					properties.load(in);
				}
			}
			// Removing a key that is not there changes nothing, but the file is still written
			// again.
			if (value == null) {
				properties.remove(key);
			} else {
				properties.setProperty(key, value);
			}
			// Creates missing parent folders, as the test's properties/factory.properties needs.
			// For a bare file name getParentFile is null, and the resulting exception is wrapped
			// below.
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				// store rewrites the whole file, so comments and key order from the old file are
				// not kept.
				properties.store(out, null);
			}
		} catch (Exception e) {
			throw new MojoExecutionException("Cannot update " + file + ": " + e.getMessage(), e);
		}
	}

	/**
	 * The model file, read by execute and by unknown for its messages.
	 */
	protected abstract File getModelFile();

	/**
	 * Receives the filled buffer once, after the walk.
	 */
	protected abstract void writeResult(StringBuffer result);

	public abstract void writeFactoryPropertyFile() throws MojoExecutionException;

	public abstract void startApplicationApplication(IApplication application, StringBuffer result) throws Exception;

	public abstract void endApplicationApplication(IApplication application, StringBuffer result) throws Exception;

	public abstract void startModelModel(IModel model, StringBuffer result) throws Exception;

	public abstract void endModelModel(IModel model, StringBuffer result) throws Exception;

	public abstract void startModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result) throws Exception;

	public abstract void endModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result) throws Exception;

	/**
	 * Called for every field, before its type-specific callback.
	 */
	public abstract void modelDatatype(IModelDatatype modelDatatype, StringBuffer result) throws Exception;

	public abstract void globalDatatype(IGlobal modelDatatype, StringBuffer result) throws Exception;

	/**
	 * The type-specific callbacks also receive the enclosing group alongside the field.
	 */
	public abstract void modelDatatypeString(IModelGroup modelGroup, DatatypeString modelDatatype, StringBuffer result) throws Exception;

	public abstract void modelDatatypeText(IModelGroup modelGroup, DatatypeText modelDatatype, StringBuffer result) throws Exception;

	public abstract void modelDatatypeTimestamp(IModelGroup modelGroup, DatatypeTimestamp modelDatatype, StringBuffer result) throws Exception;

	public abstract void modelDatatypeDouble(IModelGroup modelGroup, DatatypeDouble modelDatatype, StringBuffer result) throws Exception;

	public abstract void modelDatatypeInteger(IModelGroup modelGroup, DatatypeInteger modelDatatype, StringBuffer result) throws Exception;

	public abstract void modelDatatypeBoolean(IModelGroup modelGroup, DatatypeBoolean modelDatatype, StringBuffer result) throws Exception;

	public abstract void modelDatatypeSelectone(IModelGroup modelGroup, DatatypeSelectone modelDatatype, StringBuffer result) throws Exception;

	public abstract void modelDatatypeList(IModelGroup modelGroup, DatatypeList modelDatatype, StringBuffer result) throws Exception;

	public abstract void modelDatatypeSet(IModelGroup modelGroup, DatatypeSet modelDatatype, StringBuffer result) throws Exception;
}
