package com.syvovio.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Small system files such as /sys/class/net/wlan0/address. */
class FileUtil2 {

	/** The file's first line, trimmed. */
	static String readFileText(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} finally {
			reader.close();
		}
	}
}
