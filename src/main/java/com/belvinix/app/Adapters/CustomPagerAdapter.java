/*
 * Shows each Post as a swipeable slide with its title and thumbnail image. Tapping a slide opens
 * PostActivity with that post's fields passed as extras. The pager asks instantiateItem for a page
 * and receives the inflated view itself as the page's key object. isViewFromObject matches a view
 * to that key by identity, and destroyItem uses the key to remove the view from the container.
 */
package com.belvinix.app.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belvinix.app.Post;
import com.belvinix.app.PostActivity;
import com.belvinix.app.R;
import com.belvinix.app.Tools.DimensionTools;

import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<Post> posts;

    /**
     * The context must be an Activity, because the click handler casts it to one to start
     * PostActivity.
     */
    public CustomPagerAdapter(Context context, List<Post> posts) {
        mContext = context;
        this.posts = posts;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the root of slide_item, so that root must be a RelativeLayout or this
        // cast throws.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated unattached and then added to the container by hand, which the pager
        // expects from instantiateItem.
        View itemView = mLayoutInflater.inflate(R.layout.slide_item, container, false);

        // get post
        final Post p = posts.get(position);

        // get views
        ImageView img = itemView.findViewById(R.id.slideimage);
        TextView title = itemView.findViewById(R.id.slidetitle);

        // set title
        title.setText(p.getTitle());

        // calculate dimensions
        new DimensionTools((Activity) mContext);

        // set image
        Picasso
            .with(mContext)
            .load(p.getThumbnail())
            .into(img);


        container.addView(itemView);

        // listening to item click
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The post is read again at click time, so the handler opens whatever post is at
                // this index in the shared list when the tap happens.
                Post p = posts.get(position);

                //start PostActivity.java
                Intent postactivity = new Intent(mContext, PostActivity.class);

                // register selected post variables
                postactivity.putExtra("pTitle", p.getTitle());
                // The receiving activity must read these values under the same "p..." keys used
                // here.
                postactivity.putExtra("pThumbnail", p.getThumbnail());
                postactivity.putExtra("pUrl", p.getUrl());
                postactivity.putExtra("pContent", p.getContent());
                postactivity.putExtra("pDate", p.getDate());

                // start activity
                Activity mActivity = (Activity) mContext;
                mActivity.startActivity(postactivity);
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the view returned by instantiateItem, so removing it detaches
        // exactly the page being destroyed.
        container.removeView((RelativeLayout) object);
    }

}
