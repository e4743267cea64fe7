package com.ixsarix.common.net.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarix.common.net.ftp.client.FTPClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FTPClient against Apache FtpServer on 127.0.0.1 with a user whose home is a temporary folder. */
public class FTPClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FtpServer server;
	private File home;
	private int port;

	@Before
	public void startServer() throws Exception {
		home = tmp.newFolder("home");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 asks the system for any free port; the real port is only known once the server
		// has started, so it is read back after start.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("tester");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Uploads, folder creation and deletes all need write permission, so without it every
		// upload and delete assertion below would fail.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		// The user goes through getUserManager, so the user manager must be set on the factory
		// first.
		factory.getUserManager().save(user);
		// the client takes only "Failed to create" as the answer for an existing folder
		factory.getFtplets().put("existingFolder", new DefaultFtplet() {
			public FtpletResult onMkdirStart(FtpSession session, FtpRequest request) throws IOException {
				try {
					if (session.getFileSystemView().getFile(request.getArgument()).doesExist()) {
						session.write(new DefaultFtpReply(550, "Failed to create directory, it exists"));
						return FtpletResult.SKIP;
					}
				} catch (org.apache.ftpserver.ftplet.FtpException e) {
					// The file view can throw FtpException, but this override only declares
					// IOException, so the exception is wrapped.
					throw new IOException(e);
				}
				return FtpletResult.DEFAULT;
			}
		});
		server = factory.createServer();
		server.start();
		// The bound port is read from the implementation's "default" listener; the listener
		// factory still holds the 0 that was requested.
		port = ((org.apache.ftpserver.impl.DefaultFtpServer) server).getListener("default").getPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void uploadDownloadAndDeleteInFolders() throws Exception {
		FTPBean bean = new FTPBean();
		bean.setHost("127.0.0.1");
		bean.setPort(port);
		bean.setUserName("tester");
		bean.setPassWord("secret");
		FTPClient client = new FTPClient();
		client.connect(bean);
		assertTrue(client.isConnected());
		assertTrue(client.mode(FTPClient.MODE_BINARY));
		// A new session starts in the user's home folder, which the server shows as "/".
		assertEquals("/", client.getCurrentDir());

		// The bytes include 0xff and a CR LF pair, which a text-mode transfer could rewrite. The
		// byte-exact comparisons after upload and download therefore show that binary mode took
		// effect.
		byte[] data = { 0, 1, 2, (byte) 0xff, '\r', '\n', 'x' };
		// The first upload names "docs" relatively and the second names "/docs" absolutely. The
		// second one finds the folder already there, so it goes through the ftplet's 550 reply.
		assertTrue(client.uploadFile(new ByteArrayInputStream(data), "docs", "a.bin"));
		assertTrue(client.uploadFile(new ByteArrayInputStream("second".getBytes()), "/docs", "b.txt"));
		assertArrayEquals(data, Files.readAllBytes(new File(home, "docs/a.bin").toPath()));
		assertEquals("second", new String(Files.readAllBytes(new File(home, "docs/b.txt").toPath())));

		// Whatever folder the uploads left the client in, one step up is expected to reach the
		// root.
		assertTrue(client.toParentDir());
		assertEquals("/", client.getCurrentDir());
		assertTrue(client.setWorkDir("docs"));
		assertEquals("/docs", client.getCurrentDir());
		File local = tmp.newFile("c.txt");
		Files.write(local.toPath(), "third".getBytes());
		// Only a remote name is given, so the file lands in the current folder, /docs.
		assertTrue(client.uploadFile(local, "c.txt"));
		assertEquals("third", new String(Files.readAllBytes(new File(home, "docs/c.txt").toPath())));

		// The down folder does not exist yet, so the download is expected to create it.
		File downloaded = new File(tmp.getRoot(), "down/a.bin");
		assertTrue(client.downloadFile("a.bin", downloaded.getPath()));
		assertArrayEquals(data, Files.readAllBytes(downloaded.toPath()));

		// a.bin and c.txt are deleted relative to /docs; b.txt is named together with its folder.
		assertTrue(client.delRemoteFile("a.bin"));
		assertTrue(client.delRemoteFile("b.txt", "/docs"));
		assertTrue(client.delRemoteFile("c.txt"));
		// delDir with no argument removes the current folder, /docs, which is empty by now. The
		// client is then expected back at "/".
		assertTrue(client.delDir());
		assertFalse(new File(home, "docs").exists());
		assertEquals("/", client.getCurrentDir());
		assertEquals("tester", client.getBean().getUserName());
		client.disconnect();
		assertFalse(client.isConnected());
	}

	@Test
	public void uploadToRelativeFolderFromSubfolder() throws Exception {
		FTPClient client = new FTPClient();
		// The four-argument connect takes the same host, port, user and password that the FTPBean
		// carried.
		client.connect("127.0.0.1", port, "tester", "secret");
		assertTrue(client.uploadFile(new ByteArrayInputStream("a".getBytes()), "docs", "a.txt"));
		// After the upload into docs, the relative "pics" must still resolve against the home
		// folder, as the check on home/pics/b.txt shows.
		assertTrue(client.uploadFile(new ByteArrayInputStream("b".getBytes()), "pics", "b.txt"));
		assertEquals("b", new String(Files.readAllBytes(new File(home, "pics/b.txt").toPath())));
		client.disconnect();
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		FTPClient client = new FTPClient();
		try {
			client.connect("127.0.0.1", port, "tester", "wrong");
			fail();
		} catch (IOException e) {
			// The message must start with the client's fixed prefix, followed by the server's 530
			// reply.
			assertTrue(e.getMessage(), e.getMessage().startsWith("\u767b\u5f55\u56e0\u7279\u7f51,\u672a\u6b63\u786e\u54cd\u5e94! \u8fd4\u56de\u4fe1\u606f:530 "));
		}
		try {
			client.getCurrentDir();
			fail();
		} catch (IOException e) {
			// the client stays bound to the refused session until disconnect
		}
		// Even after a refused login, disconnect is what drops the session and clears isConnected.
		client.disconnect();
		assertFalse(client.isConnected());
	}
}
