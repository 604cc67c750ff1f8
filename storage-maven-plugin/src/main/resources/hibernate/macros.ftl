<#-- Shared by factoryimpl.ftl and processimpl.ftl: the signatures of I<G>Factory. Lists and sets
     have no parameter. -->
<#assign name = modelgroup.name>
<#assign simple = modelgroup.modelDatatypes?filter(field -> !helper.isCollection(field))>
<#macro parameters lead=""><#list simple as field><#if field?is_first>${lead}</#if>${apihelper.handleDatatype(modelgroup, field, apiprinter)}${apiprinter} ${field.name}<#sep>, </#list></#macro>
<#macro arguments lead=""><#list simple as field><#if field?is_first>${lead}</#if>${field.name}<#sep>, </#list></#macro>
<#macro filters><#list simple as field>${filterhelper.handleDatatype(modelgroup, field, filterprinter)}${filterprinter}</#list></#macro>
<#macro filterarguments><#list simple as field>${filterhelper.handleDatatype(modelgroup, field, filterprinter)}${filterprinter?string?replace("\\w+ (\\w+), ", "$1, ", "r")}</#list></#macro>
