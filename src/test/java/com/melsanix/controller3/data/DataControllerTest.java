/*
 * Drives the v3 data controller over HTTP against the shipped rows. List reads one table, or
 * several tables left-joined, named in t. Filters use table.column~operator=value, and page and
 * length set the paging. Rows come back under data, with total and the usual action and msg.
 */
package com.melsanix.controller3.data;

import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.melsanix.WebAppTest;

import org.junit.Test;

/**
 * v3 (/data/v3/m/list, /data/v3/{t}/get) on the shipped rows:
 * employees 1 Alice (dept 1), 2 Bob (2), 3 Carol (1), 4 Dave (none), 5 Erin (2); depts 1 Sales, 2 Research, 3 Support.
 */
public class DataControllerTest extends WebAppTest {

	@Test
	public void listPagesOneTable() throws Exception {
		// Here paging is page plus length, so page 2 of length 2 is offset 2: Carol and Dave.
		mvc.perform(get("/data/v3/m/list?t=employee&page=2&length=2"))
				.andExpect(jsonPath("$.action").value(true))
				.andExpect(jsonPath("$.msg").value("操作成功"))
				.andExpect(jsonPath("$.data[*].name", is(asList("Carol", "Dave"))))
				.andExpect(jsonPath("$.total").value(5));
		mvc.perform(get("/data/v3/m/list?t=dept"))
				.andExpect(jsonPath("$.data[*].name", is(asList("Sales", "Research", "Support"))))
				.andExpect(jsonPath("$.total").value(3));
	}

	@Test
	public void listLeftJoinsTables() throws Exception {
		// In t, employee.dept_id~dept.id left-joins dept on the employee's dept_id. Each row nests
		// each table's columns under its name, and Dave stays in the result with no dept, so total
		// is still 5.
		mvc.perform(get("/data/v3/m/list?t=employee.dept_id~dept.id&page=2&length=2"))
				.andExpect(jsonPath("$.data[*].id", is(asList(3, 4))))
				.andExpect(jsonPath("$.data[0].employee.name").value("Carol"))
				.andExpect(jsonPath("$.data[0].dept.name").value("Sales"))
				.andExpect(jsonPath("$.total").value(5));
		// the statement built by the first call is reused by the second
		for (int i = 0; i < 2; i++) {
			// "d." names an alias for dept. Research is dept 2, which matches Bob and Erin, so
			// total is 2. Newest-first with length 1 leaves only Erin.
			mvc.perform(get("/data/v3/m/list?t=employee.dept_id~d.dept.id&d.name=Research&orderByDesc=employee.id&length=1"))
					.andExpect(jsonPath("$.data[*].employee.name", is(asList("Erin"))))
					.andExpect(jsonPath("$.data[0].d.id").value(2))
					.andExpect(jsonPath("$.total").value(2));
		}
		// A filter can name a column of the joined table, and Sales matches Alice and Carol.
		mvc.perform(get("/data/v3/m/list?t=employee.dept_id~dept.id&dept.name=Sales&orderBy=employee.id"))
				.andExpect(jsonPath("$.data[*].employee.name", is(asList("Alice", "Carol"))));
	}

	@Test
	public void listFiltersAndOrders() throws Exception {
		expectIds("name=Bob", 2);
		expectIds("name~=Bob", 1, 3, 4, 5);
		// v3 separates the operator with ~ where v1 uses !.
		expectIds("dept_id~null=1", 4);
		expectIds("dept_id~notNull=1", 1, 2, 3, 5);
		expectIds("name~like=ar", 3);
		expectIds("orderBy=dept_id desc, name", 2, 5, 1, 3, 4);
		expectIds("orderByDesc=id", 5, 4, 3, 2, 1);
		// blank values, refused names, unknown operators and refused order clauses are passed over
		expectIds("name=&na;me=x&name~in=Bob&orderBy=id;drop table employee", 1, 2, 3, 4, 5);
		// total counts all 4 matches while data holds only the first page of 2.
		mvc.perform(get("/data/v3/m/list?t=employee&dept_id~notNull=1&length=2"))
				.andExpect(jsonPath("$.data[*].id", is(asList(1, 2))))
				.andExpect(jsonPath("$.total").value(4));
	}

	/**
	 * Prefixes the employee table, so each case passes only its filters.
	 */
	private void expectIds(String filters, Integer... ids) throws Exception {
		mvc.perform(get("/data/v3/m/list?t=employee&" + filters))
				.andExpect(jsonPath("$.data[*].id", is(asList(ids))))
				.andExpect(jsonPath("$.total").value(ids.length));
	}

	@Test
	public void getAnswersOneRow() throws Exception {
		mvc.perform(get("/data/v3/employee/get?id=1"))
				.andExpect(jsonPath("$.action").value(true))
				.andExpect(jsonPath("$.msg").value("操作成功"))
				.andExpect(jsonPath("$.rows.name").value("Alice"));
		// An unknown table gives a null rows field rather than an error status.
		mvc.perform(get("/data/v3/nobody/get?id=1")).andExpect(jsonPath("$.rows", nullValue()));
	}
}
