/*
 * Runs the common service's write and read calls against the shared H2 data. Each test adds
 * employees above id 5, and the After method deletes them so other tests still see only the
 * shipped five.
 */
package com.melsanix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.github.pagehelper.Page;
import com.melsanix.WebAppTest;
import com.melsanix.entity.Employee;
import com.melsanix.entity.EmployeeExample;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class CommonServiceIpmlTest extends WebAppTest {

	@Autowired
	CommonServiceIpml commonServiceIpml;

	@Autowired
	JdbcTemplate jdbcTemplate;

	/** the shipped employees are 1 to 5 */
	@After
	public void removeAddedRows() {
		// Relies on the shipped ids being 1 to 5, so only rows a test added are removed.
		jdbcTemplate.update("DELETE FROM employee WHERE id > 5");
	}

	@Test
	public void writeCallsInsertReadChangeAndDelete() {
		Employee frank = new Employee();
		frank.setName("Frank");
		frank.setDept_id(3);
		frank.setCreate_date(new Date());
		// save fills the generated id into frank, and the reads below use it.
		commonServiceIpml.save(frank);
		Employee gina = new Employee();
		gina.setName("Gina");
		commonServiceIpml.saveSelective(gina);

		Employee read = commonServiceIpml.get(Employee.class, frank.getId());
		assertEquals("Frank", read.getName());
		read.setName("Frank B");
		read.setDept_id(null);
		// update writes every field, so the null dept_id is stored as null.
		commonServiceIpml.update(read);
		assertNull(commonServiceIpml.get(Employee.class, frank.getId()).getDept_id());

		Employee change = new Employee();
		change.setId(gina.getId());
		change.setDept_id(2);
		// updateSelective skips null fields, so Gina keeps her name and only dept_id changes.
		commonServiceIpml.updateSelective(change);
		read = commonServiceIpml.get(Employee.class, gina.getId());
		assertEquals("Gina", read.getName());
		assertEquals(Integer.valueOf(2), read.getDept_id());

		EmployeeExample example = new EmployeeExample();
		// id > 5 selects only the two rows added above.
		example.createCriteria().addCriterion("id > ", 5, "id");
		example.setOrderByClause("id");
		List<Employee> added = commonServiceIpml.list(example);
		assertEquals("Frank B", added.get(0).getName());
		assertEquals(2, added.size());
		// Page 2 of size 1 holds the second added row, Gina, while total counts both.
		Page page = (Page) commonServiceIpml.page(2, 1, example);
		assertEquals(2, page.getTotal());
		assertEquals("Gina", ((Employee) page.get(0)).getName());

		// Returns the number of rows deleted, here 1.
		assertEquals(1, commonServiceIpml.deleteById(Employee.class, frank.getId()));
		assertNull(commonServiceIpml.get(Employee.class, frank.getId()));
	}

	@Test
	public void saveOrUpdateInsertsWithoutIdAndUpdatesWithIt() throws Exception {
		Map params = new HashMap();
		params.put("name", "Hank");
		// The string "0x2" is decoded to the Integer 2 on its way into the bean.
		params.put("dept_id", "0x2");
		commonServiceIpml.saveOrUpdate(Employee.class, params);
		// With no id in the map, the call inserts and writes the generated id back into the map.
		Integer id = (Integer) params.get("id");
		Employee hank = commonServiceIpml.get(Employee.class, id);
		assertEquals(Integer.valueOf(2), hank.getDept_id());
		// create_date was not given, yet the saved row has one.
		assertNotNull(hank.getCreate_date());

		params.put("name", "Ivan");
		params.put("dept_id", "3");
		// The map now carries an id, so this call updates the row and keeps its create_date.
		commonServiceIpml.saveOrUpdate(Employee.class, params);
		Employee ivan = commonServiceIpml.get(Employee.class, id);
		assertEquals("Ivan", ivan.getName());
		assertEquals(Integer.valueOf(3), ivan.getDept_id());
		assertEquals(hank.getCreate_date(), ivan.getCreate_date());
	}
}
