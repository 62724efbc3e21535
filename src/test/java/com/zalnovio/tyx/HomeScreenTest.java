package com.zalnovio.tyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnovio.tyx.activity.MainActivity;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The home screen, as MainActivity hosts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Rows of a stand-in data file whose column equals the value; returns column `want`. */
    static List<String> data(String file, String col, String value, String want) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/" + file + ".tsv"));
        List<String> head = List.of(lines.get(0).split("\t", -1));
        List<String> out = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            if (cells[head.indexOf(col)].equals(value)) out.add(cells[head.indexOf(want)]);
        }
        return out;
    }

    @Test
    public void showsServerIconsBannersAndTicker() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.home_grid);
        MZBannerView<?> banner = activity.findViewById(R.id.home_ad);
        List<String> icons = data("modules", "is_index_show", "Y", "name");
        int banners = data("banners", "cat_id", "3", "title").size();
        assertTrue(Screen.waitFor(() -> grid.getAdapter().getItemCount() == icons.size()
                && banner.getViewPager().getAdapter() != null && banner.getViewPager().getAdapter().getCount() >= banners));
        Screen.settle(300);
        List<String> shown = Screen.texts(grid);
        assertEquals(icons.subList(0, shown.size()), shown);
        assertTrue(shown.size() >= 5);
        assertEquals(banners, banner.getVisibility() == View.VISIBLE ? banners : -1);
        View root = activity.getWindow().getDecorView();
        assertTrue(Screen.texts(root).contains(data("articles", "cat_id", "4", "title").get(0)));
    }
}
