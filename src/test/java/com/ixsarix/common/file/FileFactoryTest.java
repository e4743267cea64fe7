/*
 * Checks the managers that FileFactory hands out against a JUnit temporary folder and class-path
 * resources. It covers file and folder creation, copy, move and delete, properties loaded from the
 * class path or from a file, and an XML document that is built, written, updated and read back. It
 * also checks one redirect URL from SystemConfig.
 */
package com.ixsarix.common.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsarix.common.config.SystemConfig;
import com.ixsarix.common.file.prop.PropFileManager;
import com.ixsarix.common.file.xml.AttributeBean;
import com.ixsarix.common.file.xml.XmlFileManager;

public class FileFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileAndFolderOperations() throws Exception {
		FileManager fm = FileFactory.getFileManager();
		String root = tmp.getRoot().getPath();
		// createFile also makes the missing parent folders a and b, which the folder copy below
		// relies on.
		fm.createFile(new File(root, "a/b/c.txt"), "UTF-8");
		fm.copyFolder(root + "/a", root + "/copy");
		assertTrue(fm.isFileExist(root + "/copy/b/c.txt"));
		fm.moveFile(root + "/copy/b/c.txt", root + "/moved/c.txt");
		assertFalse(fm.isFileExist(root + "/copy/b/c.txt"));
		// Only files are counted, over the whole tree: a/b/c.txt and moved/c.txt give 2. The
		// emptied copy/b folder adds nothing.
		assertEquals(2, fm.getAllFiles(tmp.getRoot()).size());
		assertEquals(".txt", fm.getExtension("c.txt"));
		// The extension includes the dot, and a name without a dot gets the empty string.
		assertEquals("", fm.getExtension("README"));
		// Deleting a missing file returns false rather than throwing.
		assertFalse(fm.deleteFile(root + "/missing.txt"));
		assertTrue(fm.deleteFolder(root + "/a"));
		assertFalse(fm.isFolderExist(root + "/a"));
		// A missing class-path resource gives null instead of an exception.
		assertNotNull(fm.getFileStreamByClassPath("conf/system.cfg.xml"));
		assertNull(fm.getFileStreamByClassPath("conf/none.xml"));
	}

	@Test
	public void propertiesFromClassPathOrFile() throws Exception {
		PropFileManager pm = FileFactory.getPropFileManager();
		// The resource is named with dots. Once loaded, isNull turns false.
		pm.loadPropByClassType("conf.log4j");
		assertFalse(pm.isNull());
		assertEquals("INFO, console", pm.getString("log4j.rootLogger"));

		File file = tmp.newFile("x.properties");
		Properties p = new Properties();
		p.setProperty("n", "42");
		p.setProperty("blank", " ");
		p.setProperty("list", "a,b");
		p.store(new FileOutputStream(file), null);
		pm = FileFactory.getPropFileManager();
		assertNotNull(pm.load(file.getPath()));
		assertEquals(42, pm.getInt("n", 0));
		// A value of only whitespace counts as absent, so the default is returned.
		assertEquals("dflt", pm.getString("blank", "dflt"));
		// "a,b" split on the comma gives 2 parts.
		assertEquals(2, pm.toStringArray(pm.getString("list"), ",").length);
		// A missing file makes load return null.
		assertNull(FileFactory.getPropFileManager().load("missing.properties"));
	}

	@Test
	public void xmlUpdateIsWrittenBackAndReadAgain() throws Exception {
		XmlFileManager xm = FileFactory.getXmlFileManager();
		Document doc = xm.createDocument();
		Element root = doc.addElement("config");
		// Adds an item element with attribute name="a" and text 1 under the config root.
		xm.addChildElement(root, "item", new AttributeBean[] { new AttributeBean("name", "a") }, "1");
		String path = new File(tmp.getRoot(), "c.xml").getPath();
		assertTrue(xm.outputXMLFile(doc, path));
		// The path, relative to the root, selects the item and replaces its text with a non-ASCII
		// value. The checks that follow read the result back from the file.
		assertTrue(xm.update(path, "item[@name='a']", "二", null, true));
		assertEquals("二", xm.findNodeValue(path, "/config/item"));
		// Parsing again with the JDK DOM parser, apart from dom4j, shows that the file on disk
		// holds the non-ASCII text in an encoding a standard parser reads.
		assertEquals("二", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
				.getDocumentElement().getTextContent().trim());
		assertEquals("illegal.jsp", SystemConfig.getInstance().getRedirectInfo().getUrl("illegal"));
	}
}
