/*
 * Shows articles from GatherBean article beans as rows, each with a rounded cover image and a
 * title. Tapping a row opens Case_ParticularsOwner for that article's id, together with a fixed
 * "respectively" extra of "2". The adapter keeps the caller's list itself, so the bean at each
 * position supplies everything one row needs.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Bean.GatherBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class Wen_home extends RecyclerView.Adapter<Wen_home.My> {
    private Context context;
    /**
     * Each bean supplies the logo, title and id for one row, and the row count is the size of this
     * list.
     */
    private List<GatherBean.DataBean.ArticleBean> article;


    public Wen_home(Context context, List<GatherBean.DataBean.ArticleBean> article) {
        this.context = context;
        this.article = article;

    }

    class My extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private RelativeLayout rl_box;

        public My(View itemView) {
            super(itemView);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            imageView = (ImageView) itemView.findViewById(R.id.wen_image);
            textView = (TextView) itemView.findViewById(R.id.wen_text);
        }
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wen_home, null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // Each bind reads the bean at this position again for its image and title.
        GlideUtil.displayRoundImage(context, article.get(position).getLogo(),holder.imageView, 4);
        holder.textView.setText(article.get(position).getTitle());
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                // The bean is looked up when the tap happens, using the position captured at bind
                // time, so whatever the list holds at that index then decides which article opens.
                intent.putExtra("id", article.get(position).getId());
                // Every article row sends the same constant "2" here.
                intent.putExtra("respectively", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return article.size();
    }
}
