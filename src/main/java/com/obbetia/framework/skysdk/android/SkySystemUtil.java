package com.obbetia.framework.skysdk.android;

import java.io.File;

public class SkySystemUtil {

	/** The shell commands execCmd runs, by their program name. */
	public enum LINUX_CMD {
		LINUX_CMD_CHMOD("chmod");

		private final String program;

		private LINUX_CMD(String program) {
			this.program = program;
		}
	}

	/**
	 * Runs the command with the given arguments (split at spaces) and waits for it; false when it
	 * cannot be run or exits with an error.
	 */
	public static boolean execCmd(LINUX_CMD cmd, String args) {
		try {
			String line = cmd.program + " " + args.trim();
			return Runtime.getRuntime().exec(line.split("\\s+")).waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Size of the file in bytes, 0 when it does not exist. */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/** Bytes free for this app on the file system that holds path. */
	public static long getAvailSpace(String path) {
		return new File(path).getUsableSpace();
	}
}
