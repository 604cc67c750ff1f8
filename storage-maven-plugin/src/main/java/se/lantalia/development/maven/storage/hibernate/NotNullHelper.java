/*
 * Turns a single scalar datatype into a Java boolean expression that tests whether the value is
 * set. Each scalar hook empties the buffer first, so afterwards it holds only that one expression.
 * The list, set, select-one and global hooks, and every parse lifecycle hook, do nothing.
 * HibernateGenerator places a new instance in the group template data as "notnullhelper", next to
 * a "notnullprinter" buffer.
 */
package se.lantalia.development.maven.storage.hibernate;

import java.io.File;

import org.apache.maven.plugin.MojoExecutionException;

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

public class NotNullHelper extends ModelParser {

	@Override
	public void modelDatatypeString(IModelGroup modelGroup, DatatypeString modelDatatype, StringBuffer result) throws Exception {
		// Clears any earlier content, so a reused buffer never accumulates several expressions.
		// For example, "title" yields "title != null".
		result.delete(0, result.length());
		result.append(modelDatatype.getName() + " != null");
	}

	@Override
	public void modelDatatypeText(IModelGroup modelGroup, DatatypeText modelDatatype, StringBuffer result) throws Exception {
		result.delete(0, result.length());
		result.append(modelDatatype.getName() + " != null");
	}

	@Override
	public void modelDatatypeTimestamp(IModelGroup modelGroup, DatatypeTimestamp modelDatatype, StringBuffer result) throws Exception {
		result.delete(0, result.length());
		result.append(modelDatatype.getName() + " != null");
	}
	@Override
	public void modelDatatypeDouble(IModelGroup modelGroup, DatatypeDouble modelDatatype, StringBuffer result) throws Exception {
		result.delete(0, result.length());
		// Doubles are compared only with -1, with no null test.
		result.append(modelDatatype.getName() + " != -1");
	}

	@Override
	public void modelDatatypeInteger(IModelGroup modelGroup, DatatypeInteger modelDatatype, StringBuffer result) throws Exception {
		result.delete(0, result.length());
		// Integers are tested both for null and for -1. For example, "count" gives "count != null
		// && count != -1".
		result.append(modelDatatype.getName() + " != null && " + modelDatatype.getName() + " != -1");
	}

	@Override
	public void modelDatatypeBoolean(IModelGroup modelGroup, DatatypeBoolean modelDatatype, StringBuffer result) throws Exception {
		result.delete(0, result.length());
		result.append(modelDatatype.getName() + " != null");
	}

	/**
	 * Collections produce no check, and the buffer is not cleared, so it keeps whatever it held
	 * before.
	 */
	@Override
	public void modelDatatypeList(IModelGroup modelGroup, DatatypeList modelDatatype, StringBuffer result) throws Exception {}

	@Override
	public void modelDatatypeSet(IModelGroup modelGroup, DatatypeSet modelDatatype, StringBuffer result) throws Exception {}

	/**
	 * Select-one references also leave the buffer untouched.
	 */
	@Override
	public void modelDatatypeSelectone(IModelGroup modelGroup, DatatypeSelectone modelDatatype, StringBuffer result) throws Exception {}

	@Override
	public void globalDatatype(IGlobal modelDatatype, StringBuffer result) throws Exception {}

	/**
	 * Returns null because this helper has no model file of its own to parse.
	 */
	@Override
	protected File getModelFile() {
		return null;
	}

	@Override
	protected void writeResult(StringBuffer stringbuffer) {
	}

	@Override
	public void startApplicationApplication(IApplication application,
			StringBuffer result) throws Exception {

	}

	@Override
	public void endApplicationApplication(IApplication application,
			StringBuffer result) throws Exception {

	}

	@Override
	public void startModelModel(IModel model, StringBuffer result)
			throws Exception {

	}

	@Override
	public void endModelModel(IModel model, StringBuffer result)
			throws Exception {

	}

	@Override
	public void startModelGroupModelgroup(IModelGroup modelGroup,
			StringBuffer result) throws Exception {

	}

	@Override
	public void endModelGroupModelgroup(IModelGroup modelGroup,
			StringBuffer result) throws Exception {

	}

	@Override
	public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result)
			throws Exception {

	}

	@Override
	public void writeFactoryPropertyFile() throws MojoExecutionException {

	}

}
