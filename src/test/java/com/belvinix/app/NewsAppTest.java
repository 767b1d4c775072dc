/*
 * Drives the app from MainActivity under Robolectric against a local NewsApiServer. The JVM proxy
 * settings route every plain HTTP request to that server, so the real download code runs. Each
 * test starts its own server and stops it afterwards. Downloads and image loads finish on other
 * threads, so checks go through waitUntil, which lets those threads work while it advances the
 * main looper until the awaited view state appears.
 */
package com.belvinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsapi.NewsApiServer;

/**
 * Latest news, Refresh, a category and reading a post, from the launcher, against the news API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAppTest {

    private NewsApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test binds a fresh port, and useAsProxy points the proxy properties at
        // it, so nothing carries over between tests.
        server = new NewsApiServer();
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, its clock going with real time, until done holds, for at most ten
     * seconds.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The real sleep gives worker threads time to fetch, and idleFor runs the main-looper
        // tasks due within that 20 ms, such as posting results to views; 500 rounds of 20 ms make
        // the ten seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static ListView waitForList(MainActivity activity, int listId) throws InterruptedException {
        // Both checks are needed: the view appears once the fragment transaction runs, but its
        // adapter stays null until the posts arrive, as the no-network test shows.
        waitUntil(() -> activity.findViewById(listId) != null
                && ((ListView) activity.findViewById(listId)).getAdapter() != null);
        return activity.findViewById(listId);
    }

    static String title(ListView list, int row) {
        // The items of the post lists are Post objects; any other adapter item would fail this
        // cast.
        return ((Post) list.getAdapter().getItem(row)).getTitle();
    }

    @Test
    public void launchShowsLatestNewsAndRefreshFetchesAgain() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = waitForList(activity, R.id.postlist);

        assertEquals(10, list.getCount());
        assertEquals("City win the cup final", title(list, 0));
        assertEquals("Leaders meet for climate talks", title(list, 2));
        // A null convertView makes getView inflate a fresh row, so the date can be read whether or
        // not the row is on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2026-12-10 13:00:00", ((TextView) row.findViewById(R.id.itemdate)).getText().toString());
        ViewPager slideshow = activity.findViewById(R.id.slideshow);
        assertEquals(6, slideshow.getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressLoading).getVisibility());
        ImageView image = slideshow.getChildAt(0).findViewById(R.id.slideimage);
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.itempic);
        // The images come through the same proxy, so this waits until the first slide and the
        // first row both have drawables set.
        waitUntil(() -> image.getDrawable() != null && thumbnail.getDrawable() != null);

        Object before = list.getAdapter();
        // Clearing the adapter first makes the next waitForList wait for the refreshed adapter
        // instead of returning at once.
        list.setAdapter(null);
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_refresh));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // A different adapter object shows that the click ran a new fetch rather than restoring
        // the old list.
        assertNotSame(before, waitForList(activity, R.id.postlist).getAdapter());
    }

    @Test
    public void aShortFeedStillFillsHomeAndAFailedDownloadShowsTheToast() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = waitForList(activity, R.id.postlist);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // onPostExecute is called directly on the main thread with a two-post feed, with no
        // network involved. Afterwards the list and the slideshow both hold two items, fewer than
        // the six slides of a full feed.
        home.new FetchData(home.getView()).onPostExecute(
                "{\"posts\":[" + ParserTest.post(1, "Post 1") + "," + ParserTest.post(2, "Post 2") + "]}");
        assertEquals(2, list.getCount());
        assertEquals("Post 2", title(list, 1));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.slideshow)).getAdapter().getCount());

        // With the server stopped, the proxied download fails. The failure shows the no-network
        // toast and leaves the two rows from before in place.
        server.stop();
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getCount());
    }

    @Test
    public void pickingACategoryShowsItsPostsAndHomeGoesBack() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitForList(activity, R.id.postlist);
        ListView drawer = activity.findViewById(R.id.drawer_list);

        // Drawer position 2 is the second category, so show passes category_ids[1], which the
        // assert expects to be 2.
        drawer.performItemClick(null, 2, 2);
        ListView list = waitForList(activity, R.id.postlistcategory);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof CategoryFragment);
        assertEquals(2, shown.getArguments().getInt("cat_id"));
        assertEquals(4, list.getCount());
        assertEquals("City win the cup final", title(list, 0));
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.slideshowcategory)).getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // The row click starts an activity whose pTitle extra is the tapped post's title.
        assertEquals("Marathon record falls", shadowOf(activity).getNextStartedActivity().getStringExtra("pTitle"));

        // Position 0 is Home, which replaces the category fragment with a new HomeFragment that
        // fetches its list again.
        drawer.performItemClick(null, 0, 0);
        waitForList(activity, R.id.postlist);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    @Test
    public void tappingARowOrASlideOpensThatPost() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = waitForList(activity, R.id.postlist);

        list.performItemClick(null, 3, 3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Marathon record falls", intent.getStringExtra("pTitle"));
        assertEquals("http://api.newsapp.example/images/sports.png", intent.getStringExtra("pThumbnail"));

        // The activity is built from the very intent the row started, so the screen shows exactly
        // the extras that were passed.
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        assertEquals("Marathon record falls", ((TextView) post.findViewById(R.id.posttitle)).getText().toString());
        assertEquals(intent.getStringExtra("pDate"), ((TextView) post.findViewById(R.id.postdate)).getText().toString());
        WebView content = post.findViewById(R.id.postcontent);
        // The post's url becomes the WebView base, so the relative link in the content resolves
        // against the post's own page.
        assertEquals("http://api.newsapp.example/posts/8", shadowOf(content).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<p>Marathon record falls.</p><p><a href=\"more\">Read more</a></p>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);

        ViewPager slideshow = activity.findViewById(R.id.slideshow);
        // Slide 0 opens the same post as list row 0, the first post of the feed.
        slideshow.getChildAt(0).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("City win the cup final", intent.getStringExtra("pTitle"));
    }

    @Test
    public void withNoNetworkTheToastShowsAndNothingIsFetched() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Network.isNetworkAvailable return false, so no request is
        // made.
        shadowOf(manager).setActiveNetworkInfo(null);
        ShadowToast.reset();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // One idle is enough because nothing runs off the main thread. The progress indicator
        // stays visible and the list never gets an adapter.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.postlist)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressLoading).getVisibility());
    }
}
