/*
 * Name-keyed store of Variable objects. The map is created on the first put, so before then
 * removals do nothing, lookups return null and getVariableMap returns null.
 */
package com.ixsarix.common.expression.parser;

import java.util.HashMap;
import java.util.Map;

public class VariableBuilder {
	private Map varMap = null;

	public void putVariable(Variable var) {
		if (varMap == null) {
			varMap = new HashMap();
		}
		// A later put with the same name replaces the earlier entry.
		if (varMap.get(var.getName()) != null) {
			removeVariable(var.getName());
		}
		varMap.put(var.getName(), var);
	}

	public void removeVariable(String key) {
		if (varMap != null) {
			varMap.remove(key);
		}
	}

	public void removeVariable(Variable var) {
		if (varMap != null) {
			varMap.remove(var.getName());
		}
	}

	public Variable getVariable(String key) {
		if (varMap != null) {
			return (Variable) varMap.get(key);
		}
		return null;
		
	}

	public Map getVariableMap() {
		return varMap;
	}
}
