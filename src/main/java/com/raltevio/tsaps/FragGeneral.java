/*
 * Shows the General Information page. It takes the HTML fragment that SP.get("general") returns,
 * wraps it in html and body tags, and loads it into a WebView with JavaScript and zoom controls
 * turned on. The back arrow returns to the main screen through MainActivity.showMain. An exception
 * while reading or loading is logged and leaves the WebView blank.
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

public class FragGeneral extends Fragment {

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

        // Reuses the frag_program layout, which must provide the wv, ivGoBack and tvLabel views
        // looked up below.
        root = inflater.inflate(R.layout.frag_program, container , false);

        wv = root.findViewById(R.id.wv);
        ivBack = root.findViewById(R.id.ivGoBack);
        tvLabel = root.findViewById(R.id.tvLabel);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showMain();
            }
        });

        tvLabel.setText("General Information");

        // TEXT GELSİN
        try{
            SP sp = new SP(getActivity());
            String html  =sp.get("general");
            Log.e("x" , "----------------------------------------------------------------------------------------------");
            Log.e("x" , html);
            Log.e("x" , "----------------------------------------------------------------------------------------------");
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setDisplayZoomControls(true);
            // With a null base URL, relative links and image paths in the stored HTML have no
            // server to resolve against.
            wv.loadDataWithBaseURL(null, "<html><body>" + html + "</body></html>" , "text/html" , "utf-8", null);

        }catch (Exception e){
            Log.e("x", "File Read Error : " + e);
        }

        return root;
    }
}
