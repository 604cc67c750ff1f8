package ${package}.exception;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Answers a RestApplicationException with its status and message.
 */
@Provider
public class RestApplicationExceptionMapper implements ExceptionMapper<RestApplicationException> {

	public Response toResponse(RestApplicationException exception) {
		return Response.status(exception.getStatus()).entity(exception.getMessage()).type(MediaType.TEXT_PLAIN).build();
	}
}
