package se.lantalia.framework.development.meta.model;

import java.util.Collection;

/**
 * The root of a model file: the application and its models.
 */
public interface IApplication {

	/**
	 * Application returns its own list, so changes made through it change the application.
	 */
	Collection<IModel> getModels();
}
