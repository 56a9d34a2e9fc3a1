package com.melsanix.basic;

import java.util.List;

public interface BasicMapper {

	BasicEntity selectByPrimaryKey(Integer id);
	
	int deleteByPrimaryKey(Integer id);
	
	List selectByExample(BasicExample example);
	
	int insert(BasicEntity mc);
	
	int insertSelective(BasicEntity mc);
	
	int updateByPrimaryKey(BasicEntity mc);
	
	int updateByPrimaryKeySelective(BasicEntity mc);

}
