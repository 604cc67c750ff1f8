<#include "macros.ftl">
<#macro setters><#list simple as field>
			if (<#if helper.isObjectReference(field)>${field.name} != null<#else>${notnullhelper.handleDatatype(modelgroup, field, notnullprinter)}${notnullprinter}</#if>) {
				object.set${field.name?cap_first}(<#if helper.isObjectReference(field)>(${field.type}) </#if>${field.name});
			}
</#list></#macro>
package ${package}.process;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Restrictions;

import ${apipackage}.model.*;
import ${apipackage}.process.AbstractProcess;
import ${package}.api.DatabaseLayer;
import ${package}.model.*;

/**
 * The storage operations of ${name}, each in a session and transaction of its own.
 */
public class ${name}Process extends AbstractProcess {

	public I${name} create${name}(<@parameters/>) {
		before("create${name}"<@arguments lead=", "/>);
		${name} result = DatabaseLayer.execute(session -> {
			${name} object = new ${name}();
<@setters/>
			session.save(object);
			return object;
		});
		after("create${name}", result);
		return result;
	}

	public I${name} get${name}(int id) {
		before("get${name}", id);
		${name} result = DatabaseLayer.execute(session -> session.get(${name}.class, id));
		after("get${name}", result);
		return result;
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	public Collection<? extends I${name}> filter${name}(<@filters/>int firstResult, int maxResults) {
		before("filter${name}", <@filterarguments/>firstResult, maxResults);
		List<${name}> result = DatabaseLayer.execute(session -> {
			org.hibernate.Criteria criteria = session.createCriteria(${name}.class);
<#list simple as field>
			if (Boolean.TRUE.equals(filter${field.name})) {
				criteria.add(${hibernatefilterhelper.handleDatatype(modelgroup, field, hibernatefilterprinter)}${hibernatefilterprinter});
			}
</#list>
			criteria.addOrder(org.hibernate.criterion.Order.asc("id"));
			if (firstResult > 0) {
				criteria.setFirstResult(firstResult);
			}
			if (maxResults > 0) {
				criteria.setMaxResults(maxResults);
			}
			return criteria.list();
		});
		after("filter${name}", result);
		return result;
	}

	public I${name} update${name}(int id<@parameters lead=", "/>) {
		before("update${name}", id<@arguments lead=", "/>);
		${name} result = DatabaseLayer.execute(session -> {
			${name} object = session.get(${name}.class, id);
			if (object == null) {
				return null;
			}
<@setters/>
			return object;
		});
		after("update${name}", result);
		return result;
	}

	public void delete${name}(int id) {
		before("delete${name}", id);
		DatabaseLayer.execute(session -> {
			${name} object = session.get(${name}.class, id);
			if (object != null) {
				session.delete(object);
			}
			return object;
		});
		after("delete${name}", null);
	}
}
