/*
 * Opens LoginWithProfile only after two independent steps have both finished: an intro, which is
 * either a video or a fade-in and fade-out of lin, and the data load run by
 * Get_Cource_Level_Topic_Task. firstFlag marks the intro as done and secondFlag the data as ready.
 * Each completion sets its flag and calls checkFlag, which moves on only once both are true, so
 * either step may finish first.
 */
package com.veldanor.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;
import com.veldanor.helper.Preferences;
import com.veldanor.utils.Get_Cource_Level_Topic_Task;

import timber.log.Timber;

public class Splash_screen extends AppCompatActivity {

    LinearLayout lin, mainLin;
    VideoView vdView;
    /**
     * firstFlag is set when the intro ends and secondFlag when the data step ends; checkFlag reads
     * both.
     */
    boolean firstFlag = false, secondFlag = false;
    Preferences preferences;
    Get_Cource_Level_Topic_Task get_cource_level_topic_task;
    /**
     * These guards make each fade listener act only once, even if its end callback fires again.
     */
    boolean animstart=false,animend=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        MyContextWrapper.wrap(this);
        preferences = new Preferences(this);
        preferences.setBooleanData("splash_flag",true);
        lin = findViewById(R.id.lin);
        mainLin = findViewById(R.id.mainLin);
        vdView = findViewById(R.id.vdView);
        // The video plays only when splash_flag reads false; otherwise mainLin is shown and the
        // fade sequence runs.
        if (!preferences.getBooleanData("splash_flag")) {
            preferences.setBooleanData("splash_flag",true);

            vdView.setVisibility(View.VISIBLE);
            // raw video resource referenced by its numeric id
            String uriPath = "android.resource://" + getPackageName() + "/2131951616";

            Uri uri = Uri.parse(uriPath);
            vdView.setVideoURI(uri);
            vdView.setZOrderOnTop(true);
            vdView.setOnPreparedListener(MediaPlayer::start);
            // When the video ends, login is opened directly, and the intro flag is then also set
            // for checkFlag.
            vdView.setOnCompletionListener(mp -> {
                startActivity(new Intent(Splash_screen.this, LoginWithProfile.class));
                finish();
                firstFlag = true;
                checkFlag();
            });
        } else {
            // A failure while showing mainLin is logged and does not stop the fade sequence.
            try {
                mainLin.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Timber.d(e);
            }
            Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            Animation endAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

            // Only the fade-in starts here; its end listener starts the fade-out, so the two run
            // in sequence.
            lin.startAnimation(startAnimation);

            startAnimation.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationEnd(Animation arg0){
                    if (!animstart) {
                        animstart = true;
                        // The finished fade-in is cleared before the fade-out starts on the same
                        // view.
                        lin.clearAnimation();
                        lin.startAnimation(endAnimation);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation arg0){}
                @Override
                public void onAnimationStart(Animation arg0){}

            });

            endAnimation.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationEnd(Animation arg0){
                    if (!animend) {
                        animend = true;
                        // lin is hidden once it has faded out, and the intro then counts as done.
                        lin.setVisibility(View.GONE);
                        lin.clearAnimation();
                        firstFlag = true;
                        checkFlag();
                    }
                }
                @Override
                public void onAnimationRepeat(Animation arg0){}
                @Override
                public void onAnimationStart(Animation arg0){}
            });
        }
        get_cource_level_topic_task=new Get_Cource_Level_Topic_Task(this);
        // When the task reports that it has already been created, the data counts as ready at
        // once; otherwise secondFlag waits for the server callback.
        if(!get_cource_level_topic_task.isCreated()){
            get_cource_level_topic_task.getDataFromServer(isResponse -> {
                // secondFlag is set whatever isResponse holds, so a failed load still lets the
                // splash move on.
                secondFlag = true;
                checkFlag();
            });
        }else {
            secondFlag = true;
            checkFlag();
        }
    }

    private void checkFlag() {
        // Both steps must be done; the first step to finish returns here without doing anything.
        if (firstFlag && secondFlag) {
            startActivity(new Intent(Splash_screen.this, LoginWithProfile.class));
            finish();
        }
    }
}
