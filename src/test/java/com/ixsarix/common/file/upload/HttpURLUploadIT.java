/*
 * Uploads a 2,500,000-byte random file through FileUploadFactory.getHttpURLUpload to the servlet
 * at /servlet/HttpURLUpload, and checks what lands in user.dir/remoteUpload. setUp writes the
 * source under target/httpurl, clears earlier results through tearDown, and loads the httpurl
 * entry of the upload configuration. Tests then vary that shared config, the proxy settings, the
 * .tmp marker beside the remote file that holds a resume offset, and the remote path. After a
 * finished upload, the marker is gone.
 */
package com.ixsarix.common.file.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarix.WebTestSupport;
import com.ixsarix.common.file.upload.servlet.IHandleUploadResult;
import com.ixsarix.common.file.upload.servlet.UploadResultParam;
import com.ixsarix.common.net.http.core.RequestParam;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Chunked upload by HttpURLUploadImpl to the application's HttpURLUploadServlet. */
public class HttpURLUploadIT {

	/**
	 * Both the source and the remote files are resolved under the working directory, where the
	 * servlet also writes.
	 */
	private static final String DIR = System.getProperty("user.dir");
	private final File remote = new File(DIR, "remoteUpload/source.bin");
	/**
	 * Resume marker: the offset already received, written as a long.
	 */
	private final File marker = new File(DIR, "remoteUpload/source.bin.tmp");
	private final File inSub = new File(DIR, "remoteUpload/sub/new.bin");
	/**
	 * Filled in setUp from a Random seeded with 7, so every run sends the same bytes.
	 */
	private byte[] source;
	private FileUploadConfig config;
	private FileUpload upload;

	/** A finishing handler that reports it could not handle the upload. */
	public static class RefusingHandler implements IHandleUploadResult {
		public boolean handle(UploadResultParam param) {
			return false;
		}
	}

	@Before
	public void setUp() throws Exception {
		// 2,500,000 bytes is more than one chunk. With the 1 MiB first chunk that the resume test
		// writes, the upload takes three chunks.
		source = new byte[2500000];
		new Random(7).nextBytes(source);
		File file = new File(DIR, "target/httpurl/source.bin");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), source);
		// Clears leftovers, so the first upload of each test must create remoteUpload again.
		tearDown();
		// The config comes from the built classes folder. Its key info must be httpurl-source,
		// which resultIsTheFinishingHandlersAnswer puts back after changing it.
		config = FileUploadConfig.getInstance("target/classes/conf/fileupload.cfg.xml", "httpurl");
		assertEquals("httpurl-source", config.getFileKeyInfo());
		// An empty RequestParam means a direct connection without a proxy.
		upload = FileUploadFactory.getHttpURLUpload(config, WebTestSupport.BASE + "/servlet/HttpURLUpload", new RequestParam());
	}

	/** The servlet's folder, user.dir/remoteUpload, goes too: its first call must create it. */
	@After
	public void tearDown() {
		// Files go first, then sub, then remoteUpload, because File.delete removes only empty
		// folders.
		remote.delete();
		marker.delete();
		inSub.delete();
		new File(inSub.getPath() + ".tmp").delete();
		inSub.getParentFile().delete();
		remote.getParentFile().delete();
	}

	@Test
	public void fileLargerThanOneChunkArrivesWhole() throws Exception {
		// The whole file arrives, and the position ends at the source length of 2,500,000.
		assertTrue(upload.uploadFile(null));
		assertArrayEquals(source, Files.readAllBytes(remote.toPath()));
		// the marker is removed only after TestHandleUpload was handed the result
		assertFalse(marker.exists());
		assertEquals(source.length, upload.getCurPos());
	}

	/** The application itself serves as the proxy (it answers absolute request addresses too). */
	@Test
	public void uploadThroughAProxySetsNoProxyForTheWholeProcess() throws Exception {
		RequestParam param = new RequestParam();
		// The proxy is the application's own port: 8080 unless jetty.port is set.
		param.setProxy(true);
		param.setHost("127.0.0.1");
		param.setPort(Integer.parseInt(System.getProperty("jetty.port", "8080")));
		assertTrue(FileUploadFactory.getHttpURLUpload(FileUploadConfig.getInstance("httpurl"),
				WebTestSupport.BASE + "/servlet/HttpURLUpload", param).uploadFile(null));
		assertArrayEquals(source, Files.readAllBytes(remote.toPath()));
		// The proxy must have been applied per connection, so no JVM-wide http.proxyHost is left
		// afterwards.
		assertNull(System.getProperty("http.proxyHost"));
	}

	@Test
	public void shorterFileUploadedAgainReplacesTheLongerOne() throws Exception {
		assertTrue(upload.uploadFile(null));
		// 1,500,000 bytes. The remote copy must be cut to this length, not keep the old tail from
		// 1,500,000 to 2,500,000.
		byte[] shorter = Arrays.copyOf(source, 1500000);
		Files.write(new File(DIR, "target/httpurl/source.bin").toPath(), shorter);
		assertTrue(upload.uploadFile(null));
		assertArrayEquals(shorter, Files.readAllBytes(remote.toPath()));
	}

	@Test
	public void resultIsTheFinishingHandlersAnswer() throws Exception {
		// config is the instance used by setUp's upload, so changes here affect the next
		// uploadFile; finally restores both values.
		String handler = config.getImplementsClass();
		try {
			// an entry without key or handler: the file is only stored
			config.setFileKeyInfo(null);
			config.setImplementsClass(null);
			// With neither key nor handler, the file is still stored and the upload reports true.
			assertTrue(upload.uploadFile(null));
			assertArrayEquals(source, Files.readAllBytes(remote.toPath()));
			config.setImplementsClass(RefusingHandler.class.getName());
			// A handler that returns false makes uploadFile return false.
			assertFalse(upload.uploadFile(null));
		} finally {
			config.setFileKeyInfo("httpurl-source");
			config.setImplementsClass(handler);
		}
	}

	@Test
	public void interruptedUploadResumesFromTheReportedOffset() throws Exception {
		// an earlier upload stopped after its first chunk: 1 MiB of other bytes, marker at 1 MiB
		remote.getParentFile().mkdirs();
		// Zeros differ from the random source, so the checks below can tell which bytes were sent
		// again.
		Files.write(remote.toPath(), new byte[1024 * 1024]);
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(marker))) {
			// The marker holds 1,048,576, so only source[1048576..] should be sent.
			out.writeLong(1024 * 1024);
		}
		assertTrue(upload.uploadFile(null));
		byte[] got = Files.readAllBytes(remote.toPath());
		assertEquals(source.length, got.length);
		// The first 1 MiB is still zeros, which shows those bytes were not sent again.
		assertArrayEquals(new byte[1024 * 1024], Arrays.copyOf(got, 1024 * 1024));
		assertArrayEquals(Arrays.copyOfRange(source, 1024 * 1024, source.length),
				Arrays.copyOfRange(got, 1024 * 1024, got.length));
		assertFalse(marker.exists());
		// a break right after the offset request leaves an empty marker: the next upload starts afresh
		marker.createNewFile();
		assertTrue(upload.uploadFile(null));
		assertArrayEquals(source, Files.readAllBytes(remote.toPath()));
	}

	@Test
	public void remotePathOutsideTheUploadFolderIsRefused() throws Exception {
		// A path in target/httpurl lies outside remoteUpload, so the upload fails with
		// UploadException; finally clears the path for later tests.
		config.setRemoteFileUploadPath(new File(DIR, "target/httpurl/elsewhere.bin").getPath());
		try {
			upload.uploadFile(null);
			fail("uploaded with a remote path outside remoteUpload");
		} catch (UploadException expected) {
		} finally {
			config.setRemoteFileUploadPath(null);
		}
		// Nothing may be written at the default target either.
		assertFalse(remote.exists());
	}

	@Test
	public void chunkForAFileInANewSubfolderCreatesTheSubfolder() throws Exception {
		// Writes one raw chunk straight to the servlet, without the uploader, aimed at a file in a
		// subfolder that does not exist yet.
		HttpURLConnection conn = WebTestSupport.open("/servlet/HttpURLUpload");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
			// a chunk as HttpURLUploadImpl sends it, naming the remote file
			out.writeByte(1);
			out.writeBoolean(true);
			out.writeUTF("bin");
			out.writeUTF("new.bin");
			out.writeUTF(inSub.getPath());
			out.writeLong(0);
			out.write(source, 0, 10);
		}
		// The servlet answers with one boolean. The file in the new subfolder must then hold the
		// 10 bytes.
		assertTrue(new DataInputStream(conn.getInputStream()).readBoolean());
		assertArrayEquals(Arrays.copyOf(source, 10), Files.readAllBytes(inSub.toPath()));
	}
}
