/*
 * Streams one audio lesson from the server and, near the end of the track, hands off to the quiz
 * screen for the lesson's type. onCreate reads the audio list and the type name from the launching
 * intent, keeps that type's question list through loadLists, and prepares the first item's file
 * asynchronously. The prepared callback runs playSongs, which starts playback and a one-second
 * handler loop. That loop updates the circular progress view and calls getAudioStats, which calls
 * next once fewer than 1000 ms remain. The started flag is shared by the tap control, onPause and
 * stopPlaying, and stopPlaying releases the player and ends the loop when the screen is destroyed.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.mobiwise.library.InteractivePlayerView;
import co.mobiwise.library.OnActionClickedListener;

import com.ixnoria.icsemathematics.C518.Model_class.AudioModel;
import com.ixnoria.icsemathematics.C518.Model_class.Fill_blankModel;
import com.ixnoria.icsemathematics.C518.Model_class.Maching_Model;
import com.ixnoria.icsemathematics.C518.Model_class.QuestionModeldata;
import com.ixnoria.icsemathematics.C518.Model_class.True_False_Model;
import com.ixnoria.icsemathematics.C518.R;

import java.io.IOException;
import java.util.ArrayList;

public class AudioPlayer extends AppCompatActivity implements OnActionClickedListener {
    /**
     * onCreate overwrites URL with the first AudioModel's path, and AudioUrl is that path appended
     * to the server base.
     */
    String URL="https://www.audio.example/api/audio/sample.mp3",AudioUrl;
    MediaPlayer mediaplayer;
    String text_type;
    RelativeLayout relativeLayout;
    ImageView imageView;
    ArrayList<Maching_Model> Matching_List=new ArrayList<>();
    ArrayList<True_False_Model> TquestList=new ArrayList<>();
    ArrayList<QuestionModeldata> MquestList=new ArrayList<>();
    ArrayList<Fill_blankModel> FquestList=new ArrayList<>();
    ArrayList<AudioModel> Audio_List=new ArrayList<>();
    InteractivePlayerView mInteractivePlayerView;
    /**
     * Milliseconds left in the track, as last set by getAudioStats; playSongs calls getAudioStats
     * before initializeSeekBar, so it is set before initializeSeekBar divides by it.
     */
    private int remainingMillis; 
    private Handler mHandler;
    private Runnable mRunnable;
    AudioModel audioModel;
    int resumePosition=0;
    boolean started=false;
    /**
     * i indexes Audio_List, and only item 0 is ever read; statsCalls counts the calls to
     * getAudioStats.
     */
    int i=0,statsCalls=0;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mediaplayer=new MediaPlayer();
        mHandler=new Handler();
        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mInteractivePlayerView = findViewById(R.id.interactivePlayerView);
        // This placeholder range lasts only until initializeSeekBar sets the maximum to the track
        // length in seconds.
        mInteractivePlayerView.setMax(99);
        mInteractivePlayerView.setProgress(0);
        mInteractivePlayerView.setOnActionClickedListener(this);
        relativeLayout=findViewById(R.id.play);
        imageView=findViewById(R.id.control);

        // The Audio_list extra must be present and non-empty, because get(i) with i = 0 throws
        // otherwise.
        Audio_List=(ArrayList<AudioModel>)getIntent().getSerializableExtra("Audio_list");

        audioModel=Audio_List.get(i);
        URL=audioModel.getUrl();

        AudioUrl="https://www.lessons.example/ICSEMathematics_app/"+URL;
        // The name extra selects the quiz type, and it must be non-null because loadLists and next
        // call equalsIgnoreCase on it.
        text_type=getIntent().getStringExtra("name");

        loadLists();
        try {
            mediaplayer.setDataSource(AudioUrl);
            // The stream is prepared off the main thread and plays once it is ready. A failure
            // there shows a message and leaves the player idle.
            mediaplayer.setOnPreparedListener(mp -> playSongs());
            mediaplayer.setOnErrorListener((mp, what, extra) -> {
                Toast.makeText(this, R.string.request_failed, Toast.LENGTH_LONG).show();
                return true;
            });
            mediaplayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // started is set once playback has begun, so the control never starts an unprepared player.
        relativeLayout.setOnClickListener(v -> {
            if(mediaplayer.isPlaying()){
                if(mediaplayer!=null){
                    mediaplayer.pause();
                    imageView.setImageResource(R.drawable.ic_action_play);

                }
            }else {
                if (mediaplayer!=null && started){
                    mediaplayer.start();
                    imageView.setImageResource(R.drawable.ic_action_pause);

                }
            }
        });
    }

    /**
     * Copies the question list for text_type from the intent into its field, matching without
     * regard to case, so "Fib" takes fill_list. MCQ and mch read the same "mcqmodel_list" key, and
     * the other lists stay empty.
     */
    void loadLists() {
        if(text_type.equalsIgnoreCase("MCQ")){
            MquestList=(ArrayList<QuestionModeldata>) getIntent().getSerializableExtra("mcqmodel_list");
        }
        else if(text_type.equalsIgnoreCase("mch")){
            Matching_List=(ArrayList<Maching_Model>) getIntent().getSerializableExtra("mcqmodel_list");
        }
        else if(text_type.equalsIgnoreCase("fib")){
            FquestList=(ArrayList<Fill_blankModel>) getIntent().getSerializableExtra("fill_list");}
        else if(text_type.equalsIgnoreCase("tnf")){
            TquestList=(ArrayList<True_False_Model>)getIntent().getSerializableExtra("TFmodel_list");}
    }
    /**
     * The player is started before the stats and seek bar read its position, and started is set
     * last, once the loop is running.
     */
    void playSongs() {

        imageView.setImageResource(R.drawable.ic_action_pause);
        mediaplayer.start();
        getAudioStats();
        initializeSeekBar();
        started=true;
    }

    /**
     * The first progress value is a percentage, but the maximum and every later value are in
     * seconds; for example, a 185000 ms track gives a maximum of 185, and at 60000 ms the progress
     * is 60. The runnable reposts itself, so the loop runs until stopPlaying removes it.
     */
    protected void initializeSeekBar() {
        mInteractivePlayerView.setProgress((int) (((float) mediaplayer.getCurrentPosition() / remainingMillis) * 100));
        mInteractivePlayerView.setMax(mediaplayer.getDuration() / 1000);
        mRunnable = () -> {
            //Update progress every second and check the remaining time
            if (mediaplayer != null) {
                int mCurrentPosition = mediaplayer.getCurrentPosition() / 1000;
                mInteractivePlayerView.setProgress(mCurrentPosition);
                // getAudioStats() is skipped only when the remaining milliseconds equal the call
                // count statsCalls, so it runs on almost every tick.
                if (remainingMillis != statsCalls) {
                    getAudioStats();
                }
            }
            mHandler.postDelayed(mRunnable, 1000);
        };
        mHandler.postDelayed(mRunnable, 1000);
    }
    protected void getAudioStats() {
        // For example, 185000 ms duration at 184500 ms gives 500 ms, so remainingSeconds is 0 and
        // next() runs in the last second.
        remainingMillis = mediaplayer.getDuration() - mediaplayer.getCurrentPosition();
        int remainingSeconds = remainingMillis / 1000;
        statsCalls++;
        if (remainingSeconds == 0) { next();
        }
    }
    /**
     * stop() is called only if playback began, while release() runs either way; nulling the field
     * makes a second call return at the first check.
     */
    protected void stopPlaying() {
        if (mediaplayer == null) return;
        if (started) mediaplayer.stop();
        mediaplayer.release();
        mediaplayer = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }
    /**
     * The player view's action buttons do nothing here; pausing and resuming go through the
     * relativeLayout tap.
     */
    @Override
    public void onActionClicked(int id) {

    }

    /**
     * Opens the quiz screen for text_type with the list stored by loadLists() and the chapter
     * and section extras this screen received. A type matching no branch leaves this screen open.
     */
    void next(){
        // putExtras(getIntent()) copies every extra this screen received, and the list put after
        // it replaces the list under the same key. The matching branch sets no mode extra.
        if(text_type.equalsIgnoreCase("MCQ")){
            Intent intent=new Intent(AudioPlayer.this, MCQActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("mcqmodel_list",MquestList);
            intent.putExtra("mode","navigation");
            startActivity(intent);
            finish();
        }
        else if(text_type.equalsIgnoreCase("mch")){
            Intent intent=new Intent(AudioPlayer.this, Matching.class);
            intent.putExtras(getIntent());
            intent.putExtra("mcqmodel_list",Matching_List);
            startActivity(intent);
            finish();
        }
        else if (text_type.equalsIgnoreCase("fib")){
            Intent intent=new Intent(AudioPlayer.this,Filltheblanks.class);
            intent.putExtras(getIntent());
            intent.putExtra("fill_list",FquestList);
            intent.putExtra("mode","navigation");
            startActivity(intent);
            finish();
        }
        else if(text_type.equalsIgnoreCase("tnf")){
            Intent intent=new Intent(AudioPlayer.this,True_false.class);
            intent.putExtras(getIntent());
            intent.putExtra("TFmodel_list",TquestList);
            intent.putExtra("mode","navigation");
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Releasing the player here stops the stream and the progress loop, so neither outlives
        // the screen.
        super.onDestroy();
        stopPlaying();
    }
    @Override
    public void onPause() {
        super.onPause();
        imageView.setImageResource(R.drawable.ic_action_play);
        // Playback does not resume on return; the user must tap the control. A player that has not
        // started yet cannot pause.
        if (started) mediaplayer.pause();
    }
    @Override
    public void onBackPressed() {
        // The dialog does not pause playback. "Yes" goes to ChapterActivity and finishes this
        // screen, and "No" only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Dialoge_name)) ;
        //Setting message manually and performing action on button click
        builder.setMessage("Do you really want to quit?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    startActivity(new Intent(AudioPlayer.this, ChapterActivity.class));
                    finish();
                })
                .setNegativeButton("No", null)
                .show();

    }
}
