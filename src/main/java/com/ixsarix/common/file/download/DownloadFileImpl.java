/*
 * Sends a server-side file to the browser as an attachment through the response bound to this
 * instance. downloadingByConfig resolves the file from an upload configuration, runs an optional
 * security-code check through a class named in that configuration, keeps the name inside the
 * upload folder and picks a default download name. It then hands off to downloadingByPath, which
 * sets headers and streams the bytes. The setters are state read by downloadingByConfig and must
 * be called before it; remoteFilePath is also overwritten there whenever a remote file name is
 * given.
 */
package com.ixsarix.common.file.download;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.common.file.upload.FileUploadConfig;
import com.ixsarix.common.file.upload.UploadException;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.net.http.HttpHelper;
import com.ixsarix.common.validate.StringValidate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadFileImpl implements DownloadFile {
	
	public static BaseLog logger = LogFactory.getLogger(DownloadFileImpl.class);
	/**
	 * The request is read only to tell the browser type; the response receives headers and file
	 * bytes.
	 */
	public HttpServletRequest req;

	public HttpServletResponse res;
	
	private String configFilePath;
	private String primeKey;
	private String securityCode;
	private String remoteFilePath;
	public void setConfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    public void setPrimeKey(String primeKey) {
        this.primeKey = primeKey;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
    
    public void setRemoteFilePath(String remoteFilePath) {
        this.remoteFilePath = remoteFilePath;
    }
    
	/**
	 * construction method
	 */
	public DownloadFileImpl(HttpServletRequest req, HttpServletResponse res) {
		this.req = req;
		this.res = res;
	}
	
	

	/**
	 * With an empty configId the configuration step is skipped and the file comes from the
	 * remoteFilePath set earlier. A failed security check returns a message rather than throwing;
	 * missing inputs throw DownloadException.
	 */
	public String downloadingByConfig(String configId,String remoteFileName, String localFileName) {
	    if(!StringValidate.isEmpty(configId)){
	        // An explicit configFilePath selects which file the configuration is read from;
	        // otherwise the one-argument lookup is used.
	        FileUploadConfig fileUploadConfig = !StringValidate.isEmpty(configFilePath)?
	                                            FileUploadConfig.getInstance(configFilePath, configId):
	                                            FileUploadConfig.getInstance(configId);
	        // The check runs only when the configuration names a checker class, and then both
	        // primeKey and securityCode are required.
	        if(!StringValidate.isEmpty(fileUploadConfig.getSecurityCodeManagerClass())){
	            if(StringValidate.isEmpty(primeKey)||StringValidate.isEmpty(securityCode)){
	                logger.error("缺少primeKey或securityCode,无法进行安全验证,下载中断!");
	                throw new DownloadException("缺少primeKey或securityCode,无法进行安全验证,下载中断!");
	            }else{
	                boolean isOk = this.validatedSecurityCode(primeKey, securityCode, fileUploadConfig.getSecurityCodeManagerClass());
	                if(!isOk){
	                    logger.error("安全验证未通过,无法下载!");
	                    return "安全验证未通过,无法下载!";
	                }
	            }
	        }
	        if(StringValidate.isEmpty(remoteFileName)){
	            if(StringValidate.isEmpty(remoteFilePath)){
	                logger.error("没有服务器remotFilePath或remotFileName,无法下载!");
	                throw new DownloadException("没有服务器remotFilePath或remotFileName,无法下载!"); 
	            }
	        }else{
	            // A supplied name is joined to the upload folder and must still land inside it
	            // after canonical resolution, so a name like ../../etc/x is refused.
	            remoteFilePath = fileUploadConfig.getUploadPath()+FileConstants.fileSeparator+remoteFileName;
	            if(!isInsideDir(fileUploadConfig.getUploadPath(), remoteFilePath)){
	                logger.error("remoteFileName不在上传目录内,无法下载!");
	                throw new DownloadException("remoteFileName不在上传目录内,无法下载!");
	            }
	        }
	    }
	    if(StringValidate.isEmpty(remoteFilePath)){
	        logger.error("没有服务器remotFilePath,无法下载!");
            throw new DownloadException("没有服务器remotFilePath,无法下载!"); 
	    }
	    // Default name is the current time in milliseconds plus the remote file's last extension,
	    // e.g. a millisecond count followed by .pdf for report.pdf, or the bare number when the
	    // name has no dot.
	    if(StringValidate.isEmpty(localFileName)){
	        String remoteName = new File(remoteFilePath).getName();
	        localFileName = Calendar.getInstance().getTimeInMillis()
            +(remoteName.lastIndexOf(".") < 0 ? "" : remoteName.substring(remoteName.lastIndexOf(".")));
	    }
		return this.downloadingByPath(remoteFilePath, localFileName);

	}

	/**
	 * Returns DOWNRESULT_SUCESS after copying the file, DOWNRESULT_NOFILE when it cannot be
	 * opened, and throws DownloadException for any other failure.
	 */
	public String downloadingByPath(String remoteFilePath, String localFileName) {
	    String returnMessag = DOWNRESULT_SUCESS;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        // 组装文件路径
        String downLoadPath = null;
        long fileLength = 0;
        FileInputStream fis = null;
        try {
            // 设置response的Header
            // 解决非ASCII码文件名乱码
            res.setContentType(APP_X_DOWNLOAD);
            // The name is encoded as GB2312 and each byte reinterpreted as one ISO-8859-1
            // character, so each byte of a non-ASCII name becomes one header character.
            res.setHeader(CONTENT_DISPOSITION, ATTACHMENT + FILENAME
                    + new String(localFileName.getBytes("gb2312"), "iso8859-1"));

            res.setHeader(EXPIRES, "0");
            if(HttpHelper.getBrowser(req).startsWith("IE")){
            	res.setHeader(CACHE_CONTROL, MUST_REVALIDATE);
            	res.setHeader(PRAGMA, DownloadFile.PUBLIC);
            }else{
            	res.setHeader(PRAGMA, DownloadFile.NO_CACHE);
            }
            
            // 得到要下载的文件
    		downLoadPath = remoteFilePath;
            // Headers are already set when the file is opened, so a missing file still leaves them
            // on the response while the method returns the no-file message.
            fis = new FileInputStream(downLoadPath);
            // 得到文件大小
            fileLength = fis.getChannel().size();
            res.setHeader(CONTENT_LENGTH, new StringBuilder().append(fileLength)
                    .toString());
            bis = new BufferedInputStream(fis);
            bos = new BufferedOutputStream(res.getOutputStream());
            byte[] buff = new byte[2048];
            int bytesRead;
            // 开始向网络传输文件流
            while (-1 != (bytesRead = bis.read(buff))) {
                bos.write(buff, 0, bytesRead);
            }
        } catch (FileNotFoundException e) {
            logger.error(DOWNRESULT_NOFILE);
            returnMessag = DOWNRESULT_NOFILE;
        } catch (Exception e) {
            logger.error("下载" + remoteFilePath + "文件的时候发生异常！");
            throw new DownloadException("下载" + remoteFilePath + "文件的时候发生异常！异常信息为:", e);
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                // Closing the buffered output flushes its last bytes to the response.
                if (bos != null) {
                    bos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ie) {
                logger.error("下载文件关闭流出错,下载失败!");
            }
        }

        return returnMessag;
	}

    /**
     * Whether path lies inside baseDir once both are made canonical.
     */
    public static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Loads the named class, which needs a public no-argument constructor and a public
     * validatingCode(String, String) as in SecurityCodeManager, builds a new instance on each
     * call, and reads the result through toString, so only a value that prints as true, ignoring
     * case, passes. Reflection failures become UploadException.
     */
    private boolean validatedSecurityCode(String primeKey, String securityCode,
            String securityCodeManagerClass) {
        boolean result = false;
        Class clazz;
        try {
            clazz = Class.forName(securityCodeManagerClass);
            Class[] paramTypes = new Class[] { String.class, String.class };
            Method method = clazz
                    .getMethod("validatingCode", paramTypes);
            String[] paramObjs = new String[] { primeKey, securityCode };
            result = Boolean.parseBoolean(method.invoke(clazz
                    .newInstance(), paramObjs).toString());
            return result;
        } catch (ClassNotFoundException e) {
            logger.error("无法加载安全码检验器,上传中断!", e);
            throw new UploadException("无法加载安全码检验器,上传中断!");
        } catch (NoSuchMethodException e) {
            logger.error("没有找到安全码验证方法,无法验证,上传中断!", e);
            throw new UploadException("没有找到安全码验证方法,无法验证,上传中断!");
        } catch (InvocationTargetException e) {
            logger.error(e.getMessage());
            throw new UploadException(e.getMessage());
        } catch (InstantiationException e) {
            logger.error(e.getMessage());
            throw new UploadException(e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage());
            throw new UploadException(e.getMessage());
        }
    }

}
