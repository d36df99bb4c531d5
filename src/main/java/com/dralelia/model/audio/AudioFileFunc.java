package com.dralelia.model.audio;

import android.os.Environment;

import java.io.File;

/**
 * Where the recorded voice goes (MediaRecordFunc).
 */
public class AudioFileFunc {

    private static final String AMR_FILE_NAME = "FinalAudio.amr";

    /** Whether external storage is mounted and writable. */
    public static boolean isSdcardExit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The recording file on external storage; "" when there is no storage. */
    public static String getAMRFilePath() {
        if (!isSdcardExit()) {
            return "";
        }
        return new File(Environment.getExternalStorageDirectory(), AMR_FILE_NAME).getAbsolutePath();
    }

    /** Size of the file in bytes; -1 when it does not exist. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : -1;
    }
}
