package se.lantalia.framework.development.meta.model;

import java.util.Collection;

/**
 * One model of the application, holding its model groups in file order.
 */
public interface IModel {

	/**
	 * Model returns its own list, so adding to it changes the model.
	 */
	Collection<IModelGroup> getModelGroups();
}
