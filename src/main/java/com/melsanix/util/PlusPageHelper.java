package com.melsanix.util;

import com.baomidou.mybatisplus.plugins.pagination.Pagination;
import com.github.pagehelper.PageHelper;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.session.RowBounds;

/**
 * PageHelper 的 dialect：以 mybatis-plus Page 为 RowBounds 的查询（GeneralServiceImpl.mPage）
 * 交给 mybatis-plus 的 PaginationInterceptor 分页并统计 total，其余照旧由 PageHelper 分页
 */
public class PlusPageHelper extends PageHelper {

	@Override
	public boolean skip(MappedStatement ms, Object parameterObject, RowBounds rowBounds) {
		return rowBounds instanceof Pagination || super.skip(ms, parameterObject, rowBounds);
	}
}
