/*
 * Sorts model datatypes into collections or single-object references, and capitalizes names for
 * Java identifiers.
 */
package se.lantalia.development.maven.rest.utils;

import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeList;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSelectone;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSet;

public class Utility {
    /**
     * Upper-cases only the first character, e.g. "orderLine" becomes "OrderLine"; an empty name
     * throws, since substring(0, 1) needs one character.
     */
    public static String toJavaName(String name) {
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
    /**
     * Only set and list datatypes count as collections.
     */
    public boolean isCollection(IModelDatatype datatype){
        return (datatype instanceof DatatypeSet) || (datatype instanceof DatatypeList);
    }
    public boolean isObjectReference(IModelDatatype datatype){
        return datatype instanceof DatatypeSelectone;
    }
}
