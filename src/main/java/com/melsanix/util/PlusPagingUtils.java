/*
 * Puts a MyBatis-Plus page's total into the result map and returns that page's records.
 */
package com.melsanix.util;

import com.baomidou.mybatisplus.plugins.Page;

import java.util.List;
import java.util.Map;

/**
 * mybatis-plus 分页结果
 */
public class PlusPagingUtils {

	/**
	 * @return 分页数据
	 */
	public static List setPageResult(Map result, Object page) {
		// The argument must be a MyBatis-Plus Page, or this cast throws ClassCastException.
		Page plusPage = (Page) page;
		result.put("total", plusPage.getTotal());
		return plusPage.getRecords();
	}
}
