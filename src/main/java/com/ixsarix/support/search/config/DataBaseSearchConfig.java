/*
 * Holds the database-index settings read from the databaseIndex element of the search XML and
 * answers per-table questions about analyzer, index directory and page size. One lazily created
 * singleton, shared by both getInstance overloads, keeps the global values. Per-table settings are
 * parsed on demand and cached in a Hashtable, either one table at a time or all at once through
 * getTableSearhConfigs, and lookups fall back to the global values when a table is not configured.
 * Connections come from an injected DataSource when one is set, otherwise from driver parameters
 * in the same XML.
 */
package com.ixsarix.support.search.config;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.common.validate.StringValidate;
import com.ixsarix.support.search.document.DataBaseDocumentOperator;
import com.ixsarix.support.search.document.DocumentOperator;
import com.ixsarix.support.search.exception.SearchException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.lucene.document.Field;
import org.dom4j.Element;

/**
 * 加载數据庫：表、查询；表和查询可以配置创建索引字段幾種特徵（subDirStore：是否子目錄存放；analyzer：指定分词器）
 * 
 */
public class DataBaseSearchConfig extends SearchConfig {

	/**
	 * 數据庫搜索配置单实例
	 */
	private static DataBaseSearchConfig dataBaseSearchConfig;

	/**
	 * 數据庫编碼：oracle，ms_sql_server
	 */
	private String databaseType;

	/**
	 * 配置的所有表的索引配置
	 */
	private Map<String, TableSearhConfig> tableSearhConfigs = new Hashtable<String, TableSearhConfig>();

	/**
	 * 配置的所有数据表的索引配置初始化标志，所有表配置信息第一次获取的时候初始化全部
	 */
	private boolean allTSCinited = false;

	/**
	 * 數据源，如果是由J2EE容器加载得到
	 */
	private DataSource dataSource;

	/**
	 * 數据庫连接connection，连接可以由其他方法传入，或者由配置文件中配置的數据庫连接參數运行后获取到
	 */
	private Connection connection;

	/**
	 * 数据库搜索配置单实例，所有配置都存放在此单实例中
	 * 
	 * @return
	 */
	public synchronized static DataBaseSearchConfig getInstance() {
		// The path is the classpath root plus /conf/search.cfg.xml; once the singleton exists
		// neither overload reads a path again, so whichever overload runs first decides the file
		// and a later configSearchPath is ignored.
		if (dataBaseSearchConfig == null) {
			dataBaseSearchConfig = initDataBaseSearchConfigByXML(DataBaseSearchConfig.class.getClassLoader().getResource("").getPath()
					+ "/conf/search.cfg.xml");
		}
		return dataBaseSearchConfig;
	}

	/**
	 * 根据配置文件初始化数据库搜索配置默认实例
	 * 
	 * @param configSearchPath
	 * @return
	 */
	private static DataBaseSearchConfig initDataBaseSearchConfigByXML(String configSearchPath) {
		DataBaseSearchConfig dataBaseSearchConfig = new DataBaseSearchConfig();
		dataBaseSearchConfig.configSearchPath = configSearchPath;
		Element databaseIndexElement = getStartConfigElement(configSearchPath, "databaseIndex");
		dataBaseSearchConfig.analyzerType = databaseIndexElement.attributeValue("analyzerType");
		// Missing attributes fall back to the SC analyzer code and the oracle database type; the
		// inherited pageSize is not read from this element and keeps the int default of 0.
		dataBaseSearchConfig.analyzerType = dataBaseSearchConfig.analyzerType == null ? "SC" : dataBaseSearchConfig.analyzerType;
		dataBaseSearchConfig.databaseType = databaseIndexElement.attributeValue("databaseType");
		dataBaseSearchConfig.databaseType = dataBaseSearchConfig.databaseType == null ? SearchConstants.DATABAE_TYPE_ORACLE : dataBaseSearchConfig.databaseType;
		Element indexDirPathElement = databaseIndexElement.element("indexDirPath");
		if (indexDirPathElement != null) {
			String indexDirPathType = indexDirPathElement.attributeValue("type");
			// Only type="absolute" uses the text as is; any other or missing type joins it to the
			// working directory, so user.dir /opt/app and text index/db give /opt/app, the
			// FileConstants separator, then index/db.
			String indexDirPath = "absolute".equals(indexDirPathType) ? indexDirPathElement.getTextTrim() : new StringBuffer(System.getProperty("user.dir")).append(
					FileConstants.fileSeparator).append(indexDirPathElement.getTextTrim()).toString();
			dataBaseSearchConfig.indexDirPath = indexDirPath;
		} else {
			throw new SearchException("初始化配置失败，配置文件中没有数据库索引存放路径indexDirPath！");
		}
		return dataBaseSearchConfig;
	}

	/**
	 * 获取数据库索引配置默认单实例
	 * 
	 * @param configSearchPath
	 *            配置文件路径
	 * @return
	 */
	public synchronized static DataBaseSearchConfig getInstance(String configSearchPath) {
		if (dataBaseSearchConfig == null) {
			dataBaseSearchConfig = initDataBaseSearchConfigByXML(configSearchPath);
		}
		return dataBaseSearchConfig;
	}

	private DataBaseSearchConfig() {
		super();
	}

	/* get-set方法 */
	/**
	 * @return the dataSource
	 */
	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * @param dataSource
	 *            the dataSource to set
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @return the databaseType
	 */
	public String getDatabaseType() {
		return databaseType;
	}

	/**
	 * @return the tableSearhConfigs
	 */
	public Map<String, TableSearhConfig> getTableSearhConfigs() {
		// The first call re-reads the file and adds every child of databaseIndex that has a name
		// attribute; children without one are skipped, and keys already cached by
		// getTableSearhConfigByName are left as they are.
		if (!allTSCinited) {
			Element databaseIndexElement = getStartConfigElement(configSearchPath, "databaseIndex");
			for (Iterator<Element> it = databaseIndexElement.elementIterator(); it.hasNext();) {
				Element element = it.next();
				// Keys are the name attribute exactly as written in the file, while the stored
				// TableSearhConfig carries the upper-cased name.
				if (element.attributeValue("name") != null && !tableSearhConfigs.containsKey(element.attributeValue("name"))) {
					tableSearhConfigs.put(element.attributeValue("name"), makeTableSearchConfig(element));
				}
			}
			allTSCinited = true;
		}
		return tableSearhConfigs;
	}

	/**
	 * 根据数据库表的配置文件element元素，生成表的搜索配置属性
	 * 
	 * @param tableElement
	 * @return
	 */
	private TableSearhConfig makeTableSearchConfig(Element tableElement) {
		TableSearhConfig tableSearhConfig = new TableSearhConfig();
		// Name, uniqueKey and every field name are upper-cased, so each of these attributes is
		// required; a missing one throws NullPointerException from toUpperCase.
		tableSearhConfig.setName(tableElement.attributeValue("name").toUpperCase());
		tableSearhConfig.setUniquekey(tableElement.attributeValue("uniqueKey").toUpperCase());
		tableSearhConfig.setAlias(tableElement.attributeValue("alias"));
		tableSearhConfig.setAnalyzerType(tableElement.attributeValue("analyzerType"));
		// subDirStore defaults to true; when present, Boolean.parseBoolean keeps it on only for a
		// case-insensitive "true" and turns it off for any other text.
		tableSearhConfig.setSubDirStore(true);
		if (tableElement.attributeValue("subDirStore") != null) {
			tableSearhConfig.setSubDirStore(Boolean.parseBoolean(tableElement.attributeValue("subDirStore")));
		}
		// pageSize defaults to 50 and non-numeric text throws NumberFormatException; an explicit 0
		// is later reported as 100 by TableSearhConfig.getPageSize.
		tableSearhConfig.setPageSize(50);
		if (tableElement.attributeValue("pageSize") != null) {
			tableSearhConfig.setPageSize(Integer.parseInt(tableElement.attributeValue("pageSize")));
		}
		List<FieldSearchConfig> fieldSearchConfigs = new ArrayList<FieldSearchConfig>();
		// Every child element of the table becomes one field config; missing index, store or
		// term-vector attributes take the converters' defaults.
		for (Iterator<Element> it = tableElement.elementIterator(); it.hasNext();) {
			Element element = it.next();
			FieldSearchConfig fieldSearchConfigItem = new FieldSearchConfig();
			fieldSearchConfigItem.setName(element.attributeValue("name").toUpperCase());
			fieldSearchConfigItem.setAlias(element.attributeValue("alias"));
			fieldSearchConfigItem.setAnalyzerType(element.attributeValue("analyzerType"));
			fieldSearchConfigItem.setIndexType(convertToIndex(element.attributeValue("indexType")));
			fieldSearchConfigItem.setStoreType(convertToStore(element.attributeValue("storeType")));
			fieldSearchConfigItem.setTermvectorType(convertToTermVector(element.attributeValue("termvectorType")));
			fieldSearchConfigs.add(fieldSearchConfigItem);
		}
		tableSearhConfig.setFieldSearchConfigs(fieldSearchConfigs);
		return tableSearhConfig;
	}

	/**
	 * Matches the Field.Index constant names case-insensitively; null or unknown text gives
	 * ANALYZED.
	 */
	private Field.Index convertToIndex(String indexType) {
		if ("ANALYZED".equalsIgnoreCase(indexType)) {
			return Field.Index.ANALYZED;
		} else if ("ANALYZED_NO_NORMS".equalsIgnoreCase(indexType)) {
			return Field.Index.ANALYZED_NO_NORMS;
		} else if ("NO".equalsIgnoreCase(indexType)) {
			return Field.Index.NO;
		} else if ("NOT_ANALYZED".equalsIgnoreCase(indexType)) {
			return Field.Index.NOT_ANALYZED;
		} else if ("NOT_ANALYZED_NO_NORMS".equalsIgnoreCase(indexType)) {
			return Field.Index.NOT_ANALYZED_NO_NORMS;
		}
		return Field.Index.ANALYZED;
	}

	/**
	 * Only NO turns storage off; null or any other text stores the value.
	 */
	private Field.Store convertToStore(String storeType) {
		if ("NO".equalsIgnoreCase(storeType)) {
			return Field.Store.NO;
		} else if ("YES".equalsIgnoreCase(storeType)) {
			return Field.Store.YES;
		}
		return Field.Store.YES;// 默认存储
	}

	/**
	 * Null or unrecognized text gives TermVector.YES.
	 */
	private Field.TermVector convertToTermVector(String termvectorType) {
		if ("NO".equalsIgnoreCase(termvectorType)) {
			return Field.TermVector.NO;
		} else if ("WITH_OFFSETS".equalsIgnoreCase(termvectorType)) {
			return Field.TermVector.WITH_OFFSETS;
		} else if ("WITH_POSITIONS".equalsIgnoreCase(termvectorType)) {
			return Field.TermVector.WITH_POSITIONS;
		} else if ("WITH_POSITIONS_OFFSETS".equalsIgnoreCase(termvectorType)) {
			return Field.TermVector.WITH_POSITIONS_OFFSETS;
		} else if ("YES".equalsIgnoreCase(termvectorType)) {
			return Field.TermVector.YES;
		}
		return Field.TermVector.YES;// 默认存储
	}

	/**
	 * @param connection
	 *            the connection to set
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * @return the analyzerType
	 */
	@Override
	public String getAnalyzerType(String target) {
		// An empty target returns the global analyzer code; otherwise the table's own analyzerType
		// wins when set, and an unknown table or unset type falls back to the global code.
		if (StringValidate.isEmpty(target))
			return analyzerType;
		TableSearhConfig tableSearhConfig = dataBaseSearchConfig.getTableSearhConfigByName(target);
		return tableSearhConfig != null && tableSearhConfig.getAnalyzerType() != null ? tableSearhConfig.getAnalyzerType() : analyzerType;
	}

	/**
	 * 根据表的名称获得该表的搜索配置属性
	 * 
	 * @param tableName
	 */
	public TableSearhConfig getTableSearhConfigByName(String tableName) {
		// The cache is checked with the exact string passed in; a miss reads the file and matches
		// names case-insensitively, and a table absent from the file returns null without being
		// cached, so each such call reads the file again.
		if (dataBaseSearchConfig.tableSearhConfigs.get(tableName) == null) {
			return initTableSearhConfigByXML(tableName);
		}
		// A hit goes through getTableSearhConfigs, which on its first call also loads every other
		// named table.
		return dataBaseSearchConfig.getTableSearhConfigs().get(tableName);
	}

	/**
	 * 从配置文件中获取数据表的索引配置，初始化进内存，注意，只有该表的搜索的时候才初始化该表的配置信息
	 * 
	 * @param tableName
	 * @return
	 */
	private TableSearhConfig initTableSearhConfigByXML(String tableName) {
		TableSearhConfig tableSearhConfig = null;
		Element databaseIndexElement = getStartConfigElement(configSearchPath, "databaseIndex");
		Element targetElement = null;
		for (Iterator<Element> it = databaseIndexElement.elementIterator(); it.hasNext();) {
			Element element = it.next();
			if (element.attributeValue("name") != null && tableName.equalsIgnoreCase(element.attributeValue("name"))) {
				targetElement = element;
				break;
			}
		}
		if (targetElement != null) {
			tableSearhConfig = makeTableSearchConfig(targetElement);
			// Cached under the caller's spelling, so user_info and USER_INFO can become two
			// entries for the same configured table.
			tableSearhConfigs.put(tableName, tableSearhConfig);
		}
		return tableSearhConfig;
	}

	/**
	 * 获取数据库连接，如果此时连接已经关闭，重新根据配置文件获取数据库连接
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		// A DataSource, when set, takes precedence and is asked for a connection on every call;
		// otherwise the single cached connection is reused until it is null or closed.
		if (dataSource != null) {
			return dataSource.getConnection();
		} else {
			if (connection == null || connection.isClosed()) {
				// If the file has no connection element the field stays unchanged, so the method
				// can still return null or the closed connection.
				initConnectionByXML();
			}
			return connection;
		}
	}

	/**
	 * 根据配置文件中的连接参数获取數据库连接，保存到connection
	 */
	private void initConnectionByXML() {
		Element databaseIndexElement = getStartConfigElement(configSearchPath, "databaseIndex");
		Element connectionElement = databaseIndexElement.element("connection");
		if (connectionElement != null) {
			try {
				// Class.forName loads the JDBC driver class named in driverStr before
				// DriverManager connects with url, username and password.
				Class.forName(connectionElement.element("driverStr").getTextTrim());
				connection = DriverManager.getConnection(connectionElement.element("url").getTextTrim(),
						connectionElement.element("username").getTextTrim(), connectionElement.element("password").getTextTrim());
			} catch (ClassNotFoundException e) {
				// Both failures are logged and rethrown as SearchException with the cause
				// attached.
				logger.error("数据库连接驱动加载失败!", e);
				throw new SearchException("数据库连接驱动加载失败!", e);
			} catch (SQLException e) {
				logger.error("获取数据库连接失败!", e);
				throw new SearchException("获取数据库连接失败!", e);
			}
		}
	}

	/**
	 * @return the documentOperator
	 */
	@Override
	public DocumentOperator getDocumentOperator() {
		// A new operator is built on each call and bound to this configuration.
		return new DataBaseDocumentOperator(this);
	}

	/**
	 * @return the indexDirPath
	 */
	@Override
	public String getIndexDirPath(String target) {
		if (StringValidate.isEmpty(target))
			return indexDirPath;
		TableSearhConfig tableSearhConfig = dataBaseSearchConfig.getTableSearhConfigByName(target);
		// With subDirStore on, the default, a table gets a subdirectory named by its upper-cased
		// name: base /opt/app/index and table user_info give /opt/app/index, the file separator,
		// then USER_INFO; unknown tables use the base path.
		if (tableSearhConfig != null && tableSearhConfig.isSubDirStore()) {
			return indexDirPath + File.separator + tableSearhConfig.getName();
		}
		return indexDirPath;
	}

	/**
	 * 根据表的名称获取分页大小
	 */
	@Override
	public int getPageSize(String target) {
		// An empty target or unknown table returns the inherited pageSize, which
		// initDataBaseSearchConfigByXML does not set; a configured table returns its own size, 50
		// unless the file says otherwise.
		if (StringValidate.isEmpty(target))
			return pageSize;
		TableSearhConfig tableSearhConfig = dataBaseSearchConfig.getTableSearhConfigByName(target);
		return tableSearhConfig != null ? tableSearhConfig.getPageSize() : pageSize;
	}
}
