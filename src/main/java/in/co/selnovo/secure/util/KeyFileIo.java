/*
 * Static helpers that write a byte array to a file and read a whole file back into one.
 */
package in.co.selnovo.secure.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the wrapped key file as raw bytes.
 */
public final class KeyFileIo {
    private KeyFileIo() {
    }

    public static void write(File file, byte[] data) throws IOException {
        // The finally block closes the stream even when the write fails.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static byte[] read(File file) throws IOException {
        // The buffer is sized from the file's length, and readFully fills exactly that many bytes
        // or throws EOFException.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }
}
