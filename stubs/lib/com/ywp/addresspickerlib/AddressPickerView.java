// Stand-in for AddressPickerView (com.ywp.addresspickerlib.AddressPickerView): a province / city /
// district picker over a small built-in region list; "确定" hands the chosen address and codes to
// the listener.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerView extends LinearLayout {
    // Region code and name. A code ending in 0000 is a province, one ending in 00 a city, any
    // other a district; the first 2 / 4 digits name the province / city it belongs to.
    private static final String[] REGIONS = {
            "110000 北京市", "110100 北京市", "110101 东城区", "110102 西城区", "110105 朝阳区", "110108 海淀区",
            "310000 上海市", "310100 上海市", "310101 黄浦区", "310104 徐汇区", "310115 浦东新区",
            "320000 江苏省", "320100 南京市", "320102 玄武区", "320106 鼓楼区", "320500 苏州市", "320505 虎丘区", "320508 姑苏区",
            "330000 浙江省", "330100 杭州市", "330102 上城区", "330106 西湖区", "330200 宁波市", "330203 海曙区",
            "440000 广东省", "440100 广州市", "440103 荔湾区", "440104 越秀区", "440106 天河区",
            "440300 深圳市", "440303 罗湖区", "440304 福田区", "440305 南山区",
            "510000 四川省", "510100 成都市", "510104 锦江区", "510107 武侯区",
    };

    private final TextView[] mTabs = new TextView[3];
    private final String[] mChosen = new String[3];
    private final List<String> mShown = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private int mLevel;
    private OnAddressPickerSureListener mListener;

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            mTabs[i] = new TextView(context);
            mTabs[i].setPadding(pad, pad, pad, pad);
            mTabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (level == 0 || mChosen[level - 1] != null) {
                        show(level);
                    }
                }
            });
            bar.addView(mTabs[i]);
        }
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setTextColor(0xfffca004);
        sure.setGravity(Gravity.END);
        sure.setPadding(pad, pad, pad, pad);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChosen[2] == null) {
                    Toast.makeText(getContext(), "请选择完整的地址", Toast.LENGTH_SHORT).show();
                } else if (mListener != null) {
                    mListener.onSureClick(name(mChosen[0]) + " " + name(mChosen[1]) + " " + name(mChosen[2]),
                            code(mChosen[0]), code(mChosen[1]), code(mChosen[2]));
                }
            }
        });
        bar.addView(sure, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar);
        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChosen[mLevel] = mShown.get(position);
                for (int i = mLevel + 1; i < 3; i++) {
                    mChosen[i] = null;
                }
                show(Math.min(mLevel + 1, 2));
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mListener = listener;
    }

    /** Lists the regions of one level under the ones chosen above it. */
    private void show(int level) {
        mLevel = level;
        mShown.clear();
        for (String region : REGIONS) {
            String code = code(region);
            boolean province = code.endsWith("0000");
            boolean city = !province && code.endsWith("00");
            if (level == 0 && province
                    || level == 1 && city && code.startsWith(code(mChosen[0]).substring(0, 2))
                    || level == 2 && !province && !city && code.startsWith(code(mChosen[1]).substring(0, 4))) {
                mShown.add(region);
            }
        }
        mAdapter.clear();
        for (String region : mShown) {
            mAdapter.add(name(region));
        }
        for (int i = 0; i < 3; i++) {
            mTabs[i].setText(mChosen[i] != null ? name(mChosen[i]) : i == level ? "请选择" : "");
            mTabs[i].setTextColor(i == level ? 0xfffca004 : 0xff333333);
            mTabs[i].setVisibility(i <= level || mChosen[i] != null ? VISIBLE : GONE);
        }
    }

    private static String code(String region) {
        return region.substring(0, 6);
    }

    private static String name(String region) {
        return region.substring(7);
    }
}
