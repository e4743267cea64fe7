/*
 * Builds Lucene documents from database tables described by a DataBaseSearchConfig, sharing one
 * lazily opened JDBC connection across all methods. init counts a table's rows and sets
 * targetName, pageSize and totalPages; getDocuments then fetches one page with database-specific
 * paging SQL and closes the connection after the last page. An incremental path reads pending rows
 * of SM_T_LUCENE_TASK. getNeedDeleteTerms and getNeedAppendDocuments select task ids by their
 * INDEX_DO value, and finishIndexTaskByTableName marks the table's pending tasks finished. Those
 * three leave the connection open, so callers release it with closeConnection.
 */
package com.ixsarix.support.search.document;

import com.ixsarix.common.validate.StringValidate;
import com.ixsarix.support.search.config.DataBaseSearchConfig;
import com.ixsarix.support.search.config.FieldSearchConfig;
import com.ixsarix.support.search.config.TableSearhConfig;
import com.ixsarix.support.search.exception.SearchException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.Term;

/**
 * <p>
 * 用来从数据库中构建Document，
 * </p>
 */
public class DataBaseDocumentOperator extends DocumentOperator {

    /**
     * Source of connections, page sizes, the database type and the field configuration of each
     * table.
     */
    private DataBaseSearchConfig dataBaseSearchConfig;

    /**
     * Shared by every query method; getConnection reopens it when it is null or closed, so it can
     * be closed between uses.
     */
    private Connection           connection;

    public DataBaseDocumentOperator(DataBaseSearchConfig dataBaseSearchConfig) {
        this.dataBaseSearchConfig = dataBaseSearchConfig;
    }

    /**
     * Releases the shared connection, doing nothing if it is null or already closed. Unlike
     * closeStatement, a close failure is rethrown as SearchException.
     */
    public void closeConnection() {
        try {
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            logger.error("关闭数据库连接失败!", e);
            throw new SearchException("关闭数据库连接失败!", e);
        }

    }

    public List<Document> getDocuments(String targetTableName) throws SearchException {
        return null;
    }

    /**
     * Expects init to have set targetName, pageSize and totalPages; currentPage is 1-based. The
     * result set and statement are closed in finally, and any failure, a SearchException from
     * inside included, is wrapped in a new SearchException. When currentPage equals totalPages the
     * connection is also closed, and the next call reopens it through getConnection.
     */
    @Override
    public List<Document> getDocuments(int currentPage) {
        List<Document> docs;
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            getConnection();
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // The table's field list is looked up by the targetName set in init, not by a
            // parameter.
            TableSearhConfig tableSearhConfig = dataBaseSearchConfig.getTableSearhConfigs().get(
                    targetName);
            String sqlStr = makePagedSelectSQL(dataBaseSearchConfig.getDatabaseType(),
                    currentPage, tableSearhConfig.getFieldSearchConfigs());
            resultSet = statement.executeQuery(sqlStr);
            docs = fillDataToDocuments(resultSet, tableSearhConfig);
        } catch (Exception e) {
            logger.error("关闭数据库连接失败!", e);
            throw new SearchException("关闭数据库连接失败!", e);
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
                // 最后一页处理完后关闭连接
                if (totalPages == currentPage && !connection.isClosed()) {
                    connection.close();
                }
            } catch (SQLException e) {
                logger.error("关闭数据库连接失败!", e);
                throw new SearchException("关闭数据库连接失败!", e);
            }
        }
        return docs;
    }

    /**
     * Auto-commit is switched on each time a connection is opened, so the UPDATE in
     * finishIndexTaskByTableName takes effect without an explicit commit.
     */
    private void getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            connection = dataBaseSearchConfig.getConnection();
            connection.setAutoCommit(true);
        }
    }

    /**
     * The row bounds are an exclusive start and an inclusive end. With pageSize 100 and
     * currentPage 3, startRow is 200 and endRow is 300, so the Oracle form keeps ROWNUM 201 to
     * 300. databaseType is lower-cased before the comparison, so it must not be null. Any value
     * other than the three named ones falls back to the Oracle query.
     */
    private String makePagedSelectSQL(String databaseType, int currentPage,
                                      List<FieldSearchConfig> fieldSearchConfigs) {
        int startRow = (currentPage - 1) * pageSize;
        int endRow = currentPage * pageSize;
        String selectedFields = makeSelectFields(fieldSearchConfigs);
        // 默认使用oracle的ROWNUM分页
        String sqlStr = new StringBuffer(" SELECT ").append(selectedFields).append(
                " FROM (SELECT ").append(selectedFields).append(
                ", ROWNUM RN FROM (SELECT ").append(selectedFields).append(" FROM ").append(
                targetName).append(") WHERE ROWNUM <= ").append(endRow).append(")")
                .append(" WHERE RN > ").append(startRow).toString();
        if ("sqlserver2000".equals(databaseType.toLowerCase())) {// SQLSERVER分页语句
            // The SQL Server 2000 form skips the first (currentPage - 1) * pageSize rows by
            // excluding their id values, so the table needs an id column. Neither TOP has an ORDER
            // BY.
            sqlStr = new StringBuffer(" SELECT TOP ").append(pageSize).append("  ").append(
                    selectedFields).append(" FROM ").append(targetName).append(
                    " WHERE id not in (SELECT TOP ").append((currentPage - 1) * pageSize).append(
                    " id  FROM ").append(targetName).append(" ) ").toString();

        } else if ("sqlserver2005".equals(databaseType.toLowerCase())) {
            // Numbers the rows by ascending ID and keeps those with RowNum in (startRow, endRow].
            sqlStr = new StringBuffer("SELECT ").append(selectedFields).append(
                    " FROM ( SELECT ROW_NUMBER() OVER(ORDER BY ID asc) AS RowNum, ").append(
                    selectedFields).append(" FROM ").append(targetName).append(
                    "  ) AS T  WHERE T.RowNum > ").append(startRow).append("  and T.RowNum <= ")
                    .append(endRow).toString();
        } else if ("mysql".equals(databaseType.toLowerCase())) {
            // The MySQL form selects every column rather than the configured fields and uses LIMIT
            // offset,count, e.g. LIMIT 200,100 for page 3 with a page size of 100.
            sqlStr = new StringBuffer("SELECT * FROM ").append(targetName).append(" LIMIT ")
                    .append(startRow).append(",").append(pageSize).toString();
        }
        return sqlStr;
    }

    /**
     * Joins the configured field names with commas, e.g. [ID, TITLE] gives "ID,TITLE", then cuts
     * off the trailing comma. An empty list makes substring throw StringIndexOutOfBoundsException.
     */
    private String makeSelectFields(List<FieldSearchConfig> fieldSearchConfigs) {
        String selectedFields = "";
        StringBuffer buffer = new StringBuffer(selectedFields);
        for (FieldSearchConfig fieldSearchConfigItem : fieldSearchConfigs) {
            buffer.append(fieldSearchConfigItem.getName()).append(",");
        }
        selectedFields = buffer.toString();
        return selectedFields.substring(0, selectedFields.length() - 1);
    }

    /**
     * Creates one document per row. Each configured field is read by column name and added with
     * that field's store, index and term-vector settings, and a value StringValidate treats as
     * empty becomes "". The result set is read forward once.
     */
    private List<Document> fillDataToDocuments(ResultSet resultSet,
                                               TableSearhConfig tableSearhConfig)
                                                                                 throws SQLException {
        List<FieldSearchConfig> fieldSearchConfigs = tableSearhConfig.getFieldSearchConfigs();
        List<Document> documentList = new ArrayList<Document>();

        while (resultSet.next()) {
            Document document = new Document();
            for (FieldSearchConfig fieldSearchConfigItem : fieldSearchConfigs) {
                String value = StringValidate.isEmpty(resultSet.getString(fieldSearchConfigItem
                        .getName())) ? ("") : resultSet.getString(fieldSearchConfigItem.getName());
                document.add(new Field(fieldSearchConfigItem.getName(), value,
                        fieldSearchConfigItem.getStoreType(), fieldSearchConfigItem.getIndexType(),
                        fieldSearchConfigItem.getTermvectorType()));
            }

            // 将TABLE_NAME做为一个字段保存
            document.add(new Field("TABLE_NAME", tableSearhConfig.getName(), Field.Store.NO,
                    Field.Index.NOT_ANALYZED, Field.TermVector.NO));
            documentList.add(document);
        }
        return documentList;
    }

    /**
     * Reads the current rows of the table whose unique key appears as BUSINESS_ID in a pending
     * task (FINISH_STATUS 0) with INDEX_DO 1 or 2. The statement is closed, but the connection
     * stays open.
     */
    public List<Document> getNeedAppendDocuments(String targetTableName) {
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            getConnection();
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            TableSearhConfig tableSearhConfig = dataBaseSearchConfig
                    .getTableSearhConfigByName(targetTableName);
            resultSet = statement.executeQuery(makeAppendSelectSQL(tableSearhConfig));
            return fillDataToDocuments(resultSet, tableSearhConfig);
        } catch (SQLException e) {
            logger.error("数据填充失败!", e);
            throw new SearchException("数据填充失败!", e);
        } finally {
            closeStatement(statement, resultSet);
        }
    }

    /**
     * Returns one term per pending task of the table with INDEX_DO 0 or 2, using BUSINESS_ID as
     * the value. Tasks with INDEX_DO 2 are therefore also picked up by getNeedAppendDocuments. The
     * connection stays open afterwards.
     */
    public List<Term> getNeedDeleteTerms(String targetTableName) {
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            getConnection();
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            resultSet = statement.executeQuery(makeNeedDelSelectSQL(targetTableName));
            return fillDataToTerms(resultSet,
                    dataBaseSearchConfig.getTableSearhConfigByName(targetTableName));
        } catch (SQLException e) {
            logger.error("数据填充失败!", e);
            throw new SearchException("数据填充失败!", e);
        } finally {
            closeStatement(statement, resultSet);
        }
    }

    /**
     * Close errors are only logged, so cleanup in a caller's finally never replaces that caller's
     * exception or result. The connection itself is left open.
     */
    private void closeStatement(Statement statement, ResultSet resultSet) {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            logger.error("关闭数据库连接失败!", e);
        }
    }

    /**
     * The term's field name is the table's unique key in upper case, and its value is the first
     * selected column, the task's BUSINESS_ID.
     */
    private List<Term> fillDataToTerms(ResultSet resultSet, TableSearhConfig tableSearhConfig) {
        List<Term> termList = new ArrayList<Term>();
        try {
            while (resultSet.next()) {
                termList.add(new Term(tableSearhConfig.getUniquekey().toUpperCase(), resultSet
                        .getString(1)));
            }
            return termList;
        } catch (SQLException e) {
            logger.error("数据填充失败!", e);
            throw new SearchException("数据填充失败!", e);
        }

    }

    /**
     * A task matches when targetTableName equals BUSINESS_TABLE in upper case or in lower case, so
     * the name passed in must itself be all upper or all lower case.
     */
    private String makeNeedDelSelectSQL(String targetTableName) {
        String sqlStr = new StringBuffer("SELECT BUSINESS_ID FROM SM_T_LUCENE_TASK WHERE " + "FINISH_STATUS = ").append(0).append(
                " AND (UPPER(BUSINESS_TABLE) = '").append(targetTableName).append("' OR LOWER(BUSINESS_TABLE) = '")
                .append(targetTableName).append("')").append(" AND (").append(
                "INDEX_DO = ").append(0).append(" OR INDEX_DO = ").append(
                2).append(")").toString();
        
        return sqlStr;
    }

    /**
     * Uses the same task filter as makeNeedDelSelectSQL but with INDEX_DO 1 or 2, as an IN
     * subquery on the table's unique key. The table name comes from the config rather than a
     * parameter.
     */
    private String makeAppendSelectSQL(TableSearhConfig tableSearhConfig) {
        List<FieldSearchConfig> fieldSearchConfigs = tableSearhConfig.getFieldSearchConfigs();
        String selectedFields = makeSelectFields(fieldSearchConfigs);
        String sqlStr = new StringBuffer("SELECT ").append(selectedFields).append(" FROM ")
                .append(tableSearhConfig.getName()).append(" WHERE ").append(
                        tableSearhConfig.getUniquekey()).append(
                " IN (SELECT BUSINESS_ID FROM " + "SM_T_LUCENE_TASK WHERE FINISH_STATUS = ").append(
                0).append(" AND (UPPER(BUSINESS_TABLE) = '").append(
                tableSearhConfig.getName()).append("' OR LOWER(BUSINESS_TABLE) = '").append(
                tableSearhConfig.getName()).append("')").append(" AND (").append(
                "INDEX_DO = ").append(1).append(" OR INDEX_DO = ").append(
                2).append("))").toString();

        return sqlStr;
    }

    /**
     * <p>
     * 建立文档索引后，将相关表中的该任务完成状态设置为已完成，
     * </p>
     * @param targetTableName 表名称
     * @return Statement.execute的返回值
     */
    public boolean finishIndexTaskByTableName(String targetTableName) {
        // Marks every pending task of the table finished whatever its INDEX_DO value, so both the
        // append and the delete selections are covered.
        Statement statement = null;
        try {
            getConnection();
            // Statement.execute returns false for an UPDATE because it yields an update count, not
            // a result set. A successful call therefore returns false, and a failure surfaces as
            // SearchException.
            statement = connection.createStatement();
            // 执行修改任务的完成状态
            return statement.execute(new StringBuffer(
                    "UPDATE SM_T_LUCENE_TASK SET FINISH_STATUS = ").append(
                    1).append(" WHERE FINISH_STATUS = ").append(
                    0).append(" AND (UPPER(BUSINESS_TABLE) = '").append(
                    targetTableName).append("' OR LOWER(BUSINESS_TABLE) = '").append(
                    targetTableName).append("')").toString());
        } catch (SQLException e) {
            logger.error("修改索引任务完成状态时出错!", e);
            throw new SearchException("修改索引任务完成状态时出错!", e);
        } finally {
            closeStatement(statement, null);
        }
    }

    /**
     * Returns totalPages, the highest page number getDocuments should be given. The count comes
     * from count(*) over the target table and is kept for later calls on the same table.
     */
    @Override
    public long init(String targetTableName) {
        // pageSize and targetName are reset on every call, but rows are counted only while
        // totalPages is 0 or the table changes. A pageSize of 0 makes the division throw.
        pageSize = dataBaseSearchConfig.getPageSize(targetTableName);
        // sameTarget must be computed before targetName is overwritten; afterwards the comparison
        // would always be true.
        boolean sameTarget = targetTableName.equals(targetName);
        targetName = targetTableName;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            if (totalPages == 0 || !sameTarget) {
                getConnection();
                stmt = connection.createStatement();
                rs = stmt.executeQuery(new StringBuffer(" select count(*) from ").append(
                        targetTableName).toString());
                rs.next();
                long totalRows = rs.getLong(1); // 查询总记录数
                // With 250 rows and pageSize 100, lastPageNum is 50 and totalPages is 3. With 200
                // rows, lastPageNum is 0 and totalPages is 2. An empty table gives 0 pages, so the
                // next call counts again.
                lastPageNum = (int) (totalRows % pageSize);
                totalPages = lastPageNum == 0 ? ((int) (totalRows / pageSize))
                        : ((int) (totalRows / pageSize) + 1);
            }
        } catch (SQLException e) {
            logger.error("统计总记录数出错!", e);
            throw new SearchException("统计总记录数出错!", e);
        } finally {
            closeStatement(stmt, rs);
        }
        // When counting is skipped, this is the value cached by the earlier call.
        return totalPages;
    }
}
