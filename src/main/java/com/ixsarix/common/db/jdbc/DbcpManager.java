/*
 * Declares an empty interface, so implementers take on no methods.
 */
package com.ixsarix.common.db.jdbc;

public interface DbcpManager {
}
