/*
 * Single-method contract that reports whether a given name counts as a column.
 */
package com.melsanix.controller.data;

public interface CheckColum {

	boolean isColumn(String col);

}
