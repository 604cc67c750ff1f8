package se.lantalia.generated.framework.development.meta.model.impl;

import se.lantalia.framework.development.meta.model.IModelDatatype;

/**
 * The attributes every datatype of the model file has.
 */
public interface IGlobal extends IModelDatatype {

	/**
	 * The element name of the datatype, which is also its Hibernate type name.
	 */
	String getId();

	/**
	 * Like the other flags, Datatype gives false unless the attribute reads true.
	 */
	boolean getNotnull();

	boolean getTransient();

	boolean getTostring();

	/**
	 * The default value, or null when the model gives none.
	 */
	String getDefault();

	boolean getSort();
}
