package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

/**
 * A datatype that refers to another model group, named by its type attribute.
 */
public abstract class DatatypeReference extends Datatype {

	protected DatatypeReference(Element element) {
		super(element);
	}

	public String getType() {
		// Null, not an empty string, when the type attribute is absent.
		return attribute("type");
	}
}
