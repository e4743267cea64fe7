/*
 * Contract for serving a stored file as an HTTP download, plus shared constants: result messages,
 * header names and values, and content types. The setters supply the config file, the security key
 * pair and a fallback remote path for the config-based download.
 */
package com.ixsarix.common.file.download;

public interface DownloadFile {
    public final static String DOWNRESULT_SUCESS = "下载成功!";

    public final static String DOWNRESULT_NOFILE = "您下载的文件不存在或是已删除!";

    public final static String CONTENT_DISPOSITION = "Content-Disposition";

    /**
     * ATTACHMENT and FILENAME are joined before the file name, giving a Content-Disposition value
     * of the form attachment; filename=report.pdf.
     */
    public final static String ATTACHMENT = "attachment; ";

    public final static String EXPIRES = "Expires";

    public final static String CACHE_CONTROL = "Cache-Control";

    public final static String MUST_REVALIDATE = "must-revalidate, post-check=0, pre-check=0";

    public final static String PRAGMA = "Pragma";

    public final static String PUBLIC = "public";

    public final static String NO_CACHE = "no-cache";

    public final static String FILENAME = "filename=";

    public final static String APP_X_DOWNLOAD = "application/x-msdownload";

    public final static String APP_OCTET_STREAM = "application/octet-stream";

    public final static String APP_OCTET_STREAM_IEOPERA = "application/octetstream";

    public final static String CONTENT_LENGTH = "Content-Length";

    public String downloadingByConfig(String configName, String remotFileName, String localFileName);

    public String downloadingByPath(String remotFilePath, String localFileName);

    public void setConfigFilePath(String configFilePath);

    public void setPrimeKey(String primeKey);

    public void setSecurityCode(String securityCode);

    public void setRemoteFilePath(String remoteFilePath);

}
