package ${package}.security;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sessions in one in-memory map; every valid session may access every model group.
 */
public class DefaultSessionHandler implements ISessionHandler {

	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	public String createSession(String username) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, username);
		return id;
	}

	public boolean isValid(String id) {
		return id != null && sessions.containsKey(id);
	}

	public void removeSession(String id) {
		if (id != null) {
			sessions.remove(id);
		}
	}
<#list modelgroups as modelgroup>

	public boolean mayAccess${modelgroup.name}(String id) {
		return isValid(id);
	}
</#list>
}
