package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

/**
 * A list or set of another model group.
 */
public abstract class DatatypeCollection extends DatatypeReference {

	protected DatatypeCollection(Element element) {
		super(element);
	}

	/**
	 * True only when the attribute reads true in any case; absent gives false.
	 */
	public boolean getMaster() {
		return flag("master");
	}

	public boolean getManytomany() {
		return flag("manytomany");
	}
}
