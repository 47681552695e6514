/*
 * Loads one video course's details from the server, shows its description HTML in a WebView, and
 * uses the charge, VIP and purchase flags to decide whether to give the player a VidSts source or
 * show the purchase prompt. The buy button checks for a stored token and then asks for
 * confirmation in a dialog. After that, payVideo requests the purchase, and on success it points
 * the player at the course's catalog_link URL. payVideo reads the jsonObject that getData's
 * response fills, so it depends on that response having arrived first. The lifecycle, focus and
 * configuration callbacks all call updatePlayerViewMode, which sizes the player for the current
 * orientation and shows or hides the views around it.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllVideoOnActivity extends BaseActivity implements View.OnClickListener{
	private AliyunVodPlayerView jc_video;
	private WebView jieshao;
	private RelativeLayout rl_fei;
	private View scroll_view;
	/**
	 * SharedPreferences file "DATA", read for "token" (sent with both requests and used as the
	 * login check) and "vip" (the user's diamond-member flag).
	 */
	private SharedPreferences data;
	private String id;
	private TextView title_ke,money;
	private Button pay_all;
	/**
	 * First element of the detail response's "data" array. It is set in getData's onNext and read
	 * again by payVideo for catalog_link.
	 */
	private JSONObject jsonObject;
	private LinearLayout ll_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is shown, so playback is not cut off by the
		// display timeout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_all_video_on);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

		initview();
	}

	private void initview() {
		data = getSharedPreferences("DATA",MODE_PRIVATE);
		// Course id from the launching intent, sent as "id" in both the detail request and the
		// purchase request.
		id = getIntent().getStringExtra("id");
		jc_video = (AliyunVodPlayerView)findViewById(R.id.jc_video);
		rl_fei = (RelativeLayout)findViewById(R.id.rl_fei);
		scroll_view = (View)findViewById(R.id.scroll_view);
		title_ke = (TextView) findViewById(R.id.title_ke);
		money = (TextView) findViewById(R.id.money);
		jieshao = (WebView) findViewById(R.id.jieshao);
		ll_button = (LinearLayout) findViewById(R.id.ll_button);
		pay_all = (Button) findViewById(R.id.pay_all);
		pay_all.setOnClickListener(this);

		getData();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getData() {
		//获取数据源
		ApiRet request = RetrofitUtils.getIntance().getAppService();
		Map<String, String> m = new HashMap<>();
		m.put("version", Version.PackageName(getApplicationContext()));
		m.put("token", data.getString("token", ""));
		m.put("id",id);
		m.put("type","3");
		Observable<JsonObject> observable = request.getAllVideoXQ(m);//发送网络请求
		// The request runs on the io scheduler, and the result is delivered on the main thread, so
		// onNext can update views directly.
		observable.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())//转换线程
				.subscribe(new Observer<JsonObject>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(JsonObject response) {
						//请求返回数据集合
						try {
							// Only the first entry of "data" is used. An empty array or a missing
							// key throws JSONException, which the catch below logs, leaving the
							// views as they were.
							JSONArray jsonArray = new JSONObject(response.toString()).getJSONArray("data");
							jsonObject = jsonArray.getJSONObject(0);


							title_ke.setText(jsonObject.getString("title"));
							jieshao.getSettings().setJavaScriptEnabled(true);
							// Wraps the server's content in a page that forces images to full
							// width. On load, a script absolutely positions each image in a
							// vertical stack, with top = i × that image's offsetHeight + 25 + the
							// first image's parent's offsetTop. For example, the third image
							// (i=2), 200px tall, with a parent offsetTop of 10, gets top 400+25+10
							// = 435px.
							String html = "<html><meta charset=\\\"UTF-8\\\"><header><style type=\\\"text/css\\\">img{ width:100%!important;}"
									+  "body{margin:0}"+"</style></header>" +
									"<body>" + jsonObject.getString("content") + "" +
									"<script>\n" +
									"\twindow.onload = function(){\n" +
									"\t\tfor(var i=0;i<document.getElementsByTagName(\"img\").length;i++){\n" +
									"\t\t\tdocument.getElementsByTagName(\"img\")[i].style.width = \"100%\";\n" +
									"\t\t\tdocument.getElementsByTagName(\"img\")[i].parentNode.position = \"relative\";" +
									"\t\t\tdocument.getElementsByTagName(\"img\")[i].style.position = \"absolute\";" +
									"\t\t\tdocument.getElementsByTagName(\"img\")[i].style.left = \"0\";" +
									"\t\t\tdocument.getElementsByTagName(\"img\")[i].style.top = i*document.getElementsByTagName(\"img\")[i].offsetHeight+25+document.getElementsByTagName(\"img\")[0].parentNode.offsetTop+\"px\";" +
									"\t\t}\n" +
									"\t}\n" +
									"</script></body></html>";
							// A null base URL makes the page load as about:blank, so relative
							// links in the content have no host to resolve against.
							jieshao.loadDataWithBaseURL(null,html,"text/html", "utf-8",null);
							jieshao.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );

							// The credentials sit two levels deep, under "Credentials" inside
							// "Credentials". If either level is missing, an exception is thrown
							// before any flag branch runs, so neither the price nor the player is
							// set up.
							JSONObject outer = jsonObject.getJSONObject("Credentials");
							JSONObject Credentials = outer.getJSONObject("Credentials");

							// Decision table: is_charge 0 means free. For is_charge 1 with is_vip
							// 1, a user vip of 1 means free; otherwise shop 1 means bought and
							// shop 0 means the price and buy button are shown. For is_vip 0, only
							// shop is checked. Any other flag value leaves the views unchanged.
							if(jsonObject.getString("is_charge").equals("1")){//是否收费
								if(jsonObject.getString("is_vip").equals("1")){//是否钻石会员
									if(data.getString("vip","").equals("1")){//判断用户是不是钻石会员
										money.setText("免费");// money
										jc_video.setVisibility(View.VISIBLE);
										rl_fei.setVisibility(View.GONE);
										pay_all.setVisibility(View.GONE);
										// An empty catalog_link returns before a source is set, so
										// the player is visible but has nothing to play, even
										// though playback here uses vod_id.
										if(jsonObject.getString("catalog_link").isEmpty()){
											return;
										}
										// Plays by vid using temporary STS credentials (key id,
										// secret, token) taken from the same response.
										VidSts vidSts = new VidSts();
										vidSts.setVid(jsonObject.getString("vod_id"));  // 设置播放方式一中的vid
										vidSts.setAccessKeyId(Credentials.getString("AccessKeyId"));
										vidSts.setAccessKeySecret(Credentials.getString("AccessKeySecret"));
										vidSts.setSecurityToken(Credentials.getString("SecurityToken"));
										jc_video.setVidSts(vidSts);

									}else if(jsonObject.getString("shop").equals("1")){ //判断课程是否已购买
										money.setText("已购买");// money
										rl_fei.setVisibility(View.GONE);
										pay_all.setVisibility(View.GONE);
										jc_video.setVisibility(View.VISIBLE);
										if(jsonObject.getString("catalog_link").isEmpty()){
											return;
										}
										VidSts vidSts = new VidSts();
										vidSts.setVid(jsonObject.getString("vod_id"));  // 设置播放方式一中的vid
										vidSts.setAccessKeyId(Credentials.getString("AccessKeyId"));
										vidSts.setAccessKeySecret(Credentials.getString("AccessKeySecret"));
										vidSts.setSecurityToken(Credentials.getString("SecurityToken"));
										jc_video.setVidSts(vidSts);
									}else if(jsonObject.getString("shop").equals("0")){
										// When the course is not purchased, the player is set
										// INVISIBLE rather than GONE, so it keeps its space.
										// updatePlayerViewMode later derives rl_fei and pay_all
										// visibility from this player state.
										pay_all.setVisibility(View.VISIBLE);
										money.setText(jsonObject.getString("price")+"金币");// money
										rl_fei.setVisibility(View.VISIBLE);
										jc_video.setVisibility(View.INVISIBLE);

										pay_all.setText("立即购买："+jsonObject.getString("price")+"金币");
									}
								}else if(jsonObject.getString("is_vip").equals("0")){
									if(jsonObject.getString("shop").equals("1")){ //判断课程是否已购买
										money.setText("已购买");// money
										rl_fei.setVisibility(View.GONE);
										pay_all.setVisibility(View.GONE);
										jc_video.setVisibility(View.VISIBLE);

										if(jsonObject.getString("catalog_link").isEmpty()){
											return;
										}
										VidSts vidSts = new VidSts();
										vidSts.setVid(jsonObject.getString("vod_id"));  // 设置播放方式一中的vid
										vidSts.setAccessKeyId(Credentials.getString("AccessKeyId"));
										vidSts.setAccessKeySecret(Credentials.getString("AccessKeySecret"));
										vidSts.setSecurityToken(Credentials.getString("SecurityToken"));
										jc_video.setVidSts(vidSts);
									}else if(jsonObject.getString("shop").equals("0")){
										pay_all.setVisibility(View.VISIBLE);
										money.setText(jsonObject.getString("price")+"金币");// money
										rl_fei.setVisibility(View.VISIBLE);
										jc_video.setVisibility(View.INVISIBLE);

										pay_all.setText("立即购买："+jsonObject.getString("price")+"金币");
									}
								}
							}else if(jsonObject.getString("is_charge").equals("0")){
								money.setText("免费");// money
								jc_video.setVisibility(View.VISIBLE);
								rl_fei.setVisibility(View.GONE);
								pay_all.setVisibility(View.GONE);
								if(jsonObject.getString("catalog_link").isEmpty()){
									return;
								}
								VidSts vidSts = new VidSts();
								vidSts.setVid(jsonObject.getString("vod_id"));  // 设置播放方式一中的vid
								vidSts.setAccessKeyId(Credentials.getString("AccessKeyId"));
								vidSts.setAccessKeySecret(Credentials.getString("AccessKeySecret"));
								vidSts.setSecurityToken(Credentials.getString("SecurityToken"));
								jc_video.setVidSts(vidSts);
							}




						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.pay_all:
				// An empty stored token counts as not logged in, so a toast is shown instead of
				// the confirmation dialog.
				if(data.getString("token","").isEmpty()){
					Toast.makeText(AllVideoOnActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
				}else {
					Dialog();
				}

				break;
		}
	}
	//弹框提示
	public void Dialog(){
		//填充布局
		View view = LayoutInflater.from(AllVideoOnActivity.this).inflate(R.layout.mai_dialog,null);
		//创建消息提示框
		AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(AllVideoOnActivity.this);
		dialogbuilder.setView(view);
		// The Builder only wraps the inflated view; the title, message and both buttons come from
		// the mai_dialog layout.
		final AlertDialog dialog = dialogbuilder.create();
		TextView Title = (TextView) view.findViewById(R.id.title);
		TextView message = (TextView) view.findViewById(R.id.message);
		Title.setText("通知");
		message.setText("确定购买吗？");
		//显示出来
		dialog.show();
		//取消
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏dialog
				dialog.dismiss();
			}
		});
		//确定
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The purchase request is asynchronous, so the dialog closes at once without
				// waiting for the result.
				payVideo();
				//隐藏dialog
				dialog.dismiss();
			}
		});

	}

	/**
	 * Sends only version, token and id. Unlike getData, it sends no "type".
	 */
	private void payVideo() {
		ApiRet request = RetrofitUtils.getIntance().getAppService();
		Map<String, String> m = new HashMap<>();
		m.put("version", Version.PackageName(getApplicationContext()));
		m.put("token", data.getString("token", ""));
		m.put("id",id);
		Observable<JsonObject> observable = request.getSinglePayVideo(m);//发送网络请求
		observable.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())//转换线程
				.subscribe(new Observer<JsonObject>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(JsonObject response) {
						try {
							JSONObject json = new JSONObject(response.toString());
							String message = json.getString("message");
							// Only this exact message string counts as failure. Any other message
							// is shown and then treated as a completed purchase.
							if(message.equals("金币不足，请充值")){
								ShowToast(message);
							}else {
								ShowToast(message);
								money.setText("已购买");
								jc_video.setVisibility(View.VISIBLE);
								// If catalog_link is empty, the method returns before hiding
								// rl_fei and pay_all, so the buy prompt stays on screen next to
								// the now-visible player.
								if(jsonObject.getString("catalog_link").isEmpty()){
									return ;
								}
								jc_video.setVisibility(View.VISIBLE);
								// After a purchase, playback uses catalog_link as a plain URL
								// source, not the vod_id with STS credentials that getData uses.
								UrlSource urlSource = new UrlSource();
								urlSource.setUri(jsonObject.getString("catalog_link"));
								jc_video.setLocalSource(urlSource);

								rl_fei.setVisibility(View.GONE);
								pay_all.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Applies the layout for the current orientation before playback resumes with auto-play
		// turned on.
		updatePlayerViewMode();
		if (jc_video != null) {
			jc_video.setAutoPlay(true);
			jc_video.onResume();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//可以根据配置的设备方向进行其他调整
		super.onConfigurationChanged(newConfig);
		updatePlayerViewMode();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the mode when focus changes, so the fullscreen system-UI flags are set again
		// in landscape.
		updatePlayerViewMode();
	}

	/**
	 * 更新播放器显示模式，切换横竖屏时需要调用
	 */
	private void updatePlayerViewMode() {
		if (jc_video != null) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				scroll_view.setVisibility(View.VISIBLE);
				//播放器隐藏时（未购买）才显示付费遮罩和购买按钮
				int fei = jc_video.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				rl_fei.setVisibility(fei);
				pay_all.setVisibility(fei);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				jc_video.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				//设置view的布局
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)jc_video.getLayoutParams();
				// The height is 16:9 of the screen width: a width of 1080 gives 607.5, which is
				// truncated to 607.
				lp.height = (int) (((float) ScreenUtils.getWidth(this)) * 9.0f / 16.0f);
				lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// isStrangePhone comes from BaseActivity. When it is true, the fullscreen and
				// immersive flags are skipped, but the surrounding views are still hidden.
				if (!isStrangePhone()) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
					jc_video.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

				}
				// Landscape hides the scroll view, rl_fei and pay_all whatever the purchase state,
				// leaving only the player area.
				scroll_view.setVisibility(View.GONE);
				rl_fei.setVisibility(View.GONE);
				pay_all.setVisibility(View.GONE);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)jc_video.getLayoutParams();
				//设置view的布局，宽高
				lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (jc_video != null) {
			// Turns off auto-play before stopping, so the player stays stopped until onResume
			// turns auto-play back on.
			jc_video.setAutoPlay(false);
			jc_video.onStop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//这里需要对返回键进行处理
		if (jc_video != null && !jc_video.onKeyDown(keyCode, event)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
