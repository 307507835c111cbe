/*
 * Exercises CastRemoteDisplayLocalService on Robolectric's main looper. The first test compares a
 * service that is only created with one that is also given startCommand, once START_DELAY has
 * passed. The second wires a recording callback through the zzbq field, then updates the settings
 * and stops, and expects the settings object to be kept, status 2202 to be recorded and the
 * service to have stopped itself.
 */
package com.google.android.gms.cast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastRemoteDisplayLocalServiceTest {

    @Test
    public void anUnstartedServiceStopsItself_aStartedOneStays() {
        CastRemoteDisplayLocalService unstarted = Robolectric.buildService(CastRemoteDisplayLocalService.class).create().get();
        CastRemoteDisplayLocalService started = Robolectric.buildService(CastRemoteDisplayLocalService.class).create().startCommand(0, 1).get();
        // idleFor runs every task due within START_DELAY of now, including any posted with exactly
        // that delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(CastRemoteDisplayLocalService.START_DELAY));
        assertTrue(shadowOf(unstarted).isStoppedBySelf());
        assertFalse(shadowOf(started).isStoppedBySelf());
    }

    @Test
    public void settingsGoThroughZzy_andAFailedStopReachesTheCallbacksWith2202() {
        CastRemoteDisplayLocalService service = Robolectric.buildService(CastRemoteDisplayLocalService.class).create().startCommand(0, 1).get();
        // A one-slot array, since the lambda may only capture effectively final locals but can
        // write into their elements.
        final Status[] error = new Status[1];
        CastRemoteDisplayLocalService.Callbacks callbacks = status -> error[0] = status;
        service.zzbq = new WeakReference<>(callbacks);

        CastRemoteDisplayLocalService.NotificationSettings settings = new CastRemoteDisplayLocalService.NotificationSettings();
        service.updateNotificationSettings(settings);
        service.stopService();
        // idle runs anything the stop posted to the main looper before error[0] is read.
        shadowOf(getMainLooper()).idle();
        assertSame(settings, service.notificationSettings);
        assertEquals(2202, error[0].getStatusCode());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
