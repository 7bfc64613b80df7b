/*
 * Shows one voice clip as a play/stop row with a duration label. setData stores the clip's path
 * and length. A tap on the row either stops playback or starts it: the first time, the clip is
 * downloaded on a background AsyncTask and the resulting path goes to initVoice, which builds a
 * fresh MediaPlayer. While the clip plays, an Rx interval timer drives the elapsed-time label and
 * the wave frames, and it ends playback after the clip's length in seconds. These methods share
 * isPlaying, isDown, the player, the timer and the download task, and onDetachedFromWindow tears
 * all of them down.
 */
package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.VoiceInfo;
import com.calnovia.xsxparent.utils.AppUtils;
import com.calnovia.xsxparent.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VoiceItem extends LinearLayout{
    private ImageView ivPlayStatus;
    private ImageView ivPlayWave;
    private TextView tvTime;
    /**
     * Subscription for the per-second ticks; it is null or disposed while no count is running.
     */
    private Disposable timer;
    private String downloadPath;
    private MediaPlayer mediaPlayer;
    private String pathMp3;
    private int mMaxTime;
    private boolean isPlaying;
    private LinearLayout llVoicePlay;
    private Context mContext;
    /**
     * The pending download task, kept so that a repeated tap during a download is ignored and a
     * detach can cancel it.
     */
    private AsyncTask<String, Void, String> execute;
    private boolean isDown;

    public VoiceItem(Context context) {
        super(context);
        init(context,null);
    }

    public VoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context,attrs);
    }

    public VoiceItem(Context context, AttributeSet attrs,int defStyle) {
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_item, this);
        llVoicePlay = view.findViewById(R.id.llVoicePlay);
        ivPlayStatus = view.findViewById(R.id.ivPlayStatus);
        ivPlayWave = view.findViewById(R.id.ivPlayWave);
        tvTime = view.findViewById(R.id.tvTime);
        initVoicePlay();
    }

    private void initVoicePlay() {
        llVoicePlay.setOnClickListener(v->{
                // countDown sets isPlaying once playback starts, so successive taps switch between
                // stopping and playing.
                if (isPlaying){
                    //停止
                    stopPlay();
                }else {
                    //播放
                    playVoice();
                }
        });
    }

    /**
     * Must run before the first tap, because playVoice downloads from pathMp3 and countDown uses
     * mMaxTime. The label starts at the full length, and an empty audio path hides the play row,
     * so no tap can start a download.
     */
    public void setData(VoiceInfo info) {
        pathMp3 = info.getAudio();
        mMaxTime = info.getLength();
        String s = AppUtils.convertSecondsToTime(mMaxTime);
        tvTime.setText(s);
        if (!TextUtils.isEmpty(pathMp3)){
            llVoicePlay.setVisibility(VISIBLE);
        }else {
            llVoicePlay.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping first disposes the timer and resets the player. Cancelling the task keeps
        // onPostExecute from building a new player on a detached view, and the player is then
        // released and dropped.
        stopPlay();
        if (execute != null) {
            execute.cancel(true);
            execute = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    private void playVoice() {
        // isDown stays true once initVoice has run without error, so the clip is not downloaded again.
        // stopPlay left the old player reset, so initVoice prepares a new one that starts when ready.
        if (isDown){
            //跳转播放
            initVoice(downloadPath);
        }else {
            // A task that is still pending or running means a download is in progress, so the tap
            // is ignored instead of starting a second download.
            if (execute != null && execute.getStatus() != AsyncTask.Status.FINISHED) {
                return;
            }
            execute = new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... strings) {
                    // The returned string is handed to initVoice on the main thread as the local
                    // data source path.
                    return FileUtils.downVoiceile(strings[0]);
                }

                @Override
                protected void onPostExecute(String result) {
                    initVoice(result);
                }
            }.execute(pathMp3);
        }

    }

    private void initVoice(String downloadPath) {
        this.downloadPath = downloadPath;
        // isDown is set before prepare and cleared again if prepare throws, so a failed clip is
        // downloaded again on the next tap.
        isDown = true;
        try {
            // Any earlier player is released before a new one is created, so at most one
            // MediaPlayer is held.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(downloadPath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    countDown();
                    mediaPlayer.start();
                    ivPlayStatus.setImageResource(R.mipmap.ic_app_draw_voice_playing);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            isDown = false;
        }
    }

    private void stopPlay() {
        isPlaying = false;
        stoPlayVoice();
    }
    /**
     * 停止播放
     */
    private void stoPlayVoice() {
        // With no player, the timer and labels are left as they are.
        if (mediaPlayer == null) {
            return;
        }else {
            // Disposing the timer first keeps later ticks from overwriting the full-length label
            // set below. reset returns the player to its idle state, so it cannot resume.
            stopCountDown();
            ivPlayStatus.setImageResource(R.mipmap.ic_app_correct_tool_mic_pause);
            String s = AppUtils.convertSecondsToTime(mMaxTime);
            tvTime.setText(s);
            mediaPlayer.reset();
        }
    }

    /**
     * Clearing the field after disposing lets a later countDown start a fresh timer.
     */
    private void stopCountDown() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
            timer = null;
        }
    }

    public void countDown() {
        // Ticks begin one second in and take(mMaxTime) limits them to mMaxTime values. With
        // mMaxTime = 3 the label shows 1, 2, 3 seconds, and the third tick, at three seconds, stops
        // playback. With 0 no tick arrives, so isPlaying stays false.
        isPlaying = mMaxTime > 0;
        this.timer = Observable.interval(1L, 1L, TimeUnit.SECONDS).take(mMaxTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((l) -> {
            //执行时间
            int i = (int) (l + 1);
            // l counts from 0, so the label shows l + 1; the first tick, at one second, reads one
            // second.
            String s = AppUtils.convertSecondsToTime(i);
            tvTime.setText(s);
            isPlaying = true;
            long time = l;
            // Even ticks show frame 1 and odd ticks frame 2, so the wave image alternates every
            // second: l = 0, 2, 4 use frame_voice_1.
            if ((time & 1) == 0) {
                ivPlayWave.setBackgroundResource(R.drawable.frame_voice_1);
            } else {
                ivPlayWave.setBackgroundResource(R.drawable.frame_voice_2);
            }

            // Reaching the full length goes through stopPlay, which clears isPlaying and puts the
            // label back to the total length.
            if (i == mMaxTime){
                stopPlay();
            }
        });
    }
}
