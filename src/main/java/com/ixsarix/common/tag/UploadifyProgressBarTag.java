/*
 * Renders an Uploadify 2.1 upload widget into a JSP page from two configuration objects selected
 * by configId. The container calls the attribute setters first, then doStartTag, which loads
 * FileUploadConfig and UploadifyConfig, sets the upload folder from the config path plus an
 * optional dynamicPath, and rejects any encoding other than UTF-8. doEndTag then reads those two
 * fields to write stylesheet and script includes, an inline script that starts uploadify on the
 * #uploadify input with options drawn from the configs, a queue div, the file input, and start and
 * clear links. doEndTag therefore depends on doStartTag having run on the same instance.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.common.file.upload.FileUploadConfig;
import com.ixsarix.common.file.upload.UploadException;
import com.ixsarix.common.file.upload.UploadifyConfig;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.validate.StringValidate;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * uploadify上传文件(Uploadify 2.1版本).
 * </p>
 * 
 */
public class UploadifyProgressBarTag extends TagSupport
{
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 7225600821667349197L;
    
    /**
     * 日志.
     */
    private BaseLog logger = LogFactory.getLogger(UploadifyProgressBarTag.class);
    
    /**
     * 配置文件id为必填参数,其它参数可以在jsp页面中.
     */
    private String configId;
    
    /**
     * 配置文件路径（可选）.
     */
    private String configFilePath;
    
    /**
     * 相对与配置文件路径的动态路径（可选）.
     */
    private String dynamicPath;
    
    /**
     * FileUploadConfig.
     */
    private FileUploadConfig fileUploadConfig;
    
    /**
     * UploadifyConfig.
     */
    private UploadifyConfig uploadifyConfig;
    
    /**
     * <p>
     * 设置configId.
     * </p>
     * 
     * @param configId
     *            configId
     */
    public void setConfigId(String configId)
    {
        // Passed unchanged to both getInstance calls in doStartTag to pick the configuration
        // block.
        this.configId = configId;
    }
    
    /**
     * <p>
     * 设置configFilePath.
     * </p>
     * 
     * @param configFilePath
     *            configFilePath
     */
    public void setConfigFilePath(String configFilePath)
    {
        // A null or empty value leaves the previous path unchanged. The path is resolved against
        // the classpath root's file path, and any leading slash is dropped to avoid doubling it.
        // For example, root "file:/app/classes/" with "/conf/up.xml" gives
        // "/app/classes/conf/up.xml".
        if (configFilePath != null && !"".equals(configFilePath))
        {
            String configPath = this.getClass().getClassLoader().getResource("/").toString();
            // The classpath root URL is turned into a platform file path through URI and File, and
            // the separator is appended so the relative path can follow it directly.
            configPath = new File(URI.create(configPath)).getPath() + FileConstants.fileSeparator;
            if (configFilePath.startsWith("/"))
            {
                configFilePath =
                    new StringBuilder(configPath).append(configFilePath.substring(1)).toString();
            }
            else
            {
                configFilePath = new StringBuilder(configPath).append(configFilePath).toString();
            }
            this.configFilePath = configFilePath;
        }
    }
    
    /**
     * <p>
     * 设置dynamicPath.
     * </p>
     * 
     * @param dynamicPath
     *            dynamicPath
     */
    public void setDynamicPath(String dynamicPath)
    {
        this.dynamicPath = dynamicPath;
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    public int doStartTag()
        throws JspException
    {
        // A resolved configFilePath selects an explicit file; otherwise both configs are loaded by
        // configId alone.
        if (configFilePath != null && !"".equals(configFilePath))
        {
            fileUploadConfig = FileUploadConfig.getInstance(configFilePath, configId);
            uploadifyConfig = UploadifyConfig.getInstance(configFilePath, configId);
        }
        else
        {
            fileUploadConfig = FileUploadConfig.getInstance(configId);
            uploadifyConfig = UploadifyConfig.getInstance(configId);
        }
        // For example, config path "/data/up" with dynamicPath "img" gives "/data/up" plus the
        // separator plus "img"; if the config path ends with "/" or dynamicPath starts with "/",
        // no separator is inserted. Without dynamicPath the config path is used as is, so
        // uploadPath is reset on every start.
        if (dynamicPath != null && !"".equals(dynamicPath))
        {
            String linkChar = "";
            if (!(fileUploadConfig.getConfigPath().endsWith("/") || dynamicPath.startsWith("/")))
            {
                linkChar = FileConstants.fileSeparator;
            }
            fileUploadConfig.setUploadPath(new StringBuilder(fileUploadConfig.getConfigPath())
                .append(linkChar).append(dynamicPath).toString());
        }
        else
        {
            fileUploadConfig.setUploadPath(fileUploadConfig.getConfigPath());
        }
        // The encoding must be set and must equal UTF-8 ignoring case; a missing or different
        // value is logged and stops the tag by throwing UploadException before any output is
        // written.
        if (StringValidate.isEmpty(fileUploadConfig.getCharacterEncoding())
            || !"UTF-8".equalsIgnoreCase(fileUploadConfig.getCharacterEncoding()))
        {
            logger.error("请显示设置对应fileupload配置块中characterEncoding为UTF-8.");
            throw new UploadException("请显示设置对应fileupload配置块中characterEncoding为UTF-8.");
        }
        // The tag has no body, and all of its markup is written in doEndTag.
        return SKIP_BODY;
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    public int doEndTag()
        throws JspException
    {
        // Every asset URL and the service URL are prefixed with the web application's context
        // path, so they resolve from any page.
        String contextPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
        StringBuffer includeStrBuffer =
            new StringBuffer(
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(contextPath).append(
                "/framework/lib/jquery/uploadify/default.css\"/>").append(
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(contextPath).append(
                "/framework/lib/jquery/uploadify/uploadify.css\"/>").append("<script src=\"").append(
                contextPath).append("/framework/lib/jquery/jquery-1.4.2.min.js\">").append(
                "</script>").append("<script type=\"text/javascript\" src=\"").append(contextPath)
                .append("/framework/lib/jquery/uploadify/swfobject.js\"></script>").append(
                    "<script charset=\"UTF-8\" type=\"text/javascript\" src=\"").append(
                    contextPath).append(
                    "/framework/lib/jquery/uploadify/jquery.uploadify.v2.1.0.min.js\">").append(
                    "</script>").append(
                    "<script type=\"text/javascript\">$(document).ready(function() {$(\"#uploadify\").uploadify({").append(
                    "'uploader':'").append(contextPath).append(
                    "/framework/lib/jquery/uploadify/uploadify.swf','cancelImg':'").append(
                    contextPath).append("/framework/lib/jquery/uploadify/cancel.png','queueID':").append(
                    "'fileQueue','displayData':'percentage+speed','script':'").append(contextPath).append(
                    uploadifyConfig.getServiceURL()).append("'");
        // buttonImg is a path under the context, while width and height are written as bare
        // numbers in the options object.
        includeStrBuffer.append(",'buttonImg':'").append(contextPath).append(
            uploadifyConfig.getButtonImg()).append("'");
        includeStrBuffer.append(",'width':").append(uploadifyConfig.getButtonImgWidth()).append(
            ",'height':").append(uploadifyConfig.getButtonImgHeight());
        // fileExt gets the converted pattern and fileDesc repeats the raw list. Only an allow list
        // is accepted, so a restrict list without an allow list throws UploadException, and with
        // neither list no type filter is written.
        if (!StringValidate.isEmpty(fileUploadConfig.getAllowFileType()))
        {
            includeStrBuffer.append(",'fileExt':'").append(
                convertFileTypeDesc(fileUploadConfig.getAllowFileType())).append("'").append(
                ",'fileDesc':'").append("只允许上传").append(fileUploadConfig.getAllowFileType()).append(
                "类型的文件!'");
        }
        else if (!StringValidate.isEmpty(fileUploadConfig.getRestrictFileType()))
        {
            logger.error("请使用allow设置允许类型!");
            throw new UploadException("请使用allow设置允许类型!");
        }
        // A maxSize of 0 omits the sizeLimit option, leaving the client without a size cap.
        if (0L != fileUploadConfig.getMaxSize())
        {
            includeStrBuffer.append(",'sizeLimit':").append(fileUploadConfig.getMaxSize());
        }
        if (uploadifyConfig.isAutoUpload())
        {
            includeStrBuffer.append(",'auto':true");
        }
        // queueSizeLimit and simUploadLimit are written only in multi mode and only when nonzero,
        // so 0 leaves Uploadify's own defaults in place.
        if (uploadifyConfig.isMultiUpload())
        {
            includeStrBuffer.append(",'multi':true");
            if (uploadifyConfig.getQueueSizeLimit() != 0)
            {
                includeStrBuffer.append(",'queueSizeLimit':").append(
                    uploadifyConfig.getQueueSizeLimit());
            }
            if (uploadifyConfig.getSimUploadLimit() != 0)
            {
                includeStrBuffer.append(",'simUploadLimit':").append(
                    uploadifyConfig.getSimUploadLimit());
            }
        }
        // folder carries the upload path computed in doStartTag.
        if (!StringValidate.isEmpty(fileUploadConfig.getUploadPath()))
        {
            includeStrBuffer.append(",'folder':'").append(fileUploadConfig.getUploadPath()).append(
                "'");
        }
        // Callback settings are appended unquoted, so each must hold a JavaScript expression such
        // as a function name or a function literal.
        if (!StringValidate.isEmpty(uploadifyConfig.getCompleteJSFun()))
        {
            includeStrBuffer.append(",'onComplete':").append(uploadifyConfig.getCompleteJSFun());
        }
        if (!StringValidate.isEmpty(uploadifyConfig.getAllCompleteJSFun()))
        {
            includeStrBuffer.append(",'onAllComplete':").append(
                uploadifyConfig.getAllCompleteJSFun());
        }
        if (!StringValidate.isEmpty(uploadifyConfig.getCancelJSFun()))
        {
            includeStrBuffer.append(",'onCancel':").append(uploadifyConfig.getCancelJSFun());
        }
        if (!StringValidate.isEmpty(uploadifyConfig.getClearQueueJSFun()))
        {
            includeStrBuffer.append(",'onClearQueue':").append(uploadifyConfig.getClearQueueJSFun());
        }
        // The first "});" closes the options object and the uploadify call, and the second closes
        // the ready handler; the queue div id matches the queueID option set above.
        includeStrBuffer.append("});").append("});</script>").append("<div id=\"fileQueue\" ");
        if (!StringValidate.isEmpty(uploadifyConfig.getPanelDIVStyleClass()))
        {
            includeStrBuffer.append(" class=\"").append(uploadifyConfig.getPanelDIVStyleClass())
                .append("\" ");
        }
        includeStrBuffer.append("></div>").append(
            "<input type=\"file\" name=\"uploadify\" id=\"uploadify\" ");
        if (!StringValidate.isEmpty(uploadifyConfig.getFileButtonStyleClass()))
        {
            includeStrBuffer.append(" class=\"").append(uploadifyConfig.getFileButtonStyleClass())
                .append("\" ");
        }
        // A configured check function name such as "checkForm" is trimmed and called as
        // "checkForm()", and the start link uploads only when that call returns a truthy value;
        // without one, the link uploads directly.
        String uploadJSFun = "";
        if (!StringValidate.isEmpty(uploadifyConfig.getStartUploadJSFun()))
        {
            uploadJSFun =
                new StringBuilder(uploadifyConfig.getStartUploadJSFun().trim()).append("()")
                    .toString();
        }
        //追加用户自定义上传检测
        if (!"".equals(uploadJSFun))
        {
            includeStrBuffer.append(
                new StringBuilder(" /><a name=\"uploadBtn\" id=\"uploadBtn\" href=\"")
                    .append("javascript:if(").append(uploadJSFun)
                    .append("){jQuery('#uploadify').uploadifyUpload();}\" ").toString());
        }
        else
        {
            includeStrBuffer
                .append(" /><a name=\"uploadBtn\" id=\"uploadBtn\" href=\"")
                .append("javascript:jQuery('#uploadify').uploadifyUpload();\" ");
        }
        // Without a style class, the start link gets a fixed left margin as an inline style.
        if (!StringValidate.isEmpty(uploadifyConfig.getStartUploadButtonStyleClass()))
        {
            includeStrBuffer.append(" class=\"").append(
                uploadifyConfig.getStartUploadButtonStyleClass()).append("\" ");
        }
        else
        {
            includeStrBuffer.append("style=\"margin-left:50px;\" ");
        }
        includeStrBuffer.append(">");
        // A value with neither "/" nor "." is shown as link text, so "Upload" prints as text,
        // while "/img/up.png" with context path "/ctx" becomes an img tag with src
        // "/ctx/img/up.png".
        if (-1 == uploadifyConfig.getStartUploadButtonImg().indexOf("/")
            && -1 == uploadifyConfig.getStartUploadButtonImg().indexOf("."))
        {
            includeStrBuffer.append(uploadifyConfig.getStartUploadButtonImg()).append("&nbsp;");
        }
        else
        {
            includeStrBuffer.append("<img src=\"").append(contextPath).append(
                uploadifyConfig.getStartUploadButtonImg()).append("\"/>&nbsp;");
        }
        // The second link empties the upload queue through uploadifyClearQueue.
        includeStrBuffer.append("</a>&nbsp;").append(
            "<a href=\"javascript:jQuery('#uploadify').uploadifyClearQueue()\" ");
        if (!StringValidate.isEmpty(uploadifyConfig.getCanceUploadButtonStyleClass()))
        {
            includeStrBuffer.append(" class=\"").append(
                uploadifyConfig.getCanceUploadButtonStyleClass()).append("\" ");
        }
        includeStrBuffer.append(">");
        // The same text-or-image rule applies here, but no &nbsp; follows the cancel image.
        if (-1 == uploadifyConfig.getCanceUploadButtonImg().indexOf("/")
            && -1 == uploadifyConfig.getCanceUploadButtonImg().indexOf("."))
        {
            includeStrBuffer.append(uploadifyConfig.getCanceUploadButtonImg()).append("&nbsp;");
        }
        else
        {
            includeStrBuffer.append("<img src=\"").append(contextPath).append(
                uploadifyConfig.getCanceUploadButtonImg()).append("\"/>");
        }
        includeStrBuffer.append("</a>");
        // A write failure is only logged, and EVAL_PAGE still lets the rest of the page render.
        try
        {
            pageContext.getOut().print(includeStrBuffer.toString());
        }
        catch (IOException e)
        {
            logger.error("标签输出失败!", e);
        }
        return EVAL_PAGE;
    }
    
    /**
     * <p>
     * 转换文件类型描述.
     * </p>
     * 
     * @param allowFileType
     *            允许的文件格式
     * @return String 转换后的文件类型字符串
     */
    private String convertFileTypeDesc(String allowFileType)
    {
        String afterConvert = allowFileType;
        // "*.*" passes through unchanged; otherwise each comma becomes ";*." and "*." is prefixed,
        // so "doc,pdf" yields "*.doc;*.pdf".
        if (!"*.*".equals(afterConvert))
        {
            afterConvert = afterConvert.replaceAll(",", ";*.");
            afterConvert = new StringBuilder("*.").append(afterConvert).toString();
        }
        return afterConvert;
    }
    
    /**
     * <p>
     * 获取并打印当前类路径.
     * </p>
     * 
     * @return String 当前类路径
     */
    public String getClassPathStr()
    {
        // getResource("") gives the classpath root URL; its path is printed to standard output and
        // then looked up again for the return value.
        System.out.println(new StringBuilder("当前类路径为:").append(
            UploadifyProgressBarTag.class.getClassLoader().getResource("").getPath()).toString());
        return UploadifyProgressBarTag.class.getClassLoader().getResource("").getPath();
    }
}
