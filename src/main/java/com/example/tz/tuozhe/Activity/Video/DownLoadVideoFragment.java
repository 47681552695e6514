/*
 * Finds every file under a fixed DCIM subfolder on external storage, including nested folders, and
 * shows them in a one-column list, or shows an empty-state layout when there are none.
 * onCreateView binds the views, clears both lists and checks write-storage permission. If
 * permission is held, the scan runs at once; otherwise it is requested and
 * onRequestPermissionsResult starts the scan once it is granted. getAllFiles fills two parallel
 * lists and then hands off to setData, which picks the empty view or builds the adapter.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.tz.tuozhe.Adapter.VideoHuancunAdapter;
import com.example.tz.tuozhe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoFragment extends Fragment {
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "设计吧视频/";
    private static String fileName;
    /**
     * uri and name are parallel lists: name at index i is the file at path uri at index i, and
     * both are passed together to the adapter.
     */
    private List<String> uri = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private RecyclerView video_recyclerview;
    private RelativeLayout queshen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_down_load_video,null);
        initview(view);
        // The lists are fields, so they survive when the fragment's view is recreated; clearing
        // them first keeps a new scan from duplicating entries.
        uri.clear();
        name.clear();

        //检查权限
        checkPermission();
        return view;
    }
    private void initview(View view) {
        video_recyclerview = view.findViewById(R.id.video_recyclerview);
        queshen = view.findViewById(R.id.queshen);



    }
    private void setData() {
        if(uri.size() <= 0){
            queshen.setVisibility(View.VISIBLE);
            video_recyclerview.setVisibility(View.GONE);
        }else {
            queshen.setVisibility(View.GONE);
            video_recyclerview.setVisibility(View.VISIBLE);
            setAdapter();
        }


    }

    private void setAdapter() {
        // A span count of 1 with vertical orientation makes the staggered grid a single-column
        // list.
        StaggeredGridLayoutManager manager1 = new StaggeredGridLayoutManager( 1, StaggeredGridLayoutManager.VERTICAL);
        video_recyclerview.setLayoutManager(manager1);
        VideoHuancunAdapter video = new VideoHuancunAdapter(getActivity(),name,uri);
        video_recyclerview.setAdapter(video);
    }

    //获取指定文件夹内所有文件路径
    public  void getAllFiles(String root) {

        File dir = new File(root);// 当前操作的文件夹
        if (!dir.exists()) {
            queshen.setVisibility(View.VISIBLE);
            video_recyclerview.setVisibility(View.GONE);
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null when the folder cannot be read, for example without storage
        // permission, so a toast is shown and the scan stops.
        if(files == null){
            Toast.makeText(getActivity(),"请开通相关权限，否则无法正常使用本应用！",Toast.LENGTH_SHORT).show();
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                String absolutePath = file.getAbsolutePath();
                // Strips only the last extension: "clip.mp4" gives dot 4 and "clip"; ".nomedia"
                // gives dot 0 and "README" gives -1, so both keep the whole name.
                int dot = file.getName().lastIndexOf('.');
                if (dot <= 0) {
                    fileName= file.getName();
                }else{
                    fileName = file.getName().substring(0, dot);
                }
                uri.add(absolutePath);
                name.add(fileName);

            } else if (file.isDirectory()) { // 如果是文件夹
                // The nested call appends to the same two lists, so files in subfolders are
                // included.
                getAllFiles(file.getAbsolutePath()); // 递归
            }
        }
        // The lists build up across recursive calls, so this counts every file found so far.
        if(uri.size() <= 0){
            queshen.setVisibility(View.VISIBLE);
            video_recyclerview.setVisibility(View.GONE);
            return;
        }
        setData();

    }


    //调用之前先检查权限
    private void checkPermission() {
        if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            //检测是否有写的权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(),"请开通相关权限，否则无法正常使用本应用！",Toast.LENGTH_SHORT).show();
            }

            // Calling the fragment's own requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        }else {
            getAllFiles(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, such as from a cancelled dialog, or a denial starts no scan
        // and leaves the views unchanged.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getAllFiles(path);
        }
    }
}
