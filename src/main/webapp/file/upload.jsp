<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true"
	import="com.ixsarix.common.file.upload.*"%>
<%-- 接收浏览器上传：按id取fileupload.cfg.xml中的配置，返回表单域与文件名映射 --%>
<%
	FileUpload uploader = FileUploadFactory.getFileUploader(FileUploadConfig.getInstance(request.getParameter("id")));
	try {
		uploader.uploadFile(new FileUploadParameters(pageContext));
		out.print(uploader.getReturnMap());
	} catch (UploadException e) {
		response.setStatus(400);
		out.print(e.getMessage());
	}
%>
