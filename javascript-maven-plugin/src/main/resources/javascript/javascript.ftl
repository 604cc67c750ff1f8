<#assign g = modelhelper.toLowerCase(modelgroup)>
// Calls rest/${g}. A filter is {field: value}, or {field: {min: .., max: ..}} for a range field.

function ${g}Call(type, path, data, success, error) {
	$.ajax({type: type, url: "rest/${g}" + path, data: data, dataType: "json", success: success, error: error});
}

function ${g}List(filters, first, max, success, error) {
	var data = {first: first, max: max};
<#list modelgroup.modelDatatypes?filter(field -> !helper.isCollection(field)) as field>
	if (filters && filters.${field.name} !== undefined) {
		data.filter${field.name} = true;
<#if helper.hasMinAndMaxValue(field)>
		data.filter${field.name}minvalue = filters.${field.name}.min;
		data.filter${field.name}maxvalue = filters.${field.name}.max;
<#else>
		data.filter${field.name}value = filters.${field.name};
</#if>
	}
</#list>
	${g}Call("GET", "", data, success, error);
}

function ${g}Get(id, success, error) {
	${g}Call("GET", "/" + id, null, success, error);
}

function ${g}Create(data, success, error) {
	${g}Call("POST", "", data, success, error);
}

function ${g}Update(id, data, success, error) {
	${g}Call("PUT", "/" + id, data, success, error);
}

function ${g}Delete(id, success, error) {
	${g}Call("DELETE", "/" + id, null, success, error);
}
