/*
 * The field class for a text element. It adds nothing to Datatype's readers.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeText extends Datatype {

	public DatatypeText(Element element) {
		super(element);
	}
}
