/*
 * Turns model datatypes into Java source text for Hibernate Criteria Restrictions by overriding
 * ModelParser callbacks, giving one filter condition per property. Each scalar datatype callback
 * empties the shared result buffer and writes one expression. That expression names the property
 * and a filter variable built from the property name. The list and set callbacks, and every
 * application, group and model callback, leave the buffer untouched. No model file is given and
 * nothing is written to a result or factory property file, so the generated text only stays in the
 * buffer.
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

public class HibernateFilter extends ModelParser {

	@Override
	public void writeFactoryPropertyFile() throws MojoExecutionException {
	}

	@Override
	protected File getModelFile() {
		// With null here, this filter names no model file of its own.
		return null;
	}

	@Override
	protected void writeResult(StringBuffer result) {
	}

	@Override
	public void globalDatatype(IGlobal modelDatatype, StringBuffer result)
			throws Exception {
	}

	@Override
	public void endApplicationApplication(IApplication application,
			StringBuffer accumulator) throws Exception {
	}

	@Override
	public void startApplicationApplication(IApplication application,
			StringBuffer accumulator) throws Exception {
	}

	@Override
	public void modelDatatypeBoolean(IModelGroup modelGroup,
			DatatypeBoolean modelDatatype, StringBuffer result)
			throws Exception {
		// Clearing first leaves the buffer holding only this property's expression, whatever
		// earlier callbacks put in it.
		result.delete(0, result.length());
		// Compares the boolean property with the boolean value. For a name "active" this generates
		// Restrictions.eq("active", filteractivevalue).
		result.append("Restrictions.eq(\"" + modelDatatype.getName() + "\", filter" + modelDatatype.getName() + "value)");
	}

	@Override
	public void modelDatatypeDouble(IModelGroup modelGroup,
			DatatypeDouble modelDatatype, StringBuffer result) throws Exception {
		result.delete(0, result.length());
		// A range check with two bounds: for a property "price" this gives
		// Restrictions.between("price", filterpriceminvalue, filterpricemaxvalue).
		result.append("Restrictions.between(\"" + modelDatatype.getName() + "\", filter" + modelDatatype.getName() + "minvalue, filter" + modelDatatype.getName() + "maxvalue)");
	}

	@Override
	public void modelDatatypeInteger(IModelGroup modelGroup,
			DatatypeInteger modelDatatype, StringBuffer result)
			throws Exception {
		result.delete(0, result.length());
		// Integers use the same range form as doubles, with filter<name>minvalue and
		// filter<name>maxvalue as the two bounds.
		result.append("Restrictions.between(\"" + modelDatatype.getName() + "\", filter" + modelDatatype.getName() + "minvalue, filter" + modelDatatype.getName() + "maxvalue)");
	}

	@Override
	public void modelDatatypeSelectone(IModelGroup modelGroup,
			DatatypeSelectone modelDatatype,
			StringBuffer result) throws Exception {
		result.delete(0, result.length());
		// Compares the id of the referenced object rather than the object itself: for "category"
		// this gives Restrictions.eq("category.id", filtercategoryvalue).
		result.append("Restrictions.eq(\"" + modelDatatype.getName() + ".id\", filter" + modelDatatype.getName() + "value)");
	}

	@Override
	public void modelDatatypeString(IModelGroup modelGroup,
			DatatypeString modelDatatype, StringBuffer result) throws Exception {
		result.delete(0, result.length());
		// Substring match: the generated code wraps the filter value in % on both sides, so for
		// "title" it gives Restrictions.like("title", "%"+filtertitlevalue+"%").
		result.append("Restrictions.like(\"" + modelDatatype.getName() + "\", \"%\"+filter" + modelDatatype.getName() + "value+\"%\")");
	}

	@Override
	public void modelDatatypeText(IModelGroup modelGroup,
			DatatypeText modelDatatype, StringBuffer result) throws Exception {
		result.delete(0, result.length());
		// Text properties use the same substring match as strings.
		result.append("Restrictions.like(\"" + modelDatatype.getName() + "\", \"%\"+filter" + modelDatatype.getName() + "value+\"%\")");
	}

	@Override
	public void modelDatatypeTimestamp(IModelGroup modelGroup,
			DatatypeTimestamp modelDatatype, StringBuffer result)
			throws Exception {
		result.delete(0, result.length());
		// Timestamps are filtered by a between range on the min and max filter variables, like the
		// numeric types.
		result.append("Restrictions.between(\"" + modelDatatype.getName() + "\", filter" + modelDatatype.getName() + "minvalue, filter" + modelDatatype.getName() + "maxvalue)");
	}

	/**
	 * Collection properties get no condition, and the buffer keeps whatever it held before,
	 * because it is not cleared here.
	 */
	@Override
	public void modelDatatypeList(IModelGroup modelGroup,
			DatatypeList modelDatatype, StringBuffer result) throws Exception {
	}

	@Override
	public void modelDatatypeSet(IModelGroup modelGroup,
			DatatypeSet modelDatatype, StringBuffer result) throws Exception {
	}

	@Override
	public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result)
			throws Exception {
	}

	@Override
	public void endModelGroupModelgroup(IModelGroup modelgroup,
			StringBuffer accumulator) throws Exception {
	}

	@Override
	public void startModelGroupModelgroup(IModelGroup modelgroup,
			StringBuffer accumulator) throws Exception {
	}

	@Override
	public void endModelModel(IModel model, StringBuffer accumulator)
			throws Exception {
	}

	@Override
	public void startModelModel(IModel model, StringBuffer accumulator)
			throws Exception {
	}

}
