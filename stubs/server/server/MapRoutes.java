package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server replacement's indoor-map calls (see StubServer).
 */
class MapRoutes {
	static void register(StubServer s) {
		// The hospital's map package: DaoZhen.zip holding its map.xml, kept as stubs/server/map-SPCODE.xml.
		s.web("MobileAPIs/api/SPHosp/SPNavPkg", c -> {
			JsonObject h = s.find("hospitals", "SPCode", c.p("SPCode"));
			File map = new File("stubs/server/map-" + c.p("SPCode") + ".xml");
			if (h == null || h.get("MapFilePath").getAsString().isEmpty() || !map.isFile()) {
				throw new FileNotFoundException("no map package for " + c.p("SPCode"));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("map.xml"));
			zip.write(Files.readAllBytes(map.toPath()));
			zip.close();
			return out.toByteArray();
		});
	}
}
