package com.ixrovo.externaldoctor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ixrovo.externaldoctor.Util.CrashLogUtil;
import com.ixrovo.externaldoctor.Util.RebootAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void uncaughtExceptionWritesLogAndReboots() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom-crash"));
        assertTrue(CrashLogUtil.e(app, "crash").contains("boom-crash"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RebootAppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RebootAppService.class, service).create();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), restart.getPackage() != null ? restart.getPackage() : restart.getComponent().getPackageName());
    }
}
