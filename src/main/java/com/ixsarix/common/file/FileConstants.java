/*
 * Holds shared constants for file upload and download. These cover result codes, request key
 * names, size limits, default directories and encoding, error message texts, and the keys of the
 * map returned by remote uploads. The path constants are built from system properties when the
 * class loads.
 */
package com.ixsarix.common.file;

import java.io.File;

public class FileConstants {
	
	/**
	 * Unlike the other fields this one is not final, and it is read from the file.separator
	 * property once.
	 */
	public static String fileSeparator = System.getProperty("file.separator");

	//*************************************************
	
    public final static int FILE_UPLOAD_SUCCESS = 0;

    /**
     * Nonzero codes are upload failures, told apart from success (0) by cause: 1 general, 2 over
     * the maximum size, 3 over the memory threshold.
     */
    public final static int FILE_UPLOAD_ERROR_STYLE_DEFAULT = 1;
    
    public final static int FILE_UPLOAD_ERROR_STYLE_EXCEED_SIZE = 2;
    
    public final static int FILE_UPLOAD_ERROR_STYLE_EXCEED_THRESHOLD = 3;

    
    //*************************************************
    
    public final static String LOCAL_DOWNLOAD_FILE_NAME = "loaclfilename";

    /**
     * Key names under which download requests carry the remote path and file names.
     */
    public final static String REMOTE_DOWNLOAD_FILE_PATH = "remotefilepath";

    public final static String REMOTE_DOWNLOAD_FILE_NAME = "remotefilename";

    
    //*************************************************
    //文件上传最大上限
    public final static long FILE_UPLOAD_MAX_SIZE = 20000000;

    //文件上传缓存限制，超过的文件将会作为临时文件存储在临时文件夹
    public final static int FILE_UPLOAD_SIZE_THRESHOLD = 4096; 

    //临时文件缓存位置
    public final static String FILE_UPLOAD_TEMP_PATH = System.getProperty("java.io.tmpdir");

    //默认存储目录，不建议使用默认目录存储文件
    public final static String FILE_UPLOAD_PATH_DEFAULT = System.getProperty("user.dir")+fileSeparator+"upload";
    
    //默认编码格式
    public final static String FILE_UPLOAD_ENCODING_DEFAULT = "GBK";
    
    //远程上传文件的存储目录
    public final static String HTTP_REMOTE_FILE_PATH = System.getProperty("user.dir")
    					+File.separator+"remoteUpload";
    
    //远程上传临时文件的扩展名
    public final static String HTTP_REMOTE_FILE_TEMP_SUFFIX= ".tmp";
    

    //*************************************************

    //组件内整合错误信息，供编码时调用

    public final static String ERROR_MESSAGE_CREARDIRFAIL = "目标存储文件夹创建失败!";

    /**
     * Message texts for upload failures, so callers reuse the same wording.
     */
    public final static String ERROR_MESSAGE_NOALLOWED = "上传文件的类型超出允许范围!";

    public final static String ERROR_MESSAGE_OVERSIZE = "上传文件的大小超出指定上传最大值!";

    public final static String ERROR_MESSAGE_UPLOADFAIL= "文件上传失败!";
    
    /**
     * Message for a configured upload limit larger than the upload component accepts.
     */
    public final static String ERROR_MESSAGE_OVERSIZESET = "该组件不支持过大的允许上传值设置!,请更换上传组件或调小允许上传值!";
    
    
    //*************************************************
    //远程上传返回哈希Map常量
    
    public static final String RETUEN_SECURITYCODE_KEY = "securityCode";
    
    /**
     * Key of the error text in the remote upload result map, next to the security code key.
     */
    public static final String RETURN_ERROR_MESSAGE_KEY = "errorMessage";
    
    
	
}
