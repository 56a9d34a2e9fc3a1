/*
 * Serves v3 reads under /data/v3/: a paged list over one or more tables named by t, and one record
 * by table name and id. buildParams turns request parameters into MyBatis-Plus EntityWrapper
 * conditions, skipping excludedParams, sending orderBy and orderByDesc to ordering and the rest to
 * addCriterion, which reads '~' suffixes. list builds a FromEntity from t and asks
 * GeneralServiceImpl.mPage for the page.
 */
package com.melsanix.controller3.data;

import com.baomidou.mybatisplus.mapper.EntityWrapper;
import com.baomidou.mybatisplus.plugins.Page;
import com.melsanix.service3.FromEntity;
import com.melsanix.service3.GeneralServiceImpl;
import com.melsanix.util.ResultMap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = { "/data/v3/" })
public class DataController {

	// column names and order clauses are put into SQL as text, so only plain identifiers are accepted
	private static final Pattern COLUMN_PATTERN = Pattern.compile("^[\\w.]+(~[A-Za-z]*)?$");
	// COLUMN_PATTERN above uses '~' instead of '!' for the suffix, so "name~like" and "id~" pass.
	private static final Pattern ORDER_PATTERN = Pattern.compile("^[\\w.,\\s]+$");

	@Autowired
	SqlSessionTemplate sqlSessionTemplate;
	
	@Autowired
	GeneralServiceImpl generalService;

	// Suffixes follow the v2 scheme with '~': name~ means not-equal and a plain name means
	// equality. Any other letters-only suffix, such as ~in, passes COLUMN_PATTERN but matches no
	// branch, so it adds nothing.
	public void addCriterion(EntityWrapper entityWrapper, String name, String value) {
		if(StringUtils.endsWith(name, "~null")){
    		String subName = StringUtils.removeEnd(name, "~null");
    		entityWrapper.isNull(subName);
    	}else if(StringUtils.endsWith(name, "~notNull")){
    		String subName = StringUtils.removeEnd(name, "~notNull");
    		entityWrapper.isNotNull(subName);
    	}else if(StringUtils.endsWith(name, "~like")){
    		String subName = StringUtils.removeEnd(name, "~like");
    		entityWrapper.like(subName, "%" + value + "%");
    	}else if(StringUtils.endsWith(name, "~")){
    		String subName = StringUtils.removeEnd(name, "~");
    		entityWrapper.ne(subName, value);
    	}else if(StringUtils.indexOf(name, "~") == -1){
    		entityWrapper.eq(name, value);
    	}
	}

    public void buildParams(EntityWrapper entityWrapper,HttpServletRequest request) {
    	Enumeration<String> enumeration = request.getParameterNames();
		while (enumeration.hasMoreElements()) {
			String name = enumeration.nextElement();
			if(excludedParams.contains(name)){
				continue;
			}
			String value = request.getParameter(name);
			if (StringUtils.isBlank(value)) {
				continue;
			}
			if (StringUtils.equals("orderBy", name)) {
				if (ORDER_PATTERN.matcher(value).matches()) {
					entityWrapper.orderBy(value);
				}
				continue;
			}
			if (StringUtils.equals("orderByDesc", name)) {
				if (ORDER_PATTERN.matcher(value).matches()) {
					// The false argument requests descending order.
					entityWrapper.orderBy(value,false);
				}
				continue;
			}
			if (COLUMN_PATTERN.matcher(name).matches()) {
				addCriterion(entityWrapper,name, value);
			}
		}
    }
    
    // Matched by whole name, unlike the prefix checks in the v2 controller, so pageSize would
    // reach addCriterion as a column; t is excluded because list reads it as table names.
    public static List excludedParams = new ArrayList(){{
    	add("draw");
    	add("start");
    	add("length");
    	add("t");
    	add("_");
    	add("page");
    	add("rows");
    }};
    

	@ResponseBody
	@RequestMapping(value = { "/m/list" }, method = { RequestMethod.POST, RequestMethod.GET })
	public Map list(@RequestParam(value = "page", required = false) Integer pageNumber, 
			@RequestParam(value = "length", required = false) Integer length, 
			@RequestParam(value = "t", required = false) String t[],
			HttpServletRequest request) {
		ResultMap result = new ResultMap();
		pageNumber = pageNumber == null ? 1:pageNumber;
		length = length == null ? 1000:length;
		EntityWrapper entityWrapper = new EntityWrapper();
		buildParams(entityWrapper,request);
		FromEntity fromEntity = new FromEntity();
		// One t value without '~' is a single table for from; several values, or one containing
		// '~', go to fromArray.
		if(t.length == 1 && t[0].indexOf("~") == -1){
			fromEntity.from(t[0]);
		}else{
			fromEntity.fromArray(t);
		}
		Page page = generalService.mPage(fromEntity, pageNumber, length, entityWrapper);
		// A null page from mPage is reported as a failed result rather than an exception.
		if(page == null){
			return result.setFail();
		}
		result.setPageResult(page);
		return result.setSuccess();
	}

	// Always marks success and stores whatever selectById returns under rows, null included; the
	// raw path name is passed on with no case change or filterTable check.
	@ResponseBody
	@RequestMapping(value = { "/{t}/get" }, method = { RequestMethod.POST, RequestMethod.GET }, produces = "application/json;charset=UTF-8")
	public Map get(@PathVariable("t") String t, @RequestParam(value = "id", required = true) Integer id) {
		ResultMap result = new ResultMap();
		result.setSuccess();
		result.put("rows", generalService.selectById(t, id));
		return result;
	}
}
