/*
 * Checks that each of the two declared services forwards its lifecycle to a managed peer whose
 * type name differs from its Java class name. startAndBind installs a Recorder, starts the service
 * through Robolectric and binds it. It checks that arguments reach the managed side unchanged and
 * that the Recorder's answers come back as the return values.
 */
package com.calvidor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import java.util.Arrays;
import java.util.List;
import mono.android.Recorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void restoreServiceRunsItsManagedPeer() {
        startAndBind(service_restore.class, "RestoreService");
    }

    @Test
    public void synchronizationServiceRunsItsManagedPeer() {
        startAndBind(service_synchronization.class, "SynchronizeService");
    }

    private static void startAndBind(Class<? extends Service> type, String managed) {
        Recorder recorder = Recorder.install();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, type);
        // The class must be declared as a service for the app; an undeclared one makes
        // resolveService return null, and the test fails here.
        assertEquals(type.getName(), context.getPackageManager().resolveService(intent, 0).serviceInfo.name);

        // Set before the start, so the Recorder answers onStartCommand with it.
        recorder.result = Service.START_REDELIVER_INTENT;
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(1, 7);
        assertSame(intent, recorder.lastArgs[0]);
        // startCommand(1, 7) passes 1 as the flags and 7 as the start id.
        assertEquals(List.of(1, 7), Arrays.asList(recorder.lastArgs).subList(1, 3));
        assertEquals(Service.START_REDELIVER_INTENT, controller.get().onStartCommand(intent, 0, 8));

        recorder.result = new Binder();
        assertSame(recorder.result, controller.get().onBind(intent));
        // The regex drops each call's argument list, so "RestoreService.onStartCommand[Intent...,
        // 1, 7]" becomes "RestoreService.onStartCommand". The activation line has no ".on" and
        // keeps its empty list.
        assertEquals(List.of("new " + managed + "[]", managed + ".onStartCommand", managed + ".onStartCommand", managed + ".onBind"),
                recorder.log.stream().map(line -> line.replaceAll("(\\.on\\w+)\\[.*", "$1")).toList());
    }
}
