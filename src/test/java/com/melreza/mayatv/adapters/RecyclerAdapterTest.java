/*
 * Checks RecyclerAdapter's title filter on three movies built by hand, with no server. Matching
 * ignores case, and an empty query restores the full list. The test first calls the filter's
 * protected performFiltering by reflection, to show that filtering alone leaves the item count as
 * it was. It then uses filter, whose results are published on the main looper, and polls with
 * Phone.waitFor until they arrive.
 */
package com.melreza.mayatv.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.melreza.mayatv.Phone;
import com.melreza.mayatv.model.Data;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    @Test
    public void theFilterMatchesTitlesWhateverTheCase_andAnEmptyQueryGivesAllBack() throws Exception {
        ArrayList<Data> movies = new ArrayList<>();
        for (String title : new String[] {"El Rey", "La reina", "Nosferatu"}) {
            Data movie = new Data();
            movie.setTitle(title);
            movies.add(movie);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The preferences come from the Robolectric application, which is built anew for each
        // test, so no earlier run leaves entries behind.
        final RecyclerAdapter adapter = new RecyclerAdapter(context, movies, null,
                context.getSharedPreferences("MoviePreferences", Context.MODE_PRIVATE));

        // On a phone the filtering runs on a worker thread (here it runs inline); the rows the list
        // was told of stay until its results are published on the main thread.
        Method performFiltering = adapter.getFilter().getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(adapter.getFilter(), "rEY");
        // Still three rows, because performFiltering computed the match but published nothing.
        assertEquals(3, adapter.getItemCount());

        adapter.getFilter().filter("rEY");
        // Only "El Rey" holds "rey" in any case. "La reina" does not, so one row remains.
        Phone.waitFor(() -> adapter.getItemCount() == 1);
        adapter.getFilter().filter("");
        // An empty query gives all three movies back.
        Phone.waitFor(() -> adapter.getItemCount() == 3);
    }
}
