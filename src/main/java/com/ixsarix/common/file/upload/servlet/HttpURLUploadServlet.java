/*
 * Receives resumable large-file uploads through a binary protocol read from the raw request body
 * with DataInputStream. Each request opens with a flag byte. Flag 0 asks for the recorded start
 * offset, flag 1 streams bytes into the target file from a client-given offset, and flag 2 runs an
 * optional result handler and removes the offset record. The record is a sibling file named after
 * the target plus ".tmp", holding one long that write_nPos writes and read_nPos reads. Each
 * client-supplied path passes checkInsideRemoteDir against FileConstants.HTTP_REMOTE_FILE_PATH
 * before use, and failures are logged and rethrown as UploadException.
 */
package com.ixsarix.common.file.upload.servlet;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.common.file.download.DownloadFileImpl;
import com.ixsarix.common.file.upload.UploadException;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理大文件 http远程上传服务类
 * 
 */
public class HttpURLUploadServlet extends HttpServlet {

	private static final long serialVersionUID = -9146190085747826199L;

	private static BaseLog logger =LogFactory.getLogger(HttpURLUploadServlet.class);

	/**
	 * Destruction of the servlet. <br>
	 */
	public void destroy() {
		super.destroy();
	}

	/**
	 * The doGet method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		doPost(request, response);
	}

	/**
	 * The doPost method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to
	 * post.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		 logger.info("执行doPost或doGet");
	}

	/**
	 * Initialization of the servlet. <br>
	 * 
	 * @throws ServletException
	 *             if an error occurred
	 */
	public void init() throws ServletException {
	}

	/*
	 * 上传状态: 0 获取上传文件的开始字节位置 1 上传新文件 2 上传完成后的附加处理
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, UploadException {

		// Overriding service bypasses HttpServlet's per-method dispatch, so every request is
		// handled here as one protocol message, whatever its HTTP method.
		InputStream is = null;
		OutputStream os = null;
		DataInputStream dis = null;
		DataOutputStream dos = null;
		RandomAccessFile file = null;
		try {
			is = request.getInputStream();
			dis = new DataInputStream(is);
			os = response.getOutputStream();
			dos = new DataOutputStream(os);
		} catch (IOException e) {
			logger.error("远程Servlet读取与输出文件流失败！",e);
			throw new UploadException("远程Servlet读取与输出文件流失败！", e);
		}
		try {
			// The first body byte selects the step; any value other than 0, 1 or 2 writes no reply
			// and just closes the streams.
			byte uploadFlag = 0;
			uploadFlag = dis.readByte();

			int len = 0;
			long curPos = 0;
			long writePos = 0;
			String fileSuffix = "";
			String uploadFileName = "";
			String fileName = "";
			boolean useFactFileName = true;

			if (uploadFlag == 0) {
				String remoteFileUploadPath = dis.readUTF();
				fileName = dis.readUTF();
				// A non-empty path names the target file itself, so the record is that path plus
				// ".tmp". Otherwise it defaults to the remote directory: fileName "a.zip" gives
				// HTTP_REMOTE_FILE_PATH/a.zip.tmp.
				if(remoteFileUploadPath != null && !"".equals(remoteFileUploadPath)) {
					remoteFileUploadPath = remoteFileUploadPath + ".tmp";
				}else {
					remoteFileUploadPath = FileConstants.HTTP_REMOTE_FILE_PATH + File.separator + fileName + ".tmp";
				}
				// The check runs on the final record path; a rejection thrown here is caught below
				// and rewrapped as the generic upload failure.
				checkInsideRemoteDir(remoteFileUploadPath);

				// Replies with one long: the offset stored by the last flag-1 request for this
				// file, or 0 when no record exists yet. The flush sends it before the streams
				// close.
				curPos = read_nPos(remoteFileUploadPath);
				dos.writeLong(curPos);
				os.flush();
			} else if (uploadFlag == 1) {

				// Fields must arrive in exactly this order, each string as modified UTF-8 with a
				// two-byte length, matching DataOutputStream.writeUTF on the client.
				useFactFileName = dis.readBoolean();
				fileSuffix = dis.readUTF();
				fileName = dis.readUTF();
				uploadFileName = dis.readUTF();
				
				
				// An explicit target path wins over fileName and the suffix. Only its parent
				// folders are created, and a failed mkdirs is merely logged, so opening the
				// RandomAccessFile below then fails.
				if(uploadFileName != null && !"".equals(uploadFileName)) {
					checkInsideRemoteDir(uploadFileName);
					//存在 上传文件路径父文件夹
					File uploadFile = new File(uploadFileName);
					//如果父文件夹不存在并且建立失败 则表示无权限
					if(!uploadFile.getParentFile().exists() && !uploadFile.getParentFile().mkdirs())  {
						logger.warn("文件夹创建失败：" + uploadFile.getParentFile().getAbsolutePath());
					}

				} else {
					File uploadParentPath = new File(FileConstants.HTTP_REMOTE_FILE_PATH);
					if (!uploadParentPath.exists()){
						uploadParentPath.mkdirs();
					}
					//以当前时间作为文件名
					if (!useFactFileName) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(new Date());
						fileName = cal.getTimeInMillis() + "." + fileSuffix;
					}

					uploadFileName = FileConstants.HTTP_REMOTE_FILE_PATH + File.separator + fileName;
					checkInsideRemoteDir(uploadFileName);
				}

				// The offset is stored in the record before any data is written. An interrupted
				// transfer therefore resumes from this chunk's start, not from how far it got.
				writePos = dis.readLong();
				write_nPos(uploadFileName + ".tmp", writePos);
				logger.info("文件上传的开始位置为：" + writePos);

				// Mode "rw" keeps existing bytes, so seeking lets this request overwrite or append
				// from writePos while earlier bytes stay as they are.
				file = new RandomAccessFile(new File(uploadFileName), "rw");
				file.seek(writePos);

				// Everything left in the body after the header fields is file data, copied in
				// chunks of up to 1 MiB until the request body ends.
				byte[] tmp = new byte[1024 * 1024];
				while ((len = is.read(tmp)) != -1) {
					file.write(tmp, 0, len);
				}
				//截去同名旧文件超出本段的部分
				file.setLength(file.getFilePointer());

				// Success reply: true, then the final server path, which a flag-2 request must
				// send back as remoteFileName so the matching .tmp record is removed.
				dos.writeBoolean(true);
				dos.writeUTF(uploadFileName);
				os.flush();
			}else if (uploadFlag == 2){
				String keyInfo = dis.readUTF();
				long fileSize = dis.readLong();
				String remoteFileName = dis.readUTF();
				String className =dis.readUTF();
				checkInsideRemoteDir(remoteFileName);
				boolean handled = true;
				// With no class name, the step reports success without any callback.
				if(className!=null&&!"".equals(className)){
					// The named class is looked up through this servlet's class loader. It must
					// implement IHandleUploadResult, since asSubclass throws ClassCastException
					// otherwise, and have an accessible no-argument constructor; either failure is
					// rewrapped below.
					Class handlerClass =Class.forName(className, false, HttpURLUploadServlet.class.getClassLoader());
					IHandleUploadResult result =(IHandleUploadResult)handlerClass.asSubclass(IHandleUploadResult.class).newInstance();
					UploadResultParam param =new UploadResultParam();
					param.setUploadKeyInfo(keyInfo);
					param.setFileSize(fileSize);
					param.setFileUploadPath(remoteFileName);
					// If the handler throws, both the .tmp deletion and the reply are skipped.
					handled = result.handle(param);
				}
				
				// Removing the record ends resumption for this file; a later flag-0 request
				// recreates it empty and reports offset 0.
				File tempFile =new File(remoteFileName + ".tmp");
				if(tempFile.exists()) {
					//如果存在目的文件并且删除文件失败 则表示无权限
					if(!tempFile.delete()) {
						logger.warn("文件删除失败：" + tempFile.getAbsolutePath());
					}
				}

				// Replies with the handler's result, or true when none ran; whether the .tmp
				// deletion succeeded does not affect it.
				dos.writeBoolean(handled);
			}
		} catch (Exception e) {
			logger.error("远程上传文件失败！",e);
			throw new UploadException("远程上传文件失败！", e);
		} finally {
			// If a close fails here, its UploadException replaces any exception already thrown
			// from the try block.
			try {
				if (dis != null)
					dis.close();
				if (is != null)
					is.close();
				if (file != null)
					file.close();
				if (os != null)
					os.close();
				if (dos != null)
					dos.close();
			} catch (IOException e) {
				logger.error("关闭文件流失败！",e);
				throw new UploadException("关闭文件流失败！", e);
			}

		}

	}

	/**
	 * 客户端给出的路径须在远程上传目录内，否则拒绝
	 */
	private static void checkInsideRemoteDir(String path) {
		// The decision is delegated to DownloadFileImpl.isInsideDir with HTTP_REMOTE_FILE_PATH as
		// the root. Callers rely on the throw, and UploadException is unchecked since this method
		// declares nothing.
		if(!DownloadFileImpl.isInsideDir(FileConstants.HTTP_REMOTE_FILE_PATH, path)) {
			throw new UploadException("上传文件路径不在远程上传目录内！");
		}
	}

	/**
	 * 读到保存上传完成了多少字节的文件中
	 * 
	 * @param remoteFileUploadPath
	 *                       
	 */
	private long read_nPos(String remoteFileUploadPath) {
		DataInputStream input = null;
		long curPos = -1;

		File file = new File(remoteFileUploadPath);
		// A missing or empty record means no offset was ever stored, so the parent folders and an
		// empty record are created and 0 is returned.
		if (!file.exists() || file.length() == 0) {
			try {
				file.getAbsoluteFile().getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				logger.error("创建文件夹或文件失败！",e);
				throw new UploadException("创建文件夹或文件失败！", e);
			}
			logger.info("remoteFileUploadPath:"+remoteFileUploadPath+
					"文件不存在或为空！");
			curPos = 0;
			// 新建或中断后留下的记录文件为空，从头开始上传
			return curPos;
		}

		try {
			input = new DataInputStream(new FileInputStream(remoteFileUploadPath));
			// Only the first eight bytes are read, as a big-endian long; a shorter record raises
			// EOFException, which is rewrapped as UploadException.
			curPos = input.readLong();

		} catch (IOException e) {
			logger.error("读取上传开始字节位置失败！",e);
			throw new UploadException("读取上传开始字节位置失败！", e);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				logger.error("关闭文件流失败！",e);
				throw new UploadException("关闭文件流失败！", e);
			}
		}
		return curPos;
	}

	/**
	 * 写入到保存上传完成了多少字节的文件中
	 * 
	 * @param remoteFileUploadPath
	 */
	private void write_nPos(String remoteFileUploadPath, long curPos) {

		DataOutputStream output = null;
		try {
			// FileOutputStream truncates the record, so after a successful write it holds just
			// this one 8-byte long.
			output = new DataOutputStream(new FileOutputStream(remoteFileUploadPath));
			output.writeLong(curPos);
		} catch (IOException e) {
			logger.error("文件写入失败！",e);
			throw new UploadException("文件写入失败！", e);
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				logger.error("关闭文件流失败！",e);
				throw new UploadException("关闭文件流失败！", e);
			}
		}
	}

}
