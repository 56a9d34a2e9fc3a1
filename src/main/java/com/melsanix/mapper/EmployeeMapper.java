/*
 * Mapper for Employee that combines BasicMapper with MyBatis-Plus BaseMapper.
 */
package com.melsanix.mapper;

import com.baomidou.mybatisplus.mapper.BaseMapper;
import com.melsanix.basic.BasicMapper;
import com.melsanix.entity.Employee;

public interface EmployeeMapper extends BasicMapper, BaseMapper<Employee> {

}
