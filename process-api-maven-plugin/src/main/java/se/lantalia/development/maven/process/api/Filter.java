/*
 * Builds the parameter-list fragments for the filter arguments of generated code, one datatype at
 * a time, as callbacks of the inherited ModelParser. Each typed handler empties the shared
 * StringBuffer and then writes a Boolean switch parameter, followed by either a single value
 * parameter or a min/max pair, ending with ", " so that fragments can be joined in sequence.
 * ProcessAPIGenerator hands a new instance to its templates as "filterhelper", together with a
 * separate "filterprinter" buffer. The lifecycle callbacks and the List and Set handlers have
 * empty bodies.
 */
package se.lantalia.development.maven.process.api;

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

/**
 * Only the datatype handlers produce output; model, group and application events write nothing
 * here.
 */
public class Filter extends ModelParser{

	// ----------------------- DATATYPE SPECIFIC IMPLEMENTATION

	@Override
	public void modelDatatypeString(IModelGroup modelGroup,
			DatatypeString modelDatatype, StringBuffer result) throws Exception {
		// Clearing first means the buffer holds just this field's fragment, whatever an earlier
		// call left in it.
		result.delete(0,result.length());
		// For a field named "title" this yields "Boolean filtertitle, String filtertitlevalue, ",
		// a switch plus one exact value.
		result.append("Boolean filter"+modelDatatype.getName()+", String filter"+modelDatatype.getName()+"value, ");
	}

	/**
	 * Text fields are filtered exactly like String fields, with one String value.
	 */
	@Override
	public void modelDatatypeText(IModelGroup modelGroup,
			DatatypeText modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		result.append("Boolean filter"+modelDatatype.getName()+", String filter"+modelDatatype.getName()+"value, ");
	}

	@Override
	public void modelDatatypeTimestamp(IModelGroup modelGroup,
			DatatypeTimestamp modelDatatype, StringBuffer result)
			throws Exception {
		// Timestamps get a range rather than a single value, so two Date bounds follow the switch.
		result.delete(0,result.length());
		result.append("Boolean filter"+modelDatatype.getName()+", Date filter"+modelDatatype.getName()+"minvalue, Date filter"+modelDatatype.getName()+"maxvalue, ");
	}

	@Override
	public void modelDatatypeDouble(IModelGroup modelGroup,
			DatatypeDouble modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		// For a field "price" the result is "Boolean filterprice, double filterpriceminvalue,
		// double filterpricemaxvalue, ".
		result.append("Boolean filter"+modelDatatype.getName()+", double filter"+modelDatatype.getName()+"minvalue, double filter"+modelDatatype.getName()+"maxvalue, ");
	}

	@Override
	public void modelDatatypeInteger(IModelGroup modelGroup,
			DatatypeInteger modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		// Integer ranges use primitive int bounds, while the switch stays a boxed Boolean.
		result.append("Boolean filter"+modelDatatype.getName()+", int filter"+modelDatatype.getName()+"minvalue, int filter"+modelDatatype.getName()+"maxvalue, ");
	}

	@Override
	public void modelDatatypeBoolean(IModelGroup modelGroup,
			DatatypeBoolean modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		// Boolean fields take one Boolean value to compare against, after the switch.
		result.append("Boolean filter"+modelDatatype.getName()+", Boolean filter"+modelDatatype.getName()+"value, ");

	}
	/**
	 * The body is empty and the buffer is not cleared, so it keeps whatever text it already held.
	 */
	@Override
	public void modelDatatypeList(IModelGroup modelGroup,
			DatatypeList modelDatatype, StringBuffer result) throws Exception {
	}

	/**
	 * Like the List handler, this leaves the buffer exactly as it was.
	 */
	@Override
	public void modelDatatypeSet(IModelGroup modelGroup,
			DatatypeSet modelDatatype, StringBuffer result) throws Exception {
	}
	@Override
	public void modelDatatypeSelectone(IModelGroup modelGroup,
			DatatypeSelectone modelDatatype, StringBuffer result) throws Exception {
		result.delete(0,result.length());
		// A select-one field is filtered by a single int value, so a field "country" yields
		// "Boolean filtercountry, int filtercountryvalue, ".
		result.append("Boolean filter"+modelDatatype.getName()+", int filter"+modelDatatype.getName()+"value, ");
	}
	
	
	
	
	// --------------- COMPULSORY EMPTY IMPLEMENTATION ------------------------
	
	@Override
	public void globalDatatype(IGlobal modelDatatype, StringBuffer result)
			throws Exception {
	}

	public void writeFactoryPropertyFile() throws MojoExecutionException {
	}	
	
	@Override
	public void startApplicationApplication(IApplication application, StringBuffer result)
			throws Exception {}

	@Override
	public void endApplicationApplication(IApplication application, StringBuffer result)
			throws Exception {}

	@Override
	public void startModelModel(IModel model, StringBuffer result)
			throws Exception {}
	
	@Override
	public void endModelModel(IModel model, StringBuffer result)
			throws Exception {}

	@Override
	public void startModelGroupModelgroup(IModelGroup modelGroup,
			StringBuffer result) throws Exception {}

	@Override
	public void endModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result)
			throws Exception {}

	/**
	 * Empty, so nothing assembled by the parser is written out by this helper.
	 */
	@Override
	protected void writeResult(StringBuffer result) {}
	
	@Override
	public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result)
			throws Exception {}

	/**
	 * Returns null; this helper is only called for its datatype handlers and is not run against a
	 * model file.
	 */
	@Override
	protected File getModelFile() {return null;}
		
}
