/*
 * Declares primary-key select, delete, insert and update operations plus example-based listing for
 * BasicEntity records.
 */
package com.melsanix.basic;

import java.util.List;

public interface BasicMapper {

	BasicEntity selectByPrimaryKey(Integer id);
	
	int deleteByPrimaryKey(Integer id);
	
	List selectByExample(BasicExample example);
	
	int insert(BasicEntity basicEntity);
	
	int insertSelective(BasicEntity basicEntity);
	
	int updateByPrimaryKey(BasicEntity basicEntity);
	
	int updateByPrimaryKeySelective(BasicEntity basicEntity);

}
