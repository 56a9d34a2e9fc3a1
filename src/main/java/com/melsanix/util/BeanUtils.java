/*
 * Keeps a static registry of mapped entity properties, which addClassField fills one property at a
 * time. Lookups read from it: property count, primary key, entity by simple name, and mapper and
 * example classes found by naming convention. mapPropertyToBeanProperty copies map values onto a
 * bean through the recorded setters, converting string values for numeric types. Any lookup keyed
 * by entity class needs addClassField to have run for that class first.
 */
package com.melsanix.util;

import com.melsanix.basic.BasicEntity;
import com.melsanix.basic.BasicExample;
import com.melsanix.basic.BasicMapper;
import com.melsanix.basic.editor.DoubleEditor;
import com.melsanix.basic.editor.FloatEditor;
import com.melsanix.basic.editor.IntegerEditor;
import com.melsanix.basic.editor.LongEditor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体信息：由各 Mapper 的 BaseResultMap 初始化（CommonServiceIpml.initialization）
 */
public class BeanUtils {

	/**
	 * 实体类 -> 映射属性
	 */
	public static Map<Class, List<FieldProperty>> entityInfos = new LinkedHashMap();

	/**
	 * 实体类 -> {mapperPackage, entityPackage}
	 */
	private static Map<Class, String[]> packages = new HashMap();

	/**
	 * Editors for the four boxed numeric types; properties of any other type receive map values
	 * unchanged.
	 */
	private static Map<Class, Class<? extends PropertyEditor>> editors = new HashMap();

	static {
		editors.put(Integer.class, IntegerEditor.class);
		editors.put(Long.class, LongEditor.class);
		editors.put(Float.class, FloatEditor.class);
		editors.put(Double.class, DoubleEditor.class);
	}

	public static void addClassField(Class type, String column, String property, Class javaType,
			String mapperPackage, String entityPackage, boolean isId) throws IntrospectionException {
		// The property needs both a getter and a setter on the type, else IntrospectionException;
		// for example, name requires getName and setName.
		PropertyDescriptor descriptor = new PropertyDescriptor(property, type);
		entityInfos.computeIfAbsent(type, k -> new ArrayList()).add(new FieldProperty(column, property, javaType,
				isId, descriptor.getReadMethod(), descriptor.getWriteMethod()));
		// This entry is overwritten on each call, so the packages given for a class's last
		// registered property win.
		packages.put(type, new String[] { mapperPackage, entityPackage });
	}

	public static int getPropertySize(Class entity) {
		// The class must already be registered, because an unregistered class gives a null list
		// here.
		return entityInfos.get(entity).size();
	}

	public static FieldProperty getPrimaryKey(Class entity) {
		for (FieldProperty fieldProperty : entityInfos.get(entity)) {
			if (fieldProperty.isId) {
				return fieldProperty;
			}
		}
		// Null when no registered property of the entity is marked as id.
		return null;
	}

	/**
	 * @param simpleName 实体类名
	 */
	public static Class<? extends BasicEntity> getEntity(String simpleName) {
		// Because entityInfos keeps insertion order, classes that share a simple name resolve to
		// the one registered first.
		for (Class entity : entityInfos.keySet()) {
			if (entity.getSimpleName().equals(simpleName)) {
				return entity;
			}
		}
		return null;
	}

	public static Class<BasicMapper> getMapper(Class entity) {
		// For example, Dept with mapper package com.melsanix.mapper resolves to
		// com.melsanix.mapper.DeptMapper; an unknown class surfaces as IllegalArgumentException.
		return forName(packages.get(entity)[0] + "." + entity.getSimpleName() + "Mapper");
	}

	public static BasicExample getExample(Class entity) throws InstantiationException, IllegalAccessException {
		// Uses the entity package in the same way, for example com.melsanix.entity.DeptExample,
		// and creates it through its no-argument constructor.
		return (BasicExample) forName(packages.get(entity)[1] + "." + entity.getSimpleName() + "Example").newInstance();
	}

	/**
	 * 将 params 中的属性值设置到 bean，数字属性的字符串值由 editor 转换
	 */
	public static void mapPropertyToBeanProperty(Map params, Object bean) throws ReflectiveOperationException {
		for (FieldProperty fieldProperty : entityInfos.get(bean.getClass())) {
			// Only keys present in params are set; a key mapped to null still sets null.
			if (!params.containsKey(fieldProperty.property)) {
				continue;
			}
			Object value = params.get(fieldProperty.property);
			Class<? extends PropertyEditor> editorClass = editors.get(fieldProperty.javaType);
			// For example, a String "5" for an Integer property passes through a fresh
			// IntegerEditor before the setter, while non-string values go to the setter as they
			// are.
			if (value instanceof String && editorClass != null) {
				PropertyEditor editor = editorClass.newInstance();
				editor.setAsText((String) value);
				value = editor.getValue();
			}
			fieldProperty.setMethod.invoke(bean, value);
		}
	}

	public static Object getProperty(Object bean, Method getMethod) throws ReflectiveOperationException {
		return getMethod.invoke(bean);
	}

	private static Class forName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
