/*
 * Sends folders through ZipUtil and back. It compresses a folder to a sibling .zip, adds and
 * deletes entries, and decompresses elsewhere, checking that non-ASCII names and contents survive
 * and that the source folder is untouched. The failure cases check that a failed add of a missing
 * file leaves the archive readable, and that an entry whose name climbs out of the target folder
 * is refused with CompressException.
 */
package com.ixsarix.common.file.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the parent folders first so nested paths, such as the non-ASCII subfolder, can be
	 * written in one call.
	 */
	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void compressDecompressAddDelete() throws Exception {
		File dir = tmp.newFolder("src");
		write(new File(dir, "文档/说明.txt"), "内容");
		write(new File(dir, "a.txt"), "a");
		ZipUtil zip = ZipUtil.getInstance();
		String zipFile = zip.compress(dir.getPath());
		// compress returns the archive path, which is the folder path plus .zip.
		assertEquals(dir.getPath() + ".zip", zipFile);

		File extra = new File(tmp.getRoot(), "b.txt");
		write(extra, "b");
		// The added file lands at the archive root under its own name, and delete takes an entry
		// name relative to that root.
		zip.add(zipFile, extra.getPath());
		zip.delete(zipFile, "a.txt");

		File out = new File(tmp.getRoot(), "out");
		zip.decompress(zipFile, out.getPath());
		assertEquals("内容", read(new File(out, "文档/说明.txt")));
		assertEquals("b", read(new File(out, "b.txt")));
		// a.txt is missing only from the archive; the checks below show the source folder still
		// holds it.
		assertFalse(new File(out, "a.txt").exists());
		assertEquals("a", read(new File(dir, "a.txt")));
		assertEquals("内容", read(new File(dir, "文档/说明.txt")));
		// The count of 2 is a.txt plus the subfolder, so compressing and deleting created nothing
		// inside the source.
		assertEquals(2, dir.list().length);
	}

	@Test
	public void addingAMissingFileKeepsTheArchive() throws Exception {
		File dir = tmp.newFolder("keep");
		write(new File(dir, "a.txt"), "a");
		write(new File(dir, "b.txt"), "b");
		ZipUtil zip = ZipUtil.getInstance();
		String zipFile = zip.compress(dir.getPath());
		try {
			zip.add(zipFile, new File(tmp.getRoot(), "missing.txt").getPath());
			fail("a missing file cannot be added");
		} catch (CompressException expected) {
		}
		// The failed add must have left the earlier archive whole, with both entries still
		// readable.
		File out = new File(tmp.getRoot(), "out");
		zip.decompress(zipFile, out.getPath());
		assertEquals("a", read(new File(out, "a.txt")));
		assertEquals("b", read(new File(out, "b.txt")));
	}

	@Test
	public void entryOutsideTargetIsRefused() throws Exception {
		File zipFile = new File(tmp.getRoot(), "evil.zip");
		// Builds an archive by hand whose only entry name, ../evil.txt, would resolve beside the
		// target folder rather than inside it.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		out.putNextEntry(new ZipEntry("../evil.txt"));
		out.write('x');
		out.closeEntry();
		out.close();
		File target = tmp.newFolder("target");
		try {
			ZipUtil.getInstance().decompress(zipFile.getPath(), target.getPath());
			fail("an entry landing outside the target must be refused");
		} catch (CompressException expected) {
		}
		// Nothing may be written outside target before the refusal, and the target folder itself
		// still exists.
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		assertTrue(target.isDirectory());
	}
}
