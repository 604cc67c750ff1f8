<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE hibernate-configuration PUBLIC "-//Hibernate/Hibernate Configuration DTD 3.0//EN" "http://www.hibernate.org/dtd/hibernate-configuration-3.0.dtd">
<hibernate-configuration>
  <session-factory>
${helper.writeHibernateProperties()}
<#list modelgroups as modelgroup>
    <mapping resource="${package}/model/${modelgroup.name}.hbm.xml"/>
</#list>
  </session-factory>
</hibernate-configuration>
