/*
 * Draws one comment's replies from a JSONArray, one row per element, with the array length as the
 * row count. Each row is built as HTML showing the reply's nick_name, coloured and followed by a
 * colon, then its content.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Comment_florAdapter extends RecyclerView.Adapter<Comment_florAdapter.My> {
    private Context context;
    private JSONArray floor;

    public Comment_florAdapter(Context context, JSONArray floor) {
        this.context = context;
        this.floor = floor;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_floor,null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(My holder, int position) {
        try {
            // If an element lacks nick_name or content, the JSONException is only logged and the
            // row's text is left as it was.
            String html1 = "<face><font color=\"#C6AF77\">"+floor.getJSONObject(position).getString("nick_name")+":</font></face>";
            String html2 = "<font color=\"##2A3448 \">"+floor.getJSONObject(position).getString("content")+"</font>";
            String html = html1 + html2;
            // Html.fromHtml turns the font tags into coloured spans, so the name and the reply
            // text get separate colours in one TextView.
            holder.name.setText(Html.fromHtml(html));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return  floor.length();
    }

    class My extends RecyclerView.ViewHolder{
        private TextView name;
        public My(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
