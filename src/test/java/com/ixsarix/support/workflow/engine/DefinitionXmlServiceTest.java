/*
 * Covers the service that saves a posted flow as three files, the helper that empties a folder
 * tree, and the clone of a two-dimensional array. The save test reads the files back through byte
 * streams so each file's GBK prolog sets the charset.
 */
package com.ixsarix.support.workflow.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsarix.support.workflow.engine.service.DefinitionXmlService;
import com.ixsarix.support.workflow.engine.xmlconf.CheckData;
import com.ixsarix.support.workflow.engine.xmlconf.FileFunction;
import com.ixsarix.support.workflow.engine.xmlconf.WfConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.Test;

public class DefinitionXmlServiceTest {

	private static final String PROLOG = "<?xml version=\"1.0\" encoding=\"GBK\"?>";

	@Test
	public void savesTheThreeFilesOfANewFlow() throws Exception {
		new File(WfConstant.FLOWDEFINITIONREALFILEPATH).mkdirs();
		// The nanoTime suffix gives each run its own flow folder.
		String flowId = "t" + System.nanoTime();
		// Three XML documents back to back, each opened by PROLOG; they must come out as
		// processdefinition.xml, gpd.xml and transitioncondition.xml in DEF_ plus the flow id,
		// with the unescaped <, & and quotes in diy and the Chinese name read back unchanged and
		// &amp; read back as &.
		String xml = PROLOG + "<process-definition name=\"" + flowId + "\"><start-state name=\"开始\" diy=\"a<b & 'c'\">"
				+ "<transition name=\"go\" to=\"end\"/></start-state><end-state name=\"end\"/></process-definition>"
				+ PROLOG + "<root><node id=\"1\" x=\"10\">text &amp; more</node></root>"
				+ PROLOG + "<conditions/>";
		assertEquals("保存流程配置文件成功!", new DefinitionXmlService().saveProcessDefinitionInfo(flowId, xml));
		File dir = new File(WfConstant.FLOWDEFINITIONREALFILEPATH + "DEF_" + flowId);
		Document pd = read(new File(dir, "processdefinition.xml"));
		assertEquals("a<b & 'c'", pd.getRootElement().element("start-state").attributeValue("diy"));
		assertEquals("开始", pd.getRootElement().element("start-state").attributeValue("name"));
		assertEquals("text & more", read(new File(dir, "gpd.xml")).getRootElement().elementText("node"));
		assertEquals("conditions", read(new File(dir, "transitioncondition.xml")).getRootElement().getName());
	}

	/** Through a byte stream, so the parser honours the GBK declaration. */
	private static Document read(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		try {
			return new SAXReader().read(in);
		} finally {
			in.close();
		}
	}

	@Test
	public void deleteContentEmptiesAFolderTree() throws Exception {
		File dir = new File("target/delete-content");
		new File(dir, "sub").mkdirs();
		new FileWriter(new File(dir, "a.txt")).close();
		new FileWriter(new File(dir, "sub/b.txt")).close();
		FileFunction.deleteContent(dir.getPath());
		assertFalse(new File(dir, "a.txt").exists());
		assertFalse(new File(dir, "sub/b.txt").exists());
		// Only files are removed; the subfolder itself must stay.
		assertTrue(new File(dir, "sub").isDirectory());
	}

	@Test
	public void cloneKeepsEachRowOfATwoDimensionalArray() {
		String[][] rows = { { "a" }, { "b", "c" }, {} };
		// Rows of different lengths, an empty one included, must survive the clone, and an empty
		// outer array gives length 0.
		assertArrayEquals(rows, CheckData.clone(rows));
		assertEquals(0, CheckData.clone(new String[0][]).length);
	}
}
