<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true"
	import="com.ixsarix.common.file.FileFactory,com.ixsarix.common.file.download.DownloadException,com.ixsarix.common.file.download.DownloadFileImpl,com.ixsarix.common.file.upload.FileUploadConfig"%><%
	// 按配置下载：id与name为配置的上传目录下的文件；按路径下载：path为该目录下的文件
	String id = request.getParameter("id");
	String result;
	if (request.getParameter("path") != null) {
		String path = FileUploadConfig.getInstance(id).getUploadPath() + "/" + request.getParameter("path");
		if (!DownloadFileImpl.isInsideDir(FileUploadConfig.getInstance(id).getUploadPath(), path)) {
			throw new DownloadException("path不在上传目录内,无法下载!");
		}
		String local = request.getParameter("local") != null ? request.getParameter("local") : request.getParameter("path");
		result = FileFactory.getDownloadFile(request, response).downloadingByPath(path, local);
	} else {
		result = FileFactory.getDownloadFile(request, response).downloadingByConfig(id, request.getParameter("name"), request.getParameter("local"));
	}
	if (!response.isCommitted()) {
		response.reset();
		response.setContentType("text/plain; charset=UTF-8");
		out.print(result);
	}
%>
