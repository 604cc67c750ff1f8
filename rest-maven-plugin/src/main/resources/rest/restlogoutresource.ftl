package ${package}.security;

import javax.ws.rs.CookieParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

import ${apipackage}.Factory;

/**
 * Ends the session of cookie "session".
 */
@Path("/logout")
public class JSON_Logout {

	@POST
	public Response logout(@CookieParam("session") String session) {
		Factory.getInstance().getSessionHandler().removeSession(session);
		return Response.noContent().cookie(new NewCookie("session", "", "/", null, null, 0, false)).build();
	}
}
