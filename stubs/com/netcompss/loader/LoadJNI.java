/*
 * Replacement for the ffmpeg4android library's LoadJNI, which no registry serves: it hands the
 * command on to this machine's ffmpeg and keeps ffmpeg's output, then the return code, in
 * <work folder>/vk.log, where GeneralUtils.getReturnCodeFromLog reads it.
 */
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LoadJNI {

    public void run(String[] command, String workFolder, Context context)
            throws IOException, InterruptedException {
        File log = new File(workFolder, GeneralUtils.LOG_NAME);
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(log).start();
        int code = process.waitFor();
        FileWriter writer = new FileWriter(log, true);
        writer.write(GeneralUtils.RETURN_CODE + code + "\n");
        writer.close();
    }
}
