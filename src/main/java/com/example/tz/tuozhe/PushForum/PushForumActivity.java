/*
 * Lets the user compose a forum post from a title, a category and rich text mixed with gallery
 * images, then submits it in two requests. PushData checks the fields, getEditData splits the
 * editor into text pieces plus one marker per image, and UpImage uploads the title and image
 * files. mHandler receives that reply, records the post id and image names, and calls Push, which
 * swaps the markers for those names and sends the final content. Network callbacks only post
 * messages to mHandler, so view changes happen on the main thread.
 */
package com.example.tz.tuozhe.PushForum;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.Forum.PushPopupwindow;
import com.example.tz.tuozhe.Adapter.Forum.ForumPopuowindowAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushForumActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Ties the Matisse picker result back to onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;// 定义请求码常量
    /**
     * Message codes for mHandler: UPIMAGE carries the upload reply, FORUM_PUSH the final post
     * reply, and PUSH_FORUM_LOSE a failure of either request.
     */
    private static final int UPIMAGE = 3;
    private static final int FORUM_PUSH = 4;
    private static final int PUSH_FORUM_LOSE = 0;

    /**
     * Endpoint for the first request (title plus image files); USER_FORUM_PUSHB receives the
     * assembled post.
     */
    private static final String USER_FORUM_PUSH = com.example.tz.tuozhe.Utils.UrlUtils.FORUM_IMAGE;
    private static final String USER_FORUM_PUSHB = com.example.tz.tuozhe.Utils.UrlUtils.FORUM_PUSH_NEW;

    private RichTextEditor et_new_content;
    private  TextView catid_text,push_sure;
    //帖子分类数据
    private List<String> ify_name = new ArrayList<>();
    private List<String> ify_id = new ArrayList<>();
    private SharedPreferences data;
    /**
     * Empty while no category is picked; PushData refuses to submit and reopens the picker until
     * showPopueWindow sets it.
     */
    private String catid = "";
    private String catid_name = "未选择";
    /**
     * Holds the latest getEditData output; it is used only to test whether the editor is empty.
     */
    private String text_message = "";
    private EditText ediit_title;

    /**
     * Rebuilt by every getEditData call together with content, which keeps one entry per editor
     * block, with "forumimagemark8" standing for each image in the same order as this list.
     */
    private List<File> image_file = new ArrayList<>();//图片数据
    private List<String> content = new ArrayList<>();
    /**
     * Post id taken from the upload reply and sent as "id" by Push.
     */
    private String forum_id;
    /**
     * Saved image names from the upload reply, in server order; Push reads the first three for the
     * cover list and consumes entries from the front to fill image markers.
     */
    private List<String> image_url = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_forum);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {

        // The "DATA" preferences supply the login token sent with both requests.
        data = getApplicationContext().getSharedPreferences("DATA",MODE_PRIVATE);

        et_new_content = (RichTextEditor)findViewById(R.id.et_new_content);
        ImageView return_owner = (ImageView)findViewById(R.id.return_owner);
        ImageView select_image = (ImageView)findViewById(R.id.select_image);
        ImageView jianpan_image = (ImageView)findViewById(R.id.jianpan_image);
        catid_text = (TextView)findViewById(R.id.catid_text);
        push_sure = (TextView)findViewById(R.id.push_sure);
        ediit_title = (EditText)findViewById(R.id.ediit_title);
        return_owner.setOnClickListener(this);
        select_image.setOnClickListener(this);
        jianpan_image.setOnClickListener(this);
        catid_text.setOnClickListener(this);
        push_sure.setOnClickListener(this);

        // Requests storage permission at startup; the image button checks it again before opening
        // the gallery.
        verifyStoragePermissions();
    }

    /**
     * 调用开源图片选择器-Matisse
     */
    private void callGallery() {

        // Allows up to 9 JPEG, PNG or GIF images with camera capture off; the chosen Uris come
        // back to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG,MimeType.PNG,MimeType.GIF))//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(9)//可选择的图片数量
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())//图片加载引擎
                .capture(false)
                .captureStrategy(new CaptureStrategy(true,"com.example.matisse.fileprovider"))
                .forResult(REQUEST_CODE_CHOOSE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK code or null data, so nothing is inserted.
        if (data!=null && requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK){
            insertImagesSync(data);
        }

    }

    /**
     * 插入集合图片到富文本
     */
    private void insertImagesSync(final Intent data){

        // Uri-to-path conversion runs on an io thread, and each path is then inserted on the main
        // thread in pick order. measure(0,0) gives the editor a measured width, which onNext
        // passes as the image width.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try{
                    et_new_content.measure(0,0);
                    for (Uri uri : Matisse.obtainResult(data)){
                        subscriber.onNext(SDCardUtil.getFilePathFromUri(PushForumActivity.this,uri));
                    }
                    subscriber.onCompleted();
                }catch (Exception e){
                    e.printStackTrace();
                    // onError below is empty, so a failure ends the stream silently, and images
                    // already emitted stay inserted.
                    subscriber.onError(e);
                }
            }

        }).onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String imagePath) {
                        et_new_content.insertImage(imagePath, et_new_content.getMeasuredWidth());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_owner://返回按钮
                // Leaving with an empty editor closes at once, while any text or image first asks
                // for confirmation through Dialog. Only the editor is checked, so a typed title
                // alone does not trigger the prompt.
                text_message = getEditData();
                if (text_message.isEmpty()){
                    PushForumActivity.this.finish();
                }else {
                    Dialog();
                }
                break;
            case R.id.select_image://图片按钮
                int permission = ContextCompat.checkSelfPermission(PushForumActivity.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE");

                // Without storage permission the tap only requests it, so the user must tap again
                // after granting it to open the gallery.
                if (permission == PackageManager.PERMISSION_DENIED){
                    verifyStoragePermissions();
                }else if (permission == PackageManager.PERMISSION_GRANTED){
                    callGallery();
                }else {
                    verifyStoragePermissions();
                    callGallery();
                }

                break;
            case R.id.jianpan_image://键盘按钮
                InputMethodManager imm_1 = (InputMethodManager) getApplicationContext().getSystemService(
                        getApplicationContext().INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow returns true only when it actually hid a keyboard. In
                // that case the keyboard ends closed through closeSoftKeyInput; otherwise
                // openSoftKeyInput toggles it open, so the button acts as a show/hide switch.
                boolean isOpen = imm_1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if(isOpen){
                    imm_1.showSoftInput(v,0);
                    closeSoftKeyInput();
                }else {
                    openSoftKeyInput();
                }

                break;
            case R.id.push_sure://发帖
                PushData();
                break;
            case R.id.catid_text://选择标签
                // Loads categories from the server; the picker popup opens when they arrive.
                getData();
                break;
        }
    }


    //点击返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the same empty-editor check as the return button decides
        // between finishing and asking.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按下的如果是BACK
            text_message = getEditData();
            if (text_message.isEmpty()){
                PushForumActivity.this.finish();
            }else {
                Dialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation shown before discarding a non-empty draft: cancel keeps editing, and sure
     * finishes the activity without saving anything.
     */
    public void Dialog(){
        //调用对话框界面
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.istui_dialog, null);
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        View cancel_itsui = layout.findViewById(R.id.cancel);
        View sure = layout.findViewById(R.id.sure);
        cancel_itsui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushForumActivity.this.finish();
                alertDialog.dismiss();
            }
        });

    }


    /**
     * 校验输入并提交帖子
     */
    private void PushData() {

        // Checks run in the order title, category, body, and the first failure stops with a toast;
        // a missing category also opens the picker.
        if (ediit_title.getText().toString().isEmpty()){
            Toast.makeText(PushForumActivity.this,"请输入标题",Toast.LENGTH_SHORT).show();
            return;
        }

        if (catid.isEmpty()){
            Toast.makeText(PushForumActivity.this,"请选择帖子类型",Toast.LENGTH_SHORT).show();
            getData();
            return;
        }

        // getEditData also refreshes content and image_file, which UpImage and Push read, so it
        // must run before UpImage.
        text_message = getEditData();
        if (text_message.isEmpty()){
            Toast.makeText(PushForumActivity.this,"请编辑帖子内容",Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is greyed and disabled against a second submission; mHandler restores it on a
        // failure or when the server rejects the post.
        push_sure.setBackgroundResource(R.drawable.shape_user_pass_kuang_xiao_hui);
        push_sure.setClickable(false);
        // Called even with an empty image list, because this reply supplies the case_id that Push
        // sends as the post id.
        UpImage(image_file);//提交图片
    }


    private void Push(){

        String image_list = "";
        // The cover list joins at most the first three names. For ["a","b","c","d"] the loop
        // builds "a,b,c," and the substring drops the last comma, giving "a,b,c".
        if (image_url.size()>0){
            for (int i=0;i<image_url.size();i++){
                if (i<=2){
                    image_list = image_list + image_url.get(i)+",";
                }
            }
            image_list = image_list.substring(0,image_list.length()-1);


            // 用上传后的图片地址替换内容中的图片占位符
            for (int i=0;i<content.size();i++){
                if (content.get(i).equals("forumimagemark8")){
                    // Markers are filled with names in order, and each used name is removed.
                    // Content ["hi", marker, "x", marker] with names ["a","b"] becomes
                    // ["hi","a","x","b"]; a marker left without a name becomes an empty string.
                    content.set(i, image_url.isEmpty() ? "" : image_url.remove(0));
                }
            }
        }



        // The pieces are concatenated with no separator, and each line break becomes <br/> in the
        // sent content.
        String data_message = "";
        for (int i=0;i<content.size();i++){
            data_message = data_message + content.get(i);
        }

        if (data_message.contains("\n")){
            data_message = data_message.replace("\n","<br/>");
        }

        // forum_id links this post to the upload made in UpImage; with no images the logo is an
        // empty string.
        Map<String,String> params = new HashMap<>();
        params.put("token",data.getString("token",""));
        params.put("version",Version.PackageName(getApplicationContext()));
        params.put("type_id",catid);
        params.put("content",data_message);
        params.put("logo",image_list);
        params.put("id",forum_id);

        // Both callbacks only post to mHandler, which handles the reply on the main thread.
        OkHttpUtils.post().url(USER_FORUM_PUSHB).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                mHandler.sendEmptyMessage(PUSH_FORUM_LOSE);
            }

            @Override
            public void onResponse(Call call, String response) {
                Message message=new Message();
                message.obj=response;
                message.what=FORUM_PUSH;
                mHandler.sendMessage(message);
            }
        });
    }

    /*帖子属性*/
    private void getData() {
        // The reply is handled on the main thread. Each emission replaces both lists, and a
        // malformed entry stops parsing but keeps the entries read so far. onError is empty, so no
        // popup appears when the request fails.
        ApiRet tuozheservice = RetrofitUtils.getIntance().getAppService();
        Map<String,String>  params = new HashMap<>();
        params.put("version", Version.PackageName(getApplicationContext()));
        Observable<JsonObject> ret = tuozheservice.getSaiXuan(params);
        ret.observeOn(AndroidSchedulers.mainThread())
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

                        ify_name.clear();
                        ify_id.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray= jsonObject1.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject2= jsonArray.getJSONObject(i);
                                ify_name.add(jsonObject2.getString("name"));
                                ify_id.add(jsonObject2.getString("id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The keyboard is hidden before the full-screen popup is shown.
                        closeSoftKeyInput();
                        showPopueWindow();

                    }
                });
    }

    /**
     * 动态获取内存存储权限
     */
    public void verifyStoragePermissions() {
        // On API 23 and above the permission is requested with code 101 when it is not granted.
        // Below that level the permission is granted at install, so nothing happens.
        int REQUEST_EXTERNAL_STORAGE = 101;
        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                int permission = checkSelfPermission(PERMISSIONS_STORAGE[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }

            }
        }
    }

    private void closeSoftKeyInput() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the editor's window token, and only while the input method is
        // active.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(et_new_content.getWindowToken(), 0);
        }
    }

    private void openSoftKeyInput() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard only when the editor is not already the active input target.
        if (!inputManager.isActive(et_new_content)) {
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void showPopueWindow(){

        // Setting a background drawable lets outside touches dismiss the popup; older Android
        // versions need one for that.
        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        View popunWindow_view = View.inflate(PushForumActivity.this, R.layout.forum_classify, null);

        ImageView cencel = (ImageView) popunWindow_view.findViewById(R.id.cencel);
        final TextView id_one = (TextView) popunWindow_view.findViewById(R.id.id_one);

        RecyclerView recyclerView = (RecyclerView) popunWindow_view.findViewById(R.id.recycler_classify);


        final PopupWindow popupWindow = new PopupWindow(
                popunWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Both branches build the same adapter from the names, the ids and the current catid. The
        // only difference is that a chosen category's name is shown in the header.
        if (!catid.equals("")){
            id_one.setText(catid_name);

            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            ForumPopuowindowAdapter forumPopuowindowAdapter = new ForumPopuowindowAdapter(getApplicationContext(),ify_name,ify_id,catid);
            forumPopuowindowAdapter.setItemOnclick(new PushPopupwindow() {
                @Override
                public void getItemdata(String name, String sourced) {
                    // Picking an item stores its id as catid and shows its name in the header and
                    // the form label, and keeps it in catid_name before closing the popup.
                    catid = sourced;
                    id_one.setText(name);
                    catid_name = name;
                    catid_text.setText(catid_name);
                    popupWindow.dismiss();
                }
            });
            recyclerView.setAdapter(forumPopuowindowAdapter);
        }else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            ForumPopuowindowAdapter forumPopuowindowAdapter = new ForumPopuowindowAdapter(getApplicationContext(),ify_name,ify_id,catid);
            forumPopuowindowAdapter.setItemOnclick(new PushPopupwindow() {
                @Override
                public void getItemdata(String name, String sourced) {
                    catid = sourced;
                    id_one.setText(name);
                    catid_name = name;
                    catid_text.setText(catid_name);
                    popupWindow.dismiss();
                }
            });
            recyclerView.setAdapter(forumPopuowindowAdapter);
        }

        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with no choice resets the label to "帖子分类"; with a choice already made,
                // the label shows that name again.
                if (catid.equals("")){
                    catid = "";
                    catid_name = "未选择";
                    popupWindow.dismiss();
                    catid_text.setText("帖子分类");
                }else {
                    catid_text.setText(catid_name);
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(cd);
        // Anchored to the bottom of the decor view and sized to fill the screen.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取富文本中的文字、图片地址
     *
     */
    private String getEditData(){
        // Both lists are cleared first so repeated calls (back key, submit) never add to the
        // previous result. The local StringBuffer shadows the content field, hence this.content
        // for the list.
        content.clear();
        image_file.clear();
        List<RichTextEditor.EditData> editList = et_new_content.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                this.content.add(itemData.inputStr);
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null){
                image_file.add(new File(itemData.imagePath));
                this.content.add("forumimagemark8");
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            }
        }
        return content.toString();
    }


    private void UpImage(List<File> image) {

        // Multipart form with token, version and title; each image is added as image[i], where i
        // is its index in the list.
        RequestParams params = new RequestParams();

        params.put("token",data.getString("token",""));
        params.put("version", Version.PackageName(getApplicationContext()));
        params.put("title",ediit_title.getText().toString());

        if (image.size() >0 ){
            for (int i = 0;i<image.size();i++){
                try {
                    // A file that cannot be opened is skipped and leaves a gap in the indices: if
                    // the second of three files is missing, only image[0] and image[2] are sent.
                    params.put("image["+i+"]",image.get(i));
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(USER_FORUM_PUSH,params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only codes "1" and "2" continue to UPIMAGE; any other code, an unparsable
                    // body or a network failure becomes PUSH_FORUM_LOSE.
                    if (("1").equals(jsonObject.optString("code")) || jsonObject.optString("code").equals("2")){
                        Message message=new Message();
                        message.obj=data;
                        message.what=UPIMAGE;
                        mHandler.sendMessage(message);
                    }else {
                        mHandler.sendEmptyMessage(PUSH_FORUM_LOSE);
                    }

                }catch (JSONException e ){
                    mHandler.sendEmptyMessage(PUSH_FORUM_LOSE);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                mHandler.sendEmptyMessage(PUSH_FORUM_LOSE);
            }
        });


    }



    /**
     * Bound to the main looper, so replies from the network callbacks, which may run on other
     * threads, change views only here.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case PUSH_FORUM_LOSE://失败
                    // Re-enables the send button so the user can retry.
                    push_sure.setBackgroundResource(R.drawable.shape_user_pass_kuang_xiao);
                    push_sure.setClickable(true);
                    Toast.makeText(PushForumActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
                    break;
                case UPIMAGE://上传图片
                    try {
                        JSONObject jsonObject1 = new JSONObject(msg.obj.toString());
                        String code = jsonObject1.getString("code");
                        // Code "1" gives one entry per uploaded image. Each entry's case_id
                        // overwrites forum_id, so the last one wins, and its save_name is appended
                        // to image_url.
                        if (code.equals("1")){
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                forum_id = jsonObject2.getString("case_id");
                                image_url.add(jsonObject2.getString("save_name"));
                            }
                        }else if (code.equals("2")){
                            JSONObject jsonObject2 = jsonObject1.getJSONArray("data").getJSONObject(0);
                            forum_id = jsonObject2.getString("case_id");
                        }else {
                            return;
                        }
                        Push();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case FORUM_PUSH:// 发帖

                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        // The server's message is shown whatever code comes back.
                        Toast.makeText(PushForumActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        if (code.equals("1")){
                            // On success isdata="1" is written to the "isShua" preferences with
                            // commit, which writes synchronously, before the activity finishes.
                            SharedPreferences sharedPreferences = getSharedPreferences("isShua", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("isdata","1");
                            editor.commit();
                            finish();
                        }else {
                            push_sure.setBackgroundResource(R.drawable.shape_user_pass_kuang_xiao);
                            push_sure.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
