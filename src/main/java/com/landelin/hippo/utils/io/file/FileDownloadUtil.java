package com.landelin.hippo.utils.io.file;

import com.landelin.hippo.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a url into a file.
 */
public class FileDownloadUtil {
    private FileDownloadUtil() {
    }

    /**
     * Fails with IOException on a status other than 200; a partly written file is deleted.
     */
    public static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download " + url + " failed: " + connection.getResponseCode());
            }
            FileUtils.getFileFromInputStream(file, connection.getInputStream());
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
    }
}
