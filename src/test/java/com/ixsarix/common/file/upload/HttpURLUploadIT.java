package com.ixsarix.common.file.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarix.WebTestSupport;
import com.ixsarix.common.net.http.core.RequestParam;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Chunked upload by HttpURLUploadImpl to the application's HttpURLUploadServlet. */
public class HttpURLUploadIT {

	private static final String DIR = System.getProperty("user.dir");
	private final File remote = new File(DIR, "remoteUpload/source.bin");
	private final File marker = new File(DIR, "remoteUpload/source.bin.tmp");
	private byte[] source;
	private FileUploadConfig config;
	private FileUpload upload;

	@Before
	public void setUp() throws Exception {
		source = new byte[2500000];
		new Random(7).nextBytes(source);
		File file = new File(DIR, "target/httpurl/source.bin");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), source);
		tearDown();
		config = FileUploadConfig.getInstance("target/classes/conf/fileupload.cfg.xml", "httpurl");
		assertEquals("httpurl-source", config.getFileKeyInfo());
		upload = FileUploadFactory.getHttpURLUpload(config, WebTestSupport.BASE + "/servlet/HttpURLUpload", new RequestParam());
	}

	/** The servlet's folder, user.dir/remoteUpload, goes too: its first call must create it. */
	@After
	public void tearDown() {
		remote.delete();
		marker.delete();
		remote.getParentFile().delete();
	}

	@Test
	public void fileLargerThanOneChunkArrivesWhole() throws Exception {
		assertTrue(upload.uploadFile(null));
		assertArrayEquals(source, Files.readAllBytes(remote.toPath()));
		// the marker is removed only after TestHandleUpload was handed the result
		assertFalse(marker.exists());
		assertEquals(source.length, upload.getCurPos());
	}

	@Test
	public void interruptedUploadResumesFromTheReportedOffset() throws Exception {
		// an earlier upload stopped after its first chunk: 1 MiB of other bytes, marker at 1 MiB
		remote.getParentFile().mkdirs();
		Files.write(remote.toPath(), new byte[1024 * 1024]);
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(marker))) {
			out.writeLong(1024 * 1024);
		}
		assertTrue(upload.uploadFile(null));
		byte[] got = Files.readAllBytes(remote.toPath());
		assertEquals(source.length, got.length);
		assertArrayEquals(new byte[1024 * 1024], Arrays.copyOf(got, 1024 * 1024));
		assertArrayEquals(Arrays.copyOfRange(source, 1024 * 1024, source.length),
				Arrays.copyOfRange(got, 1024 * 1024, got.length));
		assertFalse(marker.exists());
	}

	@Test
	public void remotePathOutsideTheUploadFolderIsRefused() throws Exception {
		config.setRemoteFileUploadPath(new File(DIR, "target/httpurl/elsewhere.bin").getPath());
		try {
			upload.uploadFile(null);
			fail("uploaded with a remote path outside remoteUpload");
		} catch (UploadException expected) {
		} finally {
			config.setRemoteFileUploadPath(null);
		}
		assertFalse(remote.exists());
	}
}
