package ${package}.security;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import ${apipackage}.Factory;
import ${package}.exception.RestApplicationException;

/**
 * Logs a user in: the new session's id comes in the JSON and in cookie "session".
 */
@Path("/login")
public class JSON_Login {

	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	public Response login(@FormParam("username") String username, @FormParam("password") String password)
			throws JSONException {
		Factory factory = Factory.getInstance();
		if (!factory.getLoginHandler().login(username, password)) {
			throw new RestApplicationException(Response.Status.UNAUTHORIZED, "Login refused");
		}
		String session = factory.getSessionHandler().createSession(username);
		return Response.ok(new JSONObject().put("session", session))
				.cookie(new NewCookie("session", session, "/", null, null, -1, false)).build();
	}
}
