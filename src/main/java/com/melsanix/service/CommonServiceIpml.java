/*
 * Gives generic create, read, update and delete operations for any entity that has a MyBatis
 * mapper, plus a start-up scan of mapping metadata. Each call finds the mapper interface for the
 * given entity class or example through BeanUtils, fetches its Spring-managed proxy from the
 * SqlSessionTemplate and delegates to the generated mapper method. No state is kept between calls
 * beyond the injected beans. initialization reads every result map in the SqlSessionFactory
 * configuration and passes each column-to-property mapping to BeanUtils.addClassField. It then
 * logs what BeanUtils reports for each registered entity class.
 */
package com.melsanix.service;

import com.github.pagehelper.PageHelper;
import com.melsanix.basic.BasicEntity;
import com.melsanix.basic.BasicExample;
import com.melsanix.basic.BasicMapper;
import com.melsanix.util.BeanUtils;
import com.melsanix.util.FieldProperty;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class CommonServiceIpml {

	protected final Log logger = LogFactory.getLog(getClass());

	@Autowired
	JdbcTemplate jdbcTemplate;

	@Autowired
	SqlSessionTemplate sqlSessionTemplate;

	@Autowired
	SqlSessionFactory sqlSessionFactory;

	/**
	 * The mapper class comes from the example object itself, not from an entity class, and the
	 * full unpaged result of selectByExample is returned.
	 */
	public List list(BasicExample basicExample) {
		BasicMapper basicMapper = (BasicMapper) sqlSessionTemplate.getMapper(basicExample.getMapperClass());
		return basicMapper.selectByExample(basicExample);
	}

	/**
	 * page and limit go unchanged to PageHelper, and the list returned holds only that page's
	 * rows.
	 */
	public List page(int page, int limit, BasicExample basicExample) {
		BasicMapper basicMapper = (BasicMapper) sqlSessionTemplate.getMapper(basicExample.getMapperClass());
		// PageHelper keeps the paging request in a thread-local that applies to the next query run
		// on this thread, so it must stay right before selectByExample; any query placed in
		// between would be paged instead.
		PageHelper.startPage(page, limit);

		return basicMapper.selectByExample(basicExample);
	}

	/**
	 * The cast to T is unchecked. A missing row gives back whatever selectByPrimaryKey returns for
	 * no match, normally null.
	 */
	public <T extends BasicEntity> T get(Class<T> basicEntityClazz, Integer id) {
		Class<BasicMapper> basicMapperClazz = BeanUtils.getMapper(basicEntityClazz);
		BasicMapper basicMapper = sqlSessionTemplate.getMapper(basicMapperClazz);

		return (T) basicMapper.selectByPrimaryKey(id);
	}

	/**
	 * 保存
	 * 
	 * @param basicEntity
	 */
	public void save(BasicEntity basicEntity) {
		Class<BasicMapper> basicMapperClazz = BeanUtils.getMapper(basicEntity.getClass());
		BasicMapper basicMapper = sqlSessionTemplate.getMapper(basicMapperClazz);

		// Plain insert writes every column, so null properties are stored as NULL rather than left
		// to database defaults.
		basicMapper.insert(basicEntity);
	}

	/**
	 * 保存 null不执行
	 * 
	 * @param basicEntity
	 */
	public void saveSelective(BasicEntity basicEntity) {
		Class<BasicMapper> basicMapperClazz = BeanUtils.getMapper(basicEntity.getClass());
		BasicMapper basicMapper = sqlSessionTemplate.getMapper(basicMapperClazz);

		// insertSelective leaves out null properties, so those columns take their database
		// defaults.
		basicMapper.insertSelective(basicEntity);
	}

	public void update(BasicEntity basicEntity) {
		Class<BasicMapper> basicMapperClazz = BeanUtils.getMapper(basicEntity.getClass());
		BasicMapper basicMapper = sqlSessionTemplate.getMapper(basicMapperClazz);

		// Rewrites every column of the row whose key is in the entity, nulls included.
		basicMapper.updateByPrimaryKey(basicEntity);
	}

	/**
	 * 
	 * @param basicEntity null不执行
	 */
	public void updateSelective(BasicEntity basicEntity) {
		Class<BasicMapper> basicMapperClazz = BeanUtils.getMapper(basicEntity.getClass());
		BasicMapper basicMapper = sqlSessionTemplate.getMapper(basicMapperClazz);
		// Only non-null properties are written; columns whose property is null keep their stored
		// values.
		basicMapper.updateByPrimaryKeySelective(basicEntity);
	}

	/**
	 * 引入新属性，更新或添加Basic数据
	 * 
	 * @param params 需要更新Basic的数据
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public <T extends BasicEntity> int saveOrUpdate(Class<T> basicEntityClazz, Map params) throws Exception {
		// The "id" entry in params picks the path. Given {"id": null, "name": "a"}, a new instance
		// gets name "a", gets create_date set to now if unset, is inserted, and params["id"] is
		// then set from the key getter. Given {"id": 5, "name": "a"}, row 5 is loaded, overlaid
		// with name "a" and fully rewritten.
		int result = 0;
		try {
			FieldProperty fieldProperty = BeanUtils.getPrimaryKey(basicEntityClazz);

			Class<BasicMapper> basicMapperClazz = BeanUtils.getMapper(basicEntityClazz);
			BasicMapper basicMapper = sqlSessionTemplate.getMapper(basicMapperClazz);

			// 1--->查询主键是否存在？

			Integer id = (Integer) params.get("id");
			// Loading the stored row first lets properties absent from params keep their values
			// when updateByPrimaryKey rewrites every column.
			T basicEntity = id == null ? basicEntityClazz.newInstance()
					: (T) basicMapper.selectByPrimaryKey(id);

			BeanUtils.mapPropertyToBeanProperty(params, basicEntity);
			if (id == null) {
				if (basicEntity.getCreate_date() == null) {
					basicEntity.setCreate_date(new Date());
				}
				result = basicMapper.insert(basicEntity);
				// The key is read back through the primary-key getter after insert, so the
				// caller's map shows whatever key the insert left on the entity.
				params.put("id", BeanUtils.getProperty(basicEntity, fieldProperty.getMethod));
			} else {
				result = basicMapper.updateByPrimaryKey(basicEntity);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including reflection errors from BeanUtils, is printed and rethrown
			// wrapped in a checked Exception.
			throw new Exception(e);
		}
	}

	public <T extends BasicEntity> int deleteById(Class<T> basicEntityClazz, Integer id) {
		Class<BasicMapper> basicMapperClazz = BeanUtils.getMapper(basicEntityClazz);
		BasicMapper basicMapper = sqlSessionTemplate.getMapper(basicMapperClazz);

		// Returns the number of rows deleted, which is 0 when no row has that key.
		return basicMapper.deleteByPrimaryKey(id);
	}

	/**
	 * 获取配置文件信息，并将表字段信息存放到java对象中
	 */
	public void initialization() {
		for (Iterator<String> iterator = sqlSessionFactory.getConfiguration().getResultMapNames().iterator(); iterator
				.hasNext();) {
			String name = iterator.next();
			// The bare short name BaseResultMap is skipped; qualified names such as
			// namespace.BaseResultMap are still processed.
			if ("BaseResultMap".equals(name)) {
				continue;
			}
			ResultMap resultMap = sqlSessionFactory.getConfiguration().getResultMap(name);
			// Maps without a type, or typed as HashMap, describe no entity class and are skipped.
			if (resultMap == null || resultMap.getType() == null || resultMap.getType() == HashMap.class)
				continue;
			logger.warn("name=" + name);
			logger.warn("Type " + resultMap.getType());
			String idProperty = null;
			try {
				// The first id mapping's property is taken as the primary key. A map without id
				// mappings throws here, and idProperty stays null, so no field is flagged as the
				// id.
				idProperty = resultMap.getIdResultMappings().get(0).getProperty();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			for (ResultMapping mp : resultMap.getResultMappings()) {
				try {
					if ("HashMap".equals(resultMap.getType().getSimpleName()))
						continue;
					logger.warn("  Column:" + mp.getColumn() + " Property:" + mp.getProperty() + " JavaType:"
							+ mp.getJavaType().getSimpleName());

					// For a name such as a.b.mapper.UserMapper.BaseResultMap, the first cut gives
					// a.b.mapper.UserMapper and the second gives a.b.mapper, the mapper's package.
					String mapperPackage = name.substring(0, name.lastIndexOf("."));
					mapperPackage = mapperPackage.substring(0, mapperPackage.lastIndexOf("."));
					String entityPackage = resultMap.getType().getPackage().getName();

					boolean isId = mp.getProperty().equals(idProperty);
					BeanUtils.addClassField(resultMap.getType(), mp.getColumn(), mp.getProperty(), mp.getJavaType(),
							mapperPackage, entityPackage, isId);

				} catch (Exception e) {
					// A failing mapping is logged and skipped, and the loop goes on with the next
					// mapping of the same map.
					logger.error("initialization_error_name: " + name);
					logger.error("initialization_error_type: " + resultMap.getType());
					e.printStackTrace();
				}
			}
		}

		// Summarises every class in BeanUtils.entityInfos, which may include classes that this
		// scan did not add.
		for (Iterator iterator = BeanUtils.entityInfos.keySet().iterator(); iterator.hasNext();) {
			Class entityClass = (Class) iterator.next();
			logger.warn(entityClass.getSimpleName() + " PropertySize:" + BeanUtils.getPropertySize(entityClass)
					+ " PrimaryKey:" + BeanUtils.getPrimaryKey(entityClass));
		}
	}
}
