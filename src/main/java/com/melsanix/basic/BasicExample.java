/*
 * Abstract query example that creates criteria, sets an ordering clause, reports its mapper class
 * and takes extra criteria through or.
 */
package com.melsanix.basic;

public abstract class BasicExample {
	
	public abstract BasicCriteria createCriteria();
	
	public abstract void setOrderByClause(String orderByClause);
	
	public abstract Class getMapperClass();

	public abstract void or(BasicCriteria e);
}
