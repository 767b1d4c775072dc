/*
 * Parses a response holding one "post" object into a list of zero or one Post, reading the same
 * fields as JsonParser.
 */
package com.belvinix.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserSingle {

    public static List<Post> parse(String jsonData) {

        // Stays empty when the JSON is malformed or any field is missing, because the add is then
        // skipped.
        List<Post> article = new ArrayList<Post>();
        int postId;
        String postTitle;
        String postThumbnail;
        String postContent;
        String postUrl;
        String postDate;

        try {

            JSONObject data = new JSONObject(jsonData);
            JSONObject post = data.getJSONObject("post");

            // getInt and getString throw JSONException on a missing key, which leaves the try
            // before the Post is built.
            postId = post.getInt("id");
            postTitle = post.getString("title_plain");
            postThumbnail = post.getString("thumbnail");
            postContent = post.getString("content");
            postUrl = post.getString("url");
            postDate = post.getString("created");

            article.add(new Post(postId, postTitle, postThumbnail,
                    postContent, postUrl, postDate));


        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return article;
    }
}
