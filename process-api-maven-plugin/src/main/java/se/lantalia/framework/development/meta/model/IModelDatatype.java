package se.lantalia.framework.development.meta.model;

/**
 * One field of a model group.
 */
public interface IModelDatatype {

	/**
	 * Datatype reads this from the name attribute, giving an empty string when absent.
	 */
	String getName();
}
