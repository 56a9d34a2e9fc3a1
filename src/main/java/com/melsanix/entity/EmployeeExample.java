/*
 * Example query type for Employee that names EmployeeMapper as its mapper.
 */
package com.melsanix.entity;

import com.melsanix.mapper.EmployeeMapper;

public class EmployeeExample extends GeneratedExample {

	@Override
	public Class getMapperClass() {
		return EmployeeMapper.class;
	}
}
