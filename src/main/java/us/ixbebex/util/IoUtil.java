/*
 * Reads and writes whole text files and app assets as single strings; each call opens and closes
 * its own stream.
 */
package us.ixbebex.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class IoUtil {
    private static final String CHARSET = "UTF-8";

    private IoUtil() {
    }

    public static void writeFile(String path, String text) throws FileNotFoundException {
        PrintWriter writer = new PrintWriter(path);
        writer.print(text);
        writer.close();
    }

    public static String readFile(String path) throws FileNotFoundException {
        // The \A delimiter matches only at the start of input, so one token is the whole file; an
        // empty file yields no token, hence the empty-string fallback.
        Scanner scanner = new Scanner(new File(path), CHARSET).useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }

    public static String readAsset(String assetPath, Context context) throws IOException {
        InputStream inputStream = context.getAssets().open(assetPath);
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Bytes are collected first and decoded once, so a UTF-8 character split between two
            // 4096-byte reads still decodes whole.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toString(CHARSET);
        } finally {
            inputStream.close();
        }
    }
}
