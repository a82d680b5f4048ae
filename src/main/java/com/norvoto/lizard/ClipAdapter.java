/*
 * Feeds a Soundboard's clips to a grid. The count and items come straight from the soundboard.
 * Each cell is an ImageView that plays its clip through GridActivity.play when tapped. Each cell
 * is also registered for a context menu and tagged with its Clip, which is how GridActivity later
 * finds the clip behind a long-press.
 */
package com.norvoto.lizard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ClipAdapter extends BaseAdapter {

    private GridActivity m_context;
    private Soundboard m_soundboard;

    public ClipAdapter(GridActivity context, Soundboard soundboard) {
        super();
        m_context = context;
        m_soundboard = soundboard;
    }

    @Override
    public int getCount() {
        return m_soundboard.getSize();
    }

    @Override
    public Object getItem(int position) {
        return m_soundboard.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final Clip clip = m_soundboard.get(position);
            if (clip != null) {

                // A new ImageView is built on every call, and convertView is never reused.
                ImageView imageView = new ImageView(m_context);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(5,5,5,5);
                imageView.setImageResource(clip.getImage());

                // Cell size is fixed at 350 by 265 pixels, and FIT_XY stretches each image to fill
                // it.
                imageView.setLayoutParams(new AbsListView.LayoutParams(350,265));

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_context.play(clip.getResourceId());
                    }
                });

                m_context.registerForContextMenu(imageView);
                imageView.setTag(clip);
                return imageView;
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e(getClass().getCanonicalName(), "No audio at position " + position);
        }
        return null;
    }

}
