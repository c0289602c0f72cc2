package com.zenbevio.secure.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes a stream to a file. */
public class FileSaver {
	public static void save(InputStream is, File file) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			IoUtils.copyLong(is, os);
		} finally {
			IoUtils.closeQuietly(os);
		}
	}
}
