package com.ixsarix.common.file;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public interface FileManager {

    /**
     * Description: 从类路径中取得指定路径文件的输入流
     * 
     * @param classPath
     * @return
     */
    public InputStream getFileStreamByClassPath(String classPath);

    /**
     * Description: 创建文件
     * 
     * @param file
     * @param encoding
     * @throws FileException
     */
    public void createFile(File file, String encoding) throws FileException;

    /**
     * Description: 删除文件
     * 
     * @param filePath
     * @return
     */
    public boolean deleteFile(String filePath);

    /**
     * Description: 删除文件夹
     * 
     * @param folderPath
     * @return
     */
    public boolean deleteFolder(String folderPath);

    /**
     * Description: 创建文件夹
     * 
     * @param folderPath
     * @return
     */
    public boolean createFolder(String folderPath);

    /**
     * Description: 复制文件
     * 
     * @param sourcePath
     *            源文件
     * @param targetPath
     *            目标文件
     */
    public void copyFile(String sourcePath, String targetPath)
            throws FileException;

    /**
     * Description: 复制文件夹
     * 
     * @param sourcePath
     * @param targetPath
     */
    public void copyFolder(String sourcePath, String targetPath)
            throws FileException;

    /**
     * Description: 判断文件夹是否存在
     * 
     * @param folderPath
     * @return
     */
    public boolean isFolderExist(String folderPath);

    /**
     * Description: 判断文件是否存在
     * 
     * @param filePath
     * @return
     */
    public boolean isFileExist(String filePath);

    /**
     * Description: 移动文件
     * 
     * @param sourcePath
     * @param targetPath
     * @throws FileException
     */
	public void moveFile(String sourcePath, String targetPath)
			throws FileException;

    /**
     * Description:移动文件夹
     * 
     * @param sourcePath
     * @param targetPath
     * @throws FileException
     */
	public void moveFolder(String sourcePath, String targetPath)
			throws FileException;
    
    /**
     * 
     * Description 方法说明: 通过文件名得到当前文件的扩展名,返回的扩展名以 .提示
     * 
     * @param fileName
     * @return 加入了 . 的文件的扩展名
     * 
     */
    public String getExtension(String fileName);
    
    
    /**
     * 
     * Description 返回在一个文件夹内的所有文件，注意此处传进的是一个文件夹的File 返回的是一个列表
     * 
     * @param path
     * 
     */
    public List<File> getAllFiles(File path);

}
