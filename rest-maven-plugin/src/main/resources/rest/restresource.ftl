<#assign name = modelgroup.name>
<#assign simple = modelgroup.modelDatatypes?filter(field -> !helper.isCollection(field))>
<#assign session><#if secure == "true">@CookieParam("session") String session, </#if></#assign>
<#macro check><#if secure == "true">
		check(session);
</#if></#macro>
<#-- Form parameters: a select-one field arrives as the id of its object, an absent value as its null literal. -->
<#macro form lead=""><#list simple as field><#if field?is_first>${lead}</#if><#if helper.isObjectReference(field)>@FormParam("${field.name}") Integer ${field.name}<#else>${nullhelper.handleDatatype(modelgroup, field, nullprinter)}<#if nullprinter?string != "null">@DefaultValue("${nullprinter}") </#if>@FormParam("${field.name}") ${apihelper.handleDatatype(modelgroup, field, apiprinter)}${apiprinter} ${field.name}</#if><#sep>, </#list></#macro>
<#macro arguments lead=""><#list simple as field><#if field?is_first>${lead}</#if><#if helper.isObjectReference(field)>${field.name} == null ? null : Factory.getInstance().getFactory(I${field.type}Factory.class).get${field.type}(${field.name})<#else>${apihelper.handleDatatypeConvert(field, apiprinter)}${apiprinter}</#if><#sep>, </#list></#macro>
package ${package}.model;

${modelhelper.startModelGroupModelgroup(modelgroup, printer)}${printer}
import javax.ws.rs.*;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import ${apipackage}.Factory;
import ${apipackage}.factory.*;
import ${apipackage}.model.*;
import ${package}.exception.RestApplicationException;

/**
 * The ${name} objects as JSON.
 */
@Path("/${name?lower_case}")
@Produces(MediaType.APPLICATION_JSON)
public class JSON_${name} {

	private I${name}Factory factory() {
		return Factory.getInstance().getFactory(I${name}Factory.class);
	}
<#if secure == "true">

	private void check(String session) {
		if (!Factory.getInstance().getSessionHandler().mayAccess${name}(session)) {
			throw new RestApplicationException(Response.Status.UNAUTHORIZED, "No access to ${name}");
		}
	}
</#if>

	@GET
	public JSONArray list(${session}@DefaultValue("0") @QueryParam("first") int first, @DefaultValue("0") @QueryParam("max") int max<#list simple as field>${filterhelper.handleDatatype(modelgroup, field, filterprinter)}${filterprinter}</#list>) throws JSONException {
<@check/>
		JSONArray array = new JSONArray();
		for (I${name} object : factory().filter${name}(<#list simple as field>${parameterhelper.handleDatatype(modelgroup, field, parameterprinter)}${parameterprinter}</#list>first, max)) {
			array.put(toJSON(object));
		}
		return array;
	}

	@GET
	@Path("/{id}")
	public JSONObject get(${session}@PathParam("id") int id) throws JSONException {
<@check/>
		return toJSON(found(factory().get${name}(id), id));
	}

	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public JSONObject create(${session}<@form/>) throws JSONException {
<@check/>
		return toJSON(factory().create${name}(<@arguments/>));
	}

	@PUT
	@Path("/{id}")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public JSONObject update(${session}@PathParam("id") int id<@form lead=", "/>) throws JSONException {
<@check/>
		return toJSON(found(factory().update${name}(id<@arguments lead=", "/>), id));
	}

	@DELETE
	@Path("/{id}")
	public void delete(${session}@PathParam("id") int id) {
<@check/>
		factory().delete${name}(id);
	}

	private I${name} found(I${name} object, int id) {
		if (object == null) {
			throw new RestApplicationException(Response.Status.NOT_FOUND, "No ${name} " + id);
		}
		return object;
	}

	private JSONObject toJSON(I${name} object) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", object.getId());
<#list modelgroup.modelDatatypes?filter(field -> !field.transient) as field>
<#assign getter>${modelhelper.handleDatatype(modelgroup, field, printer)}object.<#if printer?string == "Boolean">is<#else>get</#if>${field.name?cap_first}()</#assign>
<#if helper.isCollection(field)>
		JSONArray ${field.name} = new JSONArray();
		for (I${field.type} item : ${getter}) {
			${field.name}.put(item.getId());
		}
		json.put("${field.name}", ${field.name});
<#elseif helper.isObjectReference(field) || printer?string == "timestamp">
		if (${getter} != null) {
			json.put("${field.name}", ${getter}.<#if printer?string == "timestamp">getTime<#else>getId</#if>());
		}
<#else>
		json.put("${field.name}", ${getter});
</#if>
</#list>
		return json;
	}
}
