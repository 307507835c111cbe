/*
 * Pairs two static methods through one string extra: createShortcuts puts a method name into each
 * shortcut's MainActivity intent, and callMethodShortcut compares the launching intent's extra
 * against the same literals to call that method. Renaming a value on one side only makes its
 * shortcut open MainActivity without calling anything. Nothing is cached; every call builds new
 * ShortcutInfo objects.
 */
package shortbread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NewApi is suppressed because ShortcutInfo needs API 25, so calling this on older devices fails.
 */
@SuppressLint({"NewApi", "ResourceType"})
public final class ShortbreadGenerated {
  // Returns two lists, enabled first and disabled second. The disabled list is always empty here.
  public static List<List<ShortcutInfo>> createShortcuts(Context context) {
    // Both lists are created on each call, so the caller is free to keep or change them.
    final List<ShortcutInfo> enabledShortcuts = new ArrayList<>();
    final List<ShortcutInfo> disabledShortcuts = new ArrayList<>();

    // The parent stack of MainActivity comes before the target intent, so Back from a shortcut
    // follows its declared parents. The "shortbread_method" value must match a string tested in
    // callMethodShortcut.
    enabledShortcuts.add(
      new ShortcutInfo.Builder(context,  "inicio")
        .setShortLabel("Inicio")
        .setIcon(Icon.createWithResource(context, com.melreza.mayatv.R.drawable.ic_shortcut_movies))
        .setIntents(
          TaskStackBuilder.create(context)
            .addParentStack(com.melreza.mayatv.MainActivity.class)
            .addNextIntent(
              new Intent(context, com.melreza.mayatv.MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("shortbread_method", "showMovies"))
            .getIntents())
        .setRank(2)
        .build());

    // As for Inicio, TaskStackBuilder.getIntents returns MainActivity's declared parents followed
    // by the target, with the new-task and clear-task flags on the first intent, so a shortcut
    // starts a fresh task; the action is set because every shortcut intent needs one.
    enabledShortcuts.add(
      new ShortcutInfo.Builder(context,  "search")
        .setShortLabel("Buscar")
        .setIcon(Icon.createWithResource(context, com.melreza.mayatv.R.drawable.ic_shortcut_search))
        .setIntents(
          TaskStackBuilder.create(context)
            .addParentStack(com.melreza.mayatv.MainActivity.class)
            .addNextIntent(
              new Intent(context, com.melreza.mayatv.MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("shortbread_method", "showSearch"))
            .getIntents())
        .setRank(3)
        .build());

    // Rank sets the launcher order, not insertion order. With ranks 2, 3 and 1, Favoritos comes
    // first, then Inicio, then Buscar.
    enabledShortcuts.add(
      new ShortcutInfo.Builder(context,  "favorito")
        .setShortLabel("Favoritos")
        .setIcon(Icon.createWithResource(context, com.melreza.mayatv.R.drawable.ic_shortcut_favorite))
        .setIntents(
          TaskStackBuilder.create(context)
            .addParentStack(com.melreza.mayatv.MainActivity.class)
            .addNextIntent(
              new Intent(context, com.melreza.mayatv.MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("shortbread_method", "showFavorite"))
            .getIntents())
        .setRank(1)
        .build());

    // Arrays.asList gives a fixed-size outer list: the two inner lists can change, but no third
    // entry can be added.
    return Arrays.asList(enabledShortcuts, disabledShortcuts);
  }

  // Does nothing unless the activity is a MainActivity. An intent without the extra matches no
  // check, and since one extra holds one value, at most one method runs.
  public static void callMethodShortcut(Activity activity) {
    if (activity instanceof com.melreza.mayatv.MainActivity) {

      // The literal goes first because getStringExtra returns null for a missing extra, and equals
      // on the literal then returns false instead of throwing.
      if ("showMovies".equals(activity.getIntent().getStringExtra("shortbread_method"))) {
        ((com.melreza.mayatv.MainActivity) activity).showMovies();
      }

      // Each check reads the extra again from the activity's current intent.
      if ("showSearch".equals(activity.getIntent().getStringExtra("shortbread_method"))) {
        ((com.melreza.mayatv.MainActivity) activity).showSearch();
      }

      if ("showFavorite".equals(activity.getIntent().getStringExtra("shortbread_method"))) {
        ((com.melreza.mayatv.MainActivity) activity).showFavorite();
      }
    }
  }
}
