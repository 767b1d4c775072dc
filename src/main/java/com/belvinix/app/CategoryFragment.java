/*
 * Shows one category's posts: onCreateView builds a URL from the "cat_id" argument and, when a
 * network is available, starts FetchData on the inflated view. FetchData downloads the JSON off
 * the UI thread, JsonParser turns it into posts, and onPostExecute gives all posts to a list and
 * the first six to a slideshow pager. Tapping a list row opens PostActivity with that post's
 * fields as extras. Any download or parse failure ends in the no_network toast.
 */
package com.belvinix.app;

import android.app.Activity;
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

public class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        Bundle args = getArguments();

        // Bundle.getInt returns 0 when the key is absent, so a missing category puts 0 into the
        // URL.
        int cat = args.getInt("cat_id");

        String baseUrl = "http://api.newsapp.example/categories/";
        // For category 5 this gives .../categories/5?count=30, which asks the server for up to 30
        // posts.
        String url = baseUrl + cat + "?count=30";

       // Offline, no task starts and the view is returned without adapters, so the list and
       // slideshow stay empty.
       if (Network.isNetworkAvailable(getActivity())) {
            FetchData fetchData = new FetchData(rootView, getActivity());
            fetchData.execute(url);
        } else {
           Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
        }

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host routes menu selections, including the refresh item, to
        // onOptionsItemSelected here.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // For refresh this checks only connectivity and shows the offline toast; returning false
        // leaves the item unconsumed so other handlers may still act on it.
        if (id == R.id.action_refresh) {
            try {

                if (!Network.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
            }
        }
            return false;
        }

        /**
         * Inner rather than static, so onPostExecute can call the fragment's getActivity and
         * startActivity.
         */
        public class FetchData extends AsyncTask<String, Void, String> {

        View rootView;
        /**
         * Kept for the failure toast in onPostExecute.
         */
        Activity activity;
        ProgressBar progressBar;

        public FetchData(View rootView, Activity activity) {
            this.rootView = rootView;
            this.activity = activity;
            // Looked up once here so onPreExecute and onPostExecute toggle the same spinner.
            progressBar = rootView.findViewById(R.id.progressLoading);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {

            // On IOException null is passed on, so onPostExecute shows the toast below.
            String jsonData = "";

            try {
                jsonData = Network.fetchData(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return jsonData;
        }

        @Override
        protected void onPostExecute(String jsonData) {

            final ViewPager slideshow = rootView.findViewById(R.id.slideshowcategory);
            final ListView listView = rootView.findViewById(R.id.postlistcategory);

            try {

                // Throwing sends a failed download into the same catch as parse and adapter
                // errors, so one toast covers all of them.
                if (jsonData == null) {
                    throw new IOException("download failed");
                }
                final List<Post> posts = JsonParser.parse(jsonData);

                List<Post> slideshowposts = new ArrayList<Post>();

                // Keeps indexes 0 to 5 for the slideshow: 10 posts give six, 3 posts give all
                // three.
                for (int i = 0; i < posts.size(); i++) {
                        if (i < 6) {
                            slideshowposts.add(posts.get(i));
                        }
                }



                CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity(), slideshowposts);
                CustomListAdapter listAdapter = new CustomListAdapter(getActivity(), posts);
                // The spinner is hidden only after both adapters are built.
                progressBar.setVisibility(View.INVISIBLE);
                listView.setAdapter(listAdapter);
                slideshow.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes straight into posts because the list adapter was built
                        // from this same list.
                        Post post = posts.get(position);
                        Intent postpage = new Intent(getActivity(), PostActivity.class);

                        // These five extra keys are the same ones GcmIntentService puts on its
                        // NotificationActivity intent.
                        postpage.putExtra("pTitle", post.getTitle());
                        postpage.putExtra("pThumbnail", post.getThumbnail());
                        postpage.putExtra("pUrl", post.getUrl());
                        postpage.putExtra("pContent", post.getContent());
                        postpage.putExtra("pDate", post.getDate());

                        startActivity(postpage);
                    }
                });

            } catch (Exception e) {
                Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            }

        }
    }


}
