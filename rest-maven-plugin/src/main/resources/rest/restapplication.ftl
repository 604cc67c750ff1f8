package ${package}.application;

import com.sun.jersey.api.core.PackagesResourceConfig;

/**
 * The REST resources of the model groups, with their exception mapper.
 */
public class RestApplication extends PackagesResourceConfig {

	public RestApplication() {
		super("${package}.model", "${package}.exception");
	}
}
