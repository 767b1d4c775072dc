/*
 * Waits for the home list as NewsAppTest does, then builds every slide and row view off screen so
 * that all of them print, not just those the layout has attached. The server stops in finally even
 * when the wait times out.
 */
package com.belvinix.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newsapi.NewsApiServer;

/**
 * README's start command, left out of the test run: starts the news API stand-in, runs the app from
 * MainActivity and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        NewsApiServer server = new NewsApiServer();
        server.useAsProxy();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ListView list = NewsAppTest.waitForList(activity, R.id.postlist);

            PagerAdapter slideshow = ((ViewPager) activity.findViewById(R.id.slideshow)).getAdapter();
            System.out.println("Slideshow:");
            for (int i = 0; i < slideshow.getCount(); i++) {
                // A ViewPager keeps only a few pages attached, so each page is instantiated into a
                // throwaway FrameLayout to read its title.
                View page = (View) slideshow.instantiateItem(new FrameLayout(activity), i);
                System.out.println("  " + text(page, R.id.slidetitle));
            }
            System.out.println("Latest news:");
            for (int i = 0; i < list.getCount(); i++) {
                // A null convertView makes the adapter inflate a new row each time, so rows beyond
                // the visible ones are printed too.
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + text(row, R.id.itemtitle) + "  (" + text(row, R.id.itemdate) + ")");
            }
        } finally {
            server.stop();
        }
    }
}
