/*
 * Shows course information for the course whose id arrives in the intent extra "cid", as a
 * horizontal row of brochure cards. onCreate binds the views and the arrow, close and back
 * handlers, then calls getBrochuresList. That method queues one request and, on the reply, either
 * fills the row through Brochure_adapter or shows the no-record panel, with a toast for a failure
 * message. open_brochure_data is this activity's Open_Brochure callback and hands the image value
 * to the web view dialog. A separate image viewer panel pages through images by
 * current_image_position, and back hides that panel before leaving.
 */
package com.veldanor.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanor.R;
import com.veldanor.adapter.Brochure_adapter;
import com.veldanor.helper.ConnectionDetector;
import com.veldanor.helper.CustomDialog;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.helper.ProgDialog;
import com.veldanor.model.BrochuresModel;
import com.veldanor.utils.Utils;
import com.veldanor.webservice.API;
import com.veldanor.webservice.AppController;
import com.veldanor.webservice.Json;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Ieuk_news extends AppCompatActivity implements Brochure_adapter.Open_Brochure {
    Preferences preferences;
    ProgDialog progDialog;
    ImageView back_img;
    TextView about_txt;
    RecyclerView brochure_recycler;
    /**
     * cid is appended to the query string as it stands, so a missing extra sends the text null as
     * the course id.
     */
    String cid,from;
    ArrayList<BrochuresModel> brochuresList;
    CustomDialog customDialog;
    ConnectionDetector connectionDetector;
    /**
     * images and current_image_position are the state both arrow handlers share: the position
     * indexes images and moves by one per tap.
     */
    ArrayList<String> images=new ArrayList<>();
    int current_image_position=0;
    ImageView left_arrow_img,right_arrow_img,data_img;
    CardView close_card;
    LinearLayout main_data;
    RelativeLayout no_record_found,image_viewer;
    TextView no_record_found_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ieuk_news);
        MyContextWrapper.wrap(this);
        from=getIntent().getStringExtra("from");
        cid=getIntent().getStringExtra("cid");
        progDialog=new ProgDialog(this);
        preferences=new Preferences(this);
        connectionDetector=new ConnectionDetector(this);
        customDialog=new CustomDialog(this);
        about_txt=findViewById(R.id.about_note);
        brochure_recycler=findViewById(R.id.brochure_recycler);
        left_arrow_img=findViewById(R.id.left_arrow_img);
        right_arrow_img=findViewById(R.id.right_arrow_img);
        data_img=findViewById(R.id.data_img);
        close_card=findViewById(R.id.close_card);
        main_data=findViewById(R.id.main_data);
        image_viewer=findViewById(R.id.image_viewer);
        back_img=findViewById(R.id.back_img);
        no_record_found=findViewById(R.id.no_record_found);
        no_record_found_txt=findViewById(R.id.no_record_found_txt);

        // finish runs after onBackPressed either way, so this icon closes the screen even when the
        // call only hid the image viewer.
        back_img.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });

        left_arrow_img.setOnClickListener(view -> {
            // The index is decremented with no bounds check, so it stays inside images only while
            // the left arrow is hidden at position 0.
            current_image_position--;
            // Entries that are empty or the text "null" are not loaded, so data_img keeps showing
            // the previous picture.
            if(!images.get(current_image_position).equals("")&&!images.get(current_image_position).equals("null")){
                Picasso.get().load(images.get(current_image_position)).into(data_img);
            }
            // With three images, a tap at position 1 moves to 0: the right arrow is shown because
            // 0 < 2, and the left arrow is hidden.
            if(current_image_position<images.size()-1){
                right_arrow_img.setVisibility(View.VISIBLE);
            }
            if(current_image_position==0){
                left_arrow_img.setVisibility(View.INVISIBLE);
            }
        });
        right_arrow_img.setOnClickListener(view -> {
            current_image_position++;
            if(!images.get(current_image_position).equals("")&&!images.get(current_image_position).equals("null")){
                Picasso.get().load(images.get(current_image_position)).into(data_img);
            }
            if(current_image_position>0){
                left_arrow_img.setVisibility(View.VISIBLE);
            }
            // Reaching the last index hides the right arrow, which keeps the next increment from
            // running past the end of images.
            if(current_image_position==images.size()-1){
                right_arrow_img.setVisibility(View.INVISIBLE);
            }
        });
        close_card.setOnClickListener(view -> image_viewer.setVisibility(View.GONE));
        // The request starts only after every view is bound, because the reply callbacks write to
        // them.
        getBrochuresList();
    }

    private void getBrochuresList(){
        // Without a network only the error dialog appears, and no request is queued.
        if(connectionDetector.isNetworkAvailable()) {
            progDialog.ProgressDialogStart();
            // The query carries the course id, the stored teacher_id and the session string from
            // Preferences.
            Json challengeRequest = new Json(API.GET_COURSE_INFO_BOOK+"?course_id="+cid+"&teacher_id="+preferences.getStringData("teacher_id")+preferences.getSessionGet(), response -> {
                // The progress dialog is stopped before parsing, so it does not stay open when
                // parsing throws.
                progDialog.ProgressDialogStop();
                try {
                    if(response.getBoolean("success")) {
                        JSONArray brochuresArray=response.getJSONArray("result");
                        // A successful reply with an empty result shows the no-record message.
                        if(brochuresArray.length()!=0){
                            brochuresList=new ArrayList<>();
                            for(int i=0;i<brochuresArray.length();i++){
                                JSONObject jsonObject=brochuresArray.getJSONObject(i);
                                // Each entry maps five keys, in order, onto a BrochuresModel:
                                // course_name, brochure_image, brochure, framework_image and
                                // framework.
                                String title=Utils.checkStringValueInJsonObject(jsonObject,"course_name");
                                String image=Utils.checkStringValueInJsonObject(jsonObject,"brochure_image");
                                String video=Utils.checkStringValueInJsonObject(jsonObject,"brochure");
                                String image2=Utils.checkStringValueInJsonObject(jsonObject,"framework_image");
                                String video2=Utils.checkStringValueInJsonObject(jsonObject,"framework");
                                brochuresList.add(new BrochuresModel(title,image,video,image2,video2));
                            }
                            // A new adapter and a horizontal layout manager are set on every
                            // successful reply, which replaces any earlier list.
                            brochure_recycler.setAdapter(new Brochure_adapter(this,brochuresList));
                            brochure_recycler.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
                            if(brochuresList.size()>0){
                                no_record_found.setVisibility(View.GONE);
                                brochure_recycler.setVisibility(View.VISIBLE);
                            }
                            else {
                                no_record_found.setVisibility(View.VISIBLE);
                                no_record_found_txt.setText("No Course Information Found");
                                brochure_recycler.setVisibility(View.GONE);
                            }
                        }else{
                            no_record_found.setVisibility(View.VISIBLE);
                            no_record_found_txt.setText("No Course Information Found");
                            brochure_recycler.setVisibility(View.GONE);
                        }
                    }else{
                        // A reply with success false hides the row and shows the no-record panel
                        // before the toast.
                        brochure_recycler.setVisibility(View.GONE);
                        no_record_found.setVisibility(View.VISIBLE);
                        no_record_found_txt.setText("No Course Information Found");
                        // A message that is itself an object, such as {"field":["text"]}, yields
                        // its first key's array, and the toast shows that array's first entry,
                        // here "text".
                        if(response.getString("message").startsWith("{")){
                            JSONObject jsonObject=response.getJSONObject("message");
                            String key=(String) jsonObject.keys().next();
                            JSONArray jsonArray=jsonObject.getJSONArray(key);
                            Toast.makeText(this, jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed, so the views keep whatever state they had
                    // before this reply.
                    e.printStackTrace();
                }
            }, error -> {
                // On a network error the dialog is stopped and a retry toast is shown; the list
                // views are left unchanged.
                progDialog.ProgressDialogStop();
                Timber.d(error.toString());
                Toast.makeText(Ieuk_news.this, "Please try again...", Toast.LENGTH_SHORT).show();
            });
            AppController.getInstance().addToRequestQueue(challengeRequest);
        }else {
            connectionDetector.error_Dialog();
        }
    }

    @Override
    public void onBackPressed() {
        // An open image viewer takes the first back press and is hidden; only a later press
        // reaches the default handling.
        if(image_viewer.getVisibility()==View.VISIBLE){
            image_viewer.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void open_brochure_data(String image, String video) {
        // The image value is the only argument passed on to the web view dialog.
        customDialog.openWebViewDialog(image);
    }
}
