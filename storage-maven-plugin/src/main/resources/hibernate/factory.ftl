package se.lantalia.generated.storage.hibernate;

import ${apipackage}.Factory;

/**
 * The API's factory over the Hibernate storage: gives the storage factory of each model group.
 */
public class HibernateFactory extends Factory {

	@SuppressWarnings("unchecked")
	public <T> T getFactory(Class<T> type) {
<#list modelgroups as modelgroup>
		if (type == ${apipackage}.factory.I${modelgroup.name}Factory.class) {
			return (T) new ${package}.factory.${modelgroup.name}Factory();
		}
</#list>
		throw new IllegalArgumentException("No factory for " + type.getName());
	}
}
