/*
 * Helpers that the tests and Start share. serve brings up the catalogue server once per JVM. start
 * launches MainActivity through Robolectric and keeps its controller in a static field, so that
 * recreate and the tests can drive the activity's lifecycle. waitFor turns the main looper in
 * small steps, so that work posted from other threads reaches the main thread. These static fields
 * live for the whole JVM, so start must come before recreate, and a test that stops server must
 * set it back to null before calling serve again.
 */
package com.melreza.mayatv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreza.mayatv.fragments.HomeFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import catalogue.CatalogueServer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests and the start share: the catalogue server, and the main looper turned until the
 * app's answers have come.
 */
public class Phone {

    /** The catalogue stand-in that serve started; null while none or another one runs. */
    public static HttpServer server;

    /**
     * Starts a server only when none is recorded. A BindException means the port is already taken,
     * which is treated as a server started by hand; server then stays null.
     */
    public static void serve() throws Exception {
        if (server == null) {
            try {
                server = CatalogueServer.start(CatalogueServer.PORT);
            } catch (BindException alreadyRunning) {
                // started by hand
            }
        }
    }

    /**
     * Polls condition until it gives true and throws AssertionError after about 10 s. Each round
     * advances the main looper by 10 ms, running the tasks now due, then sleeps 10 ms of real time
     * so other threads can post their results. Without the looper step, callbacks posted to the
     * main thread would never run and every wait would time out.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** What start launched last, to recreate or destroy it. */
    public static ActivityController<MainActivity> controller;

    /** MainActivity launched with intent, once Home's list has come. */
    public static MainActivity start(Intent intent) throws Exception {
        serve();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // start returns only once Home's adapter has rows, so each test sees a loaded screen. If
        // HomeFragment.recyclerAdapter is still null, the condition throws and start fails.
        waitFor(() -> HomeFragment.recyclerAdapter.getItemCount() > 0);
        return controller.get();
    }

    /** The last started MainActivity recreated, as on a rotation. */
    public static MainActivity recreate() {
        controller.recreate();
        // Runs the tasks that the recreation posted before the new activity is handed back.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    public static MainActivity start() throws Exception {
        return start(null);
    }

    /** The texts on screen below view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A shown TextView with text counts as one entry. Hidden or empty text views add nothing,
        // and only ViewGroups are walked, depth first in child order. For example, a layout
        // holding a hidden label and a visible "Drama" gives [Drama].
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Waits until the row at position is laid out and bound, then looks it up again for the
     * caller. A row that never gets a holder, for example one off screen, makes this time out.
     */
    public static RecyclerView.ViewHolder card(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }
}
