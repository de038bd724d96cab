/*
 * Calls the process-wide default uncaught-exception handler directly with an exception carrying a
 * unique message. It then checks that the message is in the local crash log and, by the time the
 * handler returns, in the stub server's crash.log. The handler must also start RebootAppService,
 * and creating that service must start an activity in the app's own package.
 */
package com.ixrovo.externaldoctor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ixrovo.externaldoctor.Util.CrashLogUtil;
import com.ixrovo.externaldoctor.Util.RebootAppService;
import com.ixrovo.login.LoginTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void uncaughtExceptionWritesLogAndReboots() throws Exception {
        StubServer.ensureStarted();
        LoginTestUtil.awaitDeviceKey();
        Application app = RuntimeEnvironment.getApplication();
        // nanoTime makes the text unique, so finding it proves that this crash was logged, not an
        // earlier one.
        String boom = "boom-crash-" + System.nanoTime();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(boom));
        assertTrue(CrashLogUtil.readCrashLog(app, "crash").contains(boom));
        // already on the stand-in when the handler returns: on a phone the process is killed then
        Path crashes = Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-8765", "crash.log");
        assertTrue(new String(Files.readAllBytes(crashes), "UTF-8").contains(boom));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RebootAppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RebootAppService.class, service).create();
        Intent restart = shadowOf(app).getNextStartedActivity();
        // Accepts either form of an intent aimed at the app: an explicit package, or a component
        // whose package matches.
        assertEquals(app.getPackageName(), restart.getPackage() != null ? restart.getPackage() : restart.getComponent().getPackageName());
    }
}
