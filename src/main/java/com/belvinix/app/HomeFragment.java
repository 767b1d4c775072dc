/*
 * Shows the latest posts on the home screen: onCreateView and the refresh menu item both start
 * FetchData against a fixed endpoint when a network is available. FetchData downloads the JSON in
 * the background, JsonParser turns it into posts, and onPostExecute gives every post to the list
 * and the first six to the slideshow pager. Tapping a row opens PostActivity with that post's
 * fields. A failed download or parse ends in the no_network toast.
 */
package com.belvinix.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvinix.app.Adapters.CustomListAdapter;
import com.belvinix.app.Adapters.CustomPagerAdapter;
import com.belvinix.app.Tools.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * Kept in a field so a refresh can rerun FetchData on the same inflated view.
     */
    private View rootView;
    /**
     * count=30 asks for up to 30 posts per load.
     */
    private static final String ENDPOINT = "http://api.newsapp.example/articles?count=30";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        ProgressBar progressLoading = rootView.findViewById(R.id.progressLoading);
        // Shown here before the network check; onPreExecute shows it again once a task starts.
        progressLoading.setVisibility(View.VISIBLE);

        if (Network.isNetworkAvailable(getActivity())) {
            new FetchData(rootView).execute(ENDPOINT);
        }
        else
        {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
        }

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host routes menu selections, including refresh, to onOptionsItemSelected
        // here.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            try {

                if (Network.isNetworkAvailable(getActivity())) {
                    // Each refresh starts a new task whose onPostExecute sets fresh adapters on
                    // the list and slideshow, replacing the old ones.
                    new FetchData(rootView).execute(ENDPOINT);
                }
                else
                {
                    Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
            }
        }
        // Returning false leaves the item unconsumed, so other handlers may still receive it.
        return false;
    }


    /**
     * Inner rather than static so onPostExecute can reach the fragment's getActivity and
     * startActivity.
     */
    public class FetchData extends AsyncTask<String, Void, String> {

        View rootView;
        ProgressBar progressBar;

        public FetchData(View rootView)
        {
            this.rootView = rootView;
            // The same spinner the fragment already showed in onCreateView.
            progressBar = rootView.findViewById(R.id.progressLoading);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... urls) {

            String jsonData = "";

            try {
                jsonData = Network.fetchData(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
                // null tells onPostExecute that the download failed.
                return null;
            }

            return jsonData;
        }

        @Override
        protected void onPostExecute(String jsonData) {

            final ViewPager slideshow = rootView.findViewById(R.id.slideshow);
            final ListView listView = rootView.findViewById(R.id.postlist);

            try {

                // A null result from doInBackground becomes an exception so the catch below
                // handles it with the same toast as a parse error.
                if (jsonData == null) {
                    throw new IOException("download failed");
                }
                final List<Post> posts = JsonParser.parse(jsonData);

                List<Post> slideshowposts = new ArrayList<Post>();

                int i = 0;
                // Copies indexes 0 to 5, which is six posts, or all of them when there are fewer.
                while (i <= 5 && i < posts.size()) {

                    slideshowposts.add(posts.get(i));
                    i++;

                }

                CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity(), slideshowposts);

                // The list gets every post, while the pager built above gets only the first six.
                CustomListAdapter listAdapter = new CustomListAdapter(getActivity(), posts);

                progressBar.setVisibility(View.INVISIBLE);

                listView.setAdapter(listAdapter);

                slideshow.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position matches the index in posts because the list adapter wraps this
                        // same list.
                        Post post = posts.get(position);
                        Intent postpage = new Intent(getActivity(), PostActivity.class);

                        // The same five keys GcmIntentService uses for NotificationActivity.
                        postpage.putExtra("pTitle", post.getTitle());
                        postpage.putExtra("pThumbnail", post.getThumbnail());
                        postpage.putExtra("pUrl", post.getUrl());
                        postpage.putExtra("pContent", post.getContent());
                        postpage.putExtra("pDate", post.getDate());

                        startActivity(postpage);
                    }
                });


            } catch (Exception e) {
                // Uses getActivity here, whereas the category task holds its own Activity
                // reference for this toast.
                Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
            }

        }
    }
}
