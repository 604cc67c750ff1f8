<#include "macros.ftl">
package ${package}.factory;

import java.util.Collection;
import java.util.Date;

import ${apipackage}.factory.I${name}Factory;
import ${apipackage}.model.*;
import ${package}.process.${name}Process;

/**
 * The storage's I${name}Factory: each call runs in ${name}Process.
 */
public class ${name}Factory implements I${name}Factory {

	private final ${name}Process process = new ${name}Process();

	public I${name} create${name}(<@parameters/>) {
		return process.create${name}(<@arguments/>);
	}

	public I${name} get${name}(int id) {
		return process.get${name}(id);
	}

	public Collection<? extends I${name}> filter${name}(<@filters/>int firstResult, int maxResults) {
		return process.filter${name}(<@filterarguments/>firstResult, maxResults);
	}

	public I${name} update${name}(int id<@parameters lead=", "/>) {
		return process.update${name}(id<@arguments lead=", "/>);
	}

	public void delete${name}(int id) {
		process.delete${name}(id);
	}
}
