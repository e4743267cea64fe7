/*
 * Produces instant-prompt suggestions either from a database LIKE query or from a search index.
 * Both searches return an array holding idsuffix in slot 0, followed by the matching values. The
 * database search takes a connection from the DataSource when one is set and closes it afterwards.
 * Otherwise it uses a held Connection, set through setConnection or opened through DriverManager,
 * and keeps it open for later calls. Table and field names are checked against an identifier
 * pattern because they are written straight into the SQL text.
 */
package com.ixsarix.support.instantprompt;

import com.ixsarix.support.search.config.DataBaseSearchConfig;
import com.ixsarix.support.search.searcher.FpSearcher;
import com.ixsarix.support.search.searcher.SearchModel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * <B>说明：</B>初始化提示辅助类<br>
 * <B>功能：</B>即时提示辅助输入,初始化提示辅助类 <br>
 *
 */
public class AssistInputService {

    /** 数据库对象名称(可带模式名前缀) */
    private static final Pattern SQL_IDENTIFIER = Pattern.compile(
            "[\\p{L}_][\\p{L}\\p{N}_$#]*(\\.[\\p{L}_][\\p{L}\\p{N}_$#]*)*" );

    /**
     * When set, this takes precedence over the held connection, and each database search gets and
     * closes its own connection.
     */
    private DataSource dataSource;

    /**
     * Used only when no DataSource is set; this class never closes it, and it is reused until
     * found closed.
     */
    private Connection connection;

    public AssistInputService() {
    }

    /**
    * @param connection
    */
    public void setConnection( Connection connection ) {
        this.connection = connection;
    }

    public void setDataSource( DataSource dataSource ) {
        this.dataSource = dataSource;
    }

    /**
     * 用数据库查询检索
     * @param idsuffix ID后缀
     * @param searchContent 查询内容
     * @param tableName 查询表名
     * @param fieldName 查询字段名称
     * @param recordNum 返回记录条数
     * @param searchMode 查询模式,2为前后模糊匹配,其他为前缀匹配
     * @return 检索结果字符串数组,第一个元素为idsuffix,其他元素为查询结果.
     */
    public String[] searchingByDataBase( String idsuffix, String searchContent,
            String tableName, String fieldName, int recordNum, int searchMode ) {
        // Only the search text is bound as a parameter, so the names are validated first; a
        // schema-qualified name such as HR.EMP passes.
        checkIdentifier( tableName );
        checkIdentifier( fieldName );
        Connection connection = this.getConnection();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        String[] searchResults = null;
        try {
            // With "ab", mode 2 gives "%ab%" and any other mode gives "ab%". Any % or _ inside the
            // content keeps its LIKE meaning, and a null content becomes "null%".
            searchContent = 2 == searchMode ? "%"
                    + searchContent + "%"
                    : searchContent + "%";
            // The inner query selects the column and the outer one caps the rows at recordNum; a
            // recordNum of 0 or below yields no rows.
            String sqlStr = new StringBuffer(" SELECT A.*, ROWNUM RN ").append(
                    " FROM (SELECT ").append( fieldName ).append( " FROM " ).
                    append( tableName ).append( " WHERE " ).append( fieldName ).
                    append( " LIKE ? ) A" ).
                    append( " WHERE ROWNUM <= " ).append( recordNum ).toString();
            // A scrollable result set is required so that last() and beforeFirst() can count the
            // rows before they are read.
            statement = connection.prepareStatement( sqlStr, ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY );
            statement.setString( 1, searchContent );
            resultSet = statement.executeQuery();
            resultSet.last();
            // getRow() after last() gives the row count, 0 when there are none. Three rows make an
            // array of length 4, and no rows leave just idsuffix.
            searchResults = new String[ resultSet.getRow() + 1 ];
            searchResults[ 0 ] = idsuffix;
            resultSet.beforeFirst();
            int i = 1;
            while ( resultSet.next() ) {
                searchResults[ i ] = resultSet.getString( fieldName );
                i++;
            }
            return searchResults;
        } catch ( Exception e ) {
            e.printStackTrace();
            // Every failure, including driver or SQL errors, is rethrown unchecked after the
            // finally block releases resources.
            throw new InstantPromptException( e );
        } finally {
            try {
                if ( statement != null ) {
                    statement.close();
                }
                if ( resultSet != null ) {
                    resultSet.close();
                }
                // The local connection hides the field; it is closed only when it came from the
                // DataSource, so a held connection survives for reuse.
                if ( dataSource != null && connection != null ) {
                    connection.close();
                }
            } catch ( SQLException e1 ) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Rejects null and anything with spaces, semicolons or quotes. For example, "EMP; DROP" fails,
     * while "EMP_2" and "HR.EMP" pass.
     */
    private static void checkIdentifier( String name ) {
        if ( name == null || !SQL_IDENTIFIER.matcher( name ).matches() ) {
            throw new InstantPromptException( "非法的表名或字段名: " + name );
        }
    }

    /**
     * A DataSource yields a fresh connection on every call. Otherwise the field is reopened only
     * when it is null or closed, and the new connection is stored for the next call.
     */
    private Connection getConnection() {
        try {
            if ( dataSource != null ) {
                return dataSource.getConnection();
            } else if ( connection == null || connection.isClosed() ) {
                Class.forName( "oracle.jdbc.driver.OracleDriver" );
                connection = DriverManager.getConnection(
                        "jdbc:oracle:thin:@192.168.0.75:1521:TEST",
                        "<DB_USER>", "<DB_PASSWORD>" );
            }
            return connection;
        } catch ( ClassNotFoundException e ) {
            e.printStackTrace();
            // The original exception is printed rather than attached as the cause.
            throw new InstantPromptException( "初始化Connection对象失败,无法加载驱动!" );
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new InstantPromptException( "初始化Connection对象失败!" );
        }

    }

    /**
     * 用索引库查询检索
     * @param idsuffix ID后缀
     * @param searchContent 查询内容
     * @param tableName 查询表名
     * @param fieldName 查询字段名称
     * @param recordNum 返回记录条数
     * @param searchMode 查询模式,2为不过滤,其他为只保留以查询内容开头的结果
     * @return 检索结果字符串数组,第一个元素为idsuffix,其他元素为查询结果.
     */
    public String[] searchingByIndex( String idsuffix, String searchContent,
            String tableName, String fieldName,
            int recordNum, int searchMode ) {
        // This is returned unchanged when the searcher gives null, so callers always get idsuffix
        // in slot 0.
        String[] returnArray = new String[ 1 ];
        returnArray[ 0 ] = idsuffix;
        SearchModel searchModel =
                new SearchModel( searchContent, fieldName, tableName );
        DataBaseSearchConfig searchConfig = DataBaseSearchConfig.getInstance();
        FpSearcher fpSearcher = new FpSearcher( searchConfig );
        // Caps the number of hits the searcher returns before any filtering.
        searchModel.setTopNum( recordNum );
        String[] searchResults =
                fpSearcher.searchDoc( searchModel, fieldName );
        if ( searchResults != null ) {
            String[] afterFilterResults = null;
            // Outside mode 2, only results that start with the search content, case-sensitively,
            // are kept; with "ab", "abc" stays and "xab" is dropped.
            if ( 2 != searchMode ) {
                List<String> afterFilterResultList = new LinkedList<String>();
                // searchContent goes into the regex quoted, so characters such as . or * match
                // literally. matches() has to cover the whole value.
                String searchRegex = new StringBuffer(
                        "^" ).append( Pattern.quote( searchContent ) ).
                    append( ".*$" ).toString();
                for ( String s : searchResults ) {
                    if ( s.matches( searchRegex ) )
                        afterFilterResultList.add( s );
                }
                afterFilterResults = afterFilterResultList.toArray( new String[ 0 ] );
            } else {
                afterFilterResults = searchResults;
            }

            // The filtered results are shifted one slot right to make room for idsuffix.
            returnArray =
                    new String[ afterFilterResults.length + 1 ];
            returnArray[ 0 ] = idsuffix;
            System.arraycopy( afterFilterResults, 0,
                    returnArray, 1, afterFilterResults.length );
        }
        return returnArray;
    }
}
