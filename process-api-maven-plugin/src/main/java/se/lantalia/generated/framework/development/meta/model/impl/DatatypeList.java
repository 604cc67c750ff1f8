/*
 * The field class for a list element, with type, master and manytomany inherited.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeList extends DatatypeCollection {

	public DatatypeList(Element element) {
		super(element);
	}
}
