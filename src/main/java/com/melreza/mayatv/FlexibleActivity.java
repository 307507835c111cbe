/*
 * Reads everything from the starting intent and keeps no fields: the image goes to Glide, four
 * strings go to text views, and the two click listeners capture mid, title and the intent. The
 * favourite state is written to the shared preference file synchronously, and no result is set, so
 * the caller always gets the default cancelled result.
 */
package com.melreza.mayatv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A movie's details from the extras that RecyclerAdapter puts in. The favourite button toggles the
 * movie in the "MoviePreferences" preferences as the card's star does, and the play button hands
 * the link to a video player. Back returns to the caller, which redraws its list.
 */
public class FlexibleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flexible);
        final Intent intent = getIntent();
        final String mid = intent.getStringExtra("mid");
        final String title = intent.getStringExtra("title");

        Glide.with(this).load(intent.getStringExtra("image")).into((ImageView) findViewById(R.id.image));
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.duration)).setText(intent.getStringExtra("duration"));
        ((TextView) findViewById(R.id.count_views)).setText(intent.getStringExtra("count_views") + " vistas");
        ((TextView) findViewById(R.id.desc)).setText(intent.getStringExtra("desc"));

        final SharedPreferences preferences = getSharedPreferences("MoviePreferences", Context.MODE_PRIVATE);
        final ImageButton fav = findViewById(R.id.fav);
        // The first icon trusts the isFav extra, while taps follow the stored key: if isFav said
        // true but the key was gone, the icon starts blue, and the first tap adds the key and
        // keeps it blue.
        fav.setImageResource(intent.getBooleanExtra("isFav", false) ? R.drawable.ic_fav_colorblue : R.drawable.ic_action_favoritos);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.contains(mid)) {
                    // commit writes to storage before returning, so the change is stored by the
                    // time Back is pressed.
                    preferences.edit().remove(mid).commit();
                    fav.setImageResource(R.drawable.ic_action_favoritos);
                } else {
                    // Only the key's presence marks a favourite; the title is kept as the value.
                    preferences.edit().putString(mid, title).commit();
                    fav.setImageResource(R.drawable.ic_fav_colorblue);
                }
            }
        });

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse(intent.getStringExtra("link")), "video/*"));
            }
        });
    }
}
