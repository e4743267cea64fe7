/*
 * Declares an empty public class in the jdbc package, with no members.
 */
package com.ixsarix.common.db.jdbc;

public class DbcpTemplet {
}
