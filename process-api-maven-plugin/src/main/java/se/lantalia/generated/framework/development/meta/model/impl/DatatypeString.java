/*
 * The field class for a string element. It adds nothing to Datatype's readers.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeString extends Datatype {

	public DatatypeString(Element element) {
		super(element);
	}
}
