// Stand-in for xUtils' class ResponseStream, written from this app's callers.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The answer of HttpUtils.sendSync. The body has been read in full when it is made, so
 * readString can be called again (the engines do) and gives the same text, and readFile works
 * before or after it.
 */
public class ResponseStream {

	private final byte[] body;
	private final String charset;
	private String text;

	/** Made by HttpUtils from the whole body and the charset that the response names. */
	public ResponseStream(byte[] body, String charset) {
		this.body = body;
		this.charset = charset;
	}

	/** The body decoded in the response's charset (UTF-8 when it names none). */
	public String readString() throws IOException {
		if (text == null) {
			text = new String(body, charset);
		}
		return text;
	}

	/** Writes the body to the file at path, making its directory and replacing the file. */
	public void readFile(String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot make directory " + dir);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}
}
