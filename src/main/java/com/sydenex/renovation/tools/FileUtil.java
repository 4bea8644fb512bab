/*
 * Recursively empties a folder: subfolders are emptied first so that their own delete can succeed,
 * and a missing path or a non-folder returns silently.
 */
package com.sydenex.renovation.tools;

import java.io.File;

public class FileUtil {
	/** 删除目录里的内容，保留目录本身 */
	public static void deleteDirectory(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDirectory(file.getAbsolutePath());
			}
			file.delete();
		}
	}
}
