/*
 * Holds one model's groups in a mutable list that the parser appends to in file order.
 * getModelGroups returns the list itself.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import java.util.ArrayList;
import java.util.Collection;

import se.lantalia.framework.development.meta.model.IModel;
import se.lantalia.framework.development.meta.model.IModelGroup;

public class Model implements IModel {

	private final Collection<IModelGroup> modelGroups = new ArrayList<IModelGroup>();

	public Collection<IModelGroup> getModelGroups() {
		return modelGroups;
	}
}
