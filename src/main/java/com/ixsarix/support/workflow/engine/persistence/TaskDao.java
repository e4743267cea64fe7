/*
 * Declares no operations; the factory still hands out a TaskDaoImpl under this type.
 */
package com.ixsarix.support.workflow.engine.persistence;

public interface TaskDao {
}
