/*
 * Checks the database-backed search index over DEMO_CITY in three stages: a full build, an
 * incremental update driven by rows in SM_T_LUCENE_TASK, and deletion. Rows are written through
 * the config's own connection, so the indexer reads the same database the test changes. find
 * searches a single field and formats the hits as a compact "[ID:NAME]" list for the assertions.
 */
package com.ixsarix.support.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsarix.support.search.config.DataBaseSearchConfig;
import com.ixsarix.support.search.factory.DataBaseOperatorFactory;
import com.ixsarix.support.search.indexer.BaseIndexer;
import com.ixsarix.support.search.resulter.ResultDocModel;
import com.ixsarix.support.search.resulter.ResultFieldModel;
import com.ixsarix.support.search.resulter.ReturnField;
import com.ixsarix.support.search.searcher.FpSearcher;
import com.ixsarix.support.search.searcher.SearchModel;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The DEMO_CITY index of conf/search.cfg.xml over the shared H2 database (rows from init.sql). */
public class DataBaseSearchTest {

	private static final String TABLE = "DEMO_CITY";

	private final DataBaseSearchConfig config;

	public DataBaseSearchTest() throws Exception {
		// The config is located on the test classpath and its URL is turned into a file path, so
		// the file must lie on disk and not inside a jar.
		config = DataBaseSearchConfig.getInstance(new File(getClass().getResource("/conf/search.cfg.xml").toURI()).getPath());
	}

	/** "ID:NAME" of each hit, or "none". */
	private String find(String field, String word) {
		// Hit fields come back in ReturnField order, which is why fields 0 and 1 below are the id
		// and the name. A null result, rather than an empty array, means no hit.
		ResultDocModel[] docs = new FpSearcher(config).searchDoc(new SearchModel(word, field, TABLE),
				new ReturnField[] { new ReturnField("id"), new ReturnField("name") });
		if (docs == null) {
			return "none";
		}
		List<String> hits = new ArrayList<String>();
		for (ResultDocModel doc : docs) {
			List<ResultFieldModel> f = doc.getResultFieidModels();
			hits.add(f.get(0).getValue() + ":" + f.get(1).getValue());
		}
		return hits.toString();
	}

	private void sql(String... statements) throws Exception {
		Connection c = config.getConnection();
		Statement st = c.createStatement();
		for (String s : statements) {
			st.execute(s);
		}
		st.close();
	}

	@Test
	public void buildUpdateAndDeleteTheTableIndex() throws Exception {
		// MERGE with KEY(ID) inserts or replaces, so rows 101 and 102 start from known values
		// whatever earlier runs left in the shared database.
		sql("MERGE INTO DEMO_CITY KEY(ID) VALUES ('101', 'Oldtown', 'to be renamed')",
				"MERGE INTO DEMO_CITY KEY(ID) VALUES ('102', 'Lostville', 'to be deleted')");
		BaseIndexer indexer = new DataBaseOperatorFactory().createBaseIndexer(config);
		indexer.buildFullIndex(TABLE);
		assertEquals("[1:北京]", find("NAME", "北京"));
		assertEquals("[2:上海]", find("INTRO", "经济"));
		assertEquals("[3:Beijing Road]", find("INTRO", "Guangzhou"));
		assertEquals("[4:Shanghai Tower]", find("NAME", "Tower"));
		assertEquals("[5:深圳]", find("INTRO", "改革开放"));
		assertEquals("[102:Lostville]", find("NAME", "Lostville"));

		// Each task row names an id, a table and an INDEX_DO code, with FINISH_STATUS 0 marking it
		// pending. The assertions below show the effect of each code: 1 adds row 100, 2 re-indexes
		// the renamed row 101, and 0 removes row 102. Row 102's lower-case table name is still
		// handled.
		sql("INSERT INTO DEMO_CITY VALUES ('100', 'Newcastle', 'added later')",
				"UPDATE DEMO_CITY SET NAME = 'Renamed' WHERE ID = '101'",
				"DELETE FROM DEMO_CITY WHERE ID = '102'",
				"INSERT INTO SM_T_LUCENE_TASK (BUSINESS_ID, BUSINESS_TABLE, FINISH_STATUS, INDEX_DO) VALUES ('100', 'DEMO_CITY', 0, 1)",
				"INSERT INTO SM_T_LUCENE_TASK (BUSINESS_ID, BUSINESS_TABLE, FINISH_STATUS, INDEX_DO) VALUES ('101', 'DEMO_CITY', 0, 2)",
				"INSERT INTO SM_T_LUCENE_TASK (BUSINESS_ID, BUSINESS_TABLE, FINISH_STATUS, INDEX_DO) VALUES ('102', 'demo_city', 0, 0)");
		indexer.updateIndex(TABLE);
		assertEquals("[100:Newcastle]", find("NAME", "Newcastle"));
		assertEquals("[101:Renamed]", find("NAME", "Renamed"));
		assertEquals("none", find("NAME", "Oldtown"));
		assertEquals("none", find("NAME", "Lostville"));
		assertEquals("[1:北京]", find("NAME", "北京"));
		// After updateIndex, no task row may remain pending; a count above zero means a task was
		// left unprocessed.
		ResultSet rs = config.getConnection().createStatement().executeQuery(
				"SELECT COUNT(*) FROM SM_T_LUCENE_TASK WHERE FINISH_STATUS = 0");
		rs.next();
		assertEquals(0, rs.getInt(1));

		// deleteIndex removes the whole table's index, including rows from the full build such as
		// row 1.
		indexer.deleteIndex(TABLE);
		assertEquals("none", find("NAME", "北京"));
		assertEquals("none", find("NAME", "Newcastle"));
	}
}
