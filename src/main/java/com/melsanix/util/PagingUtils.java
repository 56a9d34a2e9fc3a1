/*
 * Normalizes paging inputs and copies a PageHelper page's total into a result map.
 */
package com.melsanix.util;

import com.github.pagehelper.Page;

import java.util.Map;

/**
 * PageHelper 分页参数与结果
 */
public class PagingUtils {

	public static int toPage(Integer page) {
		return page == null || page < 1 ? 1 : page;
	}

	public static int toRows(Integer rows) {
		// Null or non-positive input falls back to 1000 rows, so rows 0 gives 1000; toPage
		// likewise falls back to 1.
		return rows == null || rows < 1 ? 1000 : rows;
	}

	public static void setPageResult(Map result, Page page) {
		result.put("total", page.getTotal());
	}
}
