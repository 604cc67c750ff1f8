package ${package}.security;

/**
 * A plain stand-in for the application's own check of credentials: it accepts any non-empty
 * username with a non-empty password. Replace it with a real check before going live.
 */
public class DefaultLoginHandler implements ILoginHandler {

	public boolean login(String username, String password) {
		return username != null && !username.isEmpty() && password != null && !password.isEmpty();
	}
}
