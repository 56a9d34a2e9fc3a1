/*
 * Serves generic reads for any entity named by the path segment t: one record by id, or a page of
 * records filtered by request parameters. The first letter of the segment is upper-cased, names
 * held in filterTable are refused, and BeanUtils resolves the rest to an entity class. getList
 * walks every parameter the caller's CheckColum accepts, turning orderBy and orderByDesc into an
 * order clause and other names into criteria through addCriterion, then hands the example to the
 * service's page method.
 */
package com.melsanix.controller.data;

import com.github.pagehelper.Page;
import com.melsanix.basic.BasicCriteria;
import com.melsanix.basic.BasicEntity;
import com.melsanix.basic.BasicExample;
import com.melsanix.service.CommonServiceIpml;
import com.melsanix.util.BeanUtils;
import com.melsanix.util.PagingUtils;
import com.melsanix.util.ResultMap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

public class BasicDataController {
	
	// column names and order clauses are put into SQL as text, so only plain identifiers are accepted
	private static final Pattern COLUMN_PATTERN = Pattern.compile("^[\\w.]+(![A-Za-z]*)?$");
	/**
	 * COLUMN_PATTERN allows a dotted identifier with an optional letters-only suffix after one
	 * '!', so "name!like" and "id!" pass; this one allows only word characters, dots, commas and
	 * whitespace, so "name desc, id" passes.
	 */
	private static final Pattern ORDER_PATTERN = Pattern.compile("^[\\w.,\\s]+$");
	
	/**
	 * Compared against the name after upperCase, so entries must carry the upper-cased first
	 * letter; it starts empty.
	 */
	public List filterTable = new ArrayList();
	
	@Autowired
	public CommonServiceIpml commonServiceIpml;
	
	/**
	 * Returns the record under "rows" with success set; a blank or filtered name gives an empty
	 * ResultMap, while an id with no record gives null.
	 */
	@ResponseBody
	@RequestMapping(value={"/{t}/get"}, method={RequestMethod.POST,RequestMethod.GET}, produces = "application/json;charset=UTF-8")
	public Map get(@PathVariable("t") String t, @RequestParam(value = "id" ,required = true) Integer id){
		ResultMap result = new ResultMap();
		// isBlank must run first, because upperCase reads the first character and throws on an
		// empty string.
		if(StringUtils.isBlank(t) || filterTable.contains(upperCase(t))){
			return result;
		}
		t = upperCase(t);
		Class clazz = BeanUtils.getEntity(t);
		BasicEntity basicEntity = commonServiceIpml.get(clazz, id);
		if(basicEntity != null){
			result.setSuccess();
			result.put("rows", basicEntity);
			return result;
		}
		return null;
	}
	
	/**
	 * @param page 当前页
	 * @param rows 每页行数
	 * 
	 * 搜索规则 ：
	 * id=1 相等  
	 * id!=1 不相等
	 * name!null
	 * name!notNull
	 * name!like
	 * orderBy / orderByDesc 排序
	 */
	@ResponseBody
	@RequestMapping(value={"/{t}/list"}, method={RequestMethod.POST,RequestMethod.GET})
	public Map list(@PathVariable("t") String t,@RequestParam(value="page",required=false)Integer page,
			@RequestParam(value="rows",required=false)Integer rows,
			@RequestParam(value = "keyword", required = false) String keyword,
			HttpServletRequest request)throws InstantiationException, IllegalAccessException{
		page = PagingUtils.toPage(page);
		rows = PagingUtils.toRows(rows);
		Page list = (Page) getList(t, page, rows, request,new CheckColum() {
			@Override
			public boolean isColumn(String column) {
				// Only these four names are kept out of the filters; every other parameter becomes
				// a candidate column.
				return !StringUtils.equals("t", column) && !StringUtils.equals("page", column) && !StringUtils.equals("rows", column) && !StringUtils.equals("keyword", column);
			}
		});
		Map result = new HashMap();
		result.put("rows", list);
		PagingUtils.setPageResult(result, list);
		return result;
	}
	
	/**
	 * addCriterion passes each !like value through here before wrapping it in %; it returns the
	 * value unchanged, and a subclass can override it per table and column.
	 */
	public String likeFilter(String t,String name, String value){
		return value;
	}
	
	/**
	 * Shifts only an ASCII lower-case first letter by 32, the distance from 'a' to 'A', so "user"
	 * becomes "User" while "User" or "1abc" stay as they are.
	 */
	public static String upperCase(String str) {  
        char[] ch = str.toCharArray();  
        if (ch[0] >= 'a' && ch[0] <= 'z') {  
            ch[0] = (char) (ch[0] - 32);  
        }  
        return new String(ch);  
    } 

	/**
	 * Chooses the operator from the name's suffix: !null and !notNull ignore the value, !like
	 * searches for %value%, a bare trailing ! means not-equal, anything else is equality, and !in
	 * or !notIn add nothing. The query id!=1 arrives as name "id!" with value "1", giving id != 1.
	 */
	public void addCriterion(String t,BasicCriteria basicCriteria, String name, String value) {
		if(name.endsWith("!null")){
    		String subName = StringUtils.removeEnd(name, "!null");
    		basicCriteria.addCriterion(subName + " is null ");
    	}else if(name.endsWith("!notNull")){
    		String subName = StringUtils.removeEnd(name, "!notNull");
    		basicCriteria.addCriterion(subName + " is not null ");
    	}else if(name.endsWith("!in") || name.endsWith("!notIn")){
    		// in / notIn: ignored
    	}else if(name.endsWith("!like")){// like
    		String subName = StringUtils.removeEnd(name, "!like");
    		String likeFilter = likeFilter(t,subName, value);
    		basicCriteria.addCriterion(subName + " like ", "%" + likeFilter + "%", subName);
    	}else if(name.endsWith("!")){// <>
    		String subName = StringUtils.removeEnd(name, "!");
    		basicCriteria.addCriterion(subName + " != ", value, subName);
    	}else{// =
    		basicCriteria.addCriterion(name + " = ", value, name);
    	}
	}
	
	public List getList(String t, int page, int limit, HttpServletRequest servletRequest,CheckColum checkColum) throws InstantiationException, IllegalAccessException {
		if (StringUtils.isBlank(t)) {
			return null;
		}
		t = upperCase(t);
		if (filterTable.contains(t)) {
			return null;
		}
		// Entries are joined with commas in the order getParameterNames yields them, so
		// orderBy=name and orderByDesc=id give "name,id desc".
		List<String> order = new ArrayList(); // 排序
		Class<? extends BasicEntity> clazz = BeanUtils.getEntity(t);
		BasicExample basicExample = BeanUtils.getExample(clazz);
		BasicCriteria basicCriteria = basicExample.createCriteria();
		Enumeration<String> enumeration = servletRequest.getParameterNames();
		while (enumeration.hasMoreElements()) {
			String name = enumeration.nextElement();
			if(checkColum.isColumn(name)){
				String value = servletRequest.getParameter(name);
				if (StringUtils.isBlank(value)) {
					continue;
				}
				if (StringUtils.equals("orderBy", name)) {
					if (ORDER_PATTERN.matcher(value).matches()) {
						order.add(value);
					}
					continue;
				}
				if (StringUtils.equals("orderByDesc", name)) {
					if (ORDER_PATTERN.matcher(value).matches()) {
						order.add(value + " desc");
					}
					continue;
				}
				if (COLUMN_PATTERN.matcher(name).matches()) {
					addCriterion(t,basicCriteria, name, value);
				}
			}
		}
		if (order.size() > 0) {
			basicExample.setOrderByClause(StringUtils.join(order, ","));
		}
		return commonServiceIpml.page(page,limit,basicExample);
	}
}
