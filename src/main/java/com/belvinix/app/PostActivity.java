package com.belvinix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows one post from the extras pTitle, pThumbnail, pUrl, pContent and pDate: its HTML content is
 * loaded with the post's url as base.
 */
public class PostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        Intent intent = getIntent();

        ((TextView) findViewById(R.id.posttitle)).setText(intent.getStringExtra("pTitle"));
        ((TextView) findViewById(R.id.postdate)).setText(intent.getStringExtra("pDate"));

        Picasso
                .with(this)
                .load(intent.getStringExtra("pThumbnail"))
                .into((ImageView) findViewById(R.id.postthumbnail));

        WebView content = findViewById(R.id.postcontent);
        content.loadDataWithBaseURL(intent.getStringExtra("pUrl"), intent.getStringExtra("pContent"),
                "text/html", "UTF-8", null);
    }
}
