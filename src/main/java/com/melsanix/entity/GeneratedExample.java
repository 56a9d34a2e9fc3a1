/*
 * Builds query conditions as a list of Criteria groups plus an optional order-by clause, in the
 * and-within-group, or-between-groups layout that the existing comment describes. createCriteria
 * returns a new group but registers it only while the list is empty, so every later group has to
 * be added through or. Each Criterion holds a condition with zero, one or two values, and its
 * is*Value checks tell the mapping which form to render.
 */
package com.melsanix.entity;

import com.melsanix.basic.BasicCriteria;
import com.melsanix.basic.BasicCriterion;
import com.melsanix.basic.BasicExample;

import java.util.ArrayList;
import java.util.List;

/**
 * 各实体 Example 的共同部分（MyBatis Generator 方式）：
 * oredCriteria 之间用 or，每个 Criteria 内的条件用 and，见 ExampleMapper.xml
 */
public abstract class GeneratedExample extends BasicExample {

	protected String orderByClause;

	protected List<Criteria> oredCriteria = new ArrayList<>();

	@Override
	public void setOrderByClause(String orderByClause) {
		this.orderByClause = orderByClause;
	}

	public String getOrderByClause() {
		return orderByClause;
	}

	public List<Criteria> getOredCriteria() {
		return oredCriteria;
	}

	@Override
	public void or(BasicCriteria criteria) {
		// The cast expects this class's own Criteria; any other BasicCriteria subtype throws
		// ClassCastException.
		oredCriteria.add((Criteria) criteria);
	}

	@Override
	public BasicCriteria createCriteria() {
		Criteria criteria = new Criteria();
		// Only the first group is registered automatically; on a non-empty example the returned
		// group stays detached until it is passed to or.
		if (oredCriteria.size() == 0) {
			oredCriteria.add(criteria);
		}
		return criteria;
	}

	public static class Criteria extends BasicCriteria {

		protected List<Criterion> criteria = new ArrayList<>();

		/**
		 * A group with no conditions reports itself as invalid.
		 */
		public boolean isValid() {
			return criteria.size() > 0;
		}

		public List<Criterion> getCriteria() {
			return criteria;
		}

		@Override
		public void addCriterion(String condition) {
			criteria.add(new Criterion(condition, null, null));
		}

		@Override
		public void addCriterion(String condition, Object value, String property) {
			// The property argument is not stored.
			criteria.add(new Criterion(condition, value, null));
		}

		@Override
		public void addCriterion(String condition, Object value1, Object value2, String property) {
			criteria.add(new Criterion(condition, value1, value2));
		}
	}

	public static class Criterion implements BasicCriterion {

		private String condition;

		private Object value;

		private Object secondValue;

		public Criterion(String condition, Object value, Object secondValue) {
			this.condition = condition;
			this.value = value;
			this.secondValue = secondValue;
		}

		public String getCondition() {
			return condition;
		}

		public Object getValue() {
			return value;
		}

		public Object getSecondValue() {
			return secondValue;
		}

		public boolean isNoValue() {
			return value == null;
		}

		public boolean isSingleValue() {
			return value != null && secondValue == null;
		}

		public boolean isBetweenValue() {
			return secondValue != null;
		}
	}
}
