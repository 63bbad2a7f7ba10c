package com.sysabex.sdk.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for attachments, log files and the crash file. Text is read and written as UTF-8.
 */
public class FileUtility {

	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				// Copies in 8 KiB chunks, so memory use doesn't grow with file size.
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
			} finally {
				// The output is closed before the input, and each close runs even if the copy
				// throws.
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static byte[] convertFileToBytes(File file) throws IOException {
		// The int cast overflows for files larger than 2 GiB. A missing file has length 0, and
		// opening it below throws.
		byte[] bytes = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int offset = 0;
			int read;
			// Stops early at end of stream, so a file that shrank leaves zero bytes at the end of
			// the array.
			while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1)
				offset += read;
		} finally {
			in.close();
		}
		return bytes;
	}

	/**
	 * Returns null when the file can't be read.
	 */
	public static String readFileText(File file) {
		try {
			return new String(convertFileToBytes(file), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void appendStringToFile(String text, File file) {
		write(text, file, true);
	}

	public static void writeStringAsFile(String text, File file) {
		write(text, file, false);
	}

	private static void write(String text, File file, boolean append) {
		try {
			// Creates the file if it is missing. Without append, existing content is truncated.
			OutputStream out = new FileOutputStream(file, append);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Errors are only printed; the caller can't tell a write failed.
			e.printStackTrace();
		}
	}
}
