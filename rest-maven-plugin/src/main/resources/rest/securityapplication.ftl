package ${package}.application;

import com.sun.jersey.api.core.PackagesResourceConfig;

/**
 * The login and logout resources, with their exception mapper.
 */
public class SecurityApplication extends PackagesResourceConfig {

	public SecurityApplication() {
		super("${package}.security", "${package}.exception");
	}
}
