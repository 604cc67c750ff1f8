/*
 * The field class for a timestamp element. It adds nothing to Datatype's readers.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeTimestamp extends Datatype {

	public DatatypeTimestamp(Element element) {
		super(element);
	}
}
