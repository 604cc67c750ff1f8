package se.lantalia.framework.development.meta.model;

import java.util.Collection;

/**
 * A model group, the entity that each layer generates its classes for.
 */
public interface IModelGroup {

	/**
	 * Generators build file names from it as is, e.g. Order gives IOrder.java and js_Order.js.
	 */
	String getName();

	Collection<IModelDatatype> getModelDatatypes();
}
