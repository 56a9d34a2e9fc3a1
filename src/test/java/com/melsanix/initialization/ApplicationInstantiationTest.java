/*
 * Checks what start-up leaves behind: each mapped entity is registered by name with its property
 * count and primary key, and ResultMap's static defaults are read from the constants file.
 */
package com.melsanix.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsanix.WebAppTest;
import com.melsanix.entity.Dept;
import com.melsanix.entity.Employee;
import com.melsanix.service3.FromEntity;
import com.melsanix.util.BeanUtils;
import com.melsanix.util.ResultMap;

import org.junit.Test;

public class ApplicationInstantiationTest extends WebAppTest {

	@Test
	public void refreshRegistersEveryMappedEntity() {
		assertEquals(Employee.class, BeanUtils.getEntity("Employee"));
		// Employee's four properties are id, name, dept_id and create_date.
		assertEquals(4, BeanUtils.getPropertySize(Employee.class));
		assertEquals("id", BeanUtils.getPrimaryKey(Employee.class).property);
		assertEquals("id", BeanUtils.getPrimaryKey(Dept.class).property);
		assertTrue(FromEntity.getEntityInfos().containsKey("employee"));
		assertTrue(FromEntity.getEntityInfos().containsKey("dept"));
	}

	@Test
	public void readConstantSetsResultMapDefaultsFromTheFile() {
		// Blanks the statics first, so the asserts prove readConstant set them and not the earlier
		// start-up.
		ResultMap.DEFAULT_SUCCESS_MSG = "";
		ResultMap.DEFAULT_FAIL_MSG = "";
		ResultMap.register_timeout = 0;
		ConstantsInstantiation.readConstant();
		assertEquals("操作成功", ResultMap.DEFAULT_SUCCESS_MSG);
		assertEquals("操作失败", ResultMap.DEFAULT_FAIL_MSG);
		assertEquals(1001, ResultMap.register_timeout);
	}
}
