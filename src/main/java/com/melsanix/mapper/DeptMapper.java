/*
 * Mapper for Dept that combines BasicMapper with MyBatis-Plus BaseMapper.
 */
package com.melsanix.mapper;

import com.baomidou.mybatisplus.mapper.BaseMapper;
import com.melsanix.basic.BasicMapper;
import com.melsanix.entity.Dept;

public interface DeptMapper extends BasicMapper, BaseMapper<Dept> {

}
