/*
 * Binds a list of Post objects to list rows. Each getView call inflates a new list_item row,
 * writes the post's title and date into its text views, and has Picasso load the thumbnail URL
 * into the image view. The image is scaled to fit inside an 80 by 80 box with its aspect ratio
 * kept, so a 160 by 100 image shows at 80 by 50.
 */
package com.belvinix.app.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belvinix.app.Post;
import com.belvinix.app.R;

import java.util.List;

public class CustomListAdapter extends ArrayAdapter<Post> {

    Context context;
    List<Post> posts;
    LayoutInflater inflater;

    public CustomListAdapter(Context ctx, List<Post> posts)
    {
        super(ctx, R.layout.list_item, posts);
        this.context = ctx;
        this.posts = posts;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Passing false makes the parent supply the row's layout parameters without attaching the
        // row, because the list view adds the returned view itself.
        View itemView = inflater.inflate(R.layout.list_item, parent, false);

        Post p = posts.get(position);

        // get views
        ImageView thumbnail = itemView.findViewById(R.id.itempic);
        TextView title = itemView.findViewById(R.id.itemtitle);
        TextView date = itemView.findViewById(R.id.itemdate);

        // load data
        Picasso
                .with(context)
                .load(p.getThumbnail())
                .resize(80, 80)
                .centerInside()
                .into(thumbnail);
        title.setText(p.getTitle());
        date.setText(p.getDate());

        return itemView;
    }

}
