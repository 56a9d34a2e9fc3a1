/*
 * Drives the v1 and v2 data controllers over HTTP against the shipped rows. The v1 tests cover
 * paging and column filters written as name!operator=value. The v2 tests cover DataTables-style
 * paging, the single-row get, and how a table listed in a controller's filterTable is refused.
 */
package com.melsanix.controller.data;

import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.melsanix.WebAppTest;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * v1 (/{t}/list) and v2 (/{t}/v2/list, /v2/{t}/get) on the shipped rows:
 * employees 1 Alice (dept 1), 2 Bob (2), 3 Carol (1), 4 Dave (none), 5 Erin (2); depts Sales, Research, Support.
 */
public class DataControllerTest extends WebAppTest {

	/**
	 * The v2 controller bean, used directly to reach its service and its filterTable.
	 */
	@Autowired
	private DataController v2DataController;

	@Test
	public void v1ListPagesAnyEntity() throws Exception {
		// Page 2 of size 2 is offset 2, so ids 3 and 4 come back, while total still counts all 5
		// rows.
		mvc.perform(get("/employee/list").param("page", "2").param("rows", "2"))
				.andExpect(jsonPath("$.rows[*].name", is(asList("Carol", "Dave"))))
				.andExpect(jsonPath("$.total").value(5));
		// The capitalised entity name reaches the same table, and with no page given the first
		// page is returned.
		mvc.perform(get("/Employee/list").param("rows", "2"))
				.andExpect(jsonPath("$.rows[*].id", is(asList(1, 2))));
		mvc.perform(get("/dept/list"))
				.andExpect(jsonPath("$.rows[*].name", is(asList("Sales", "Research", "Support"))))
				.andExpect(jsonPath("$.total").value(3));
	}

	@Test
	public void v1FiltersAndOrders() throws Exception {
		expectIds("/employee/list?name=Bob", 2);
		expectIds("/employee/list?name!=Bob", 1, 3, 4, 5);
		// The null operator ignores its value and keeps rows whose dept_id is null, which is only
		// Dave.
		expectIds("/employee/list?dept_id!null=1", 4);
		expectIds("/employee/list?dept_id!notNull=1", 1, 2, 3, 5);
		expectIds("/employee/list?name!like=ar", 3);
		// Dept 2 comes first (Bob, Erin by name), then dept 1 (Alice, Carol), and Dave with no
		// dept ends the list.
		expectIds("/employee/list?orderBy=dept_id desc, name", 2, 5, 1, 3, 4);
		expectIds("/employee/list?orderByDesc=id", 5, 4, 3, 2, 1);
		expectIds("/employee/list?dept_id!notNull=1&name!=Alice&orderByDesc=id", 5, 3, 2);
		// blank values, refused names and refused order clauses are passed over
		expectIds("/employee/list?name=&na;me=x&name!in=Bob&orderBy=id;drop table employee", 1, 2, 3, 4, 5);
		// keyword is not a column, so it filters nothing and all five rows return.
		expectIds("/employee/list?keyword=Bob", 1, 2, 3, 4, 5);
		// total counts the 4 matching rows even though only the first page of 2 is returned.
		mvc.perform(get("/employee/list?dept_id!notNull=1&rows=2"))
				.andExpect(jsonPath("$.rows[*].id", is(asList(1, 2))))
				.andExpect(jsonPath("$.total").value(4));
	}

	/**
	 * Asserts that total equals the number of ids, so it suits only filters whose matches fit in
	 * one page.
	 */
	private void expectIds(String url, Integer... ids) throws Exception {
		mvc.perform(get(url)).andExpect(jsonPath("$.rows[*].id", is(asList(ids))))
				.andExpect(jsonPath("$.total").value(ids.length));
	}

	@Test
	public void v2ListAnswersDataTables() throws Exception {
		// start=2 and length=2 give ids 3 and 4, and draw is echoed back. The columns and _
		// parameters do not act as filters, so recordsFiltered stays 5.
		mvc.perform(get("/employee/v2/list?draw=3&start=2&length=2&columns[0][data]=name&_=1"))
				.andExpect(jsonPath("$.data[*].id", is(asList(3, 4))))
				.andExpect(jsonPath("$.draw").value(3))
				.andExpect(jsonPath("$.recordsTotal").value(5))
				.andExpect(jsonPath("$.recordsFiltered").value(5));
		mvc.perform(get("/employee/v2/list?dept_id!notNull=1&name!=Alice"))
				.andExpect(jsonPath("$.data[*].id", is(asList(2, 3, 5))))
				.andExpect(jsonPath("$.recordsFiltered").value(3));
		// length 0 or -1 (DataTables' "all") takes the default page size
		mvc.perform(get("/employee/v2/list?start=0&length=0")).andExpect(jsonPath("$.data.length()").value(5));
		mvc.perform(get("/employee/v2/list?start=0&length=-1")).andExpect(jsonPath("$.data.length()").value(5));
	}

	@Test
	public void v2GetAnswersOneRow() throws Exception {
		// A found row comes wrapped with action true and the default success message.
		mvc.perform(get("/v2/employee/get?id=1"))
				.andExpect(jsonPath("$.action").value(true))
				.andExpect(jsonPath("$.msg").value("操作成功"))
				.andExpect(jsonPath("$.rows.name").value("Alice"))
				.andExpect(jsonPath("$.rows.dept_id").value(1));
		// An unknown id still answers 200, with an empty body.
		mvc.perform(get("/v2/employee/get?id=99")).andExpect(status().isOk()).andExpect(content().string(""));
		// id is required, so leaving it out is a bad request.
		mvc.perform(get("/v2/employee/get")).andExpect(status().isBadRequest());
	}

	@Test
	public void getRefusesFilteredTableByItsPathName() throws Exception {
		// Built outside Spring, so it gets its service by hand from the v2 bean.
		BasicDataController v1 = new BasicDataController();
		v1.commonServiceIpml = v2DataController.commonServiceIpml;
		// The entry "Employee" makes a request for lowercase "employee" get refused.
		v1.filterTable.add("Employee");
		v2DataController.filterTable.add("Employee");
		try {
			mvc.perform(get("/v2/employee/get?id=1"))
					.andExpect(jsonPath("$.action").value(false))
					.andExpect(jsonPath("$.rows").doesNotExist());
			assertNull(v1.get("employee", 1).get("rows"));
		} finally {
			// The v2 bean lives in the shared context, so its filterTable is emptied even when an
			// assertion fails.
			v2DataController.filterTable.clear();
		}
	}
}
