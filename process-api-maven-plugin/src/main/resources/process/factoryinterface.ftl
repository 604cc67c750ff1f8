<#assign name = modelgroup.name>
<#macro parameters lead=""><#list modelgroup.modelDatatypes?filter(field -> !helper.isCollection(field)) as field><#if field?is_first>${lead}</#if>${modelhelper.handleDatatype(modelgroup, field, printer)}${printer} ${field.name}<#sep>, </#list></#macro>
package ${package}.factory;

import java.util.Collection;
import java.util.Date;

import ${package}.model.*;

public interface I${name}Factory {

	I${name} create${name}(<@parameters/>);

	I${name} get${name}(int id);

	Collection<? extends I${name}> filter${name}(<#list modelgroup.modelDatatypes as field>${filterhelper.handleDatatype(modelgroup, field, filterprinter)}<#if !helper.isCollection(field)>${filterprinter}</#if></#list>int firstResult, int maxResults);

	/**
	 * A value equal to its null literal (null, or -1 for a double) leaves that field unchanged.
	 */
	I${name} update${name}(int id<@parameters lead=", "/>);

	void delete${name}(int id);
}
