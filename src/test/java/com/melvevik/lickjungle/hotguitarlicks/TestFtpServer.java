/*
 * Runs an Apache FtpServer inside the test JVM. start() must come first, since addFile and addLick
 * write into the folder it creates. stop() ends the server, turns clients away and deletes the
 * whole temp tree. The system properties it sets are process-wide, so every FTP connection made
 * after start goes to this server until stop.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An FTP server on 127.0.0.1 for tests. It logs in the user FtpDownloadTask sends and serves the
 * folder /hotguitarlicks from a temp home. start() points the FTP client stand-in at it through
 * the system properties ftp.host and ftp.port, and stop() at the closed port 1.
 */
public class TestFtpServer {
	private FtpServer server;
	private File folder;

	public void start() throws Exception {
		folder = new File(Files.createTempDirectory("ftphome").toFile(), "hotguitarlicks");
		folder.mkdir();
		int port;
		// Binds port 0 so the system picks a free port, closes the socket, then hands that number
		// to the listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		BaseUser user = new BaseUser();
		user.setName("user@downloads.example");
		user.setPassword("FTP_PASSWORD_PLACEHOLDER");
		// The home is the temp folder, so served paths start with /hotguitarlicks.
		user.setHomeDirectory(folder.getParent());
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		System.setProperty("ftp.host", "127.0.0.1");
		System.setProperty("ftp.port", String.valueOf(port));
	}

	public void stop() throws IOException {
		server.stop();
		// Port 1 refuses, so the app still reaches no other host.
		System.setProperty("ftp.port", "1");
		try (Stream<Path> files = Files.walk(folder.getParentFile().toPath())) {
			// Reverse order visits children before their folders, so each folder is empty when it
			// is deleted.
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	/** Serves data as /hotguitarlicks/name. */
	public void addFile(String name, byte[] data) throws IOException {
		Files.write(new File(folder, name).toPath(), data);
	}

	/** Serves /hotguitarlicks/code.zip holding the bundled lick folder assets/songs/bundledCode as code/. */
	public void addLick(String bundledCode, String code) throws IOException {
		Path source = Paths.get("src/main/assets/songs", bundledCode);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, code + ".zip")));
				Stream<Path> files = Files.walk(source)) {
			// A for loop over the stream's iterator lets an IOException from Files.copy propagate,
			// which a lambda could not throw.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Entry names use '/' on every system and start with code, so the archive unpacks
				// into a code folder.
				zip.putNextEntry(new ZipEntry(code + "/" + source.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
	}
}
