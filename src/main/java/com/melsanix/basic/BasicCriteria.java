/*
 * Declares the abstract contract for adding query conditions in a bare, single-value or two-value
 * form, each tied to a property name.
 */
package com.melsanix.basic;

public abstract class BasicCriteria {

	abstract public void addCriterion(String condition);

	abstract public void addCriterion(String condition, Object value, String property);

	abstract public void addCriterion(String condition, Object value1, Object value2, String property);
}
