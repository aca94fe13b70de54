/*
 * Landing screen showing a logo, a bottom banner, the "annual" text, a countdown to the start time
 * and a button that opens the registration form in a browser. onCreateView creates sp, then
 * measures the screen, then builds the views, because initUI reads sp and sizes things from
 * screenWidth and ekranOrani. The countdown ticks each second as days:hours:minutes:seconds. At
 * zero it shows "Welcome" and hides the button. onDestroyView cancels it.
 */
package com.raltevio.tsaps;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragRegister extends Fragment {

    // PREFERENCE
    SP sp;

    // GÖRSELLER
    View root;
    CircleImageView civ;
    ImageView ivBottom;
    Button btnReg;
    TextView tvAnnual , tvCounter , tvLabel;
    /**
     * Defaults that initUI overwrites based on the screen ratio; all text sizes are applied in
     * dip.
     */
    int annualTextSize = 14;
    int labelTextSize  = 14;

    // EKRANIN BOYLARI
    int screenWidth = 0, screenHeight = 0;
    /**
     * Height divided by width. It stays 1 until getScreenSize runs, so getScreenSize must come
     * before initUI.
     */
    double ekranOrani = 1;

    // The countdown of the view on screen; it stops with that view.
    CountDownTimer timer;


    // EKRAN BOYUTLARINI AL
    void getScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize reports the usable display area in pixels for the current rotation, which can
        // exclude system bars.
        display.getSize(size);
        screenHeight = size.y;
        screenWidth = size.x;

        // 660 x 360 = 1.83333
        // 760 x 300 = 2.53333

        // 1920 x 1080 = 1.77777
        // 2340 x 1080 = 2.16666

        // x / 1 = 2340 / 1080
        ekranOrani = ((double)screenHeight) / screenWidth;

        // RESOLUTION'U LOGDA GÖR
        Log.e("x", "Screen Res : " + screenWidth + "x" + screenHeight + " Oran : " + ekranOrani);
    }

    // VİEW'LARI İLKLENDİR
    void initUI(LayoutInflater inflater, @Nullable ViewGroup container){
        root = inflater.inflate(R.layout.frag_register, container, false);
        civ = root.findViewById(R.id.topLogo);

        tvAnnual = root.findViewById(R.id.tvAnnual);
        ivBottom = root.findViewById(R.id.ivBottomBanner);
        tvCounter = root.findViewById(R.id.tvCounter);
        tvLabel = root.findViewById(R.id.tvLabel);
        tvLabel.setText("International Eurasian Aesthetic\nPlastic Surgery Course");

        btnReg = root.findViewById(R.id.btnRegister);

        ViewGroup.LayoutParams lp = civ.getLayoutParams();

        // Both branches below overwrite this value.
        int circleBorder = screenWidth / 23;
        // EKRAN ÇOK UZUN DEĞİLSE BUNLARI AL
        if (ekranOrani < 1.7) {
            lp.height = (int) (screenWidth * 0.6);
            lp.width = (int) (screenWidth * 0.6);
            annualTextSize = 30;
            labelTextSize = 15;
            circleBorder = screenWidth / 25;
        } else {
            lp.height = (int) (screenWidth * 0.85);
            lp.width = (int) (screenWidth * 0.85);
            annualTextSize = 40;
            labelTextSize = 20;
            circleBorder = screenWidth / 23;
        }

        civ.setBorderWidth(circleBorder);
        civ.setLayoutParams(lp);

        // REGISTER LOGOSUNU AL
        String reg_logo = sp.get("reg_logo");

        Picasso
                .get()
                .load(reg_logo)
                .into(civ);

        // BOTTOM BANNER LOGOSUNU AL
        String bottom_banner = sp.get("bottom_banner_logo");
        Picasso
                .get()
                .load(bottom_banner)
                .into(ivBottom);

        // ANNUAL STRING'İ AL
        String annual = sp.get("annual");
        tvAnnual.setText(annual);
        tvAnnual.setTextSize(TypedValue.COMPLEX_UNIT_DIP, annualTextSize);
        // Button, label and counter sizes follow labelTextSize: 25, 20 and 30 dip on a tall
        // screen, 20, 15 and 25 on a short one.
        btnReg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize+5);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP , labelTextSize);
        tvCounter.setTextSize(TypedValue.COMPLEX_UNIT_DIP , labelTextSize+10);

        // COUNTER WİDGET'INI İLKLENDİR
        Date dt = new Date();
        String startDate = sp.get("start");
        // The pattern has no zone, so the start string is read in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        try {
            Log.e("x" , "Start Date : " + startDate);
            Date date = sdf.parse(startDate);
            Log.e("x" , "Start Date : " + date.toString());
            // If the start time has already passed, diff is zero or negative, and CountDownTimer
            // then calls onFinish at once, showing Welcome and hiding the button.
            long diff = date.getTime() - dt.getTime();
            timer = new CountDownTimer(diff, 1000) {
                public void onTick(long millisUntilFinished) {
                    // KALAN SÜREYİ GÜN:SAAT:DAKİKA:SANİYE OLARAK YAZ
                    long seconds = millisUntilFinished / 1000;
                    // Locale.UK keeps the digits ASCII whatever the device locale is.
                    String dateFormatted = String.format(Locale.UK, "%02d:%02d:%02d:%02d",
                            seconds / 86400, (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60);
                    tvCounter.setText(dateFormatted);
                }
                public void onFinish() {
                    tvCounter.setText("Welcome");
                    btnReg.setVisibility(View.GONE);
                }
            }.start();

        }catch (Exception e){
            // A null or non-matching start string throws before the timer is created. tvCounter
            // then keeps its layout text and the button stays visible.
            Log.e("x", "Counter Date Parse Ex : " + e);
        }


        // REGISTER BUTONU
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.congress.example/RegForm.asp?Register=Register+Now"));
                startActivity(browserIntent);
            }
        });

    }

    // ONVİEW CREATED
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must exist before initUI, which reads every image, text and date value through sp.
        sp = new SP(getActivity());

        // EKRANIN BOYUTUNU AL
        getScreenSize();

        // VIEW'LARI İLKLENDİR
        initUI(inflater, container);
        return  root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // timer is null when the start date failed to parse. Cancelling stops ticks that would
        // otherwise keep writing into the destroyed view.
        if (timer != null) timer.cancel();
    }
}
