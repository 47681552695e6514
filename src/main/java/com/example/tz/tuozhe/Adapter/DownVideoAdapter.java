/*
 * Lists downloadable videos with a cover, a title and a download button. All rows come from
 * parallel lists indexed by position. A tap either asks the user to buy the video first or hands
 * its url to DownloadUtil. DownloadUtil reports progress, success and failure back into the tapped
 * row's views.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.DownVideo.DownloadUtil;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频下载
 */

public class DownVideoAdapter extends RecyclerView.Adapter<DownVideoAdapter.My> {
    private Context context;
    private ArrayList<String> logo;
    private ArrayList<String> name;
    private ArrayList<String> url;
    /**
     * Purchase state per row: "0" shows a buy prompt and "1" starts the download. Any other value
     * makes the tap do nothing.
     */
    private ArrayList<String> is_money;

    public DownVideoAdapter(Context context, ArrayList<String> logo, ArrayList<String> name, ArrayList<String> url, ArrayList<String> is_money) {
        this.context = context;
        this.logo = logo;
        this.name = name;
        this.url = url;
        this.is_money = is_money;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.downvideo, null);
        return new My(inflate);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // The cover is loaded through GlideUtil from the logo url at the same index.
        GlideUtil.displayImage(context, logo.get(position), holder.logo);
        holder.title.setText(name.get(position));
        //下载视频
        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_money.get(position).equals("0")) {
                    Toast.makeText(context, "请您先购买此视频", Toast.LENGTH_SHORT).show();
                } else if (is_money.get(position).equals("1")) {
                    // The button is made unclickable before the download starts, so further taps
                    // on this row start no second download.
                    holder.down.setClickable(false);
                    // The file is saved under the DCIM folder of external storage, in a dedicated
                    // subfolder, and is named from this row's name entry.
                    DownloadUtil.getInstance().download(url.get(position), name.get(position), Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "设计吧视频/", new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloading(int progress) {
                            // The progress bar and the percentage text are shown once the first
                            // progress value arrives. For example, a progress of 42 shows "42%".
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.tv_Progress.setVisibility(View.VISIBLE);
                            holder.progressBar.setProgress(progress);
                            holder.tv_Progress.setText(progress + "%");
                        }

                        @Override
                        public void onDownloadFailed() {
                            // Only a toast is shown here; the progress views keep their last
                            // value.
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The url list sets the row count, so logo, name and is_money must be at least as long.
        return url.size();
    }

    class My extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView title;
        private ImageView down;
        private ProgressBar progressBar;
        private TextView tv_Progress;

        public My(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            title = (TextView) itemView.findViewById(R.id.title);
            down = (ImageView) itemView.findViewById(R.id.down);
            progressBar=(ProgressBar) itemView.findViewById(R.id.progressBar);
            tv_Progress=(TextView) itemView.findViewById(R.id.tv_Progress);
        }
    }
}
