// Stand-in for the runtime of the Ralnolia shortcut library, which can't be had here.
package ralnolia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.ArrayList;
import java.util.List;

public final class Ralnolia {

    /**
     * Publishes the generated enabled shortcuts as the app's dynamic shortcuts, disables the
     * others, and runs the method of the shortcut that launched the activity, if any.
     */
    public static void create(Context context) {
        List<List<ShortcutInfo>> shortcuts = RalnoliaGenerated.createShortcuts(context);
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        shortcutManager.setDynamicShortcuts(shortcuts.get(0));
        List<String> disabled = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts.get(1)) {
            disabled.add(shortcut.getId());
        }
        shortcutManager.disableShortcuts(disabled);
        if (context instanceof Activity) {
            RalnoliaGenerated.callMethodShortcut((Activity) context);
        }
    }
}
