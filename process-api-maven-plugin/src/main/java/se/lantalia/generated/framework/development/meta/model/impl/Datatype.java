/*
 * Wraps one field element of the model file and reads each attribute from the DOM element on every
 * call, so nothing is cached.
 */
package se.lantalia.generated.framework.development.meta.model.impl;

import org.w3c.dom.Element;

/**
 * A datatype read from its element of the model file. Flags are false when absent.
 */
public abstract class Datatype implements IGlobal {

	private final Element element;

	protected Datatype(Element element) {
		this.element = element;
	}

	public String getName() {
		return element.getAttribute("name");
	}

	/**
	 * The id is the element's tag, for example "string" for <string name='title'/>.
	 */
	public String getId() {
		return element.getTagName();
	}

	public boolean getNotnull() {
		return flag("notnull");
	}

	public boolean getTransient() {
		return flag("transient");
	}

	public boolean getTostring() {
		return flag("tostring");
	}

	public String getDefault() {
		return attribute("default");
	}

	public boolean getSort() {
		return flag("sort");
	}

	/**
	 * parseBoolean gives true only for "true" in any case. An absent attribute reads as an empty
	 * string and so gives false.
	 */
	protected boolean flag(String name) {
		return Boolean.parseBoolean(element.getAttribute(name));
	}

	/**
	 * Tells an absent attribute (null) apart from an empty one, which getAttribute alone cannot
	 * do.
	 */
	protected String attribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
}
