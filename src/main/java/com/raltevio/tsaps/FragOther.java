/*
 * Shows a generic HTML page chosen by the caller. It reads "title" and "key" from the fragment
 * arguments, shows the title in the header, and loads the HTML fragment that SP.get returns for
 * that key into a WebView. The HTML is wrapped in html and body tags, with JavaScript and zoom
 * turned on. The back arrow returns through MainActivity.showMain.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class FragOther extends Fragment {

    // GÖRSELLER
    View root;

    // BELGE OKUYUCU
    WebView wv;

    // GERİ AL
    ImageView ivBack;
    TextView tvLabel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.frag_other, container , false);

        wv = root.findViewById(R.id.wv);
        ivBack = root.findViewById(R.id.ivGoBack);
        tvLabel = root.findViewById(R.id.tvLabel);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showMain();
            }
        });

        // GELEN ÖZELLİKLERİ AL
        Bundle b =    getArguments();
        String title = b.getString("title");
        String key =  b.getString("key");

        tvLabel.setText(title);

        // TEXT GELSİN
        try{
            SP sp = new SP(getActivity());
            String html  =sp.get(key);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setDisplayZoomControls(true);
            // A loading error is caught below and only logged, leaving the header title set and
            // the page blank.
            wv.loadDataWithBaseURL(null, "<html><body>" + html + "</body></html>" , "text/html" , "utf-8", null);

        }catch (Exception e){
            Log.e("x", "File Read Error : " + e);
        }

        return root;
    }
}
