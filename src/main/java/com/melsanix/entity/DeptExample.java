/*
 * Example query type for Dept that names DeptMapper as its mapper.
 */
package com.melsanix.entity;

import com.melsanix.mapper.DeptMapper;

public class DeptExample extends GeneratedExample {

	@Override
	public Class getMapperClass() {
		return DeptMapper.class;
	}
}
