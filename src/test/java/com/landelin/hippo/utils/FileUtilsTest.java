/*
 * Tests file helpers from FileUtils, RawFileUtil and IOUtils on a JUnit temporary folder. That
 * folder is the base for every path and size check.
 */
package com.landelin.hippo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.io.IOUtils;
import com.landelin.hippo.utils.io.file.RawFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies made for upload and sync, cache sizes and clearing, and reading streams.
 */
public class FileUtilsTest {
    /**
     * TemporaryFolder gives each test a fresh empty folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static InputStream stream(String text) {
        // getBytes uses the platform charset; the texts here are ASCII, so each character is one
        // byte.
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void copiesLandInNewFoldersAndSizesAddUp() throws IOException {
        File source = FileUtils.getFileFromInputStream(folder.newFile("a"), stream("hello"));
        File copy = new File(folder.getRoot(), "sync/deep/b");
        // The copy's target lies under folders that do not exist yet.
        assertTrue(RawFileUtil.copyTo(source, copy));
        assertEquals("hello", IOUtils.inputStream2String(new java.io.FileInputStream(copy)));
        // sizeOf adds up every file below the root: five bytes in a plus five in the copy gives
        // 10.
        assertEquals(10, FileUtils.sizeOf(folder.getRoot()));
        // Copying a missing source returns false instead of throwing.
        assertFalse(RawFileUtil.copyTo(new File(folder.getRoot(), "missing"), new File(folder.getRoot(), "c")));
    }

    @Test
    public void deletingAFolderRemovesWhatItHolds() throws IOException {
        // newFolder with two names creates videos and the nested x inside it.
        File videos = folder.newFolder("videos", "x");
        FileUtils.getFileFromInputStream(new File(videos, "v.mp4"), stream("v"));
        assertTrue(FileUtils.deleteFolder(new File(folder.getRoot(), "videos")));
        assertFalse(new File(folder.getRoot(), "videos").exists());
        // sizeOf of a path that no longer exists is 0.
        assertEquals(0, FileUtils.sizeOf(new File(folder.getRoot(), "videos")));
    }

    @Test
    public void streamsAreReadUpToTheGivenSize() throws HippoException {
        // A limit of 3 cuts "hello" to "hel"; a limit of 8 on the two-byte "hi" returns both
        // bytes.
        assertArrayEquals("hel".getBytes(), RawFileUtil.inputStream2Byte(stream("hello"), true, 3));
        assertArrayEquals("hi".getBytes(), RawFileUtil.inputStream2Byte(stream("hi"), false, 8));
    }
}
