/*
 * Drives the running web application over HTTP. It posts multipart forms to file/upload.jsp once
 * for each uploader id in TYPES, inspects the folder target/upload/<id> under user.dir for stored
 * files, downloads them through file/download.jsp, and checks the page rendered by
 * file/uploadify.jsp. Stored-file checks list the folder before and after each post and look only
 * at the difference, so files left by earlier tests do not affect the counts.
 */
package com.ixsarix.common.file.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsarix.WebTestSupport;
import com.ixsarix.common.file.FileFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Browser uploads to file/upload.jsp for each uploader type, downloads and the uploadify tag. */
public class FileUploadIT {

	/**
	 * The refusal test pairs each id with an expected message by index, so this order matters.
	 */
	private static final String[] TYPES = { "common", "cos", "su" };

	/**
	 * The folder where an id's uploads land, resolved under the working directory that the test
	 * reads the server's files from.
	 */
	private static File folder(String id) {
		return new File(System.getProperty("user.dir"), "target/upload/" + id);
	}

	/** Posts one form field and the files (name, content, ...); returns the status and the answer. */
	private static String post(String id, Object... files) throws Exception {
		HttpURLConnection conn = WebTestSupport.open("/file/upload.jsp?id=" + id);
		conn.setDoOutput(true);
		// The fixed boundary XyZ must match the delimiters written below. The closing delimiter
		// adds a trailing --.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A title field with a non-ASCII value in UTF-8 comes before the files, so each uploader's
		// form-field decoding is checked too.
		body.write("--XyZ\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n\u4f60\u597d\r\n".getBytes("UTF-8"));
		// files alternates name and byte content, so it must hold pairs; the loop steps by two.
		for (int i = 0; i < files.length; i += 2) {
			body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"f\"; filename=\"" + files[i]
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			body.write((byte[]) files[i + 1]);
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write("--XyZ--\r\n".getBytes("UTF-8"));
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toByteArray());
		}
		// Status and body are joined as "200 text", which the tests match with startsWith and
		// equals.
		return conn.getResponseCode() + " " + WebTestSupport.read(conn, "UTF-8");
	}

	private static Set<String> list(String id) {
		String[] names = folder(id).list();
		// A missing folder lists as null and becomes an empty set. The result is a fresh HashSet
		// that the caller may change.
		return new HashSet<String>(names == null ? Arrays.<String>asList() : Arrays.asList(names));
	}

	@Test
	public void eachUploaderStoresTheFileAsMillisWithItsExtension() throws Exception {
		byte[] content = "uploaded text".getBytes("UTF-8");
		for (String id : TYPES) {
			folder(id).mkdirs();
			// A snapshot taken before the post; removeAll below leaves only names that this
			// request created.
			Set<String> before = list(id);
			String answer = post(id, "note.txt", content);
			Set<String> added = list(id);
			added.removeAll(before);
			assertEquals(id + ": " + answer, 1, added.size());
			String stored = added.iterator().next();
			// The stored name is 13 digits followed by the original .txt extension, and its bytes
			// must equal what was sent.
			assertTrue(stored, stored.matches("\\d{13}\\.txt"));
			assertArrayEquals(content, Files.readAllBytes(new File(folder(id), stored).toPath()));
			assertTrue(answer, answer.startsWith("200 "));
			// Only common and cos echo form data in the answer. For su, only the stored file and
			// the status are checked. common also maps the original name to the stored name.
			if ("common".equals(id)) {
				assertTrue(answer, answer.contains("fileNameMap={note.txt=" + stored + "}"));
				assertTrue(answer, answer.contains("title=\u4f60\u597d"));
			} else if ("cos".equals(id)) {
				assertTrue(answer, answer.contains("f=" + stored) && answer.contains("title=\u4f60\u597d"));
			}
		}
	}

	@Test
	public void eachUploaderCreatesAMissingFolderAndStoresTheFile() throws Exception {
		for (String id : TYPES) {
			// Deleting the folder first makes each uploader create it, so list sees exactly the
			// one new file.
			FileFactory.getFileManager().deleteFolder(folder(id).getPath());
			String answer = post(id, "note.txt", "first upload".getBytes("UTF-8"));
			assertEquals(id + ": " + answer, 1, list(id).size());
		}
	}

	@Test
	public void twoFilesOfOneRequestAreBothStoredAndDownloaded() throws Exception {
		for (String id : TYPES) {
			folder(id).mkdirs();
			Set<String> before = list(id);
			String answer = post(id, "a.txt", "first".getBytes("UTF-8"), "b.txt", "second".getBytes("UTF-8"));
			Set<String> added = list(id);
			added.removeAll(before);
			Set<String> downloaded = new HashSet<String>();
			for (String stored : added) {
				// Each stored name is downloaded. Comparing sets of contents ignores which stored
				// name holds which file.
				downloaded.add(WebTestSupport.get("/file/download.jsp?id=" + id + "&name=" + stored));
			}
			assertEquals(id + ": " + answer, new HashSet<String>(Arrays.asList("first", "second")), downloaded);
		}
	}

	@Test
	public void fileWithoutExtensionIsStoredAndDownloaded() throws Exception {
		folder("cos").mkdirs();
		Set<String> before = list("cos");
		// README has no extension, so the stored name is digits only, and the download header
		// carries it unchanged.
		String answer = post("cos", "README", "no extension".getBytes("UTF-8"));
		Set<String> added = list("cos");
		added.removeAll(before);
		assertEquals(answer, 1, added.size());
		String stored = added.iterator().next();
		assertTrue(stored, stored.matches("\\d{13}"));
		HttpURLConnection conn = WebTestSupport.open("/file/download.jsp?id=cos&name=" + stored);
		assertEquals("no extension", WebTestSupport.read(conn, "UTF-8"));
		assertTrue(conn.getHeaderField("Content-Disposition"),
				conn.getHeaderField("Content-Disposition").matches("attachment; filename=\\d{13}"));
	}

	@Test
	public void refusedTypeAndOversizeFileAreRefused() throws Exception {
		// Each uploader answers a refused type with its own message, in TYPES order; all three
		// share the oversize message.
		String[] typeMessages = { "\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25!", "\u6587\u4ef6\u4e0a\u4f20\u53d1\u751f\u9519\u8bef!",
				"\u4e0a\u4f20\u6587\u4ef6\u7684\u7c7b\u578b\u8d85\u51fa\u5141\u8bb8\u8303\u56f4!" };
		for (int i = 0; i < TYPES.length; i++) {
			folder(TYPES[i]).mkdirs();
			Set<String> before = list(TYPES[i]);
			// An .exe name with MZ bytes must be refused with status 400.
			assertEquals("400 " + typeMessages[i], post(TYPES[i], "run.exe", new byte[] { 'M', 'Z' }));
			assertEquals("400 \u4e0a\u4f20\u6587\u4ef6\u7684\u5927\u5c0f\u8d85\u51fa\u6307\u5b9a\u4e0a\u4f20\u6700\u5927\u503c!",
					post(TYPES[i], "big.txt", new byte[150 * 1024]));
			// Neither refusal may leave a file in the folder.
			assertEquals(TYPES[i], before, list(TYPES[i]));
		}
	}

	@Test
	public void downloadByConfigAndByPath() throws Exception {
		File file = new File(folder("common"), "download-me.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "to download".getBytes("UTF-8"));
		// local sets the file name offered to the client, and the old Internet Explorer User-Agent
		// must still get the plain header checked below.
		HttpURLConnection conn = WebTestSupport.open("/file/download.jsp?id=common&name=download-me.txt&local=mine.txt");
		conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1)");
		assertEquals("to download", WebTestSupport.read(conn, "UTF-8"));
		assertEquals("attachment; filename=mine.txt", conn.getHeaderField("Content-Disposition"));
		assertEquals("must-revalidate, post-check=0, pre-check=0", conn.getHeaderField("Cache-Control"));

		// path names the file inside the id's folder. Without local, the header uses the file's
		// own name.
		conn = WebTestSupport.open("/file/download.jsp?id=common&path=download-me.txt");
		assertEquals("to download", WebTestSupport.read(conn, "UTF-8"));
		assertEquals("attachment; filename=download-me.txt", conn.getHeaderField("Content-Disposition"));

		// A missing name is answered with a text message as the body.
		assertEquals("\u60a8\u4e0b\u8f7d\u7684\u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u662f\u5df2\u5220\u9664!",
				WebTestSupport.get("/file/download.jsp?id=common&name=missing.txt"));
	}

	@Test
	public void uploadifyTagRendersIncludesAndOptionsFromTheConfig() throws Exception {
		// The tag takes its options from the common upload settings: the script address, allowed
		// extensions, size limit, queue size and the absolute storage folder.
		String page = WebTestSupport.get("/file/uploadify.jsp");
		assertTrue(page, page.contains("src=\"/framework/lib/jquery/uploadify/jquery.uploadify.v2.1.0.min.js\""));
		assertTrue(page, page.contains("'script':'/file/upload.jsp?id=common'"));
		assertTrue(page, page.contains("'fileExt':'*.txt;*.jpg'"));
		assertTrue(page, page.contains("'sizeLimit':102400,'auto':true,'multi':true,'queueSizeLimit':5"));
		assertTrue(page, page.contains("'folder':'" + folder("common").getPath() + "'"));
		assertTrue(page, page.contains("'onComplete':onUploaded});});</script>"));
	}
}
