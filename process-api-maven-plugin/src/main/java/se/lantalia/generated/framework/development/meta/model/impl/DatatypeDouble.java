package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

public class DatatypeDouble extends Datatype {

	public DatatypeDouble(Element element) {
		super(element);
	}

	/**
	 * The precision attribute, or Hibernate's default of 19 when absent.
	 */
	public int getPrecision() {
		String precision = attribute("precision");
		// A value that is not a whole number throws NumberFormatException, e.g. 19.0.
		return precision == null ? 19 : Integer.parseInt(precision);
	}
}
