package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.bean.Address;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * The delivery addresses. A tap on a row picks it; swiping a row to the left shows its delete
 * button (each row is a SwipeItemLayout).
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.VH> {
    private Context context;
    private List<Address> lists;
    /**
     * Null until setListener is called; until then a tap on a row does nothing.
     */
    private AddressListener listener;

    public AddressListAdapter(Context context, List<Address> lists) {
        this.context = context;
        this.lists = lists;
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.shop_item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Captured per bind, so both click handlers act on this row's address rather than on a
        // position that may shift after a delete.
        final Address address = lists.get(position);
        // A recycled row may still be swiped open.
        holder.itemView.scrollTo(0, 0);
        holder.textName.setText(address.getName() + "  " + address.getMobile());
        holder.textLocation.setText(address.getAddress());
        holder.main.setOnClickListener(v -> {
            if (listener != null) listener.onItem(address);
        });
        // The row is removed only after the server replies with code 1.
        holder.delete.setOnClickListener(v -> delete(address));
    }

    private void delete(final Address address) {
        Map<String, String> map = new HashMap<>();
        map.put("version", TzApp.getVersion());
        map.put("uid", TzApp.getUid());
        map.put("id", address.getId());
        ApiClient.getInstance().delAddress(map, new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged; the row stays and no message is shown.
                e.printStackTrace();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    // Code 1 means deleted. Any other code keeps the row, and the server's message
                    // is shown in both cases.
                    if (object.getInt("code") == 1) {
                        // Removed by object rather than position, so the right row goes even if
                        // the list changed while the request ran.
                        lists.remove(address);
                        // A full refresh rebinds the visible rows, and each bind closes any row
                        // left swiped open.
                        notifyDataSetChanged();
                    }
                    Tools.showInfo(context, object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private View main;
        private TextView textName;
        private TextView textLocation;
        private View delete;

        public VH(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            textName = itemView.findViewById(R.id.text_address_name);
            textLocation = itemView.findViewById(R.id.text_address_location);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    public interface AddressListener {
        void onItem(Address address);
    }
}
