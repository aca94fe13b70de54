/*
 * Lists notifications, each with a title and a message, parsed from the JSON array string that
 * SP.get("bildirimler") returns. The list is filled once in onCreateView. It is filled again when
 * a "RENEW" broadcast arrives while the fragment is resumed: the receiver re-reads the same key,
 * swaps dS, refreshes the adapter and shows a toast. The receiver is registered in onResume and
 * unregistered in onPause, so broadcasts sent while paused are missed until the view is created
 * again.
 */
package com.raltevio.tsaps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragNotifications extends Fragment {

    // GÖRSELLER
    View root;
    ListView lv;

    // ADAPTER
    BaseAdapter ba;

    // JSON DİZİSİ
    JSONArray dS = new JSONArray(); // Data Source

    // GERİ AL
    ImageView ivBack;
    TextView tvLabel;

    // LAYOUT INFLATER
    LayoutInflater li;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.frag_notifications, container, false);
        lv = root.findViewById(R.id.lv);

        // ADAPTER OLUŞTUR
        ba = new BaseAdapter() {
            @Override
            public int getCount() {
                return dS.length();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = convertView;
                if (v == null) {
                    // A recycled row keeps its old texts, and both are overwritten below whenever
                    // the entry has both keys.
                    v = getLayoutInflater().inflate(R.layout.item_bildirim, null);
                }
                TextView tvBaslik = v.findViewById(R.id.tvBaslik);
                TextView tvMsg = v.findViewById(R.id.tvMesaj);

                try {
                    JSONObject row = dS.getJSONObject(position);
                    tvBaslik.setText(row.getString("baslik"));
                    tvMsg.setText(row.getString("mesaj"));

                } catch (Exception e) {
                    Log.e("x", "getView Ex : " + e);
                }
                return v;
            }
        };
        lv.setAdapter(ba);

        // GERİ AL
        ivBack = root.findViewById(R.id.ivGoBack);
        tvLabel = root.findViewById(R.id.tvLabel);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showMain();
            }
        });
        tvLabel.setText("Notifications");

        // DOSYADAKİ VERİYİ DOLDUR
        try {
            SP sp = new SP(getActivity());
            String jsonStr = sp.get("bildirimler");
            Log.e("x" , "BİLDİRİMLER : ");
            Log.e("x" , jsonStr);
            // A null or non-array string throws here, and dS keeps its previous contents.
            dS = new JSONArray(jsonStr);
            Log.e("x", "Member Size : " + dS.length());
            Log.e("x", dS.toString(3));
            ba.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("x", "File Read Error : " + e);
        }

        return root;
    }

    // BİLDİRİM GELİNCE ÇALIŞACAK
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // BUFFER DOLDUR
            try {
                // DOSYADAKİ VERİYİ DOLDUR
                SP sp = new SP(getActivity());
                String jsonStr = sp.get("bildirimler");
                Log.e("x" , "BİLDİRİMLER : ");
                Log.e("x" , jsonStr);
                dS = new JSONArray(jsonStr);
                Log.e("x", "Member Size : " + dS.length());
                Log.e("x", dS.toString(3));
                // A receiver registered without a handler runs on the main thread, so the adapter
                // can be notified directly here.
                ba.notifyDataSetChanged();

                // Reached only when the re-read string parsed as an array; a parse failure logs
                // and shows no toast.
                Toast.makeText(getActivity() ,"New Notification" , Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Log.e("x", "File Read Error : " + e);
            }
        }
    };
    /**
     * Matches only intents whose action is exactly "RENEW", so a sender must broadcast that action
     * string for the list to refresh.
     */
    IntentFilter iFilter = new IntentFilter("RENEW");

    @Override
    public void onResume() {
        super.onResume();
        // Each registration here is undone in onPause, keeping registrations paired with the
        // resume and pause calls.
        getActivity().registerReceiver(br , iFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(br != null){
            getActivity().unregisterReceiver(br);
        }
    }
}
