/*
 * Prepares FromEntity once Spring has injected the SqlSessionTemplate and then runs queries
 * through it. afterPropertiesSet hands FromEntity the session's Configuration and registers every
 * MyBatis-Plus TableInfo under a derived object name. mPage runs a paged query: either through
 * FromEntity's built join statement or through the main mapper's selectPage. selectById looks up
 * one row by object name and key.
 */
package com.melsanix.service3;

import com.baomidou.mybatisplus.entity.TableInfo;
import com.baomidou.mybatisplus.mapper.EntityWrapper;
import com.baomidou.mybatisplus.mapper.SqlHelper;
import com.baomidou.mybatisplus.mapper.Wrapper;
import com.baomidou.mybatisplus.plugins.Page;
import com.baomidou.mybatisplus.toolkit.TableInfoHelper;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.mapping.MappedStatement;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GeneralServiceImpl implements InitializingBean {

	protected final Log logger = LogFactory.getLog(getClass());

	@Autowired
	SqlSessionTemplate sqlSessionTemplate;

 	@Override
	public void afterPropertiesSet() {
		// Must come first, so that FromEntity can reach the Configuration before any query is
		// built.
		FromEntity.setConfiguration(sqlSessionTemplate.getConfiguration());
 		List<TableInfo> tableInfos = TableInfoHelper.getTableInfos();
 
  		for (int i = 0; i < tableInfos.size(); i++) {
			TableInfo tableInfo = tableInfos.get(i);
 
			Map entityMap = new HashMap();
			// For namespace a.b.mapper.UserMapper: simpleName "User", entity "a.b.entity.User" and
			// objectName "user", the key under which FromEntity finds it. A later table with the
			// same object name replaces the earlier one.
			String simpleName = StringUtils.substringAfterLast(
					StringUtils.removeEnd(tableInfo.getCurrentNamespace(), "Mapper"), ".");
			String entity = StringUtils.substringBeforeLast(
					StringUtils.replace( tableInfo.getCurrentNamespace(),".mapper.",".entity."), "Mapper");
			String objectName = lowerCase(simpleName);

			entityMap.put("simpleName", simpleName);
			entityMap.put("entity", entity);
			entityMap.put("objectName", objectName);
			entityMap.put("tableInfo", tableInfo);
 
			FromEntity.getEntityInfos().put(objectName, entityMap);
		}
 	}
 
	public List list(String sql, Map mapper, EntityWrapper entityWrapper) {
		return null;
	}

	public Page page(String sql, Map mapper, EntityWrapper entityWrapper) {
		return null;
	}

	 /**
	  * Reflective handle, looked up on the first mPage call and kept for all instances.
	  */
	 private static Method fillWrapper = null;

	/**
	 * 分页查询，多表关联时使用动态构建的MappedStatement
	 * 
	 * @param fromEntity
	 * @param pageNumber
	 * @param length
	 * @param entityWrapper
	 * @return
	 */
	public Page mPage(FromEntity fromEntity, int pageNumber, int length, Wrapper entityWrapper) {
		Map params = new HashMap();
		// The key "ew" is what FromEntity's dynamic nodes test and expand as ew.sqlSegment.
		params.put("ew", entityWrapper);

		Page page = new Page(pageNumber, length);

		try {
			if (fillWrapper == null)
				fillWrapper = SqlHelper.class.getMethod("fillWrapper", Page.class, Wrapper.class);
 
 
			if (fromEntity.isMultilist()) {
				MappedStatement mappedStatement = fromEntity.getMappedStatement();

				//缺少分页和排序数据，将wrapper的该属性输出到Page
				fillWrapper.invoke(null, page, entityWrapper);
				// The Page is passed as the RowBounds argument of selectList.
				List resultList = sqlSessionTemplate.selectList(mappedStatement.getId(), params, page);
				page.setRecords(resultList);
			} else {
				// Called on both paths, before the query runs.
				fillWrapper.invoke(null, page, entityWrapper);

				TableInfo tableInfo = (TableInfo) fromEntity.getEntityMap().get("tableInfo");
				String mapper = tableInfo.getCurrentNamespace();

				// Single-table path runs the selectPage statement in the main mapper's namespace.
				List resultList = sqlSessionTemplate.selectList(mapper + ".selectPage", params, page);
				page.setRecords(resultList);
			}

		} catch (NoSuchMethodException e) {
			// Reflection failures are printed only, so the Page is still returned, possibly
			// without records.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return page;
	}

	/**
	 * 根据id返回对应的记录
	 * 
	 * @param entity
	 * @param id
	 * @return
	 */
	public Object selectById(String entity, Serializable id) {
		// Unknown object names give null rather than an error.
		Map tableObject = FromEntity.getEntityInfos().get(entity);
		if (tableObject == null)
			return null;

		TableInfo tableInfo = (TableInfo) tableObject.get("tableInfo");
		Map params = new HashMap();
		params.put("id", id);
		String mapper = tableInfo.getCurrentNamespace();

		// Runs the selectById statement in the table's mapper namespace with the key under "id".
		return sqlSessionTemplate.selectOne(mapper + ".selectById", params);
	}

	/**
	 * Changes only an ASCII first letter (subtracting 32), e.g. "user" becomes "User". An empty
	 * string throws at ch[0].
	 */
	public static String upperCase(String str) {
		char[] ch = str.toCharArray();
		if (ch[0] >= 'a' && ch[0] <= 'z') {
			ch[0] = (char) (ch[0] - 32);
		}
		return new String(ch);
	}

	/**
	 * Inverse of upperCase. It turns "User" into "user", the form used as the objectName key.
	 */
	public static String lowerCase(String str) {
		char[] ch = str.toCharArray();
		if (ch[0] >= 'A' && ch[0] <= 'Z') {
			ch[0] = (char) (ch[0] + 32);
		}
		return new String(ch);
	}
}
