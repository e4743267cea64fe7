/*
 * File-system helpers over java.io.File for class-path stream lookup, creating, deleting, copying
 * and moving files and folders, and recursive listing. Folder copy and folder delete recurse
 * through the tree, calling copyFile or deleteFolder for each entry. A move is a copy followed by
 * a delete of the source. The class keeps no state, so its calls need no particular order.
 */
package com.ixsarix.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理器的实现
 */
public class FileManagerImpl implements FileManager {

	public InputStream getFileStreamByClassPath(String classPath) {
		// Class loader resource names take no leading slash, so "/conf/a.xml" becomes
		// "conf/a.xml".
		String path = classPath.startsWith("/") ? classPath.substring(1) : classPath;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// Tries the thread context loader first, then falls back to the loader of this class; the
		// result is null when neither finds the resource.
		InputStream in = loader == null ? null : loader.getResourceAsStream(path);
		return in != null ? in : FileManagerImpl.class.getClassLoader().getResourceAsStream(path);
	}

	public void createFile(File file, String encoding) throws FileException {
		try {
			// Missing parent directories are created first; a bare file name has no parent, so
			// this step is skipped.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				// An existing file is left untouched; a missing one is created empty by opening a
				// writer in the given encoding and closing it at once.
				new OutputStreamWriter(new FileOutputStream(file), encoding).close();
			}
		} catch (IOException e) {
			throw new FileException("创建文件失败：" + file, e);
		}
	}

	public boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// Returns false for a directory or a missing path without trying to delete anything.
		return file.isFile() && file.delete();
	}

	public boolean deleteFolder(String folderPath) {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			return false;
		}
		// Children are removed depth-first because File.delete only removes an empty directory;
		// failures on children are not reported, but they leave the folder non-empty, so the final
		// delete returns false.
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteFolder(child.getPath());
				} else {
					child.delete();
				}
			}
		}
		return folder.delete();
	}

	public boolean createFolder(String folderPath) {
		if (folderPath == null) {
			// A null path counts as success, which lets copyFile pass the parent of a target that
			// has no parent directory.
			return true;
		}
		File folder = new File(folderPath);
		return folder.isDirectory() || folder.mkdirs();
	}

	public void copyFile(String sourcePath, String targetPath) throws FileException {
		File source = new File(sourcePath);
		if (!source.isFile()) {
			throw new FileException("源文件不存在：" + sourcePath);
		}
		File target = new File(targetPath);
		createFolder(target.getParent());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			// Copies in 8 KB chunks until read returns -1; an existing target file is overwritten.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			throw new FileException("复制文件失败：" + sourcePath, e);
		} finally {
			// Both streams are closed even when the copy fails, and close swallows its own errors
			// so the original failure is the one thrown.
			close(in);
			close(out);
		}
	}

	public void copyFolder(String sourcePath, String targetPath) throws FileException {
		File source = new File(sourcePath);
		if (!source.isDirectory()) {
			throw new FileException("源文件夹不存在：" + sourcePath);
		}
		createFolder(targetPath);
		// Each child is copied under the same name inside the target, recursing into
		// subdirectories.
		for (File child : source.listFiles()) {
			String target = targetPath + File.separator + child.getName();
			if (child.isDirectory()) {
				copyFolder(child.getPath(), target);
			} else {
				copyFile(child.getPath(), target);
			}
		}
	}

	public boolean isFolderExist(String folderPath) {
		return new File(folderPath).isDirectory();
	}

	public boolean isFileExist(String filePath) {
		return new File(filePath).isFile();
	}

	public void moveFile(String sourcePath, String targetPath) throws FileException {
		// The source is deleted only after copyFile returns, so a copy failure throws before any
		// delete; the result of the delete itself is ignored.
		copyFile(sourcePath, targetPath);
		deleteFile(sourcePath);
	}

	public void moveFolder(String sourcePath, String targetPath) throws FileException {
		copyFolder(sourcePath, targetPath);
		deleteFolder(sourcePath);
	}

	public String getExtension(String fileName) {
		int index = fileName.lastIndexOf('.');
		// The dot is kept: "a.tar.gz" gives ".gz", and a name without a dot gives an empty result.
		return index < 0 ? "" : fileName.substring(index);
	}

	public List<File> getAllFiles(File path) {
		List<File> list = new ArrayList<File>();
		// Collects files only, never directories, depth-first; a path that is not a directory or
		// cannot be listed yields an empty list.
		File[] children = path.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					list.addAll(getAllFiles(child));
				} else {
					list.add(child);
				}
			}
		}
		return list;
	}

	/**
	 * Null streams are skipped, and an IOException on close is discarded.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
