/*
 * Robolectric tests for FileManager and XMLManger. They cover saving, reading, listing and
 * deleting JSON and raw files in an app storage directory, and failure when external media is
 * missing. They also cover XML saved in two chunks and an interrupted XML save, checking which
 * file exists afterwards. Each test builds its own managers after setUp has run.
 */
package com.lee.monkey.utils.io;

import static com.renlera.memorytrainingjy.AppTestSupport.mountStorage;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private Application app;

    @Before
    public void setUp() {
        // Runs before every test; the media-removed test changes the storage state after this.
        mountStorage();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void jsonIsSavedListedThroughAFilterAndDeleted() throws Exception {
        FileManager fileManager = FileManager.getInstants(app, FileManager.STOR_TYPE_EX, "memory/test");
        assertTrue(fileManager.isSucceed());
        // External storage here means the directory under the app's getExternalFilesDir.
        assertTrue(fileManager.getAbPath().startsWith(app.getExternalFilesDir(null).getAbsolutePath()));
        // JSON is saved under a bare name; the reads below show it is stored as the name plus
        // .Json.
        assertTrue(fileManager.saveJSONObject(new JSONObject().put("NAME", "卡片"), "a1"));
        assertTrue(fileManager.saveJSONObject(new JSONObject().put("NAME", "路径"), "b1"));
        // A .txt file in the same folder checks that JSON listing skips files that are not JSON.
        assertTrue(fileManager.saveBytesData("c1.txt", "不是JSON".getBytes("utf-8")));

        assertEquals("卡片", fileManager.readJSONObject("a1.Json").getString("NAME"));
        assertNull(fileManager.readJSONObject("none.Json"));
        // Only a1 and b1 are counted, so c1.txt is left out of the listing.
        assertEquals(2, fileManager.readJsonObjectList().size());
        List<JSONObject> filtered = fileManager.readJsonObjectList(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Keeps only names starting with b, leaving b1.Json.
                return name.startsWith("b");
            }
        });
        assertEquals(1, filtered.size());
        assertEquals("路径", filtered.get(0).getString("NAME"));

        // delJsonObject takes the bare name, while deleFile takes the full file name.
        assertTrue(fileManager.delJsonObject("a1"));
        assertTrue(fileManager.deleFile("b1.Json"));
        // Deleting a file that is already gone returns false.
        assertFalse(fileManager.deleFile("b1.Json"));
        assertTrue(fileManager.readJsonObjectList().isEmpty());
    }

    @Test
    public void externalStorageWithoutMediaFails() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Created directly, after media removal, so construction fails and there is no path.
        FileManager fileManager = new FileManager(app, FileManager.STOR_TYPE_EX, "memory/test");
        assertFalse(fileManager.isSucceed());
        assertNull(fileManager.getAbPath());
    }

    @Test
    public void xmlSavedInChunksStandsCompleteUnderItsName() {
        FileManager fileManager = new FileManager(app, FileManager.STOR_TYPE_IN, "xml");
        XMLManger xmlManger = XMLManger.createXMLManger(fileManager);
        assertTrue(xmlManger.saveXML("<config><meta version=\"3\">".getBytes(), "config.xml", true, false, "meta"));
        // After the first chunk, the final name does not exist yet.
        assertFalse(fileManager.isFileExist("config.xml"));
        assertTrue(xmlManger.saveXML("</meta></config>".getBytes(), "config.xml", false, true, "meta"));
        assertTrue(fileManager.isFileExist("config.xml"));
        // After the last chunk, the temporary name plus TempXmlFile is gone and the full document
        // stands under the final name.
        assertFalse(fileManager.isFileExist("config.xmlTempXmlFile"));
        assertEquals("3", xmlManger.getVersionFile("config.xml", "meta", "version"));
        // An attribute missing from the named tag gives null.
        assertNull(xmlManger.getVersionFile("config.xml", "meta", "name"));
    }

    @Test
    public void xmlCutShortIsKeptAsTheTempFileAndTheSaveReturns() throws Exception {
        FileManager fileManager = new FileManager(app, FileManager.STOR_TYPE_IN, "xml");
        final XMLManger xmlManger = XMLManger.createXMLManger(fileManager);
        // The first save, of a cut-off fragment with both flags set, still reports success.
        assertTrue(xmlManger.saveXML("<config>R&amp".getBytes(), "config.xml", true, true, "meta"));
        Thread save = new Thread(new Runnable() {
            @Override
            public void run() {
                xmlManger.saveXML("<config><me".getBytes(), "config.xml", true, true, "meta");
            }
        });
        // A daemon thread cannot keep the test JVM running if the save hangs.
        save.setDaemon(true);
        save.start();
        save.join(5000);
        // The join has a 5-second limit; a thread that is still alive would mean the save blocked
        // instead of returning.
        assertFalse(save.isAlive());
        assertFalse(fileManager.isFileExist("config.xml"));
        // Only the temporary file is left; the final name was never created.
        assertTrue(fileManager.isFileExist("config.xmlTempXmlFile"));
    }
}
