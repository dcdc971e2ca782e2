/*
 * Keeps files in one directory under a given key. An Editor writes into a "<key>.tmp" file,
 * commitTempFile moves that file into place as the cached file, and finishEdit deletes whatever
 * temp file is left. Both getFile and the Editor constructor create the directory if it is
 * missing.
 */
package com.velnelia.plugin.app;

import java.io.File;

/**
 * 简单维护一个缓存目录
 * 文件会按照给定的key值缓存在磁盘中
 *
 */
public class DiskCache {

    File directory;

    public DiskCache(File cacheDir) {
        directory = cacheDir;
    }

    File getFile(String key) {
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        return new File(directory, key);
    }

    Editor openEditor(String key) {
        return new Editor(this, key);
    }

    /**
     * A temporary file that receives the content before it is accepted into the cache.
     *
     */
    public static class Editor {
        final DiskCache cache;
        File tempFile;
        private String key;

        Editor(DiskCache cache, String url) {
            this.cache = cache;
            if (!cache.directory.exists())
            {
                cache.directory.mkdirs();
            }
            key = url;
            tempFile = new File(cache.directory, url + ".tmp");
        }

        /**
         * Returns the cached file if one already exists for the key, leaving the temp file alone.
         * Otherwise it renames a non-empty temp file into place, or deletes an empty or missing
         * temp file and returns null.
         */
        File commitTempFile() {
            File targetFile = cache.getFile(key);
            if (!targetFile.exists()) {
                if (tempFile.exists() && tempFile.length() > 0) {
                    tempFile.renameTo(targetFile);
                } else {
                    tempFile.delete();
                    targetFile = null;
                }
            }
            return targetFile;
        }

        /**
         * 成功commitTempFile后，会重命名下载的临时文件为cache文件，此时tempFile已经不存在，不会删除cache文件，可安全调用
         */
        void finishEdit(boolean success) {
            // File.length() is 0 for a file that does not exist, so an empty temp file and a
            // missing one are both deleted here.
            if (!success || tempFile.length() <= 0) {
                tempFile.delete();
            }
        }
    }

}
