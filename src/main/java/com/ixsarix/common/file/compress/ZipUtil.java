/*
 * Builds, extracts and edits zip archives on the local file system with the org.apache.tools.zip
 * classes. Compression walks the source with getFileEntryName to get a flat list of paths, then
 * passes each path and its entry name to the private add, which writes one entry and returns the
 * same stream. Deleting or adding entries is not done in place: the archive is extracted to a new
 * temporary folder, rewritten over the original file from that folder, and the folder removed. An
 * IOException along the way leaves as a CompressException.
 */
package com.ixsarix.common.file.compress;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.FileManager;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {
	private static BaseLog log = LogFactory.getLogger(ZipUtil.class);

	private static ZipUtil zipUtil;

	private ZipUtil() {

	}

	/**
	 * Lazily creates the single shared instance; synchronized so two first callers cannot each
	 * build one. The instance has no fields of its own, since the logger and fileManager are
	 * static.
	 */
	public static synchronized ZipUtil getInstance() {
		if (zipUtil == null) {
			zipUtil = new ZipUtil();
		}
		return zipUtil;
	}

	private static FileManager fileManager = FileFactory.getFileManager();

	/**
	 * Derives the archive name next to the source: directory /data/logs gives /data/logs.zip, file
	 * /data/a.txt gives /data/a.zip, and a name with no dot just gets .zip appended.
	 */
	public String compress(String fileDir) throws CompressException {
		File file = new File(new File(fileDir).getAbsolutePath());
		String zipFileName;
		if (file.isDirectory()) {
			zipFileName = file.getPath()+".zip";
		} else {
			int dot = fileDir.lastIndexOf(".");
			zipFileName = (dot == -1 ? fileDir : fileDir.substring(0,dot))+".zip";
		}
		return this.compress(zipFileName, fileDir);
	}
	/**
	 * Splits the archive path into parent folder and file name, creating the folder first, so a
	 * relative name such as out/x.zip resolves against the working directory.
	 */
	public String compress(String zipFileName,String fileDir) throws CompressException{
		File file = new File(new File(zipFileName).getAbsolutePath());
		fileManager.createFolder(file.getParent());
		return compress(file.getName(),fileDir,file.getParent());
	}
	public String compress(String zipFileName, String fileDir, String zipFilePath)
			throws CompressException {
		File f = new File(fileDir);
		fileManager.createFolder(zipFilePath);
		File zipFile;
		if (zipFilePath.endsWith(File.separator)) {
			zipFile = new File(zipFilePath + zipFileName);
		} else {
			zipFile = new File(zipFilePath + File.separator + zipFileName);
		}
		try {
			// The old archive is deleted and an empty file created; failure of either is only
			// logged, so a first run, with nothing to delete, still goes on.
			if(!zipFile.delete())
			{
				log.error("原压缩文件删除失败："+zipFile.getAbsolutePath());
			}
			if(!zipFile.createNewFile())
			{
				log.error("压缩文件创建失败："+zipFile.getAbsolutePath());
			}
			List list = this.getFileEntryName(f);
			// A null list means the source path does not exist; the empty archive is removed
			// before the failure is raised.
			if (list==null||list.size()==0) {
				if(!zipFile.delete())
				{
					log.error("压缩文件删除失败："+zipFile.getAbsolutePath());
				}
				log.error("待压缩的目录不存在，原文件路径："+fileDir);
				throw new IOException("error:待压缩的目录不存在，原文件路径："+fileDir);
			}
			org.apache.tools.zip.ZipOutputStream out = new org.apache.tools.zip.ZipOutputStream(
					new FileOutputStream(zipFile));
			// With several paths, entry names are relative to the source: source /data/logs and
			// path /data/logs/a/b.txt give a/b.txt. With exactly one path only its last segment is
			// kept, so a lone file /data/a.txt becomes a.txt, as does a directory /data/logs
			// holding only a.txt.
			if (list.size() != 1) {
				for (int i = 0; i < list.size(); i++) {
					String filePath = (String) list.get(i);
					String entryName = filePath.substring(f.getPath().length() + 1,
							filePath.length());
					out = this.add(out, filePath, entryName);
				}
			} else {
				String filePath = (String) list.get(0);
				String entryName = filePath.substring(filePath
						.lastIndexOf(File.separator)
						+ 1, filePath.length());
				out = this.add(out, filePath, entryName);
			}
			out.close();
		} catch (IOException e) {
			throw new CompressException(e);
		}
		return zipFile.getPath();
	}
	/**
	 * Passes a null encoding, leaving the entry-name charset to ZipFile.
	 */
	public String decompress(String zipFileName,String targetPath) throws CompressException{
		return this.decompress(zipFileName, targetPath,null);
	}
	
	public String decompress(String zipFileName, String targetPath,String zipFileEncoding)
			throws CompressException{
		fileManager.createFolder(targetPath);
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFileName,zipFileEncoding);
			// Canonical target with a trailing separator, so the prefix check against /out/ cannot
			// be passed by a sibling such as /outside.
			String basePath = new File(targetPath + File.separator).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			Enumeration e = zipFile.getEntries();
			while (e.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				InputStream fis = zipFile.getInputStream(zipEntry);
				// Only file entries are written; folders come into being as the parents of written
				// files.
				if (!zipEntry.isDirectory()) {
					File file = new File(targetPath+File.separator+zipEntry.getName());
					// An entry such as ../x.txt extracted to /out resolves to /x.txt, which is not
					// under /out/, so extraction stops with an exception and later entries are not
					// written.
					if (!file.getCanonicalPath().startsWith(basePath)) {
						fis.close();
						log.error("压缩包条目路径超出目标目录：" + zipEntry.getName());
						throw new IOException("error:压缩包条目路径超出目标目录：" + zipEntry.getName());
					}
					File parentFile = file.getParentFile();
					// mkdirs also returns false when the folder already exists, so this warning
					// appears for every file after the first in a folder.
					if (!parentFile.mkdirs()) {
						log.warn("文件夹创建失败:" + parentFile.getAbsolutePath());
					}
					FileOutputStream fos = new FileOutputStream(file);
					byte[] b = new byte[1024];
					int len;
					while ((len = fis.read(b, 0, b.length)) != -1) {
						fos.write(b, 0, len);
					}
					fos.close();
					fis.close();
				}
			}
			return targetPath;
		} catch (IOException e) {
			throw new CompressException(e);
		} finally{
			if(zipFile!=null){
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Extracts into a folder named after the archive minus its last extension: /data/a.zip goes to
	 * /data/a.
	 */
	public String decompress(String zipFileName) throws CompressException{
		return this.decompress(zipFileName, zipFileName.substring(0,zipFileName.lastIndexOf(".")));
	}

	/**
	 * Rewrites zipFile without one entry. A name with no dot and no trailing separator is taken as
	 * a directory, so docs becomes docs plus the separator, and every entry starting with that
	 * prefix is dropped too; names are compared with the platform separator because they are
	 * rebuilt from extracted file paths.
	 */
	public void delete(String zipFile,String zipEntryName) throws CompressException{
		if(zipEntryName.indexOf(".")==-1&&(!zipEntryName.endsWith(File.separator))){ 
			//如果要删除的是目录，检查有没有加上分隔符。
			zipEntryName = zipEntryName+File.separator;
		}
		String temp = decompress(zipFile, createTempFolder()); //解压缩原始zip文件到新的临时目录
		File tmpFile = new File(zipFile);//覆盖原zip文件，作为压缩后的zip文件
		/**
		 * 重新压缩
		 */
		try {
			// Opening the output truncates the original archive, which is why its contents are
			// extracted to the temporary folder first.
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmpFile));
			List list = getFileEntryName(new File(temp));//temp是已经展开的原始文件的路径
			for (int i = 0; i < list.size(); i++) {
				String filePath = (String) list.get(i);
				// Strips the temporary folder and its separator to recover the entry name, e.g.
				// /tmp/zip123/docs/a.txt gives docs/a.txt.
				String entryName = filePath.substring(temp.length() + 1,filePath.length());
				if(!entryName.equals(zipEntryName)&&!(zipEntryName.endsWith(File.separator)&&entryName.startsWith(zipEntryName))){
					out = add(out,filePath,entryName);
				}
			}
			out.close();
		} catch (IOException e) {
			throw new CompressException(e);
		}
		fileManager.deleteFolder(temp);
	}	
	
	/**
	 * Appends newFile, or a directory tree, by first copying every extracted entry into the
	 * rewritten archive and then adding the new paths, named with the same one-path and many-path
	 * rules as compress.
	 */
	public void add(String zipFile,String newFile) throws CompressException{
		if (!new File(newFile).exists()) {
			throw new CompressException(new IOException("需要打包的文件路径不存在!该文件路径为"+newFile));
		}
		String temp = decompress(zipFile, createTempFolder()); //解压缩原始zip文件到新的临时目录
		File tmpFile = new File(zipFile);//覆盖原zip文件，作为压缩后的zip文件
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmpFile));
			List list = getFileEntryName(new File(temp));//temp是已经展开的原始文件的路径
			for (int i = 0; i < list.size(); i++) {
				String filePath = (String) list.get(i);
				String entryName = filePath.substring(temp.length() + 1,filePath.length());
				out = add(out,filePath,entryName);
			}
			fileManager.deleteFolder(temp);
			File addFile = new File(newFile);//要添加的文件系统层次
			list = getFileEntryName(addFile);
			if (list.size() != 1) {
				for (int i = 0; i < list.size(); i++) {
					String filePath = (String) list.get(i);
					String entryName = filePath.substring(addFile.getPath().length() + 1,filePath.length());
					out = add(out, filePath, entryName);
				}
			} else {
				//只是一个文件，没有文件夹
				String filePath = (String) list.get(0);
				String entryName = filePath.substring(filePath.lastIndexOf(File.separator)+ 1, filePath.length());
				out = add(out, filePath, entryName);
			}
			out.close();
		} catch (IOException e) {
			throw new CompressException(e);
		}
	}
	private String createTempFolder() throws CompressException {
		try {
			return Files.createTempDirectory("zip").toString();
		} catch (IOException e) {
			throw new CompressException(e);
		}
	}
	/**
	 * Writes one entry and returns the same stream for callers to reassign. On a missing path or a
	 * read error the stream is closed before the exception leaves, so the caller is left with a
	 * closed stream.
	 */
	private ZipOutputStream add(ZipOutputStream zipOutputStream, String newFile, String entryName)
			throws IOException {
		File file = new File(newFile);
		if(!file.exists()){
			zipOutputStream.close();
			log.info("需要打包的文件路径不存在!该文件路径为"+newFile);
			throw new IOException("需要打包的文件路径不存在!该文件路径为"+newFile);
		}
		if (file.isFile()) {	
			FileInputStream in = null;
			try {
				in = new FileInputStream(new File(newFile));
				byte[] data = new byte[1024];
				// Data goes in 1 KB chunks; closeEntry ends the entry before the next
				// putNextEntry.
				zipOutputStream.putNextEntry(new org.apache.tools.zip.ZipEntry(entryName));
				int count;
				while ((count = in.read(data)) != -1) {
					zipOutputStream.write(data, 0, count);
				}
				zipOutputStream.closeEntry();
			} catch (IOException e) {
				zipOutputStream.close();
				throw e;
			} finally {
				if (in != null) {
					in.close();
				}
			}
			return zipOutputStream;
		} else {
			// A directory gets an entry with no data; its name ends with a separator when it comes
			// from getFileEntryName's empty-folder marker.
			zipOutputStream.putNextEntry(new org.apache.tools.zip.ZipEntry(entryName));
			return zipOutputStream;
		}
	}

	/**
	 * Flattens a path into a list: a file gives its own path, an empty or unlistable directory
	 * gives its path plus a separator as a marker, and any other directory gives the joined lists
	 * of its children, recursively. A missing path gives null, so an existing path never gives an
	 * empty list.
	 */
	private List getFileEntryName(File file) {
		if (!file.exists()) {
			System.out.println("需要打包的文件目录不存在!");
			return null;
		}
		List<String> list = new ArrayList<String>();
		String path = file.getPath();
		if (!file.isDirectory()) {
			list.add(path);
			return list;
		} else {
			File[] f = file.listFiles();
			if (f == null || f.length == 0) {
				list.add(path + File.separator);
			} else {
				for (int i = 0; i < f.length; i++) {
					List l = getFileEntryName(f[i]);
					list.addAll(l);
				}
			}
			return list;
		}
	}
}
