/*
 * The field class for a boolean element. It adds nothing to Datatype's readers.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeBoolean extends Datatype {

	public DatatypeBoolean(Element element) {
		super(element);
	}
}
