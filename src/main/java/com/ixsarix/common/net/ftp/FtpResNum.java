/*
 * Plain constants that pair each listed three-digit FTP reply code with a short Chinese
 * description of its meaning; the code appears only in the constant's name, and the string holds
 * only the description. Every field is a public static final String, so callers read them directly
 * through the class name.
 */
package com.ixsarix.common.net.ftp;

/**
 * Each constant is named by the three-digit FTP reply code it describes, so a reply line's first
 * three characters can be matched to a name by hand. The codes 202 and 502 share one text, as do
 * 450 and 550, so the text alone does not identify the code.
 */
public class FtpResNum {
	/**
	 * 新文件指示器上的重启标记
	 */
	public final static String FTP_RESPONSES_110 = "新文件指示器上的重启标记";
	/**
	 * 服务器准备就绪的时间（分钟数)
	 */
	public final static String FTP_RESPONSES_120 = "服务器准备就绪的时间（分钟数)";
	/**
	 * 打开数据连接，开始传输
	 */
	public final static String FTP_RESPONSES_125 = "打开数据连接，开始传输";
	/**
	 * 打开连接
	 */
	public final static String FTP_RESPONSES_150 = "打开连接";
	/**
	 * 成功
	 */
	public final static String FTP_RESPONSES_200 = "成功";
	/**
	 * 命令没有执行
	 */
	public final static String FTP_RESPONSES_202 = "命令没有执行";
	/**
	 * 系统状态回复
	 */
	public final static String FTP_RESPONSES_211 = "系统状态回复";
	/**
	 * 目录状态回复
	 */
	public final static String FTP_RESPONSES_212 = "目录状态回复";
	/**
	 * 文件状态回复
	 */
	public final static String FTP_RESPONSES_213 = "文件状态回复";
	/**
	 * 帮助信息回复
	 */
	public final static String FTP_RESPONSES_214 = "帮助信息回复";
	/**
	 * 系统类型回复
	 */
	public final static String FTP_RESPONSES_215 = "系统类型回复";
	/**
	 * 服务就绪
	 */
	public final static String FTP_RESPONSES_220 = "服务就绪";
	/**
	 * 退出网络
	 */
	public final static String FTP_RESPONSES_221 = "退出网络";
	/**
	 * 打开数据连接
	 */
	public final static String FTP_RESPONSES_225 = "打开数据连接";
	/**
	 * 结束数据连接
	 */
	public final static String FTP_RESPONSES_226 = "结束数据连接";
	/**
	 * 进入被动模式（IP 地址、ID 端口）
	 */
	public final static String FTP_RESPONSES_227 = "进入被动模式（IP 地址、ID 端口）";
	/**
	 * 登录因特网
	 */
	public final static String FTP_RESPONSES_230 = "登录因特网";
	/**
	 * 文件行为完成
	 */
	public final static String FTP_RESPONSES_250 = "文件行为完成";
	/**
	 * 路径名建立
	 */
	public final static String FTP_RESPONSES_257 = "路径名建立";
	/**
	 * 要求密码
	 */
	public final static String FTP_RESPONSES_331 = "要求密码";
	/**
	 * 要求帐号
	 */
	public final static String FTP_RESPONSES_332 = "要求帐号";
	/**
	 * 文件行为暂停
	 */
	public final static String FTP_RESPONSES_350 = "文件行为暂停";
	/**
	 * 服务关闭
	 */
	public final static String FTP_RESPONSES_421 = "服务关闭";
	/**
	 * 无法打开数据连接
	 */
	public final static String FTP_RESPONSES_425 = "无法打开数据连接";
	/**
	 * 文件不可用
	 */
	public final static String FTP_RESPONSES_450 = "文件不可用";
	/**
	 * 遇到本地错误
	 */
	public final static String FTP_RESPONSES_451 = "遇到本地错误";
	/**
	 * 磁盘空间不足
	 */
	public final static String FTP_RESPONSES_452 = "磁盘空间不足";
	/**
	 * 无效命令
	 */
	public final static String FTP_RESPONSES_500 = "无效命令";
	/**
	 * 错误参数
	 */
	public final static String FTP_RESPONSES_501 = "错误参数";
	/**
	 * 命令没有执行
	 */
	public final static String FTP_RESPONSES_502 = "命令没有执行";
	/**
	 * 错误指令序列
	 */
	public final static String FTP_RESPONSES_503 = "错误指令序列";
	/**
	 * 无效命令参数
	 */
	public final static String FTP_RESPONSES_504 = "无效命令参数";
	/**
	 * 未登录网络
	 */
	public final static String FTP_RESPONSES_530 = "未登录网络";
	/**
	 * 存储文件需要帐号
	 */
	public final static String FTP_RESPONSES_532 = "存储文件需要帐号";
	/**
	 * 文件不可用
	 */
	public final static String FTP_RESPONSES_550 = "文件不可用";
	/**
	 * 不知道的页类型
	 */
	public final static String FTP_RESPONSES_551 = "不知道的页类型";
	/**
	 * 超过存储分配
	 */
	public final static String FTP_RESPONSES_552 = "超过存储分配";
	/**
	 * 文件名不允许
	 */
	public final static String FTP_RESPONSES_553 = "文件名不允许";
}
