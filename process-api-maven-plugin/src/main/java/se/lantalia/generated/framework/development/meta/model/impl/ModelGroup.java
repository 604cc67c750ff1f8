/*
 * Holds a model group's name and its fields. The name is fixed at construction, and the parser
 * appends fields in file order through the live list that getModelDatatypes returns.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import java.util.ArrayList;
import java.util.Collection;

import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.framework.development.meta.model.IModelGroup;

public class ModelGroup implements IModelGroup {

	private final String name;
	private final Collection<IModelDatatype> modelDatatypes = new ArrayList<IModelDatatype>();

	public ModelGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Collection<IModelDatatype> getModelDatatypes() {
		return modelDatatypes;
	}
}
