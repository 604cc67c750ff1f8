package ${package}.security;

/**
 * Checks a user's credentials.
 */
public interface ILoginHandler {

	boolean login(String username, String password);
}
