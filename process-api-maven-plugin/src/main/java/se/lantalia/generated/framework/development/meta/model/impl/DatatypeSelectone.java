/*
 * The field class for a selectone element, referring to one group through its type.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeSelectone extends DatatypeReference {

	public DatatypeSelectone(Element element) {
		super(element);
	}
}
