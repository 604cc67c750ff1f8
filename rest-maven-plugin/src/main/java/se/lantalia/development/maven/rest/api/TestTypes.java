/*
 * Maps model datatypes to Java type names for the generated client tests; RestGenerator hands an
 * instance to the templates as testhelper. Each mapping method clears the StringBuffer and writes
 * one name. The list, set and selectone methods, like all the traversal and output hooks, leave
 * the buffer as it was. getModelFile returns null and writeResult does nothing, so an instance has
 * no model file or output of its own.
 */
package se.lantalia.development.maven.rest.api;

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

public class TestTypes extends ModelParser
{

	@Override
	public void modelDatatypeString(IModelGroup modelGroup,
			DatatypeString modelDatatype, StringBuffer result)
			throws Exception
	{
		// Clearing first matters when a buffer is reused: without it, a buffer holding "Integer"
		// would become "IntegerString".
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
		result.delete(0, result.length());
		// Date here, whereas RestGenerator writes "timestamp" and RestProcessApiHelper writes
		// "Long" for the same datatype.
		result.append("Date");
	}

	@Override
	public void modelDatatypeDouble(IModelGroup modelGroup,
			DatatypeDouble modelDatatype, StringBuffer result)
			throws Exception
	{
		result.delete(0, result.length());
		// The wrapper Double, unlike the primitive double RestGenerator writes for the resources.
		result.append("Double");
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

	/**
	 * No mapping: a reused buffer keeps its previous content, e.g. still "Integer" after an
	 * earlier integer field.
	 */
	@Override
	public void modelDatatypeList(IModelGroup modelGroup,
			DatatypeList modelDatatype, StringBuffer result) throws Exception
	{

	}

	@Override
	public void modelDatatypeSet(IModelGroup modelGroup,
			DatatypeSet modelDatatype, StringBuffer result) throws Exception
	{

	}

	/**
	 * Also leaves the buffer unchanged, so a selectone field gets no type name from this helper.
	 */
	@Override
	public void modelDatatypeSelectone(IModelGroup modelGroup,
			DatatypeSelectone modelDatatype, StringBuffer result)
			throws Exception
	{

	}

	@Override
	public void globalDatatype(IGlobal modelDatatype,
			StringBuffer result) throws Exception
	{

	}

	@Override
	protected File getModelFile()
	{
		// No model file of its own.
		return null;
	}

	@Override
	protected void writeResult(StringBuffer result)
	{

	}

	@Override
	public void startApplicationApplication(IApplication application,
			StringBuffer result) throws Exception
	{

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

	@Override
	public void startModelGroupModelgroup(IModelGroup modelGroup,
			StringBuffer result) throws Exception
	{

	}

	@Override
	public void endModelGroupModelgroup(IModelGroup modelGroup,
			StringBuffer result) throws Exception
	{

	}

	@Override
	public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result)
			throws Exception
	{

	}

	@Override
	public void writeFactoryPropertyFile() throws MojoExecutionException
	{

	}

}
