/*
 * Checks that the first-install service reports the install to a local HTTP backend exactly once,
 * with the backend URL and app id passed in as system properties. The test runs the service with
 * an empty app id and then with none, reading the lines the server printed and the registered flag
 * in default shared preferences. It then checks that a later start is skipped, and that a run
 * after the server has stopped leaves the flag unset.
 */
package us.ixbebex.bystanders.rule.services;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import us.ixbebex.bystanders.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostFirstTimeInstallServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default shared preferences of the same Robolectric application the service is started
     * with, so the registered flag it writes is visible here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void clearSettings() {
        // System properties are global to the JVM, so they are cleared after each test to keep
        // them out of other tests.
        System.clearProperty("bystander.api_url");
        System.clearProperty("bystander.app_id");
    }

    @Test
    public void reportsTheInstallOnceAndOnlyOnStatusOne() throws Exception {
        ByteArrayOutputStream installs = new ByteArrayOutputStream();
        // Port 0 is resolved through getAddress().getPort() on the next line, so no fixed port has
        // to be free; the auto-flushing stream lets the assertion below read each install line as
        // soon as it is printed.
        HttpServer server = BackendStandIn.start(0, new File("stubs/news.json"), new PrintStream(installs, true));
        System.setProperty("bystander.api_url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // An empty app id makes the run end without writing the registered key.
            System.setProperty("bystander.app_id", "");
            startAndRun();
            assertFalse(prefs.contains("KEY_APP_INSTALL_REGISTERED"));

            System.clearProperty("bystander.app_id");
            startAndRun();
            assertTrue(prefs.getBoolean("KEY_APP_INSTALL_REGISTERED", false));
            // The buffer holds a single line, so the empty-id run posted nothing and the second
            // run posted once.
            assertEquals("install appId=bystander platform=android version=4.0.1\n", installs.toString());

            // With the flag set, start queues no service at all.
            PostFirstTimeInstallService.start(app);
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            server.stop(0);
        }

        // The server is stopped, so this run cannot reach the backend, and the flag must stay
        // absent after the failure.
        prefs.edit().clear().commit();
        startAndRun();
        assertFalse(prefs.contains("KEY_APP_INSTALL_REGISTERED"));
    }

    private void startAndRun() {
        // start only queues the intent on the shadow application, so the service is built here and
        // onHandleIntent is called on the test thread so its work is done before the asserts.
        PostFirstTimeInstallService.start(app);
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        Robolectric.buildService(PostFirstTimeInstallService.class, intent).create().get().onHandleIntent(intent);
    }
}
