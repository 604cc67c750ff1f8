/*
 * Adds to Utility one datatype check used from templates; JavascriptGenerator hands a new instance
 * of this class to the group template under the key "helper".
 */
package se.lantalia.development.maven.frontend.hibernate;

import se.lantalia.development.maven.storage.utils.Utility;
import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeDouble;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeInteger;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeTimestamp;

public class FrontendUtility extends Utility {

	/**
	 * Returns true only for timestamp, integer and double datatypes; strings, booleans, other
	 * types and null (instanceof is false on null) give false.
	 */
	public boolean hasMinAndMaxValue(IModelDatatype modelDatatype) {
		if ((modelDatatype instanceof DatatypeTimestamp) ||
			(modelDatatype instanceof DatatypeInteger) ||
			(modelDatatype instanceof DatatypeDouble)) {
			return true;
		}
		return false;
	}
	
}
