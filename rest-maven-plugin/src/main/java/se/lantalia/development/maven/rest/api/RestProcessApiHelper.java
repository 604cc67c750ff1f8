/*
 * Extends ProcessAPIGenerator for the REST templates, which receive it as apihelper. Timestamps
 * are typed as Long, and handleDatatypeConvert wraps a timestamp field name in a Date construction
 * while passing any other field through by name.
 */
package se.lantalia.development.maven.rest.api;

import se.lantalia.development.maven.process.api.ProcessAPIGenerator;
import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.framework.development.meta.model.IModelGroup;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeTimestamp;

public class RestProcessApiHelper extends ProcessAPIGenerator
{
	
	@Override
	public void modelDatatypeTimestamp(IModelGroup modelGroup,
			DatatypeTimestamp modelDatatype, StringBuffer result)
			throws Exception
	{
		result.delete(0, result.length());
		result.append("Long");
	}

	@Override
	public void handleDatatypeConvert(IModelDatatype modelDatatype, StringBuffer result) throws Exception
	{
		if (modelDatatype instanceof DatatypeTimestamp)
		{
			result.delete(0, result.length());
			// e.g. a timestamp field named created gives "new Date(created)".
			result.append("new Date(" + modelDatatype.getName()
					+ ")");
		}
		else
		{
			result.delete(0, result.length());
			result.append(modelDatatype.getName());
		}
	}



}
