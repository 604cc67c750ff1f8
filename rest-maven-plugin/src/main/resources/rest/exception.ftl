package ${package}.exception;

import javax.ws.rs.core.Response;

/**
 * Ends a REST call with the HTTP status it carries.
 */
public class RestApplicationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final Response.Status status;

	public RestApplicationException(Response.Status status, String message) {
		super(message);
		this.status = status;
	}

	public Response.Status getStatus() {
		return status;
	}
}
