/*
 * Converts a response whose "posts" array holds post objects into a list of Post in array order.
 */
package com.belvinix.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static List<Post> parse(String jsonData) {

        List<Post> posts = new ArrayList<Post>();
        int postId;
        String postTitle;
        String postThumbnail;
        String postContent;
        String postUrl;
        String postDate;

        // On any JSONException the posts parsed so far are returned: if the third entry lacks
        // "url", the list holds the first two.
        try {

            JSONObject data = new JSONObject(jsonData);
            // Throws when "posts" is absent, which gives an empty list.
            JSONArray postArray = data.getJSONArray("posts");

            for (int i = 0; i < postArray.length(); i++) {

                JSONObject post = postArray.getJSONObject(i);

                postId = post.getInt("id");
                postTitle = post.getString("title_plain");
                postThumbnail = post.getString("thumbnail");
                postContent = post.getString("content");
                postUrl = post.getString("url");
                // Dates come from "created" here, while GcmIntentService reads "published_on".
                postDate = post.getString("created");

                posts.add(new Post(postId, postTitle, postThumbnail,
                        postContent, postUrl, postDate));

            }


        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return posts;
    }
}
