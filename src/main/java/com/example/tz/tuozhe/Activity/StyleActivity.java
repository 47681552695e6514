/*
 * Lets the user pick any number of eight fixed decoration styles from a two-column grid and
 * returns the picked names to the caller. Selection state lives in two places that must move
 * together: the adapter's isSelected flags, keyed by position, and selectDatas, the list of picked
 * names. Item taps, all, inverse and cancel each update both and then redraw the grid.
 * style_bianji sends selectDatas back as the result.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.StyleRecyAdapter;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class StyleActivity extends AppCompatActivity implements View.OnClickListener{

    private SharedPreferences data;

    private ImageView return_1;
    private View line;
    private RecyclerView mRecyclerView;
    private RecyclerView style_recy;
    private TextView mTvCount;
    private TextView style_bianji;


    /**
     * Names in the order they were picked, not in grid order; this list is returned under
     * style_list.
     */
    private ArrayList<String> selectDatas = new ArrayList<>();



    private StyleRecyAdapter styleRecyAdapter;

    /**
     * style and style_img are parallel: index i holds both the name and the image of one tile, so
     * both must be changed together.
     */
    private List<String> style = new ArrayList<>();
    private List<Integer> style_img = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        initView();
        // initView must run first, since initData ends with setAdapter, which needs style_recy.
        initData();
    }

    private void initData() {
        style.add("北欧风格");
        style.add("工业风格");
        style.add("混搭风格");
        style.add("美式风格");

        style.add("欧式风格");
        style.add("轻奢风格");
        style.add("现代风格");
        style.add("中式风格");

        style_img.add(R.mipmap.style_beio);
        style_img.add(R.mipmap.style_gongye);
        style_img.add(R.mipmap.style_hunda);
        style_img.add(R.mipmap.style_meishi);

        style_img.add(R.mipmap.style_oshi);
        style_img.add(R.mipmap.style_qingshe);
        style_img.add(R.mipmap.style_xiandai);
        style_img.add(R.mipmap.style_xinzhongshi);
        setAdapter();

    }

    private void setAdapter() {
        styleRecyAdapter = new StyleRecyAdapter(style,style_img, StyleActivity.this);
        style_recy.setAdapter(styleRecyAdapter);
        // 单击事件
        styleRecyAdapter.setOnItemClickLitener(new StyleRecyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping toggles one tile. An unselected tile is flagged and its name appended; a
                // selected one is unflagged and its name removed. notifyItemChanged redraws only
                // that tile.
                if (!styleRecyAdapter.isSelected.get(position)) {
                    styleRecyAdapter.isSelected.put(position, true);
                    styleRecyAdapter.notifyItemChanged(position);
                    selectDatas.add(style.get(position));
                } else {
                    styleRecyAdapter.isSelected.put(position, false);
                    styleRecyAdapter.notifyItemChanged(position);
                    selectDatas.remove(style.get(position));
                }
            }

        });
    }

    private void initView() {

        data = getSharedPreferences("DATA", 0);

        return_1 = (ImageView)findViewById(R.id.return_1);
        line = findViewById(R.id.line);
        style_recy = (RecyclerView) findViewById(R.id.style_recy);
        GridLayoutManager layoutManager =new GridLayoutManager(this,2);
        style_recy.setLayoutManager(layoutManager);

        style_bianji = (TextView)findViewById(R.id.style_bianji);

        style_bianji.setOnClickListener(this);
        return_1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.style_bianji:
                Intent intent = new Intent(StyleActivity.this, DesignActivity.class);
                intent.putExtra("style_list",selectDatas);
                // Result code 2 carries the list under style_list; e.g. picking the fourth tile
                // and then the first returns their names in that order. return_1 finishes without
                // setting a result.
                setResult(2, intent);
                finish();
                break;
            case R.id.return_1:
                finish();
                break;
        }
    }


    public void all(View view){
        // Clearing first stops names that are already picked from being added twice; e.g. two
        // picks followed by all still leave exactly eight names.
        selectDatas.clear();
        for (int i = 0; i < style.size(); i++) {//循环控制的是RecyclerView所有条目是否被选中状态的变化
            styleRecyAdapter.isSelected.put(i,true);
            selectDatas.add(style.get(i));
        }
        styleRecyAdapter.notifyDataSetChanged();
    }

    public void inverse(View view){
        // Flips every flag. Names of tiles that become unselected are removed, and names of tiles
        // that become selected are appended at the end, so their order follows the loop.
        for (int i = 0; i < style.size(); i++) {//循环控制的是RecyclerView所有条目是否被选中状态的变化
            if (styleRecyAdapter.isSelected.get(i)) {
                styleRecyAdapter.isSelected.put(i, false);
                selectDatas.remove(style.get(i));
            } else {
                styleRecyAdapter.isSelected.put(i, true);
                selectDatas.add(style.get(i));
            }
        }
        styleRecyAdapter.notifyDataSetChanged();
    }
    public void cancel(View view){
        // Only selected tiles are changed, so selectDatas ends up empty whenever it matched the
        // flags before the call.
        for (int i = 0; i < style.size(); i++) {//循环控制的是RecyclerView所有条目是否被选中状态的变化
            if (styleRecyAdapter.isSelected.get(i)){
                styleRecyAdapter.isSelected.put(i, false);
                selectDatas.remove(style.get(i));
            }

        }
        styleRecyAdapter.notifyDataSetChanged();
    }
}
