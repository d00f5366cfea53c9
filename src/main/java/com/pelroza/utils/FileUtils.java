/*
 * Static helpers for paths and files: turning absolute paths into relative ones or ones under a
 * ${variable} prefix, joining and testing paths, copying and syncing files, reading and writing
 * text or bytes, and finding extensions, MIME types, and temp, home and code-root directories.
 * getRelativePath and usePathVariable share one prefix-matching algorithm on canonical paths, and
 * syncFiles depends on copyFile keeping the source timestamp. The only shared state is the MIME
 * table, loaded from a class resource on the first getMimeType call. Depending on the method,
 * failures are wrapped in RuntimeException, thrown as IOException, or printed with a fallback.
 */
package com.pelroza.utils;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

import sun.net.www.MimeEntry;
import sun.net.www.MimeTable;

public class FileUtils
{
    /**
     * Extension-to-MIME-type table; it stays null until getMimeType first loads it.
     */
    private static Properties mimeTypes;

    private FileUtils()
    {
    }

    /**
     * Returns path relative to the directory currentPath, or to its parent when currentPath names
     * an existing file. Both must be absolute or a RuntimeException is thrown, and canonical forms
     * are compared, so links and . or .. segments are resolved first.
     */
    public static String getRelativePath(String currentPath, String path)
    {
        try
        {
            File current=new File(currentPath);
            if (!current.isAbsolute()) throw new RuntimeException("Current path is not absolute");
            File file=new File(path);
            if (!file.isAbsolute()) throw new RuntimeException("Path is not absolute");

            String cPath=file.getCanonicalPath();
            if (current.isFile()) current=current.getParentFile();
            String cCurrentPath=current.getCanonicalPath();

            // i ends as the length of the longest common character prefix of the two canonical
            // paths.
            int i=0;
            while (i<cPath.length() && i<cCurrentPath.length() && cPath.charAt(i)==cCurrentPath.charAt(i)) i++;
            // With no common prefix, as with different drive roots, the input path is returned as
            // given, not in canonical form.
            if (i==0) return path;

            // Path lies under the current directory: current /a/b and path /a/b/c/d.txt give i=4,
            // so the result is c/d.txt.
            if (i==cCurrentPath.length() && cPath.startsWith(File.separator, i))
            {
                return cPath.substring(i+File.separator.length(), cPath.length());
            }

            // If the match stopped mid-name, as with /a/bc against /a/bd, i backs up to the last
            // separator so only whole names count as common.
            if (!cCurrentPath.startsWith(File.separator, i))
            {
                i=cCurrentPath.lastIndexOf(File.separator, i);
            }

            // Example: current /a/b/c/x and path /a/b/d give i=4, cPath ../d and cCurrentPath
            // /c/x; the loop below finds one more separator in /c/x and yields ../../d.
            cPath=".."+cPath.substring(i, cPath.length());
            cCurrentPath=cCurrentPath.substring(i, cCurrentPath.length());

            // Each separator after the first in the remaining current suffix adds one more ../
            // level.
            int index=cCurrentPath.indexOf(File.separator, 1);
            while (index>=0)
            {
                cPath=".."+File.separator+cPath;
                index=cCurrentPath.indexOf(File.separator, index+1);
            }
            return cPath;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same walk as getRelativePath, with variableValue as the base directory and ${variableName}
     * plus a separator prepended: base /home/u and path /home/u/docs/a give ${HOME}/docs/a when
     * variableName is HOME. With no common prefix the path comes back as given, without the
     * variable.
     */
    public static String usePathVariable(String path, String variableName, String variableValue)
    {
        try
        {
            File current=new File(variableValue);
            if (!current.isAbsolute()) throw new RuntimeException("Current path is not absolute");
            File file=new File(path);
            if (!file.isAbsolute()) throw new RuntimeException("Path is not absolute");

            String cPath=file.getCanonicalPath();
            if (current.isFile()) current=current.getParentFile();
            String cCurrentPath=current.getCanonicalPath();

            int i=0;
            while (i<cPath.length() && i<cCurrentPath.length() && cPath.charAt(i)==cCurrentPath.charAt(i)) i++;
            if (i==0) return path;

            if (i==cCurrentPath.length() && cPath.startsWith(File.separator, i))
            {
                path=cPath.substring(i+File.separator.length(), cPath.length());
                path="${"+variableName+"}"+File.separator+path;
                return path;
            }

            if (!cCurrentPath.startsWith(File.separator, i))
            {
                i=cCurrentPath.lastIndexOf(File.separator, i);
            }

            cPath=".."+cPath.substring(i, cPath.length());
            cCurrentPath=cCurrentPath.substring(i, cCurrentPath.length());

            int index=cCurrentPath.indexOf(File.separator, 1);
            while (index>=0)
            {
                cPath=".."+File.separator+cPath;
                index=cCurrentPath.indexOf(File.separator, index+1);
            }
            return "${"+variableName+"}"+File.separator+cPath;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * A child with a filename prefix in the commons-io sense, such as an absolute path or drive
     * spec, is used alone; a prefix length of 0 or -1 means it is resolved against parent.
     */
    public static File getFile(String parent, String child)
    {
        if (FilenameUtils.getPrefixLength(child)>0) return new File(child);
        return new File(parent, child);
    }

    public static void copyFile(File source, File target, boolean changeModifiedDate)
    {
        // target must have a parent component, since getParentFile() is dereferenced; missing
        // directories are created before the copy.
        target.getParentFile().mkdirs();
        try (InputStream is=new FileInputStream(source); OutputStream os=new FileOutputStream(target))
        {
            // Copies in 1024-byte chunks until read reports end of stream with -1.
            byte[] b=new byte[1024];
            int read;
            do
            {
                read=is.read(b);
                if (read>0) os.write(b, 0, read);
            }
            while (read!=-1);
            // Closes the output before copying the timestamp so the time is set on the finished
            // file; the later close from try-with-resources has no effect.
            os.close();
            if (changeModifiedDate) target.setLastModified(source.lastModified());
        }
        catch (Exception e)
        {
            // Any failure, including a missing source, surfaces as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps a copy of logoFile inside directory file, copying only when the copy is missing or
     * differs in timestamp or size.
     */
    public static void syncFiles(File logoFile, File file)
    {
        if (logoFile.exists() && logoFile.isFile() && file.exists() && file.isDirectory())
        {
            File target=new File(file, logoFile.getName());
            if (!target.exists() || target.lastModified()!=logoFile.lastModified() || target.length()!=logoFile.length())
            {
                // Passing true copies the source timestamp, so the next call sees equal values and
                // skips the copy.
                copyFile(logoFile, target, true);
            }
        }
        else
        {
            // A missing argument, or one of the wrong kind, is rejected.
            throw new IllegalArgumentException("logoFile="+logoFile+" file="+file);
        }
    }

    public static String loadFile(File file) throws IOException
    {
        return loadFile(file, null);
    }

    /**
     * A null charSetName means the platform default charset; the whole file is read into memory.
     */
    public static String loadFile(File file, String charSetName) throws IOException
    {
        if (charSetName==null) charSetName=Charset.defaultCharset().name();
        try (Reader reader=new InputStreamReader(new FileInputStream(file), charSetName))
        {
            StringBuilder buffer=new StringBuilder();
            char[] chars=new char[1024];
            int charsRead;
            while ((charsRead=reader.read(chars))!=-1)
            {
                buffer.append(chars, 0, charsRead);
            }
            return buffer.toString();
        }
    }

    /**
     * Reads the whole file into a byte array in 1024-byte chunks; an empty file gives a
     * zero-length array.
     */
    public static byte[] loadBinaryFile(File file) throws IOException
    {
        try (FileInputStream inputStream=new FileInputStream(file))
        {
            ByteArrayOutputStream bufferStream=new ByteArrayOutputStream();
            byte[] bytes=new byte[1024];
            int bytesRead;
            while ((bytesRead=inputStream.read(bytes))!=-1)
            {
                bufferStream.write(bytes, 0, bytesRead);
            }
            return bufferStream.toByteArray();
        }
    }

    public static void saveToFile(String content, File file) throws IOException
    {
        saveToFile(content, file, null);
    }

    /**
     * Overwrites any existing file; a null charSetName uses the platform default.
     */
    public static void saveToFile(String content, File file, String charSetName) throws IOException
    {
        if (charSetName==null) charSetName=Charset.defaultCharset().name();
        try (Writer writer=new OutputStreamWriter(new FileOutputStream(file), charSetName))
        {
            writer.write(content);
        }
    }

    public static void saveToFile(byte[] bytes, File file) throws IOException
    {
        try (OutputStream outputStream=new FileOutputStream(file))
        {
            outputStream.write(bytes);
        }
    }

    /**
     * path is used only when it exists, is a directory and is writable; otherwise, including null,
     * the user.home directory is returned.
     */
    public static File getExistingPath(String path)
    {
        File dir=null;
        if (path!=null)
        {
            dir=new File(path);
            if (!dir.exists() || !dir.isDirectory() || !dir.canWrite()) dir=null;
        }
        if (dir==null) dir=new File(System.getProperty("user.home"));
        return dir;
    }

    /**
     * Returns the text after the last dot in lower case, or null without a dot: a.TXT gives txt,
     * .bashrc gives bashrc and a. gives an empty string.
     */
    public static String getExtension(File file)
    {
        String name=file.getName();
        int index=name.lastIndexOf('.');
        if (index>=0)
        {
            return name.substring(index+1).toLowerCase();
        }
        return null;
    }

    /**
     * Cuts at the last dot only when it is past the first character, so .bashrc stays whole and
     * a.tar.gz becomes a.tar; null gives null.
     */
    public static String getNameWithoutExtension(File file)
    {
        if (file!=null)
        {
            String name=file.getName();
            int index=name.lastIndexOf('.');
            if (index>0)
            {
                name=name.substring(0, index);
            }
            return name;
        }
        return null;
    }

    /**
     * The TEMP environment variable wins over the java.io.tmpdir property.
     */
    public static File getTempDirectory()
    {
        String temp=System.getenv("TEMP");
        return new File(temp!=null ? temp : System.getProperty("java.io.tmpdir"));
    }

    /**
     * Finds the class's .class resource through the system class loader and returns a directory
     * above the class's code root; other URL protocols give null.
     */
    public static File getRootDirectory(Class clazz)
    {
        String className=clazz.getName();
        className=className.replace('.', '/')+".class";
        URL url=ClassLoader.getSystemClassLoader().getResource(className);
        if ("file".equals(url.getProtocol()))
        {
            String dir=new File(URI.create(url.toString())).getPath();
            // Example: /p/build/classes/com/x/Y.class minus com/x/Y.class leaves
            // /p/build/classes/, whose parent /p/build is returned.
            dir=dir.substring(0, dir.length()-className.length());
            return new File(dir).getParentFile();
        }
        else if ("jar".equals(url.getProtocol()))
        {
            String dir=url.getFile();
            if (dir.startsWith("file:/"))
            {
                // The file part looks like file:/p/lib/app.jar!/com/x/Y.class; the text before !
                // names the jar, and the parent of its directory, here /p, is returned.
                String jarFile=new File(URI.create(dir.substring(0, dir.indexOf('!')))).getPath();
                File file=new File(jarFile).getParentFile();
                return file.getParentFile();
            }
        }
        return null;
    }

    /**
     * Joins the parts with the platform separator; at least one part is needed, since with none
     * fullPath stays null and new File(null) throws NullPointerException.
     */
    public static File getFile(String... pathParts)
    {
        String fullPath=null;
        for (String pathPart : pathParts)
        {
            if (fullPath==null) fullPath=pathPart;
            else fullPath=fullPath+File.separator+pathPart;
        }
        return new File(fullPath);
    }

    /**
     * Returns the extension-less name after passing it through StringUtils.formatJavaProperty.
     */
    public static String getNameFromFile(File file)
    {
        String name=getNameWithoutExtension(file);
        name=StringUtils.formatJavaProperty(name);
        return name;
    }

    /**
     * Looks up the lower-cased extension in MimeTypes.properties, loaded beside this class on
     * first use, then falls back to the JDK MimeTable by file name; when neither knows the type it
     * prints a message and returns null.
     */
    public static String getMimeType(File file)
    {
        if (mimeTypes==null)
        {
            mimeTypes=new Properties();
            try (InputStream in=FileUtils.class.getResourceAsStream("MimeTypes.properties"))
            {
                mimeTypes.load(in);
            }
            catch (IOException e)
            {
                // A load failure leaves the table empty or partial, so lookups go to the fallback.
                e.printStackTrace();
            }
        }
        String extension=getExtension(file);
        String mimeType=extension!=null ? mimeTypes.getProperty(extension) : null;
        if (mimeType==null)
        {
            MimeEntry mimeEntry=MimeTable.getDefaultTable().findByFileName(file.getName());
            if (mimeEntry!=null)
            {
                mimeType=mimeEntry.getType();
            }
            else
            {
                System.err.println("No mimetype for "+file.getName()+" found.");
            }
        }
        return mimeType;
    }

    /**
     * True when file is folder itself or lies anywhere below it; canonical paths are compared,
     * with absolute ones used when canonicalization fails.
     */
    public static boolean isRelative(File folder, File file)
    {
        String folderPath;
        try
        {
            folderPath=folder.getCanonicalPath();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            folderPath=folder.getAbsolutePath();
        }
        String filePath;
        try
        {
            filePath=file.getCanonicalPath();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            filePath=file.getAbsolutePath();
        }
        // Appending a separator to both sides matches whole names only: /a/bc/ does not start with
        // /a/b/, while /a/b/ itself does; a folder path already ending in a separator, such as a
        // root, is left as is.
        return (filePath+File.separator).startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath+File.separator);
    }

    /**
     * Opens the file with the desktop's default application; nothing happens when the desktop or
     * its open action is unsupported.
     */
    public static void openFile(File file) throws Exception
    {
        if (Desktop.isDesktopSupported())
        {
            Desktop desktop=Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.OPEN))
            {
                desktop.open(file);
            }
        }
    }
}
