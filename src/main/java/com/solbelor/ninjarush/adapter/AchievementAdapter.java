/*
 * Feeds a list of Achievement entries into an Android list view, one row per entry showing a cup
 * icon, a title and a description. Both cup bitmaps are decoded once in the constructor and reused
 * by every row. getView recycles rows through a ViewHolder stored in each row's tag, so the child
 * views are looked up only when a row is first inflated.
 */
package com.solbelor.ninjarush.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.ninjarush.achievement.Achievement;
import com.telbevia.game.ninjarushpk.lenovo.R;

import java.util.ArrayList;

public class AchievementAdapter extends BaseAdapter
{
    private ArrayList<Achievement> _achievements = new ArrayList<Achievement>();
    private LayoutInflater _inflator;
    private Context _ctx;

    private Bitmap _cup;
    private Bitmap _emptyCup;

    /**
     * The context must be an Activity because it is cast to one. The list is kept by reference, so
     * changes the caller makes to it are seen by getCount and getView.
     */
    public AchievementAdapter(Context ctx, ArrayList<Achievement> achievements)
    {
        this._ctx = (Activity) ctx;
        this._achievements = achievements;
        _inflator = (LayoutInflater) _ctx
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _cup = BitmapFactory.decodeResource(_ctx.getResources(),
            R.drawable.small_cup);
        _emptyCup = BitmapFactory.decodeResource(_ctx.getResources(),
            R.drawable.emptycup);
    }

    @Override
    public int getCount()
    {
        return _achievements.size();
    }

    @Override
    public Object getItem(int position)
    {
        return _achievements.get(position);
    }

    /**
     * The id is simply the position; nothing from the Achievement itself is used.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Achievement entry = _achievements.get(position);

        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a fresh row is inflated and
        // its three child views are cached in a holder kept as the row's tag. Otherwise the holder
        // from the earlier inflation is reused.
        if (convertView == null)
        {
            convertView = _inflator.inflate(R.layout.achievement_list_row, null);

            holder = new ViewHolder();
            holder.flagView = convertView
                    .findViewById(R.id.flag);
            holder.titleView = convertView.findViewById(R.id.title);
            holder.descView = convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the image because a recycled row may still show the previous entry's
        // cup.
        if (entry.isFinished)
        {
            holder.flagView.setImageBitmap(_cup);
        }
        else
        {
            holder.flagView.setImageBitmap(_emptyCup);
        }

        holder.titleView.setText(entry.title);
        holder.descView.setText(entry.description);

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    private static final class ViewHolder
    {
        ImageView flagView;
        TextView titleView;
        TextView descView;
    }

    public final void release()
    {
    }
}
