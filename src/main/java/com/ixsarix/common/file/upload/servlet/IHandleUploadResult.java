package com.ixsarix.common.file.upload.servlet;

/**
 * 当客户端上传完成之后,自动调用的回调接口
 * 
 */
public interface IHandleUploadResult {

	/**
	 * 当客户端上传完成之后,自动调用的回调方法
	 * @param param uploadKeyInfo 用于解析哪条数据上传成功
	 * @return true 表示正确处理客户端的数据.
	 */
	public boolean handle(UploadResultParam param);

}
