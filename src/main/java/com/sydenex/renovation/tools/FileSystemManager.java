/*
 * Resolves named folders under app-specific storage, creates them on demand and returns absolute
 * paths ending in a separator, so callers append a file name directly.
 */
package com.sydenex.renovation.tools;

import android.content.Context;

import java.io.File;

/**
 * 应用存储中的目录，不存在时创建，路径以分隔符结尾
 */
public class FileSystemManager {

	/** 图片缓存目录 */
	public static String getCacheImgFilePath(Context context) {
		return getPath(context, "cacheImg");
	}

	/** 临时文件目录（拍照、下载安装包） */
	public static String getTemporaryPath(Context context) {
		return getPath(context, "temp");
	}

	/** 用户头像目录 */
	public static String getUserHeadPath(Context context, String userId) {
		// Nests one folder per user, e.g. userId "42" gives .../head/42/.
		return getPath(context, "head" + File.separator + userId);
	}

	private static String getPath(Context context, String name) {
		// 优先外部存储的应用目录，没有时用内部目录
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
