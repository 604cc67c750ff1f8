<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE hibernate-mapping PUBLIC "-//Hibernate/Hibernate Mapping DTD 3.0//EN" "http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd">
<hibernate-mapping package="${package}.model">
<class name="${modelgroup.name}">
<meta attribute="implements">${apipackage}.model.I${modelgroup.name}</meta>
<id name="id" type="int">
<generator class="native"/>
</id>
<#list modelgroup.modelDatatypes as field>${modelhelper.handleDatatype(modelgroup, field, printer)}</#list>
${printer}
</class>
</hibernate-mapping>
