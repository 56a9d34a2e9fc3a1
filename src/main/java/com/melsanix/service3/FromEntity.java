/*
 * Builds MyBatis SELECT statements that join one main entity table to others by LEFT JOIN, using
 * MyBatis-Plus TableInfo metadata. It registers each statement and its HashMap result map in one
 * static Configuration, so later queries with the same join chain reuse them by name. entityInfos,
 * filled by GeneralServiceImpl.afterPropertiesSet, maps object names to metadata. A caller picks
 * the main table with from and adds each join with leftJoin directly followed by on, or passes the
 * whole chain as strings to fromArray. getMappedStatement then builds a statement from getSql plus
 * a dynamic WHERE driven by the "ew" wrapper parameter. Its result map nests each table's
 * BaseResultMap under a column prefix. setConfiguration must run before fromArray or
 * getMappedStatement. Instance state builds up and is never reset, so one instance describes one
 * query.
 */
package com.melsanix.service3;

import com.baomidou.mybatisplus.entity.TableFieldInfo;
import com.baomidou.mybatisplus.entity.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.StatementType;
import org.apache.ibatis.scripting.xmltags.DynamicSqlSource;
import org.apache.ibatis.scripting.xmltags.IfSqlNode;
import org.apache.ibatis.scripting.xmltags.MixedSqlNode;
import org.apache.ibatis.scripting.xmltags.StaticTextSqlNode;
import org.apache.ibatis.scripting.xmltags.TextSqlNode;
import org.apache.ibatis.scripting.xmltags.WhereSqlNode;
import org.apache.ibatis.session.Configuration;

public class FromEntity {

	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * 
	 * objectName:simpleName,entity,objectName,tableInfo
	 */
	public static Map<String, Map> entityInfos = new HashMap();

	/**
	 * Shared by all instances and null until setConfiguration is called.
	 */
	private static Configuration configuration = null;
	public Map mEntityMap;
	/**
	 * Main entity name, also used as its SQL alias, its column prefix and its key in result rows.
	 */
	private String mEntity;
	/**
	 * Grows by ",entity alias" per join. Prefixed with mEntity, it names the result map, e.g.
	 * "item,user user".
	 */
	private StringBuffer resultName = new StringBuffer();
	/**
	 * Grows in the same "main.col~alias.col" or "main.col~alias.entity.col" text that fromArray
	 * joins with commas, so a chain built fluently and one given to fromArray map to the same
	 * statement id.
	 */
	private StringBuffer statementName = new StringBuffer();

	/**
	 * Ordered joins. on always edits the last entry, so each leftJoin needs its own on before
	 * getSql reads the "on" pair.
	 */
	private List<Map> leftJoins = new ArrayList<>();

	/**
	 * Keyed "entity alias", so the same entity under the same alias yields one nested result
	 * mapping.
	 */
	private Map<String, Map> results = new HashMap<>();

	/**
	 * True once a join is added or a cached statement is found. GeneralServiceImpl uses it to
	 * choose between the built statement and the mapper's own selectPage.
	 */
	private boolean isMultilist = false;

	private MappedStatement mappedStatement = null;

	public void displayMappedStatement(MappedStatement mappedStatement) {
		if (mappedStatement != null) {
			logger.info("mappedStatement id=" + mappedStatement.getId());
			if (mappedStatement.getResultMaps() != null && mappedStatement.getResultMaps().size() > 0
					&& mappedStatement.getResultMaps().get(0) != null) {
				logger.info("resultMapping id=" + mappedStatement.getResultMaps().get(0).getId());
			} else {
				logger.info("resultMapping is null ");
			}
		} else {
			logger.info("mappedStatement is null ");
		}
	}

	/**
	 * Builds at most once per instance; later calls return the cached statement, or the one
	 * fromArray found.
	 */
	public MappedStatement getMappedStatement() {

		if (mappedStatement != null) {
			logger.info("mappedStatement exist");
			displayMappedStatement(mappedStatement);
			return mappedStatement;
		} else {
			logger.info("mappedStatement not exist");
		}

		mappedStatement = buildMappedStatement(statementName.toString());
		displayMappedStatement(mappedStatement);

		return mappedStatement;
	}

	/**
	 * select列生成
	 * 
	 * @param select
	 * @param alias
	 * @param mTableInfo
	 */
	public void setColumnSql(StringBuffer select, String alias, TableInfo mTableInfo) {

		// For alias "user", key column "id" and a field with column user_name, this appends
		// ",user.id AS user_id,user.user_name AS user_" plus the field's el value. The leading
		// comma relies on getSql having already written the first select column. The alias_ prefix
		// matches the columnPrefix set in buildResultMap.
		List<TableFieldInfo> tableFieldInfos = mTableInfo.getFieldList();
		// 输出表主键
		select.append(
				"," + alias + "." + mTableInfo.getKeyColumn() + " AS " + alias + "_" + mTableInfo.getKeyColumn());

		for (int i = 0; i < tableFieldInfos.size(); i++) {
			TableFieldInfo tableFieldInfo = tableFieldInfos.get(i);
			select.append(
					"," + alias + "." + tableFieldInfo.getColumn() + " AS " + alias + "_" + tableFieldInfo.getEl());
		}
		select.append(" ");
	}

	/**
	 * 数组初始化
	 * 
	 * @param t 每项格式: 主表.关联字段~关联表.关联字段 或 主表.关联字段~别名.关联表.关联字段，
	 *          主表取第一项
	 */
	public void fromArray(String[] t) {
		// Joining the items with commas gives the same id that on builds, so a chain seen before
		// is found without rebuilding.
		String statementName = StringUtils.join(t, ",");
		logger.info("statementName = " + statementName);

		// 有了直接返回，无需再执行一遍
		if (configuration.hasStatement(statementName)) {
			// Returns early with the cached statement; mEntity and mEntityMap stay unset, which
			// getMappedStatement does not need once a statement is cached.
			isMultilist = true;
			mappedStatement = configuration.getMappedStatement(statementName);

			return;
		}

		// For {"item.userId~user.id", "item.shopId~s.shop.id"}: the first item sets main "item"
		// and joins user as "user" ON item.userId = user.id. The second joins shop as "s" ON
		// item.shopId = s.id.
		for (int i = 0; i < t.length; i++) {
			// Each item must contain "~"; otherwise join[1] is out of bounds.
			String[] join = StringUtils.split(t[i], "~");
			// 主表
			String[] main = StringUtils.split(join[0], ".");

			// Only the first item sets the main table. on writes mEntity into every ON clause, so
			// the table part of later items is not used.
			if (i == 0) {
				this.from(main[0]);

			}
			String[] joined = StringUtils.split(join[1], ".");
			if (joined.length == 3) {
				this.leftJoin(joined[1], joined[0]).on(main[1], joined[2]);
			} else {
				this.leftJoin(joined[0]).on(main[1], joined[1]);
			}

		}

	}

	/**
	 * An unknown name stores a null map, which fails later when getSql reads its table info.
	 */
	public FromEntity from(String entity) {
		Map entityMap = entityInfos.get(entity);
		return from(entity, entityMap);
	}

	public FromEntity from(String entity, Map entityMap) {
		this.mEntityMap = entityMap;
		this.mEntity = entity;

		return this;
	}

	/**
	 * Alias defaults to the entity's objectName; an unknown entity throws here.
	 */
	public FromEntity leftJoin(String entity) {
		Map entityMap = entityInfos.get(entity);
		String as = (String) entityMap.get("objectName");
		return leftJoin(entity, as, entityMap);
	}

	public FromEntity leftJoin(String entity, String as) {
		Map entityMap = entityInfos.get(entity);
		return leftJoin(entity, as, entityMap);
	}

	/**
	 * Each join is recorded twice: in leftJoins for the SQL and in results for the result map.
	 */
	public FromEntity leftJoin(String entity, String as, Map entityMap) {
		isMultilist = true;

		// 左关联
		leftJoins.add(new HashMap() {
			{
				put("entityMap", entityMap);
				put("alias", as);
			}
		});

		results.put(entity + " " + as, new HashMap() {
			{
				put("entityMap", entityMap);
				put("alias", as);
			}
		});

		resultName.append("," + entity + " " + as);

		return this;
	}

	/**
	 * For main "item" after leftJoin("shop", "s"), on("shopId", "id") appends
	 * "item.shopId~s.shop.id".
	 */
	public FromEntity on(String column, String joinColumn) {
		Map leftJoin = leftJoins.get(leftJoins.size() - 1);
		String alias = (String) leftJoin.get("alias");
		String entity = (String) ((Map) leftJoin.get("entityMap")).get("objectName");
		leftJoin.put("on", new String[] { column, joinColumn });

		if (this.statementName.length() > 0) {
			statementName.append(",");
		}

		statementName.append(mEntity + "." + column + "~" + alias + ".");
		// When the alias equals the object name, the short "alias.col" form is used, matching
		// fromArray's two-part items.
		if (entity.equals(alias)) {
			statementName.append(joinColumn);
		} else {
			statementName.append(entity + "." + joinColumn);
		}

		return this;
	}


	/**
	 * 构造SQL语句
	 * 
	 * @return
	 */
	public String getSql() {
		// With main "item" and one join "user", this yields "SELECT item.<key> AS id ,item.<key>
		// AS item_<key>,... FROM <itemTable> AS item LEFT JOIN <userTable> AS user ON item.userId
		// = user.id".
		TableInfo mTableInfo = (TableInfo) mEntityMap.get("tableInfo");
		StringBuffer select = new StringBuffer();
		// The bare "id" column feeds the id mapping at the top of buildResultMap.
		select.append("SELECT " + mEntity + "." + mTableInfo.getKeyColumn() + " AS id ");
		setColumnSql(select, mEntity, mTableInfo);

		StringBuffer from = new StringBuffer();
		from.append(" FROM " + mTableInfo.getTableName() + " AS " + mEntity);

		for (Map lj : leftJoins) {
			Map entityMap = (Map) lj.get("entityMap");
			TableInfo tableInfo = (TableInfo) entityMap.get("tableInfo");
			String alias = (String) lj.get("alias");
			String[] on = (String[]) lj.get("on");

			setColumnSql(select, alias, tableInfo);
			from.append(" LEFT JOIN " + tableInfo.getTableName() + " AS " + alias);
			from.append(" ON " + mEntity + "." + on[0] + " = " + alias + "." + on[1]);
		}

		return select.toString() + from.toString();
	}

	
	/**
	 * 构建MappedStatement
	 * 
	 * @return
	 */
	private MappedStatement buildMappedStatement(String statementName) {
		// 如果已经存在则不需要继续创建了
		if (configuration.hasStatement(statementName)) {
			return configuration.getMappedStatement(statementName);
		}

		// Reuses a result map already registered under the same name.
		ResultMap resultMap = buildResultMap(getResultName());

		List<ResultMap> resultMaps = new ArrayList<>();
		resultMaps.add(resultMap);

		List nodes = new ArrayList<>();

		// Fixed SELECT ... FROM text; the wrapper's conditions follow as dynamic nodes.
		StaticTextSqlNode staticTextSqlNode = new StaticTextSqlNode(getSql());

		// 条件参数拼接
		TextSqlNode walkThroughSqlNode = new TextSqlNode("\n ${ew.sqlSegment}\n  ");

		// sqlSegment非空(notEmptyOfWhere)时放入WHERE
		IfSqlNode conditionSqlNode = new IfSqlNode(walkThroughSqlNode,
				"ew!=null and ew.sqlSegment!=null and ew.notEmptyOfWhere");

		// WhereSqlNode writes WHERE and strips a leading AND or OR, and only when its content is
		// non-empty.
		WhereSqlNode whereSqlNode = new WhereSqlNode(configuration, conditionSqlNode);

		nodes.add(staticTextSqlNode);
		nodes.add(whereSqlNode);

		// A second copy of the segment is appended without WHERE when the wrapper reports
		// emptyOfWhere, so exactly one of the two conditional nodes applies.
		TextSqlNode emptyTextSqlNode = new TextSqlNode("\n ${ew.sqlSegment}\n  ");
		// 无WHERE条件(emptyOfWhere)时直接追加sqlSegment
		IfSqlNode ifSqlNode = new IfSqlNode(emptyTextSqlNode,
				"ew!=null and ew.sqlSegment!=null and ew.emptyOfWhere");
		nodes.add(ifSqlNode);

		MixedSqlNode mixedSqlNode = new MixedSqlNode(nodes);

		DynamicSqlSource dynamicSqlSource = new DynamicSqlSource(configuration, mixedSqlNode);

		// The statement id is statementName, which lets hasStatement find it on later calls.
		MappedStatement mappedStatement = new MappedStatement.Builder(configuration, statementName, dynamicSqlSource,
				SqlCommandType.SELECT).resultMaps(resultMaps).statementType(StatementType.PREPARED).build();

		// Registration is global to the shared Configuration, so every later instance with the
		// same chain reuses this statement.
		configuration.addMappedStatement(mappedStatement);

		return mappedStatement;
	}

	/**
	 * 构造ResultMap
	 * 
	 * @return
	 */
	private ResultMap buildResultMap(String resultName) {
		if (configuration.hasResultMap(resultName)) {
			return configuration.getResultMap(resultName);
		}

		List<ResultMapping> resultMappings = new ArrayList<ResultMapping>();

		// Maps the "id" column written first by getSql to key "id" as an Integer.
		ResultMapping idResult = new ResultMapping.Builder(configuration, "id", "id", Integer.class).build();
		resultMappings.add(idResult);

		TableInfo mTableInfo = (TableInfo) mEntityMap.get("tableInfo");
		// 对应的Mapper
		String mMapper = mTableInfo.getCurrentNamespace();
		// Nests the main table under a key named after mEntity, strips the "item_" style prefix
		// and applies the mapper's BaseResultMap to the rest.
		ResultMapping mResultMapping = new ResultMapping.Builder(configuration, mEntity)
				.columnPrefix(mEntity + "_").nestedResultMapId(mMapper + ".BaseResultMap").build();
		resultMappings.add(mResultMapping);

		for (Map lj : getResults().values()) {
			String as = (String) lj.get("alias");
			Map entityInfo = (Map) lj.get("entityMap");
			TableInfo tableInfo = (TableInfo) entityInfo.get("tableInfo");
			// 对应的Mapper
			String mapper = tableInfo.getCurrentNamespace();

			ResultMapping resultMapping = new ResultMapping.Builder(configuration, as).columnPrefix(as + "_")
					.nestedResultMapId(mapper + ".BaseResultMap").build();
			resultMappings.add(resultMapping);
		}

		// Rows come back as HashMaps with key "id", the main entity name and one key per join
		// alias.
		ResultMap resultMap = new ResultMap.Builder(configuration, resultName, HashMap.class, resultMappings).build();
		configuration.addResultMap(resultMap);
		return resultMap;
	}

	
 	public String getResultName() {
		return mEntity + resultName.toString();
	}

	public static Map<String, Map> getEntityInfos() {
		return entityInfos;
	}

	/**
	 * Must run before any statement lookup or build, since those read the static configuration.
	 */
	public static void setConfiguration(Configuration configuration) {
		FromEntity.configuration = configuration;
	}

	public Map getEntityMap() {
		return mEntityMap;
	}

	public boolean isMultilist() {
		return isMultilist;
	}

 	public Map<String, Map> getResults() {
		return results;
	}

}
