<#assign name = modelgroup.name>
<#assign g = name?lower_case>
<#assign sampled = modelgroup.modelDatatypes?filter(field -> !helper.isCollection(field) && !helper.isObjectReference(field))>
<#-- A sample value of the field's type as a form string; k tells one sample from another. -->
<#macro sample field k>${testhelper.handleDatatype(modelgroup, field, testprinter)}<#switch testprinter?string><#case "Date">String.valueOf(NOW + ${k}000L)<#break><#case "Double">"${k}.5"<#break><#case "Integer">"${k}"<#break><#case "Boolean">"${(k == 1)?c}"<#break><#default>"Test${k}"</#switch></#macro>
package ${package}.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

/**
 * Calls /rest/${g} of the running application: creates, reads, filters, updates and deletes.
 */
public class ClientTest_${name} {

	private static final String URL = "http://localhost:8080/${projectName}/";
	private static final long NOW = System.currentTimeMillis() / 1000 * 1000;

	private final Client client = Client.create();
	private Cookie session;

	private WebResource.Builder call(String path) {
		WebResource.Builder builder = client.resource(URL + path).accept(MediaType.APPLICATION_JSON);
		return session == null ? builder : builder.cookie(session);
	}

	private JSONObject send(String method, String path, Form form) throws Exception {
		ClientResponse response = call(path).type(MediaType.APPLICATION_FORM_URLENCODED)
				.method(method, ClientResponse.class, form);
		assertEquals(200, response.getStatus());
		return new JSONObject(response.getEntity(String.class));
	}

	private static boolean contains(JSONArray array, int id) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getInt("id") == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void createReadFilterUpdateDelete() throws Exception {
<#if secure == "true">
		Form login = new Form();
		login.add("username", "test");
		login.add("password", "test");
		ClientResponse response = call("security/login").type(MediaType.APPLICATION_FORM_URLENCODED)
				.post(ClientResponse.class, login);
		assertEquals(200, response.getStatus());
		session = response.getCookies().get(0);
</#if>
		Form form = new Form();
<#list sampled as field>
		form.add("${field.name}", <@sample field 1/>);
</#list>
		int id = send("POST", "rest/${g}", form).getInt("id");
		JSONObject read = new JSONObject(call("rest/${g}/" + id).get(String.class));
<#assign readable = sampled?filter(field -> !field.transient)>
<#list readable as field>
		assertEquals(<@sample field 1/>, read.getString("${field.name}"));
</#list>
<#if readable?has_content>
<#assign first = readable[0]>
${testhelper.handleDatatype(modelgroup, first, testprinter)}<#assign range = ["Date", "Double", "Integer"]?seq_contains(testprinter?string)>

		String filter = "?filter${first.name}=true&filter${first.name}<#if range>minvalue=" + <@sample first 1/> + "&filter${first.name}maxvalue=" + <@sample first 1/><#else>value=" + <@sample first 1/></#if>;
		assertTrue(contains(new JSONArray(call("rest/${g}" + filter).get(String.class)), id));

		Form update = new Form();
<#list sampled as field>
		update.add("${field.name}", <@sample field=field k=(field.name == first.name)?then(2, 1)/>);
</#list>
		send("PUT", "rest/${g}/" + id, update);
		read = new JSONObject(call("rest/${g}/" + id).get(String.class));
		assertEquals(<@sample first 2/>, read.getString("${first.name}"));
</#if>

		assertEquals(204, call("rest/${g}/" + id).delete(ClientResponse.class).getStatus());
		assertEquals(404, call("rest/${g}/" + id).get(ClientResponse.class).getStatus());
	}
}
