/*
 * Extends BasicDataController to serve a list addressed by a start offset and length instead of
 * page and rows, returning the page under "data" together with the echoed draw and the record
 * totals. It also maps the inherited get logic to a /v2/-prefixed path.
 */
package com.melsanix.controller.data;

import com.github.pagehelper.Page;
import com.melsanix.basic.BasicEntity;
import com.melsanix.service.CommonServiceIpml;
import com.melsanix.util.BeanUtils;
import com.melsanix.util.ResultMap;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

// 与 controller3.data.DataController 的默认 bean 名称相同，故另取名
@Controller("v2DataController")
public class DataController extends BasicDataController{
	
	/**
	 * Hides the parent's field of the same name; the get below uses this one, while the inherited
	 * getList uses the parent's.
	 */
	@Autowired
	public CommonServiceIpml commonServiceIpml;
	
	@ResponseBody
	@RequestMapping(value = { "/{t}/v2/list" }, method = { RequestMethod.POST, RequestMethod.GET })
	public Map list(@PathVariable("t") String t,
			@RequestParam(value = "draw", required = false) Integer draw,
			@RequestParam(value = "start", required = false) Integer start,
			@RequestParam(value = "length", required = false) Integer length,
			HttpServletRequest request)
			throws InstantiationException, IllegalAccessException {
		if(start == null){
			start = 0;
		}
		// A missing or non-positive length becomes 1000, which also keeps the division below from
		// dividing by zero.
		if(length == null || length < 1){
			length = 1000;
		}
		// The offset becomes a 1-based page, rounded down: start 50 with length 25 gives page 3,
		// and start 30 with length 25 gives page 2.
		int page = (start / length) + 1;
		Page list = (Page) getList(t, page, length, request,new CheckColum() {
			@Override
			public boolean isColumn(String column) {
				// Besides the fixed names, any parameter beginning with page or rows is excluded,
				// for example pageSize.
				return !StringUtils.equals("t", column) && !StringUtils.equals("draw", column) && !StringUtils.equals("start", column) && !StringUtils.equals("length", column)
						 && !StringUtils.equals("_", column) && !StringUtils.startsWith(column, "page") && !StringUtils.startsWith(column, "rows") ;
			}
		});
		HashMap result = new HashMap();
		result.put("data", list);
		if(draw != null){
			result.put("draw", draw);
		}
		// Both totals come from the same page total, since no separate unfiltered count is taken.
		result.put("recordsTotal", list.getTotal());
		result.put("recordsFiltered", list.getTotal());
		return result;
	}
	
	@Override
	@ResponseBody
	@RequestMapping(value={"/v2/{t}/get"}, method={RequestMethod.POST,RequestMethod.GET}, produces = "application/json;charset=UTF-8")
	public Map get(@PathVariable("t") String t, @RequestParam(value = "id" ,required = true) Integer id){
		ResultMap result = new ResultMap();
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
	
}
