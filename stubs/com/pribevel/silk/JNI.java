package com.pribevel.silk;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Plain stand-in for the native silk-to-mp3 codec, which can't be had: it does not decode; it
 * writes the input's bytes to the mp3 path, so that the flow that plays or restores the result
 * goes on. The pcm scratch path is not used.
 */
public class JNI {

    /** @return 0 when the output was written, -1 otherwise */
    public static int convert(String amr, String mp3, String pcm) {
        try {
            Files.copy(Paths.get(amr), Paths.get(mp3), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
