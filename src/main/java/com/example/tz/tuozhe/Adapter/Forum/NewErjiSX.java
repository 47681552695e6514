/*
 * Shows titled groups, each row holding a title and a nested grid of that group's names built by
 * ClassIfy_Adapter. title, names and ids are parallel by group index. A click inside any nested
 * grid passes the name's title and id on to the NewErjiJie set through setItemMessage.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.NewErjiJie;
import com.example.tz.tuozhe.Adapter.ClassIfy_Adapter;
import com.example.tz.tuozhe.R;

import java.util.List;

public class NewErjiSX extends RecyclerView.Adapter<NewErjiSX.My> {
    private Context context;
    private List<String> title;
    private List<List<String>> names;
    private List<List<String>> ids;
    /**
     * line and sgl are shared across rows and recomputed on every bind, so they only hold the
     * values for the row bound last.
     */
    private int line=1;
    private StaggeredGridLayoutManager  sgl;
    private NewErjiJie newErjiJie;

    public NewErjiSX(Context context,List<String> title,List<List<String>> names,List<List<String>> ids){
        this.context=context;
        this.title=title;
        this.names=names;
        this.ids=ids;
    }

    public void setItemMessage(NewErjiJie newErjiJie){
        this.newErjiJie=newErjiJie;
    }

    @Override
    public  My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.newerji,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, int position) {
        holder.title.setText(title.get(position));
        line=1;
        // For three or more names, line is the number of rows of three, rounded up, e.g. 7 names
        // give 7/3 = 2 with 1 left over, so 3 lines.
        if(names.get(position).size()>=3){
            int rest = names.get(position).size() % 3;
            line=names.get(position).size()/3;
            if(rest>0){
                line=line+1;
            }
        }

        // A single line (fewer than four names) lays out 3 vertical columns. Otherwise a
        // horizontal staggered grid with line rows is used, whose span count counts rows.
        if(line==1){
            sgl = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        }else {
            sgl = new StaggeredGridLayoutManager(line, StaggeredGridLayoutManager.HORIZONTAL);
        }

        holder.recycler.setLayoutManager(sgl);
        ClassIfy_Adapter classIfy_adapter = new ClassIfy_Adapter(context, names.get(position),ids.get(position));
        holder.recycler.setAdapter(classIfy_adapter);

        // Clicks are forwarded to the newErjiJie field at click time, so setItemMessage must be
        // called before the first tap.
        classIfy_adapter.setItem(new NewErjiJie() {
            @Override
            public void onClick(String title,String id) {
                newErjiJie.onClick(title,id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows title, so names and ids need at least as many entries.
        return  title.size();
    }
    class My extends RecyclerView.ViewHolder{
        private  TextView title;
        private  RecyclerView recycler;
        public My(View itemView) {
            super(itemView);
            title=(TextView) itemView.findViewById(R.id.title);
            recycler=(RecyclerView) itemView.findViewById(R.id.recycler);
        }
    }
}
