/*
 * A minimal FTP client that talks to the server over one raw control socket. connect opens the
 * socket, wraps it in a line reader and writer, and performs the greeting, USER and PASS exchange.
 * Every other command method then sends one line through sendLine, reads one reply through
 * readLine and checks the reply's code prefix. Uploads and downloads use passive mode: the PASV
 * reply gives a port, a second socket is opened to the control connection's address, STOR or RETR
 * runs, the bytes are copied, and the final reply is read. connect must succeed before any other
 * call, and disconnect clears the socket so that connect can run again.
 */
package com.ixsarix.common.net.ftp.client;

import com.ixsarix.common.net.ftp.FTPBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 封装的FTP类。
 * 
 * 可以进行文件上传下载等功能
 * 
 */
public class FTPClient {

    /**
     * connect refuses to run while this is non-null, and sendLine refuses to send while it is
     * null. Both disconnect and a failed write set it back to null.
     */
    private Socket socket;

    /** 用于接收和发送指令 **/
    private BufferedReader reader = null;

    /**
     * sendLine writes each command with a trailing CRLF and flushes it at once, so the server
     * never waits on buffered text.
     */
    private BufferedWriter writer = null;

    /**
     * When true, sendLine and readLine echo the traffic to standard output, with the password of a
     * PASS line masked.
     */
    private static boolean DEBUG = false;

    /**
     * connect fills this only while it is null, so a bean passed to setBean, or recorded by the
     * first login, is kept across later connects.
     */
    private FTPBean ftpBean = null;
    
    /** 使用日志类 */
	private static Log log = LogFactory.getLog(FTPClient.class);
	
	/**
	 * mode() sends TYPE A for this value.
	 */
	public static final int  MODE_ASCII  = 1;
	
	public static final int  MODE_BINARY = 2;
    
    /**
     * @Description: 判断对象是否连接
     * @return: boolean
     */
    public boolean isConnected(){
    	// After disconnect the field is null, so this returns false. A server that drops the link
    	// is not noticed here, because Socket.isConnected stays true once a socket has connected.
    	if(socket != null && socket.isConnected()){
    		log.debug("FTP连接成功!");
    		return true;
    	}else{
    		log.debug("FTP连接不成功!");
    		return false;
    	}
    }
    
    /**
     * The bean's fields are only read here. The bean object itself is stored only if connect finds
     * this.ftpBean still null, and even then connect builds a new bean rather than keeping this
     * one.
     */
    public void connect(FTPBean ftpBean) throws IOException{
    	this.connect(ftpBean.getHost(), ftpBean.getPort(), ftpBean.getUserName(), ftpBean.getPassWord());
    }

    /**
     * 调用connect(host,21,"anonymous","anonymous")
     * 
     * @param 服务器地址
     * @throws IOException
     */
    public void connect(String host) throws IOException {
        // Uses port 21, and through the two-argument overload the user name and password
        // "anonymous".
        connect(host, 21);
    }

    /**
     * 调用 connect(host,port, "anonymous","anonymous")
     * 
     * @param 服务器地址
     *            ,端口
     * @throws IOException
     */
    public void connect(String host, int port) throws IOException {

        connect(host, port, "anonymous", "anonymous");
    }

    /**
     * 连接FTP服务器，登录。
     * 
     * @param 服务器地址
     *            ,端口,用户名,密码
     * @throws IOException
     */
    public void connect(String host, int port, String user, String pass)
            throws IOException {
        // An instance holds one control connection at a time, so disconnect must run before
        // connecting again.
        if (socket != null) {
        	log.info("FTP已经处于连接状态");
            throw new IOException("FTP已经处于连接状态");
        }
        if (host == null) {
        	log.info("FTP没有指定服务器地址");
            throw new IOException("FTP没有服务器地址");
        }
        // Only negative ports are rejected here. A port above 65535 fails in the Socket
        // constructor with an IllegalArgumentException rather than an IOException.
        if (port < 0) {
        	log.info("FTP没有指定服务器端口不合法");
            throw new IOException("FTP没有指定服务器端口不合法");
        }
        if (user == null) {
        	log.info("FTP没有指定用户名");
            throw new IOException("FTP没有指定用户名");
        }
        if (pass == null) {
        	log.info("FTP没有指定密码");
            throw new IOException("FTP没有指定密码");
        }
        // The reader and writer use the platform default charset, so non-ASCII path names depend
        // on the JVM's settings.
        socket = new Socket(host, port);
        /** 接收服务器返回信息 **/
        reader = new BufferedReader(
                new InputStreamReader(socket.getInputStream()));
        writer = new BufferedWriter(new OutputStreamWriter(
                socket.getOutputStream()));
        // The handshake must be exactly a 220 greeting, then 331 after USER, then 230 after PASS.
        // A server that answers USER directly with 230, needing no password, therefore fails at
        // the 331 check.
        String response = readLine();
        if (!response.startsWith("220 ")) {
        	log.info("服务就绪,未正确响应! 返回信息:"+response);
            throw new IOException("服务就绪,未正确响应! 返回信息:"+response);
        }
        // 发送用户名
        sendLine("USER " + user);

        response = readLine();
        if (!response.startsWith("331 ")) {
        	log.info("要求密码,未正确响应! 返回信息:"+response);
            throw new IOException("要求密码,未正确响应! 返回信息:"+response);
        }
        // 发密码
        sendLine("PASS " + pass);

        response = readLine();
        if (!response.startsWith("230 ")) {
        	log.info("登录因特网,未正确响应! 返回信息:"+response);
            throw new IOException("登录因特网,未正确响应! 返回信息:"+response);
        }
        
        // The bean is filled only on the first successful login; later logins to other hosts leave
        // it unchanged.
        if(this.ftpBean == null){
        	this.ftpBean = new FTPBean();
        	this.ftpBean.setHost(host);
        	this.ftpBean.setPort(port);
        	this.ftpBean.setPassWord(pass);
        	this.ftpBean.setUserName(user);
        }     
    }
    
    /**
     * 关闭连接
     * 
     */
    public void disconnect() throws IOException {
        // The socket is set to null and closed even if QUIT fails, so connect can be called again.
        Socket s = socket;
        try {
            // The reply to QUIT is never read; closing the socket discards it.
            sendLine("QUIT");
        } finally {
            socket = null;
            if (s != null) {
                s.close();
            }
            log.debug("FTP连接关闭!");
        }
    }

    /**
     * 返回上层目录
     * 
     * @return 是否成功
     */
    public boolean toParentDir() throws IOException {
        // Any reply other than a 250 code returns false instead of throwing.
        sendLine("CDUP ");
        String response = readLine();

        return response.startsWith("250");
    }

    /**
     * 获取当前路径
     * 
     * @return
     * @throws IOException
     */
    public String getCurrentDir() throws IOException {
        sendLine("PWD");
        String dir = null;
        String response = readLine();

        // The path is taken from between the first two double quotes. For example, 257 "/pub/data"
        // is current gives the quotes at index 4 and index 14, so dir becomes /pub/data. If no
        // closing quote is found, null is returned.
        if (response.startsWith("257 ")) {
            
            int firstQuote = response.indexOf('\"');
            int secondQuote = response.indexOf('\"', firstQuote + 1);
            if (secondQuote > 0) {
                dir = response.substring(firstQuote + 1, secondQuote);
            }
        } else {
        	log.info("路径名建立,未正确响应! 返回信息:"+response);
            throw new IOException("路径名建立,未正确响应! 返回信息:"+response);
        }

        return dir;
    }

    /**
     * 在FTP服务器建立目录
     * 
     * @param dir
     * @return
     * @throws IOException
     */
    private boolean makeDir(String dir) throws IOException {
        // Returns true or throws, never false. A 257 reply, or a reply whose text contains "Failed
        // to create", counts as the directory being present. A single MKD is sent for the whole
        // path.
        sendLine("MKD " + dir);

        String response = readLine();
        
        if (response.startsWith("257")) {

        } else {

            if (response.indexOf("Failed to create") == -1) {
            	log.info("路径名建立,未正确响应! 返回信息:"+response);
                throw new IOException("路径名建立,未正确响应! 返回信息:"+response);
            } else {
            	log.info("目录已经存在!");
                return true;
            }
        }
        return true;
    }

    /**
     * 设置服务器当前的工作目录
     * 
     * @param dir
     * @return
     * @throws IOException
     */
    public boolean setWorkDir(String dir) throws IOException {

        // The reply to CWD / is read and dropped so that replies stay paired with commands.
        // Starting from the root makes a relative dir absolute; for example, a/b ends up at /a/b.
        sendLine("CWD /");
        String response = readLine();

        sendLine("CWD " + dir);
        response = readLine();

        // Any reply that does not start with 250 throws.
        if (!response.startsWith("250")) {
        	log.info("文件行为完成,未正确响应! 返回信息:"+response);
            throw new IOException("文件行为完成,未正确响应! 返回信息:"+response);
        }

        // Only a reply starting with "250 " returns true.
        return response.startsWith("250 ");
    }

    /**
     * 上传文件到当前路径。
     * 
     * @param file
     * @return
     * @throws IOException
     */
    public boolean uploadFile(File file, String remoteFileName) throws IOException {
        // An empty ftpPath is passed on, so no directory change is made and the file goes into the
        // current directory.
        if (file.isDirectory()) {
            throw new IOException("SimpleFTP cannot upload a directory.");
        }
        return this.uploadFile(new FileInputStream(file),new String(""),remoteFileName);
    }
    
    /**
     * 上传文件到指定的目录。
     * 如果指定的目录不存在则建立目录
     * 
     * @param is
     * @param ftpPath
     * @param filename
     * @return
     * @throws IOException
     */
    public boolean uploadFile(InputStream is,String ftpPath,String filename) throws IOException {
    	Socket dataSocket = null;
    	try {
    	// MKD gets a leading slash, but setWorkDir receives ftpPath as given. Because setWorkDir
    	// first moves to the root, pub/in and /pub/in end up in the same directory.
    	if (ftpPath != null && !ftpPath.equals("")) {
    		// 切换到需要上传的目录
			this.makeDir(ftpPath.startsWith("/") ? ftpPath : "/" + ftpPath);
    		this.setWorkDir(ftpPath);   		
		}
                
        BufferedInputStream input = new BufferedInputStream(is);

        /** 服务器返回信息 **/
        // 进入被动模式
        sendLine("PASV");

        String response = readLine();
        if (!response.startsWith("227 ")) {
        	log.info("进入被动模式（IP 地址、ID 端口）,未正确响应! 返回信息:"+response);
            throw new IOException("进入被动模式（IP 地址、ID 端口）,未正确响应! 返回信息:"+response);
        }

        // 找服务器的IP地址,端口
        String ip = null;
        int port = -1;
        int opening = response.indexOf('(');
        int closing = response.indexOf(')', opening + 1);
        if (closing > 0) {
            String dataLink = response.substring(opening + 1, closing);
            StringTokenizer tokenizer = new StringTokenizer(dataLink, ",");
            try {
                ip = tokenizer.nextToken() + "." + tokenizer.nextToken() + "."
                        + tokenizer.nextToken() + "." + tokenizer.nextToken();
                port = Integer.parseInt(tokenizer.nextToken()) * 256
                        + Integer.parseInt(tokenizer.nextToken());
            } catch (Exception e) {
            	log.info("获取FTP连接信息失败");
                throw new IOException("获取FTP连接信息失败,返回信息: "+response);
            }
        }
        // STOR is sent before the data connection opens. The preliminary reply is read after
        // connecting, and any reply other than 125 or 150 aborts the upload.
        sendLine("STOR " + filename);

        // The data socket connects to the control connection's address, using only the port from
        // the PASV reply.
        dataSocket = new Socket(socket.getInetAddress(), port);

        response = readLine();
        // Only the preliminary codes 150 and 125 let the upload go ahead; any other code, such as
        // 550, throws before any bytes are sent.
        if (!response.startsWith("150 ") && !response.startsWith("125 ")) {
        	log.info("上传未被接受 返回信息:"+response);
            throw new IOException("上传未被接受 返回信息:"+response);
        }

        BufferedOutputStream output = new BufferedOutputStream(dataSocket
                .getOutputStream());
        // Copies in 4096-byte chunks until the input stream reports end of stream (-1).
        byte[] buffer = new byte[4096];
        int bytesRead = 0;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        output.flush();
        output.close();
        input.close();
        // Closing the data socket before reading the final reply is what tells the server the file
        // has ended, so the final reply can only arrive after this close.
        dataSocket.close();

        response = readLine();

        // A final reply other than 226 returns false rather than throwing.
        return response.startsWith("226 ");
        } finally {
            // The caller's stream is closed on every path, including early failures. Closing the
            // already closed data socket again has no effect.
            is.close();
            if (dataSocket != null) {
                dataSocket.close();
            }
        }
    }


    /**
     * 从FTP服务器下载当前目录的文件
     * 
     * @param fileName
     * @param localFile
     * @return
     * @throws IOException
     */
    public boolean downloadFile(String fileName, String localFile)
            throws IOException {

        // The current directory comes from PWD, and the three-argument overload then changes back
        // into it through setWorkDir.
        return this.downloadFile(fileName, this.getCurrentDir(), localFile);
    }

    /**
     * 从FTP服务器下载文件
     * 
     * @param fileName
     * @param path
     * @param localFile
     * @return
     * @throws IOException
     */
    public boolean downloadFile(String fileName, String path, String localFile)
            throws IOException {
    	
    	// Missing parent directories are created, and the local file is created or truncated
    	// before the server is contacted. A failed download therefore leaves an empty or partial
    	// file behind.
    	File file = new File(localFile);
    	File parentPath = file.getParentFile();
    	if(parentPath != null && (!parentPath.isDirectory()||!parentPath.exists())){
    		parentPath.mkdirs();
    	}

        BufferedOutputStream output = new BufferedOutputStream(
                new FileOutputStream(file));
        Socket dataSocket = null;
        try {

        /** 服务器返回信息 **/
        // 进入被动模式
        sendLine("PASV");

        String response = readLine();
        if (!response.startsWith("227 ")) {
        	log.info("进入被动模式（IP 地址、ID 端口）,未正确响应! 返回信息:"+response);
            throw new IOException("进入被动模式（IP 地址、ID 端口）,未正确响应! 返回信息:"+response);
        }

        // 找服务器的IP地址,端口
        String ip = null;
        int port = -1;
        int opening = response.indexOf('(');
        int closing = response.indexOf(')', opening + 1);
        if (closing > 0) {
            String dataLink = response.substring(opening + 1, closing);
            StringTokenizer tokenizer = new StringTokenizer(dataLink, ",");
            try {
                ip = tokenizer.nextToken() + "." + tokenizer.nextToken() + "."
                        + tokenizer.nextToken() + "." + tokenizer.nextToken();
                port = Integer.parseInt(tokenizer.nextToken()) * 256
                        + Integer.parseInt(tokenizer.nextToken());
            } catch (Exception e) {
            	log.info("获取FTP连接信息失败");
                throw new IOException("获取FTP连接信息失败,返回信息: "+response);
            }
        }
        // The working directory changes here, between PASV and RETR; uploadFile instead changes
        // directory before sending PASV.
        this
                .setWorkDir(path);
        sendLine("RETR " + fileName);

        dataSocket = new Socket(socket.getInetAddress(), port);

        // A reply such as 550 for a missing file throws here, before anything is read from the
        // data socket.
        response = readLine();

        // Any preliminary reply other than 125 or 150 aborts the download.
        if (!response.startsWith("150 ") && !response.startsWith("125 ")) {
        	log.info("文件不可用 返回信息:"+response);
            throw new IOException("文件不可用 返回信息:"+response);
        }

        BufferedInputStream input = new BufferedInputStream(dataSocket
                .getInputStream());

        byte[] buffer = new byte[4096];
        int bytesRead = 0;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        output.flush();
        output.close();
        input.close();
        dataSocket.close();

        response = readLine();

        // The file is written fully before this check, so a false result can still leave a
        // complete local copy.
        return response.startsWith("226 ");
        } finally {
            // This second close has no effect after the normal path's close, but it releases the
            // file handle when an earlier step throws.
            output.close();
            if (dataSocket != null) {
                dataSocket.close();
            }
        }

    }

    /**
     * 删除 当前目录下文件
     * 
     * @param remoteFileName
     * @return
     * @throws IOException
     */
    public boolean delRemoteFile(String remoteFileName) throws IOException {

       // The path comes from PWD and is then passed back to setWorkDir.
       return this.delRemoteFile(remoteFileName, this.getCurrentDir());
    }

    /**
     * 删除 指定目录下的文件 
     * 
     * @param remoteFileName
     * @param path
     * @return
     * @throws IOException
     */
    public boolean delRemoteFile(String remoteFileName, String path) throws IOException {

        if (remoteFileName == null) {
        	log.info("没有指定需要删除文件的名称");
            throw new IOException("fileName is null");
        }

        if (path == null) {
        	log.info("没有指定目录");
            throw new IOException("没有指定文件的目录");
        }

        this.setWorkDir(path);

        // DELE uses the name relative to the directory just entered. Anything other than a 250
        // reply throws, so this method returns true or throws.
        sendLine("DELE " + remoteFileName);

        String response = readLine();

        if (!response.startsWith("250 ")) {
        	log.info("文件行为完成,未正确响应! 返回信息:"+response);
            throw new IOException("文件行为完成,未正确响应! 返回信息:"+response);
        }
        return true;
    }

    /**
     * 删除当前目录
     * 
     * @return
     */
    public boolean delDir() throws IOException {
        // The absolute path is recorded first, because a server will not remove the directory a
        // session is inside. The CDUP result is ignored, and RMD receives the recorded absolute
        // path.
        String path = this.getCurrentDir();
        this.toParentDir();        
        return this.delDir(path);
    }

    /**
     * 删除指定目录
     * 
     * @param path
     * @return
     */
    public boolean delDir(String path) throws IOException {
        sendLine("RMD " + path);

        String response = readLine();

        // Both a 550 reply and any other reply not starting with 250 throw, so the method only
        // ever returns true or throws.
        if (response.startsWith("550 ")) {
        	log.info("文件不可用 返回信息:"+response);
            throw new IOException("文件不可用 返回信息:"+response);
        }

        if (!response.startsWith("250 ")) {
        	log.info("文件行为完成,未正确响应! 返回信息:"+response);
            throw new IOException("文件行为完成,未正确响应! 返回信息:"+response);
        }
        return true;
    }
    
    public boolean mode(int transferMode) throws IOException{
    	
    	// Any value other than the two MODE constants throws before anything is sent.
    	if(transferMode == MODE_ASCII||transferMode == MODE_BINARY){
    		
    	}else{
    		log.info("模式设置异常！");
    		throw new IOException("传输模式设置错误！");
    	}
    	
    	if(transferMode == MODE_ASCII){
    		this.sendLine("TYPE A");
    		log.debug("FTP传输模式设置为ASCII");
    	}
    	if(transferMode == MODE_BINARY){
    		this.sendLine("TYPE I");
    		log.debug("FTP传输模式设置为BINARY");
    	}
    	// One reply is read for the single TYPE command, and only a 200 reply returns true.
    	String response = readLine();
    	
    	return response.startsWith("200 ");
    }

    /** 把字符串发送到FTP服务器，并加一个回车换行 **/
    private void sendLine(String line) throws IOException {
        // Fails fast when there is no connection, before anything touches the writer.
        if (socket == null) {
            throw new IOException("SimpleFTP is not connected.");
        }
        // A CR or LF inside an argument such as a file name would split it into two commands on
        // the wire, and every later reply would then be paired with the wrong command.
        if (line.indexOf('\r') != -1 || line.indexOf('\n') != -1) {
            throw new IOException("FTP命令中不允许包含回车或换行符");
        }
        try {
            writer.write(line + "\r\n");
            writer.flush();
            if (DEBUG) {
                // 密码不输出到控制台
                System.out.println("> " + (line.startsWith("PASS ") ? "PASS ****" : line));
            }
        } catch (IOException e) {
            // On a write failure the socket reference is dropped, so later calls fail at the null
            // check and connect is allowed again.
            socket = null;
            throw e;
        }
    }

    /** 从FTP服务器上读一行返回值 **/
    private String readLine() throws IOException {
        // Throws once the server closes the connection. For a multi-line reply, only the last
        // line is returned.
        String line = reader.readLine();
        if (DEBUG) {
            System.out.println("< " + line);
        }
        if (line == null) {
            throw new IOException("FTP服务器已关闭连接");
        }
        // A fourth character of '-' starts a multi-line reply. For example, 211-Features builds
        // the end marker 211 followed by a space, and lines are read until one starts with that
        // marker.
        if (line.length() > 3 && line.charAt(3) == '-') {
            String end = line.substring(0, 3) + " ";
            while (!line.startsWith(end)) {
                line = reader.readLine();
                if (DEBUG) {
                    System.out.println("< " + line);
                }
                if (line == null) {
                    throw new IOException("FTP服务器已关闭连接");
                }
            }
        }
        return line;
    }

	/**
	 * Returns the bean passed to setBean or the one recorded by the first successful login, or
	 * null before either happens.
	 */
	public FTPBean getBean() {
		return ftpBean;
	}

	public void setBean(FTPBean ftpBean) {
		this.ftpBean = ftpBean;
	}

	/**
	 * @return socket
	 */
	public Socket getSocket() {
		// Returns null after disconnect or after a failed write.
		return socket;
	}
}
