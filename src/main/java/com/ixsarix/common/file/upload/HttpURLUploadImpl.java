/*
 * Sends a local file to a remote receiver in chunks of up to 1 MB, using a binary protocol written
 * with DataOutputStream. Each message goes through an HttpClient from getInstance and starts with
 * a flag byte: 0 asks how many bytes the remote already holds, 1 carries a chunk, and 2 asks the
 * remote to finish. uploadFile uses them in that order. It resumes from the reported position,
 * sends chunks until one is refused or the file ends, then always sends the finish message. I/O
 * failures are rethrown as UploadException.
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.FileManager;
import com.ixsarix.common.net.http.core.HttpClient;
import com.ixsarix.common.net.http.core.RequestParam;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpURLUploadImpl extends FileUploader {
	private static FileManager fileManager = FileFactory.getFileManager();
	private String url;
	private RequestParam param;
	
	HttpURLUploadImpl(FileUploadConfig fileUploadConfig,String url,RequestParam param){
		super(fileUploadConfig);
		this.url = url;
		this.param = param;
	}
	
	private RequestParam getParam() {
		return param;
	}

	private void setParam(RequestParam param) {
		this.param = param;
	}

	private String getUrl() {
		return url;
	}

	private void setUrl(String url) {
		this.url = url;
	}
	
	private void setCurPos(long curPos){
		this.curPos = curPos;
	}
	
	public boolean uploadFile(FileUploadParameters fileUploadParameters) {
		boolean flag = true;
		if(this.fileUploadConfig == null){
			throw new UploadException("上传的参数设置为null，请重新设置！");
		}
		// The local file to send is taken from the config's upload path.
		String filePath = fileUploadConfig.getUploadPath();
		if(filePath == null || "".equals(filePath)){
			throw new UploadException("上传的参数中上传文件的本地服务器上的路径没有设置，请重新设置！");
		}
		File file = new File(filePath);
		if(!file.exists()){
			throw new UploadException("上传的参数中上传文件在本地服务器上不存在，请重新设置！");
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (Exception e) {
			logger.error("创建上传文件输入流出现异常！", e);
			throw new UploadException("创建上传文件输入流出现异常！",e);
		}
		
		String fileSuffix = fileManager.getExtension(filePath);
		String fileName = file.getName();
		long fileSize = file.length();
		boolean useFactFileName = fileUploadConfig.isUseFactFileName();
		// Each read becomes one chunk message, e.g. a 2621440-byte file starting at 0 goes as
		// 1048576, 1048576 and 524288 bytes.
		byte[] buf = new byte[1024*1024];
		int len = 0;
		curPos = 0;
		
		byte uploadFlag = 1;	//0-取curPos;1-上传;2-处理结果
		// Starts false, so a run that sends no chunk, such as an empty file or one the remote
		// already holds in full, returns false even if the finish request succeeds.
		boolean uploadResult = false;
		String remoteFileName = "";
		
		InputStream is = null;
		DataInputStream dis = null;
		try {
			// The remote reports the bytes it already has for this name; -1 is taken as none, so
			// the upload starts at 0.
			curPos = getFileUploadBeginPosition(fileUploadConfig.getRemoteFileUploadPath(), fileName);
			if(curPos == -1){
				curPos = 0;
			}
			logger.debug("文件上传的开始位置："+curPos);
			// Skipping the held bytes makes the first chunk continue from there, e.g. 1048576 held
			// means reading starts at the second megabyte.
			fis.skip(curPos);
			System.out.println("在upload文件中文件上传的最开始位置为："+this.getCurPos());
			while ((len = fis.read(buf)) != -1) {
				HttpClient client = HttpClient.getInstance(getUrl(), getParam());
				
				OutputStream os = client.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);
				
				// The chunk header is written in a fixed order that the receiver must read back
				// the same way: flag 1, the real-name switch, the suffix, the local name, the
				// remote name from the previous reply (empty before the first) and this chunk's
				// offset.
				dos.writeByte(uploadFlag);
				dos.writeBoolean(useFactFileName);
				dos.writeUTF(fileSuffix);
				dos.writeUTF(fileName);
				dos.writeUTF(remoteFileName);
				dos.writeLong(curPos);
				System.out.println("在upload文件中文件上传的位置为："+this.getCurPos());
				dos.flush();
				
				// The raw chunk bytes follow the header on the same stream, and closing it ends
				// the request body before the reply is read.
				os.write(buf, 0, len);
				os.flush();
				os.close();
				
				// Advanced before the reply arrives, so curPos counts bytes sent, not bytes
				// acknowledged.
				curPos += len;
				
				// Each reply is a boolean and the remote file name. The previous reply stream is
				// closed only once the next is open, and the last one is left for the finally
				// block.
				InputStream is2 = client.getInputStream();
				if(is != null){
					is.close();
				}
				is = is2;
				dis = new DataInputStream(is);

				uploadResult = dis.readBoolean();
				remoteFileName = dis.readUTF();
				logger.info("文件（"+filePath+"）"+"上传结果为："+uploadResult);
				// A true reply moves on to the next chunk; a false one stops sending and leaves
				// uploadResult false.
				if(uploadResult){
					dos.close();
					continue;
				}
				
				break;
			}
			// The finish request is sent in any case; a false reply to it or to a chunk makes the result false.
			flag = handleUploadResult(fileUploadConfig,fileSize,remoteFileName) && uploadResult;
		} catch (Exception e) {
			flag = false;
			logger.error("上传文件到远程的Servelet接收出现异常！", e);
			throw new UploadException("上传文件到远程的Servelet接收出现异常！",e);
		}finally{
			try {
				if(is != null){
					is.close();
				}
				if(dis != null){
					dis.close();
				}
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {
				logger.error("关闭文件流时出现异常！", e);
				throw new UploadException("关闭文件流时出现异常！",e);
			}
		}
		return flag;
	}

	//获取文件已经上传的字节数信息
	private long getFileUploadBeginPosition(String remoteFileUploadPath,String fileName){
		OutputStream os = null;
		DataOutputStream dos = null;
		InputStream is = null;
		DataInputStream dis = null;
		try {
			HttpClient client = HttpClient.getInstance(getUrl(), getParam());
			os = client.getOutputStream();
			dos = new DataOutputStream(os);
			byte uploadFlag = 0;	//0-取curPos;1-上传;2-处理结果
			// The flag 0 request sends the remote directory and the file name, with a null
			// directory written as empty because writeUTF rejects null; the reply is one long.
			dos.writeByte(uploadFlag);
			if(remoteFileUploadPath == null){
				remoteFileUploadPath = "";
			}
			dos.writeUTF(remoteFileUploadPath);
			dos.writeUTF(fileName);
			dos.flush();
			
			is = client.getInputStream();
			dis = new DataInputStream(is);
			long readLong = dis.readLong();
			return readLong;
		} catch (IOException e) {
			logger.error("获取文件已上传的字节信息失败！", e);
			throw new UploadException("获取文件已上传的字节信息失败！",e);
		}finally{
			try {
				if(dis != null){
					dis.close();
				}
				if(is != null){
					is.close();
				}
				if(dos != null){
					dos.close();
				}
				if(os != null){
					os.close();
				}
			} catch (IOException e) {
				logger.error("关闭文件流出错！", e);
				throw new UploadException("关闭文件流出错！",e);
			}
		}
	}
	
	//处理远程接收
	private boolean handleUploadResult(FileUploadConfig fileUploadConfig,long fileSize,String remoteFilePath){
		OutputStream os = null;
		DataOutputStream dos = null;
		InputStream is = null;
		DataInputStream dis = null;
		try {
			HttpClient client = HttpClient.getInstance(getUrl(), getParam());
			os = client.getOutputStream();
			dos = new DataOutputStream(os);
			
			// The flag 2 request sends the key info and implementation class, each written as
			// empty when null, together with the full local size and the remote name from the last
			// chunk reply.
			byte uploadFlag = 2;	//0-取curPos;1-上传;2-处理结果
			dos.writeByte(uploadFlag);
			dos.writeUTF(fileUploadConfig.getFileKeyInfo() == null ? "" : fileUploadConfig.getFileKeyInfo());
			dos.writeLong(fileSize);
			dos.writeUTF(remoteFilePath);
			dos.writeUTF(fileUploadConfig.getImplementsClass() == null ? "" : fileUploadConfig.getImplementsClass());
			dos.flush();
			
			is = client.getInputStream();
			dis = new DataInputStream(is);
			
			boolean uploadResult = dis.readBoolean();
			return uploadResult;
		} catch (IOException e) {
			logger.error("处理远程上传结果失败！", e);
			throw new UploadException("处理远程上传结果失败！",e);
		}finally{
			try {
				if(dis != null){
					dis.close();
				}
				if(is != null){
					is.close();
				}
				if(dos != null){
					dos.close();
				}
				if(os != null){
					os.close();
				}
			} catch (IOException e) {
				logger.error("关闭文件流出错！", e);
				throw new UploadException("关闭文件流出错！",e);
			}
		}
	}
}
