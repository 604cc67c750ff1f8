package ${package}.utils;

/**
 * Told of every storage operation, before it runs and after it has run.
 */
public interface Interceptor {

	void before(String operation, Object[] arguments);

	void after(String operation, Object result);
}
