/*
 * Describes one mapped entity property: its column, property name, Java type, primary-key flag,
 * and the getter and setter that BeanUtils invokes reflectively.
 */
package com.melsanix.util;

import java.lang.reflect.Method;

/**
 * 实体的一个映射属性
 */
public class FieldProperty {

	public String column;

	public String property;

	public Class javaType;

	public boolean isId;

	public Method getMethod;

	public Method setMethod;

	public FieldProperty(String column, String property, Class javaType, boolean isId, Method getMethod, Method setMethod) {
		this.column = column;
		this.property = property;
		this.javaType = javaType;
		this.isId = isId;
		this.getMethod = getMethod;
		this.setMethod = setMethod;
	}

	@Override
	public String toString() {
		return property;
	}
}
