/*
 * Provides name capitalisation and type checks that sort model datatypes into collection,
 * object-reference and boolean kinds.
 */
package se.lantalia.development.maven.storage.utils;

import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeBoolean;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeList;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSelectone;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSet;

public class Utility {
	
	/**
	 * Uppercases only the first character, so "orderId" becomes "OrderId"; an empty string makes
	 * substring throw, and null throws too.
	 */
	public static String toJavaName(String string) {
		return string.substring(0,1).toUpperCase()+string.substring(1);
	}
	
	/**
	 * Set and list datatypes count as collections; a null datatype fails every instanceof test and
	 * yields false.
	 */
	public boolean isCollection(IModelDatatype datatype){
		return (datatype instanceof DatatypeSet || datatype instanceof DatatypeList);
	}
	
	public boolean isObjectReference(IModelDatatype datatype){
		return (datatype instanceof DatatypeSelectone);
	}
	public boolean isBoolean(IModelDatatype datatype){
		return (datatype instanceof DatatypeBoolean);
	}
}
