/*
 * The field class for an integer element. It adds nothing to Datatype's readers.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeInteger extends Datatype {

	public DatatypeInteger(Element element) {
		super(element);
	}
}
