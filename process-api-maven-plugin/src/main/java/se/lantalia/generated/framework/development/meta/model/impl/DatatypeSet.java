/*
 * The field class for a set element, with type, master and manytomany inherited.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeSet extends DatatypeCollection {

	public DatatypeSet(Element element) {
		super(element);
	}
}
