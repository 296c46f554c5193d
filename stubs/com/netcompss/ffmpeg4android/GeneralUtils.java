/*
 * Replacement for the ffmpeg4android library's GeneralUtils, which no registry serves: the file
 * and log helpers that the share screen calls, around LoadJNI's run of this machine's ffmpeg.
 */
package com.netcompss.ffmpeg4android;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class GeneralUtils {
    public static final String LOG_NAME = "vk.log";
    public static final String RETURN_CODE = "return code: ";

    public static boolean deleteFileUtil(String path) {
        return new File(path).delete();
    }

    /** Splits a command line into its arguments. */
    public static String[] utilConvertToComplex(String command) {
        return command.trim().split("\\s+");
    }

    /** Copies a file into the folder; a folder, or a file already there, is left alone. */
    public static void copyFileToFolder(String filePath, String folderPath) throws IOException {
        File file = new File(filePath);
        File target = new File(folderPath, file.getName());
        if (file.isFile() && !target.getCanonicalFile().equals(file.getCanonicalFile())) {
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The return code that LoadJNI.run wrote last into the work folder's log, or null. */
    public static String getReturnCodeFromLog(String workFolder) {
        String code = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(workFolder, LOG_NAME)));
            for (String line; (line = reader.readLine()) != null;) {
                if (line.startsWith(RETURN_CODE)) {
                    code = line.substring(RETURN_CODE.length());
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }
}
