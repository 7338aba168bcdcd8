// Stand-in for xUtils' class RequestParams, written from this app's callers.
package com.lidroid.xutils.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The fields of a request, kept in the order they were added; a name added twice is sent twice.
 * HttpUtils sends them as the body of a POST (application/x-www-form-urlencoded in UTF-8, or
 * multipart/form-data once a File is among them) and as the query string of a GET.
 */
public class RequestParams {

	private static final String CHARSET = "UTF-8";

	private final List<String> names = new ArrayList<String>();
	/** A String (null allowed, sent as empty) or a File, per name. */
	private final List<Object> values = new ArrayList<Object>();

	public RequestParams() {
	}

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
	}

	/** The encoded fields as a body; a form when there is no File, multipart otherwise. */
	public Entity getEntity() {
		// With no fields added, this stub still returns an empty form body, where xUtils'
		// getEntity returns null.
		try {
			if (hasFile()) {
				return multipart();
			}
			return new Entity("application/x-www-form-urlencoded; charset=" + CHARSET, form().getBytes(CHARSET));
		} catch (IOException e) {
			throw new IllegalStateException("cannot encode the request fields: " + e.getMessage(), e);
		}
	}

	/** True when a File was added; such fields cannot go into a query string. */
	public boolean hasFile() {
		for (Object value : values) {
			if (value instanceof File) {
				return true;
			}
		}
		return false;
	}

	private String form() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			Object value = values.get(i);
			sb.append(URLEncoder.encode(names.get(i), CHARSET)).append('=');
			if (value != null) {
				sb.append(URLEncoder.encode(value.toString(), CHARSET));
			}
		}
		return sb.toString();
	}

	private Entity multipart() throws IOException {
		String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < names.size(); i++) {
			Object value = values.get(i);
			String name = quote(names.get(i));
			out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
			if (value instanceof File) {
				File file = (File) value;
				String type = URLConnection.guessContentTypeFromName(file.getName());
				out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
						+ quote(file.getName()) + "\"\r\n").getBytes(CHARSET));
				out.write(("Content-Type: " + (type != null ? type : "application/octet-stream")
						+ "\r\n\r\n").getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes(CHARSET));
				out.write(("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
				if (value != null) {
					out.write(value.toString().getBytes(CHARSET));
				}
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return new Entity("multipart/form-data; boundary=" + boundary, out.toByteArray());
	}

	private static String quote(String s) {
		return s.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
	}

	/** An encoded request body. */
	public static final class Entity {

		private final String contentType;
		private final byte[] content;

		Entity(String contentType, byte[] content) {
			this.contentType = contentType;
			this.content = content;
		}

		public String getContentType() {
			return contentType;
		}

		public long getContentLength() {
			return content.length;
		}

		public InputStream getContent() throws IOException {
			return new ByteArrayInputStream(content);
		}
	}
}
