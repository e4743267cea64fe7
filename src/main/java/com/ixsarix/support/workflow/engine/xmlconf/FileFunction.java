/*
 * Static file helpers that copy files, empty directories, and keep backups in a directory named
 * tmp. moveTmp writes a copy into a tmp directory. rollBack and removeTmpFile work on the tmp
 * directory under the path they are given: rollBack copies each backup back over the original and
 * then deletes tmp, while removeTmpFile only deletes it. copy logs any failure and rethrows it to
 * the caller.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileFunction {

    static BaseLog log = LogFactory.getLogger(FileFunction.class);

    /**
     * 清空目录下的文件
     */
    public static void deleteContent(String contentPath) {
        File file = new File(contentPath);
        deleteContent(file);
        return;
    }

    /**
     * 清空目录下的文件
     */
    public static void deleteContent(File file) {
        // Deletes files only and recurses into subdirectories, so the directories themselves
        // remain. Null, missing or non-directory input and empty listings return at once, and the
        // results of delete are not checked.
        if (BaseFunction.checkObjectNull(file)) {
            return;
        } else if (!file.exists()) {
            return;
        } else if (!file.isDirectory()) {
            return;
        }

        File[] child = file.listFiles();
        if (BaseFunction.checkObjectNull(child)) {
            return;
        } else if (child.length <= 0) {
            return;
        }
        for (File tmp : child) {
            if (tmp.isFile()) {
                tmp.delete();
            } else if (tmp.isDirectory()) {
                deleteContent(tmp);
            }
        }

        return;
    }

    /**
     * 复制文件
     *
     * @throws Exception
     */
    public static void copy(File src, File dst) throws Exception {
        // Streams the data in 1 KB chunks and overwrites an existing dst. Both streams are closed
        // in finally, the input first.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            log.debug("复制文件异常：", e.getCause());
            throw e;
        } finally {
            if (null != in) {
                in.close();
            }
            if (null != out) {
                out.close();
            }
        }
    }

    /**
     * 将已存在的文件复制到上两级目录下的tmp目录
     *
     * @throws Exception
     */
    public static void moveTmp(File file) throws Exception {
        // The tmp directory sits beside the file's parent, so for /a/b/c.xml the copy is
        // /a/tmp/c.xml. mkdir creates only that one level, and a null or missing file does
        // nothing.
        if (file != null && file.exists()) {
            File bakFile = new File(file.getParentFile().getParent(), "tmp");
            if (!bakFile.exists()) {
                bakFile.mkdir();
            }
            File bak = new File(bakFile.getPath(), file.getName());
            copy(file, bak);
        }
    }

    /**
     * 操作回滚：用tmp目录中的文件恢复
     *
     * @throws Exception
     */
    public static void rollBack(String path) throws Exception {
        // Each file in path/tmp is copied back into path under its own name with every digit
        // removed and then the regex .bak removed, so process2.bak becomes process. The same-named
        // file in path/bak is then deleted, and bak itself is deleted only if it is left empty.
        File tmpFile = new File(path, "tmp");
        File bakFile = new File(path, "bak");
        if (tmpFile.exists() && tmpFile.isDirectory()) {
            for (File tmp : tmpFile.listFiles()) {
                copy(tmp, new File(path, tmp.getName().replaceAll("\\d", "").replaceAll(".bak", "")));
                File bak = new File(bakFile.getPath(), tmp.getName());
                //删除生成的文件
                tmp.delete();
                //删除其中的bak文件
                bak.delete();
            }

            //删除该目录
            tmpFile.delete();
            //如果bak目录也空则删除
            File[] bakChildren = bakFile.listFiles();
            if (bakChildren != null && bakChildren.length == 0) {
                bakFile.delete();
            }

        }
    }

    /**
     * 删除tmp目录中的备份文件
     *
     * @throws Exception
     */
    public static void removeTmpFile(String path) throws Exception {
        File tmpFile = new File(path, "tmp");
        if (tmpFile.exists() && tmpFile.isDirectory()) {
            for (File tmp : tmpFile.listFiles()) {
                //删除生成的文件
                tmp.delete();
            }

            //删除该目录
            tmpFile.delete();

        }
    }

    /**
     * 判断文件是否已存在
     */
    public static boolean isExsitFile(String fileName) {

        File file = new File(fileName);

        return file.exists();
    }

}
