/*
 * Opens a product screen from a push whose product id is not a number, then checks that the
 * crash-report server got exactly one silent report with the expected fields. The server listens
 * on the report.port system property and is stopped in finally, even when an assertion fails.
 */
package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

import standin.CrashReportServer;
import standin.Host;

/** A screen's error goes out as a silent crash report to the report server. */
public class InfraCrashReportTest extends AppTest {

    @Test
    public void aScreenThatFailsSendsACrashReport() throws Exception {
        CrashReportServer server = CrashReportServer.start(Integer.getInteger("report.port"),
                new File("target/crash-reports"));
        try {
            home();
            // a product id the app cannot read: ProductActivity reports it under code 300
            Host.tap(Host.push("{\"type\":\"2\",\"type_id\":\"abc\",\"title\":\"Gone\",\"msg\":\"Sold out\"}"));
            Host.follow();
            Host.waitFor(() -> !server.reports().isEmpty());
            List<Map<String, String>> reports = server.reports();
            assertEquals(1, reports.size());
            Map<String, String> report = reports.get(0);
            // The keys go through a TreeSet, so the comparison ignores the order in which the
            // server returns them.
            assertEquals("[ANDROID_VERSION, APPLICATION_LOG, BRAND, CUSTOM_DATA, IS_SILENT, LOGCAT, MEDIA_CODEC_LIST,"
                    + " PHONE_MODEL, STACK_TRACE, USER_IP]", new TreeSet<>(report.keySet()).toString());
            assertEquals("true", report.get("IS_SILENT"));
            String custom = report.get("CUSTOM_DATA");
            // Each custom-data entry must appear as its own newline-ended line. User_id is null
            // because no user is logged in, and APPLICATION_VERSION holds the exception message.
            for (String line : new String[] { "origin = 300", "App_Version = " + MyApplication.appVersion,
                    "User_id = null", "Device_Id = " + Build.ID, "Device_Version = " + Build.VERSION.RELEASE,
                    "APPLICATION_VERSION = For input string: \"abc\"" }) {
                assertTrue(custom, custom.contains(line + "\n"));
            }
            // The trace must begin with the parse failure and pass through
            // ProductActivity.onCreateComplete.
            assertTrue(report.get("STACK_TRACE").startsWith("java.lang.NumberFormatException: For input string: \"abc\""));
            assertTrue(report.get("STACK_TRACE").contains("at pk.talvidex.ProductActivity.onCreateComplete("));
        } finally {
            server.stop();
        }
    }
}
