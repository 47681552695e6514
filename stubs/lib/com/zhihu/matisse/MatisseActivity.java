// Stand-in for Matisse's picking screen (the library's ui.MatisseActivity): a grid of the
// device's images (MediaStore) of the chosen types; tapping picks up to maxSelectable of them and
// "使用" returns their URIs and paths the way Matisse.obtainResult / obtainPathResult read them.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Matisse's own screen also switches between albums; this one shows every matching image in one
 * grid.
 */
public class MatisseActivity extends Activity {
    private final List<Uri> mUris = new ArrayList<>();
    private final List<String> mPaths = new ArrayList<>();
    private final List<Integer> mChosen = new ArrayList<>();
    private SelectionCreator mSpec;
    private TextView mApply;
    private BaseAdapter mAdapter;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionCreator.sCurrent;
        if (mSpec == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        if (mSpec.themeId != 0) {
            setTheme(mSpec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(mSpec.orientation);
        loadImages();

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xff333333);
        TextView back = barText("取消", pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = barText("选择图片", pad);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mApply = barText("使用", pad);
        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        bar.addView(mApply);
        root.addView(bar);

        int width = getResources().getDisplayMetrics().widthPixels;
        int columns = mSpec.gridExpectedSize > 0 ? Math.max(1, width / mSpec.gridExpectedSize) : 3;
        mCellSize = width / columns;
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(columns);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (mUris.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        updateApply();
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Reads the device's images of the chosen types, newest first. */
    private void loadImages() {
        List<String> types = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        for (MimeType type : mSpec.mimeTypes) {
            selection.append(types.isEmpty() ? "" : ",").append("?");
            types.add(type.toString());
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + " IN (" + selection + ")",
                types.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                mUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                mPaths.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(int position) {
        if (mChosen.contains(position)) {
            mChosen.remove(Integer.valueOf(position));
        } else if (mChosen.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + mSpec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mChosen.add(position);
        }
        mAdapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        mApply.setText(mChosen.isEmpty() ? "使用" : "使用(" + mChosen.size() + ")");
        mApply.setAlpha(mChosen.isEmpty() ? 0.5f : 1f);
    }

    private void apply() {
        if (mChosen.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (int position : mChosen) {
            uris.add(mUris.get(position));
            paths.add(mPaths.get(position));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUris.size();
        }

        @Override
        public Object getItem(int position) {
            return mUris.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView badge = new TextView(MatisseActivity.this);
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(0xff1e8ae8);
                badge.setGravity(Gravity.CENTER);
                int size = (int) (24 * getResources().getDisplayMetrics().density);
                cell.addView(badge, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            if (mSpec.imageEngine != null) {
                mSpec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (mCellSize * mSpec.thumbnailScale),
                        new ColorDrawable(0xffdddddd), image, mUris.get(position));
            } else {
                image.setImageURI(mUris.get(position));
            }
            TextView badge = (TextView) cell.getChildAt(1);
            int order = mChosen.indexOf(position);
            badge.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            badge.setText(mSpec.countable ? String.valueOf(order + 1) : "✓");
            return cell;
        }
    }
}
