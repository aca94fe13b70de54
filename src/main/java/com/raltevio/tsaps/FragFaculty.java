/*
 * Lists faculty members from the JSON array string that SP.get("faculty") returns. Each row shows
 * a Picasso-loaded picture, a name and a country, and tapping a row toggles its hidden info text.
 * The adapter reads the dS field on every call, so replacing dS and calling notifyDataSetChanged
 * at the end of onCreateView fills the list. If the string is missing or not a JSON array, the
 * error is logged and the list stays empty.
 */
package com.raltevio.tsaps;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragFaculty extends Fragment {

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

        root = inflater.inflate(R.layout.frag_faculty, container, false);
        lv = root.findViewById(R.id.lv);

        // ADAPTER OLUŞTUR
        ba = new BaseAdapter() {
            @Override
            public int getCount() {
                return dS.length();
            }

            @Override
            public Object getItem(int position) {
                // Rows are looked up by position in dS inside getView, so getItem and getItemId
                // carry no data.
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
                    // Rows are recycled, so a reused view still holds the previous position's
                    // texts and info visibility until they are set below.
                    v = getLayoutInflater().inflate(R.layout.item_faculty, null);
                }

                ImageView iv = v.findViewById(R.id.iv);
                TextView tvAd = v.findViewById(R.id.tvAd);
                TextView tvUlke = v.findViewById(R.id.tvUlke);
                TextView tvInfo = v.findViewById(R.id.tvInfo);
                // Info is hidden on every bind, so a line expanded by a tap collapses again when
                // its row view is reused for another position.
                tvInfo.setVisibility(View.GONE);

                try {
                    JSONObject row = dS.getJSONObject(position);
                    // The "img" value is a relative path appended to the fixed server base before
                    // Picasso loads it.
                    String img = "https://app.congress.example/" + row.getString("img");

                    Picasso
                            .get()
                            .load(img)
                            .into(iv);

                    // LABEL'LARA ATA
                    String adSoyad = row.getString("ad");
                    String ulke = row.getString("ulke");
                    String info = row.getString("info");

                    tvInfo.setText(info);
                    tvAd.setText(adSoyad);
                    tvUlke.setText(ulke);

                } catch (Exception e) {
                }

                return v;
            }
        };
        lv.setAdapter(ba);

        // LİSTVİEW EVENT'İ
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the tapped row view is changed, not dS, so the expanded state lives in that
                // view and is lost when it is rebound.
                TextView tvInfo = view.findViewById(R.id.tvInfo);
                if (tvInfo.getVisibility() == View.VISIBLE) {
                    tvInfo.setVisibility(View.GONE);
                } else {
                    tvInfo.setVisibility(View.VISIBLE);
                }

                Log.e("x", "Seçilen : " + position);
            }
        });

        // GÖRSELLER
        ivBack   = root.findViewById(R.id.ivGoBack);
        tvLabel  = root.findViewById(R.id.tvLabel);

        // GERİ Al
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showMain();
            }
        });

        tvLabel.setText("Faculty");


        // VERİYİ DOLDUR
        try {
            SP sp = new SP(getActivity());
            String jsonStr = sp.get("faculty");

            // Replaces the empty array. A null or malformed string throws here and is logged,
            // leaving the empty array and an empty list.
            dS = new JSONArray(jsonStr);
            Log.e("x", "Member Size : " + dS.length());
            Log.e("x", dS.toString(3));
            ba.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("x", "File Read Error : " + e);
        }

        return root;
    }
}
