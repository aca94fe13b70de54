/*
 * Contact form screen. The register button copies the name, surname, email, message and chosen
 * message type into fields. If any of them is empty, or no type was picked, it shows a toast and
 * stops. Otherwise it posts them in a background task behind a blocking progress dialog and
 * reports success or the exception text in a toast. The message type comes from a single-choice
 * dialog opened by tapping tvTip, which writes the choice straight into tvTip's text. That text is
 * what the submit handler checks and sends.
 */
package com.raltevio.tsaps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;

public class FragContact extends Fragment {

    // GÖRSELLER
    View root;
    Button btnReg;
    ImageView ivBack;
    TextView tvLabel;

    // ETLER
    EditText etAd;
    EditText etSoyad;
    EditText etEmail;
    EditText etMsg;

    // TEXTVIEW'LAR
    TextView tvTip;

    // STRINGLER
    String ad   = "";
    String soyad = "";
    String email = "";
    String msg = "";
    /**
     * These are overwritten from the views on every submit click, so the background task always
     * sends the values of the latest click.
     */
    String tip = "";

    // DİZİLER
    String[]tipArr = {"General" , "Suggestion" , "Complaint"};

    // DİĞERLERİ
    ProgressDialog pd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.frag_contact , container ,false);

        // BUTON
        btnReg = root.findViewById(R.id.btnRegister);

        // ETLER
        etAd     = root.findViewById(R.id.etAd);
        etSoyad  = root.findViewById(R.id.etSoyad);
        etEmail  = root.findViewById(R.id.etMail);
        etMsg    = root.findViewById(R.id.etMsg);

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ETLERDEN DEĞERLERİ AL
                ad = etAd.getText().toString();
                soyad = etSoyad.getText().toString();
                email = etEmail.getText().toString();
                msg = etMsg.getText().toString();
                // tvTip is assigned further down in onCreateView, but clicks only arrive after
                // onCreateView has returned, so it is set by then.
                tip = tvTip.getText().toString();

                // En az biri boşsa error ver
                if(ad.isEmpty() || soyad.isEmpty() || email.isEmpty() || msg.isEmpty() || tip.equals("Choose Message Type")){
                    Toast.makeText(getActivity() , "All Fields Must Be Filled" , Toast.LENGTH_SHORT).show();
                    return ;
                }
                else {
                    // Hiç biri boş değilse KAYITLARI SUNUCUYA YOLLA
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected void onPreExecute() {
                            pd = new ProgressDialog(getActivity());
                            pd.setMessage("Please Wait");
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();
                        }

                        @Override
                        protected String doInBackground(String... strings) {
                            try {
                                // The response body is discarded, so any POST that completes
                                // counts as success. ignoreContentType stops Jsoup from rejecting
                                // a non-HTML reply, while an HTTP error status still throws and
                                // goes to the catch below.
                                Jsoup
                                        .connect("https://app.congress.example/op.php")
                                        .ignoreContentType(true)
                                        .data("op" ,       "send_contact" ,
                                                "topic" ,     tip , // Sorun
                                                "fn" ,        ad , // Ad
                                                "ln",         soyad , // Soyad
                                                "em",         email , // Mail
                                                "msg" ,       msg // İçerik
                                        )
                                        .post();

                                // Başarılı
                                return "ok";

                            }catch (Exception e){
                                // The exception text becomes the result. onPostExecute treats any
                                // string other than "ok" as failure and shows it after "Error : ".
                                return e.toString();
                            }
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            // Runs on the UI thread after doInBackground, so the dialog and toasts
                            // can be touched here.
                            pd.dismiss();
                            if(s.equals("ok"))
                                // Başarılı
                                Toast.makeText(getActivity() , "Thank You For Your Feedback" , Toast.LENGTH_SHORT).show();
                            else
                                // Hata
                                Toast.makeText(getActivity() , "Error : " + s, Toast.LENGTH_SHORT).show();
                        }
                    }.execute();
                }
            }
        });

        // GERİ AL
        ivBack = root.findViewById(R.id.ivGoBack);
        tvLabel = root.findViewById(R.id.tvLabel);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showMain();
            }
        });
        tvLabel.setText("Contact");

        tvTip = root.findViewById(R.id.tvTip);
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Back and outside taps cannot close the picker; only Done or Cancel do.
                builder.setCancelable(false);
                builder.setTitle("Choose Message Type");
                // Each tap writes the label into tvTip at once, before Done is pressed. If Done is
                // pressed without a tap, tvTip keeps its previous text.
                builder.setSingleChoiceItems(tipArr, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("x", "Seçilen Item : " + which);
                        tvTip.setText(tipArr[which]);
                    }
                });
                builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Resets tvTip to the placeholder, so the submit check rejects the form
                        // again even if a row was tapped before cancelling.
                        tvTip.setText("Choose Message Type");
                    }
                });
                builder.show();

            }
        });

        return root;
    }
}
