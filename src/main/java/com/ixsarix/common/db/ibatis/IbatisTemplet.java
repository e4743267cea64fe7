/*
 * Declares an empty public class with no members of its own.
 */
package com.ixsarix.common.db.ibatis;

public class IbatisTemplet {
}
