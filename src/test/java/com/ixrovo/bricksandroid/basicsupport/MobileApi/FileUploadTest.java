/*
 * Uploads files through the app's upload services to the local test server's file gateway and
 * downloads each stored name from the image base URL to compare bytes. It covers a single public
 * image, a two-file batch whose results must keep input order, and an empty file that is rejected
 * before sending. setUp waits for the device key first, because the uploads are signed requests.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.framework.bricks.upload.FileUploadService;
import com.framework.bricks.upload.PrivateCloudService;
import com.framework.bricks.upload.UploadServiceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/** File upload through JkFileGW to the stand-in's file gateway, and the stored file fetched back. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        NetTestUtil.awaitDeviceKey();
    }

    /**
     * Each call makes its own temp directory, so files with the same name in different tests do
     * not clash.
     */
    private static File file(String name, String text) throws Exception {
        File f = new File(Files.createTempDirectory("up").toFile(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void uploadsAndFetchesBack() throws Exception {
        File photo = file("photo.jpg", "not really a jpeg, but bytes to keep");
        String name = UploadServiceWrapper.uploadImage2Public(photo).blockingFirst();
        // The returned name is a path relative to the image base URL; matching bytes prove the
        // server stored exactly what was sent.
        try (InputStream in = new URL(JkConfigManager.getInstance().getImageBaseUrl() + name).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // 400000 repeats of the 5-character text make 2,000,000 bytes, much larger than the second
        // file, so completion order differs from input order.
        File big = file("a.txt", "first".repeat(400000));   // the larger file is sent first and stored last
        List<String> names = new PrivateCloudService().multiUploadFile(new String[]{
                big.getPath(), file("b.txt", "second").getPath()}, UploadServiceWrapper.TYPE_FILE).blockingFirst();
        assertEquals(2, names.size());
        try (InputStream in = new URL(JkConfigManager.getInstance().getImageBaseUrl() + names.get(0)).openStream()) {
            // names.get(0) must be the first path passed in, even though that upload finishes
            // last.
            assertArrayEquals(Files.readAllBytes(big.toPath()), in.readAllBytes());   // results in input order
        }
    }

    @Test
    public void emptyFileIsNotSent() throws Exception {
        File empty = file("empty.jpg", "");
        try {
            // blockingFirst rethrows the stream's error as a RuntimeException, which the catch
            // below takes as the expected result.
            new FileUploadService().uploadFile(empty.getPath(), empty.getName(), UploadServiceWrapper.CLOUD_PUBLIC).blockingFirst();
            fail("an empty file was accepted");
        } catch (RuntimeException expected) {
            // -140 from the app's own size check: the stream fails
        }
    }
}
