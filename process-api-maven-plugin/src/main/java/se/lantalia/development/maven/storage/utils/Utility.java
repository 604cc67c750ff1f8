/*
 * Static and instance helpers that capitalize names and classify model datatypes as collections or
 * object references.
 */
package se.lantalia.development.maven.storage.utils;

import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeList;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSelectone;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSet;

public class Utility {

	public static String toJavaName(String name) {
		// Uppercases only the first character, so "order" becomes "Order"; an empty string throws
		// from substring.
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	public boolean isCollection(IModelDatatype datatype) {
		// Set and list datatypes count as collections.
		return datatype instanceof DatatypeSet || datatype instanceof DatatypeList;
	}

	public boolean isObjectReference(IModelDatatype datatype) {
		// Only select-one datatypes count as references.
		return datatype instanceof DatatypeSelectone;
	}
}
