package com.example.tz.tuozhe.Activity.Find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.HotFindAdapter;
import com.example.tz.tuozhe.Adapter.LishiFindAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Find.Find_DuanVideoFragment;
import com.example.tz.tuozhe.View.Fragment.Find.Find_ForumFragment;
import com.example.tz.tuozhe.View.Fragment.Find.Find_VideoFragment;
import com.example.tz.tuozhe.View.Fragment.Find.Find_deFragment;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Search: type a keyword or pick a hot or a past one; the results show in four tabs (designers,
 * courses, posts, short videos), each given the keyword as "key".
 */
public class FindNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText search;
    private View find_box, result_box, layout_histroy;
    private RecyclerView ret_search_hot, ret_search_histroy;
    private ViewPager my_viewpager;
    private List<String> hot_data = new ArrayList<>();
    private List<String> histroy_data = new ArrayList<>();
    private List<String> title = Arrays.asList("设计师", "课程", "帖子", "短视频");
    private LishiFindAdapter lishiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cases_activity_find_new);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        search = findViewById(R.id.search);
        find_box = findViewById(R.id.find_box);
        result_box = findViewById(R.id.result_box);
        layout_histroy = findViewById(R.id.layout_histroy);
        ret_search_hot = findViewById(R.id.ret_search_hot);
        ret_search_histroy = findViewById(R.id.ret_search_histroy);
        my_viewpager = findViewById(R.id.my_viewpager);
        RVPIndicator my_rvpindicator = findViewById(R.id.my_rvpindicator);
        my_rvpindicator.setTitleList(title);
        my_rvpindicator.setViewPager(my_viewpager, 0);
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.text_clean_histroy).setOnClickListener(this);
        search.setOnClickListener(this);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key does the same as the search button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    find(search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        setHistroyAdapter();
        getHotData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.search_btn:
                find(search.getText().toString());
                break;
            case R.id.search:
                // Back to the hot and past keywords while the keyword is edited.
                result_box.setVisibility(View.GONE);
                find_box.setVisibility(View.VISIBLE);
                break;
            case R.id.text_clean_histroy:
                // Stores the empty list; the reload then hides the history section.
                histroy_data.clear();
                new UserManager(getApplicationContext()).setLishiFind(histroy_data);
                setHistroyAdapter();
                break;
        }
    }

    /** Searches the keyword in every tab and keeps it first in the history; an empty one searches nothing. */
    private void find(String key) {
        key = key.trim();
        if (key.isEmpty()) {
            ShowToast("搜索内容不能为空");
            return;
        }
        // Writes the trimmed keyword back and puts the cursor at its end.
        search.setText(key);
        search.setSelection(key.length());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        // Removing first keeps each keyword once. Example: "b" searched in [a, b, c] gives [b, a,
        // c].
        histroy_data.remove(key);
        histroy_data.add(0, key);
        // Must be stored before setHistroyAdapter, which rebuilds the list from preferences and
        // would otherwise drop the new keyword.
        new UserManager(getApplicationContext()).setLishiFind(histroy_data);
        setHistroyAdapter();

        // One bundle is shared by all four tabs, so each gets the same "key".
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        // New fragments and a new adapter each search, so no tab shows the previous keyword's
        // results.
        final List<Fragment> fragments = new ArrayList<>();
        // Order must match the title list: designers, courses, posts, short videos.
        fragments.add(new Find_deFragment());
        fragments.add(new Find_VideoFragment());
        fragments.add(new Find_ForumFragment());
        fragments.add(new Find_DuanVideoFragment());
        for (Fragment f : fragments) {
            f.setArguments(bundle);
        }
        my_viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Keeps all four pages alive, so switching tabs doesn't rebuild them.
        my_viewpager.setOffscreenPageLimit(3);
        find_box.setVisibility(View.GONE);
        result_box.setVisibility(View.VISIBLE);
    }

    /** The past keywords, newest first, as UserManager.setLishiFind keeps them in "LISHI". */
    private void setHistroyAdapter() {
        // Always rebuilt from "LISHI", so the list mirrors what is stored. Empty pieces are
        // skipped: "" gives no items, "a,,b" gives [a, b].
        histroy_data.clear();
        String lishi = getSharedPreferences("LISHI", MODE_PRIVATE).getString("lishi", "");
        for (String s : lishi.split(",")) {
            if (!s.isEmpty()) {
                histroy_data.add(s);
            }
        }
        layout_histroy.setVisibility(histroy_data.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter is made once; later calls only hand it the reloaded list.
        if (lishiAdapter == null) {
            ret_search_histroy.setLayoutManager(new LinearLayoutManager(this));
            ret_search_histroy.setNestedScrollingEnabled(false);
            lishiAdapter = new LishiFindAdapter(this, histroy_data);
            lishiAdapter.setOnItemClick(new FindItemData() {
                @Override
                public void onItemClick(String text) {
                    find(text);
                }
            });
            lishiAdapter.DelItem(new FindDelItem() {
                @Override
                public void onDelItem(int position) {
                    // Stored before reloading, for the same reason as in find().
                    histroy_data.remove(position);
                    new UserManager(getApplicationContext()).setLishiFind(histroy_data);
                    setHistroyAdapter();
                }
            });
            ret_search_histroy.setAdapter(lishiAdapter);
        } else {
            lishiAdapter.setList(histroy_data);
        }
    }

    private void getHotData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", getSharedPreferences("DATA", MODE_PRIVATE).getString("token", ""));
        apiRet.getHotFind(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // On a parse error, any keywords read before it still show.
                        hot_data.clear();
                        try {
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                hot_data.add(array.getJSONObject(i).getString("keyword"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Rebuilt on every response; with a request error the hot list simply
                        // stays empty.
                        ret_search_hot.setLayoutManager(new GridLayoutManager(FindNewActivity.this, 3));
                        ret_search_hot.setNestedScrollingEnabled(false);
                        HotFindAdapter adapter = new HotFindAdapter(FindNewActivity.this, hot_data);
                        adapter.setOnItemClickListener(new FindItemData() {
                            @Override
                            public void onItemClick(String text) {
                                find(text);
                            }
                        });
                        ret_search_hot.setAdapter(adapter);
                    }
                });
    }
}
