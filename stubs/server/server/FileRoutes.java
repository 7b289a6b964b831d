package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The server replacement's file calls: uploads kept in memory, downloads of uploaded files or of the files under
 * stubs/server/files (named by the last segment of their server path).
 */
class FileRoutes {
	static void register(StubServer s) {
		s.web("MobileAPIs/api/ManageApi/UpLoadFile", c -> {
			c.user();
			byte[] file = firstPart(c.body, c.contentType);
			if (file == null) {
				return StubServer.fail("没有上传文件");
			}
			String path = "Upload\\" + UUID.randomUUID() + ".png";
			s.files.put(path, file);
			return StubServer.ok(path);
		});
		StubServer.Route download = c -> {
			String path = c.p("filepath");
			if (s.files.containsKey(path)) {
				return s.files.get(path);
			}
			File file = new File("stubs/server/files", path.substring(Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/')) + 1));
			if (path.isEmpty() || !file.isFile()) {
				throw new java.io.FileNotFoundException(path);
			}
			return Files.readAllBytes(file.toPath());
		};
		s.web("MobileAPIs/api/ManageApi/DownloadFile", download);
		s.web("MobileAPIs/api/File/DownloadFile", download);
		s.hosp("api/File/DownloadFile", download);
	}

	/** The content of the first part of a multipart/form-data body. */
	static byte[] firstPart(byte[] body, String contentType) {
		if (contentType == null || !contentType.contains("boundary=")) {
			return null;
		}
		byte[] boundary = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""))
				.getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, headEnd, 0);
		if (start < 0) {
			return null;
		}
		start += headEnd.length;
		int end = indexOf(body, boundary, start);
		return end < 0 ? null : java.util.Arrays.copyOfRange(body, start, end);
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}
}
