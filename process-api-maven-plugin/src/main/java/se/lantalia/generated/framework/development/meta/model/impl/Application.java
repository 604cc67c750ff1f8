/*
 * Holds the models parsed from one model file in a mutable list. The parser appends to it through
 * getModels, which returns the list itself.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import java.util.ArrayList;
import java.util.Collection;

import se.lantalia.framework.development.meta.model.IApplication;
import se.lantalia.framework.development.meta.model.IModel;

public class Application implements IApplication {

	private final Collection<IModel> models = new ArrayList<IModel>();

	public Collection<IModel> getModels() {
		return models;
	}
}
