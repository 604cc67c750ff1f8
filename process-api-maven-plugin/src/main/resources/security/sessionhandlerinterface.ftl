package ${package}.security;

/**
 * Keeps the sessions of logged-in users and tells what a session may access.
 */
public interface ISessionHandler {

	/**
	 * Starts a session for the user and returns its id.
	 */
	String createSession(String username);

	boolean isValid(String id);

	void removeSession(String id);
<#list modelgroups as modelgroup>

	boolean mayAccess${modelgroup.name}(String id);
</#list>
}
