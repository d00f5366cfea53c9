/*
 * Static stream helpers; the private constructor keeps the class from being instantiated.
 */
package com.pelroza.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils
{
    private IOUtils()
    {
    }

    /**
     * Copies the input stream to the output stream and closes both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        try
        {
            // Copies in chunks of up to 4096 bytes until read returns -1, and the finally block
            // closes both streams even when a read or write throws.
            byte[] buffer=new byte[4096];
            int read;
            while ((read=in.read(buffer))!=-1) out.write(buffer, 0, read);
        }
        finally
        {
            in.close();
            out.close();
        }
    }
}
