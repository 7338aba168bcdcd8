/*
 * Runs one shell command with root rights: it starts the first su binary found in a fixed list and
 * writes the command and an exit to its standard input. The result is only true or false. A
 * missing su, an exception or a non-zero exit code all give false, and output is never read.
 */
package com.obvetor.general.root;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;

/**
 * 以root权限执行命令。su 只在手机上找（/system/bin、/system/xbin、/sbin）：
 * 没有 su 的手机（未root）直接返回 false，与 su 被拒绝时一样。
 */
public class MyPackageInstaller {
	private static final String TAG = "MyPackageInstaller";
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };

	/**
	 * 通过 su 执行 command，成功（退出码为0）返回 true
	 */
	public static boolean RootCommand(String command) {
		String su = null;
		for (int i = 0; i < SU_PATHS.length; i++) {
			// Checks only that the file exists, not that it runs; the first match in SU_PATHS
			// order is used.
			if (new File(SU_PATHS[i]).exists()) {
				su = SU_PATHS[i];
				break;
			}
		}
		if (su == null) {
			Log.d(TAG, "no su: " + command);
			return false;
		}
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec(su);
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			// Without exit, the su shell would wait for more input and waitFor would not return.
			os.writeBytes("exit\n");
			os.flush();
			// Blocks the calling thread until su ends, so a call on the UI thread holds it for
			// that long.
			return process.waitFor() == 0;
		} catch (Exception e) {
			Log.d(TAG, "su failed: " + e.getMessage());
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (process != null) {
					// destroy ends the process if an error left it running; after a normal waitFor
					// it has already ended.
					process.destroy();
				}
			} catch (Exception e) {
			}
		}
	}
}
