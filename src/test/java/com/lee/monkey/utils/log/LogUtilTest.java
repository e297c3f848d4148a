/*
 * Robolectric tests for LogUtil pruning and writing, and for reading the baseband version through
 * UtilsDivice. The first test fills a log folder with dated files and one unrelated file, runs
 * initLogConfig, and checks which names survive. It then records two entries, one with an
 * exception, and checks the layout of today's file. The second test reads the baseband with the
 * system property unset and then overridden.
 */
package com.lee.monkey.utils.log;

import static com.renlera.memorytrainingjy.AppTestSupport.mountStorage;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.lee.monkey.utils.UtilsDivice;
import com.lee.monkey.utils.io.FileManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void initPrunesOldDailyFilesAndEntriesGoToTodaysFileAfterItsHeader() throws Exception {
        mountStorage();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LogUtil.Config config = new LogUtil.Config();
        config.fileManager = new FileManager(app, FileManager.STOR_TYPE_EX, "log");
        config.logHeaderPartInfo = Arrays.asList("App:记忆训练");
        File dir = new File(config.fileManager.getAbPath());
        // Creates day files 20200101.log through LAST_N + 2 days later; for example, day 1 gives
        // 20200101.
        for (int day = 1; day <= LogUtil.LAST_N + 2; day++) {
            assertTrue(new File(dir, (20200100 + day) + ".log").createNewFile());
        }
        assertTrue(new File(dir, "notes.txt").createNewFile());

        LogUtil.initLogConfig(app, config);
        List<String> kept = Arrays.asList(LogUtil.getLogListNames());
        // With days 1 to LAST_N + 2 present, these checks mean days 4 to LAST_N + 2 (LAST_N - 1
        // files) are kept and days 1 to 3 are removed.
        assertEquals(LogUtil.LAST_N - 1, kept.size());
        assertFalse(kept.contains("20200103.log"));
        assertTrue(kept.contains("20200104.log"));
        // A file that is not a dated .log is left alone by the pruning.
        assertTrue(new File(dir, "notes.txt").exists());

        LogUtil.recordLog("练习开始");
        LogUtil.recordLog("保存失败", new IOException("磁盘已满"));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        String content = LogUtil.getLogContent(today);
        assertTrue(content.startsWith("LogHead:\n"));
        // The header lines are followed by a blank line and then the LogContent marker.
        assertTrue(content.contains("App:记忆训练\n\nLogContent:\n"));
        assertTrue(content.contains("CONTENT[练习开始]"));
        assertTrue(content.contains("GetMessag:\n磁盘已满"));
        // The recorded stack trace must include this test method's frame.
        assertTrue(content.contains("LogUtilTest.initPrunesOldDailyFilesAndEntriesGoToTodaysFileAfterItsHeader"));
        // Counts occurrences: a text with one LogHead at the start splits into an empty string
        // plus the rest, so length 2 minus 1 gives 1, even after two entries were recorded.
        assertEquals(1, content.split("LogHead:").length - 1);
        assertTrue(LogUtil.deleLog(today));
    }

    @Test
    public void baseBandIsReadFromTheSystemProperty() {
        // With the property unset, the fallback text is returned.
        assertEquals("no message", UtilsDivice.getBaseBand());
        ShadowSystemProperties.override("gsm.version.baseband", "MPSS.AT.4.0");
        assertEquals("MPSS.AT.4.0", UtilsDivice.getBaseBand());
    }
}
