package ${package}.model;

${modelhelper.startModelGroupModelgroup(modelgroup, printer)}${printer}

public interface I${modelgroup.name} {

	int getId();
<#list modelgroup.modelDatatypes as field>
	${modelhelper.handleDatatype(modelgroup, field, printer)}<#if printer?string == "Boolean">boolean is<#else>${printer} get</#if>${field.name?cap_first}();
</#list>
}
