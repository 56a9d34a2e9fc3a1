/*
 * Employee entity with an auto-increment id, a name and a department id, plus the creation date it
 * inherits from BasicEntity.
 */
package com.melsanix.entity;

import com.baomidou.mybatisplus.annotations.TableId;
import com.baomidou.mybatisplus.enums.IdType;
import com.melsanix.basic.BasicEntity;

public class Employee extends BasicEntity {

	@TableId(type = IdType.AUTO)
	private Integer id;

	private String name;

	/**
	 * A plain integer department reference; nothing here checks that it matches an existing Dept.
	 */
	private Integer dept_id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getDept_id() {
		return dept_id;
	}

	public void setDept_id(Integer dept_id) {
		this.dept_id = dept_id;
	}
}
