/*
 * Bottom-sheet dialog where the user picks a spec and a quantity for one Goods item. It then
 * either adds the item to the cart through ApiClient.addCar or opens OrderPayActivity with a
 * one-item list encoded as JSON. setData must run before the commit button is tapped, because it
 * fills the header, sets the commit label and handler, and builds the spec grid. Tapping a spec
 * sets the adapter's position and fills the shared fields maxNum, carGoods and size_id, and the
 * commit handler reads all of them.
 */
package com.example.tz.tuozhe.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.adapter.SpecAdapter;
import com.example.tz.tuozhe.shop.bean.CarGoods;
import com.example.tz.tuozhe.shop.bean.Goods;
import com.example.tz.tuozhe.shop.bean.Guige;
import com.example.tz.tuozhe.shop.ui.OrderPayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class AddCarDialog extends Dialog {
	private Context context;
	@BindView(R.id.img_shop_pic)
	ImageView imgShopPic;
	@BindView(R.id.text_shop_name)
	TextView textShopName;
	@BindView(R.id.text_shop_price)
	TextView textShopPrice;
	@BindView(R.id.rec_color)
	RecyclerView recColor;
	@BindView(R.id.text_shop_guige)
	TextView textShopGuige;
	@BindView(R.id.text_shop_kucun)
	TextView textShopKucun;
	@BindView(R.id.text_shop_num)
	TextView textShopNum;
	@BindView(R.id.text_commit)
	TextView text_commit;

	public AddCarDialog(@NonNull Context context) {
		super(context, R.style.share_dialog);
		this.context = context;
		setContentView(R.layout.share_addcar);
		ButterKnife.bind(this);
	}

	Goods good = null;
	/**
	 * Chosen quantity. setData does not reset it, so a dialog that is reused keeps the last count.
	 */
	private int num = 1;
	/**
	 * Stock cap for num. It holds the item's total stock until a spec is tapped, and that spec's
	 * stock afterwards.
	 */
	private int maxNum = 0;
	SpecAdapter adapter;

	/**
	 * A listener value of true makes the commit button add the item to the cart; false makes it
	 * buy the item immediately.
	 */
	public void setData(Goods good, boolean listener) {
		this.good = good;
		Glide.with(context).load(good.getSurfaceimg()).into(imgShopPic);
		textShopName.setText(good.getName());
		textShopPrice.setText("￥" + good.getPrice() + ".00");
		maxNum = good.getNum();
		textShopKucun.setText("剩余" + maxNum + "件");
		textShopNum.setText("" + num);
		if (listener) {
			text_commit.setText("加入购物车");
		} else {
			text_commit.setText("立即购买");
		}
		text_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both a spec row and its size id are required before either action proceeds.
				if (adapter.getPosition() == -1) {//请选择规格
					Tools.showInfo(context, "请选择规格");
					return;
				}
				if (TextUtils.isEmpty(size_id)) {
					Tools.showInfo(context, "请选择颜色");
					return;
				}
				if (listener) {//加入购物车
					addCar();
				} else {//立即购买
					List<CarGoods> list = new ArrayList<>();
					// carGoods was built when the spec was tapped; it takes the quantity chosen
					// since.
					carGoods.setGoods_num(num);
					list.add(carGoods);
					Intent intent = new Intent(context, OrderPayActivity.class);
					intent.putExtra("data", new Gson().toJson(list));
					context.startActivity(intent);
					dismiss();
				}
			}
		});
		//规格：每行5个，计算行数
		int count = 1;
		// Specs fill rows of five. With 12 specs, 12 / 5 = 2 with remainder 2, so count becomes 3.
		// With fewer than five specs, count stays 1.
		if (good.getSpecs().size() >= 5) {
			int remainder = good.getSpecs().size() % 5;
			count = good.getSpecs().size() / 5;
			if (remainder > 0) {
				count = count + 1;
			}
		}
		// In a horizontal staggered grid the span count is the number of rows.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.HORIZONTAL);
		recColor.setLayoutManager(layoutManager);
		// The adapter is built on the first call only; later calls keep it and just replace its
		// click listener.
		if (adapter == null) {
			adapter = new SpecAdapter(context, good.getSpecs());
		}
		// The guards stop on a missing or empty spec list. Otherwise the tapped position becomes
		// the selection, and the stock, carGoods and size_id all follow that spec.
		adapter.setOnItemClickListener((pos) -> {
			if (good == null) return;
			if (good.getSpecs() == null) return;
			if (good.getSpecs().size() == 0) return;
			adapter.setPosition(pos);
			textShopGuige.setText(good.getSpecs().get(pos).getGoods_size());
			maxNum = good.getSpecs().get(pos).getGoods_num();
			textShopKucun.setText("剩余" + maxNum + "件");
			carGoods = getGoodsCar(good, pos);
			size_id = good.getSpecs().get(pos).getId();
		});
		recColor.setAdapter(adapter);
	}
	CarGoods carGoods = null;
	/**
	 * Builds the buy-now entry from the item's name, the current num and the spec at pos.
	 */
	private CarGoods getGoodsCar(Goods good, int pos) {
		CarGoods car = new CarGoods();
		car.setName(good.getName());
		car.setGoods_num(num);
		car.setSpecs(good.getSpecs().get(pos));
		return car;
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = -1;
		attributes.gravity = Gravity.BOTTOM;
		window.setAttributes(attributes);
	}

	@OnClick({R.id.text_shop_guige, R.id.text_shop_jia, R.id.text_shop_jian})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.text_shop_guige://规格
				if (adapter == null) return;
				if (adapter.getPosition() == -1) return;
				// Confirming the spec disables this view; a spec picked later still sets the size id.
				textShopGuige.setEnabled(false);
				size_id = good.getSpecs().get(adapter.getPosition()).getId();
				break;
			case R.id.text_shop_jia://+
				num++;
				// Example: with maxNum 3 and num 3, a tap raises num to 4, which is clamped back
				// to 3 and a stock message is shown.
				if (num > maxNum) {
					num = maxNum;
					Tools.showInfo(context, "最大剩余" + maxNum + "件");
				}
				textShopNum.setText("" + num);
				break;
			case R.id.text_shop_jian://-
				num--;
				// Example: at num 1 a tap drops num to 0, which is reset to 1 and a message is
				// shown.
				if (num < 1) {
					num = 1;
					Tools.showInfo(context, "最少数量为1");
				}
				textShopNum.setText("" + num);
				break;
		}
	}
	private String size_id;//颜色ID

	/**
	 * 加入购物车
	 */
	private void addCar() {
		// The request carries the package-based version, the user id, the item id, the chosen size
		// id and the quantity.
		Map<String, String> map = new HashMap<>();
		map.put("version", Version.PackageName(context));
		map.put("uid", TzApp.getUid());
		map.put("goods_id", good.getId() + "");
		map.put("size_id", size_id);
		map.put("count", num + "");
		ApiClient.getInstance().addCar(map, new Observer<JsonObject>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(JsonObject jsonObject) {
				String s = jsonObject.toString();
				try {
					JSONObject object = new JSONObject(s);
					// The reply is reparsed with org.json. Code 1 closes the dialog, and the
					// server's message is shown whenever the reply parses.
					if (object.getInt("code") == 1) {
						dismiss();
					}
					Tools.showInfo(context, object.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
