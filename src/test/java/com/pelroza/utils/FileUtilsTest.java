/*
 * Tests FileUtils in a fresh temporary folder for each test: saving and loading text and bytes,
 * copying with or without the modification time, syncing into a folder, relative paths and path
 * variables, extensions, names and MIME types. p turns a path starting with a slash into one below
 * the temporary folder and uses the platform's separator, so the expected paths hold on any
 * machine. Some tests rely on mkfifo and on starting a second Java process.
 */
package com.pelroza.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class FileUtilsTest
{
	@Rule
	public TemporaryFolder temp=new TemporaryFolder();

	@Test
	public void savesCopiesAndLoadsAFileAndGivesItsRelativePath() throws Exception
	{
		// 300 lines of a five-letter word, joined by 299 newlines, give 1799 chars; ISO-8859-1
		// writes each of them as one byte, so the file is 1799 bytes long.
		String text=String.join("\n", Collections.nCopies(300, "Grüße"));
		File file=new File(temp.newFolder("src"), "Note.txt");
		FileUtils.saveToFile(text, file, "ISO-8859-1");
		assertEquals(text.length(), file.length());
		// A fixed time lets the check after the copy see whether it was kept, which the true
		// argument asks for.
		file.setLastModified(1000000000000L);
		File copy=new File(temp.getRoot(), "out/deep/Note.txt");
		FileUtils.copyFile(file, copy, true);
		assertEquals(text, FileUtils.loadFile(copy, "ISO-8859-1"));
		assertEquals(file.lastModified(), copy.lastModified());
		assertEquals(p("../../src/Note.txt"), FileUtils.getRelativePath(copy.getPath(), file.getPath()));
	}

	@Test
	public void relativePathsToChildrenSiblingsAndParents()
	{
		// /r/a/b/c/d to /r/a climbs the three names b, c and d, giving ../../..; the base path
		// counts as a folder.
		assertEquals(p("b/c.txt"), FileUtils.getRelativePath(p("/r/a"), p("/r/a/b/c.txt")));
		assertEquals(p("../c/d.txt"), FileUtils.getRelativePath(p("/r/a/b"), p("/r/a/c/d.txt")));
		assertEquals(p("../../.."), FileUtils.getRelativePath(p("/r/a/b/c/d"), p("/r/a")));
		// usePathVariable puts ${R} in place of the variable's path, and climbs with .. when the
		// path lies outside it.
		assertEquals(p("${R}/b"), FileUtils.usePathVariable(p("/r/a/b"), "R", p("/r/a")));
		assertEquals(p("${R}/../x"), FileUtils.usePathVariable(p("/r/x"), "R", p("/r/a")));
		// A relative target or variable path is refused with a RuntimeException.
		assertThrows(RuntimeException.class, () -> FileUtils.getRelativePath(p("/r"), "a"));
		assertThrows(RuntimeException.class, () -> FileUtils.usePathVariable(p("/r"), "R", "a"));
		assertTrue(FileUtils.isRelative(new File(p("/r")), new File(p("/r/a/b"))));
		// The .. leads out of /r/a, so the test expects the path not to count as below it.
		assertFalse(FileUtils.isRelative(new File(p("/r/a")), new File(p("/r/a/../b"))));
	}

	@Test
	public void pathsWhoseFolderNamesShareAPrefix()
	{
		// src-gen and src share the prefix src, yet only whole folder names count as common, so
		// the path climbs out of src-gen.
		assertEquals(p("../src/A.java"), FileUtils.getRelativePath(p("/r/src-gen"), p("/r/src/A.java")));
		assertEquals(p("${R}/../src/A.java"), FileUtils.usePathVariable(p("/r/src/A.java"), "R", p("/r/src-gen")));
		assertFalse(FileUtils.isRelative(new File(p("/r/src")), new File(p("/r/src-gen/A.java"))));
	}

	@Test
	public void copyAndSyncCompareDateAndLength() throws Exception
	{
		byte[] bytes=new byte[2500];
		// Each byte is its index cut to 8 bits, so the content repeats 0 to 255.
		for (int i=0; i<bytes.length; i++) bytes[i]=(byte)i;
		File source=temp.newFile("logo.png");
		FileUtils.saveToFile(bytes, source);
		source.setLastModified(1000000000000L);
		File copy=new File(temp.getRoot(), "c/logo.png");
		// With false the copy gets a new modification time instead of the source's.
		FileUtils.copyFile(source, copy, false);
		assertArrayEquals(bytes, FileUtils.loadBinaryFile(copy));
		assertNotEquals(source.lastModified(), copy.lastModified());

		File dir=temp.newFolder("dir");
		FileUtils.syncFiles(source, dir);
		File target=new File(dir, "logo.png");
		assertArrayEquals(bytes, FileUtils.loadBinaryFile(target));
		byte[] other=new byte[2500];
		// sync writes content into the target, makes it older than the source by the given ms and
		// then syncs: the same length and same time keeps the 2500 zeros, while 2000 ms older or a
		// one-byte length makes the source be copied over.
		assertArrayEquals(other, sync(source, target, other, 0));
		assertArrayEquals(bytes, sync(source, target, other, 2000));
		assertArrayEquals(bytes, sync(source, target, new byte[1], 0));
		// A folder as the source is refused.
		assertThrows(IllegalArgumentException.class, () -> FileUtils.syncFiles(dir, dir));
	}

	@Test
	public void copyReadsTheSourceToItsEndAndReportsAFailure() throws Exception
	{
		File pipe=new File(temp.getRoot(), "pipe");
		// A named pipe delivers its data in two parts 300 ms apart; the expected text shows that
		// the copy kept reading until the writer closed the pipe.
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
		new Thread(() -> {
			// Opening a FIFO for writing blocks until a reader opens it, here copyFile.
			try (OutputStream out=new FileOutputStream(pipe))
			{
				out.write("first ".getBytes());
				out.flush();
				Thread.sleep(300);
				out.write("second".getBytes());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}).start();
		File copy=new File(temp.getRoot(), "copy.txt");
		FileUtils.copyFile(pipe, copy, false);
		assertEquals("first second", FileUtils.loadFile(copy));
		// A missing source gives a RuntimeException.
		assertThrows(RuntimeException.class, () -> FileUtils.copyFile(new File(temp.getRoot(), "missing"), copy, false));
	}

	@Test
	public void foldersOfTheMachineAndOfAClass() throws Exception
	{
		assertTrue(FileUtils.getTempDirectory().isDirectory());
		File jar=new File(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Test is loaded from JUnit's jar, and the root directory the test expects is two levels
		// above the jar file.
		assertEquals(jar.getParentFile().getParentFile(), FileUtils.getRootDirectory(Test.class));

		// The Root class file is copied into a folder whose name holds a space, and a new JVM
		// loads Root from there, ahead of the normal class path.
		File classes=new File(temp.newFolder("my app"), "classes");
		File root=new File(classes, Root.class.getName().replace('.', '/')+".class");
		root.getParentFile().mkdirs();
		Files.copy(Root.class.getResourceAsStream(root.getName()), root.toPath());
		String java=new File(System.getProperty("java.home"), "bin/java").getPath();
		Process process=new ProcessBuilder(java, "-cp", classes+File.pathSeparator+System.getProperty("java.class.path"), Root.class.getName()).start();
		// The child prints its root directory, which the test expects to be the parent of the
		// classes folder.
		assertEquals(classes.getParent(), new String(process.getInputStream().readAllBytes()).trim());
	}

	/**
	 * Prints the root folder of its own class, loaded from the folder the test gives it.
	 */
	public static class Root
	{
		public static void main(String[] args)
		{
			// Printed on standard output, which the test reads from the process.
			System.out.println(FileUtils.getRootDirectory(Root.class));
		}
	}

	@Test
	public void extensionsAndNames()
	{
		// The extension comes back in lower case, and a name without a dot has none.
		assertEquals("jpg", FileUtils.getExtension(new File("Photo.JPG")));
		assertNull(FileUtils.getExtension(new File("README")));
		assertEquals("a.tar", FileUtils.getNameWithoutExtension(new File("a.tar.gz")));
		assertEquals(".hidden", FileUtils.getNameWithoutExtension(new File(".hidden")));
		// myNote.txt turns into My Note: the extension is dropped, the name is split before the
		// capital and its first letter is raised.
		assertEquals("My Note", FileUtils.getNameFromFile(new File("d", "myNote.txt")));
		// An absolute second path is taken as it is; a relative one is resolved below the first.
		assertEquals(new File(p("/r/a")), FileUtils.getFile("d", p("/r/a")));
		assertEquals(new File("d", "a"), FileUtils.getFile("d", "a"));
	}

	@Test
	public void mimeTypesFromOwnTableThenJdk()
	{
		// The extension is matched without regard to case, and an unknown one or none gives null.
		assertEquals("text/html", FileUtils.getMimeType(new File("page.HTML")));
		assertEquals("text/xml", FileUtils.getMimeType(new File("data.xml")));
		assertEquals("audio/x-wav", FileUtils.getMimeType(new File("sound.wav")));
		assertNull(FileUtils.getMimeType(new File("data.nokind")));
		assertNull(FileUtils.getMimeType(new File("README")));
	}

	private static byte[] sync(File source, File target, byte[] content, long older) throws Exception
	{
		FileUtils.saveToFile(content, target);
		// older is the number of ms by which the target is set back before syncing; 0 gives it the
		// same time as the source.
		target.setLastModified(source.lastModified()-older);
		FileUtils.syncFiles(source, target.getParentFile());
		return FileUtils.loadBinaryFile(target);
	}

	private String p(String path)
	{
		return (path.startsWith("/") ? temp.getRoot()+path : path).replace('/', File.separatorChar);
	}
}
