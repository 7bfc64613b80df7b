/*
 * Records a voice note with AudioRecorder, capped at fifteen minutes, and hands the file path and
 * length in seconds to a VoiceListener. Tapping lyVoiceOpera calls startRecord, which starts the
 * recorder, the two wave animations and a one-second timer. A second tap calls finishRecord, which
 * stops them and shows restart and save. isRecording and isFinishRecord hold the state: once
 * finished, further taps on lyVoiceOpera are ignored until restartRecord or deleteVoice clears the
 * flag. Save reports the recording, then deleteVoice returns the controls to the ready look and
 * hides the whole view.
 */
package com.calnovia.xsxparent.widget.xssapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.hzw.doodle.util.AppUtils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.correcthw.audio.AudioRecorder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ViewCorrectVoice extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.ivDeleteVoice)
    ImageView ivDeleteVoice;
    @BindView(R.id.ivVoiceOpera)
    ImageView ivVoiceOpera;
    @BindView(R.id.tvVoiceState)
    TextView tvVoiceState;
    @BindView(R.id.tvRestartRecord)
    TextView tvRestartRecord;
    @BindView(R.id.tvSaveVoice)
    TextView tvSaveVoice;
    @BindView(R.id.ivVoiceWaveLeft)
    ImageView ivVoiceWaveLeft;
    @BindView(R.id.ivVoiceWaveRiht)
    ImageView ivVoiceWaveRiht;
    @BindView(R.id.lyVoiceOpera)
    LinearLayout lyVoiceOpera;


    public boolean isRecording;    //是否录制中
    private boolean isFinishRecord;//是否录制结束
    private Context mContext;
    private AnimationDrawable frameAnimationLeft;
    private AnimationDrawable frameAnimationRight;
    private int time;                   //录制时间
    private Disposable timer;           //定时器
    /**
     * The "/15:00" labels in startRecord, restartRecord and countDown are written out by hand and
     * must change together with this value.
     */
    private int mTimeOut = 15 * 60;      //最大录音时间15分钟

    private AudioRecorder audioRecorder;
    private Unbinder unbinder;
    private String voicePath;

    private VoiceListener voiceListener;


    public void setVoiceLister(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public ViewCorrectVoice(Context context) {
        super(context);
        init(context, null);
    }

    public ViewCorrectVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // finishRecord runs before unbind because it writes to bound view fields that unbind sets
        // to null.
        if (isRecording) {
            finishRecord();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        stopCountDown();
    }

    private void stopCountDown() {
        if ((timer != null) && (!timer.isDisposed())) {
            timer.dispose();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDeleteVoice:
                deleteVoice();
                break;
            case R.id.lyVoiceOpera:
                if (isFinishRecord) return;
                if (isRecording) {
                    finishRecord();
                } else {
                    startRecord();
                }
                break;
            case R.id.tvRestartRecord:
                restartRecord();
                break;
            case R.id.tvSaveVoice:
                saveVoice();
                // deleteVoice clears neither voicePath nor time, so the values just reported stay
                // in the fields until the next recording overwrites them.
                deleteVoice();
                break;
        }
    }

    public void deleteVoice() {
        // finishRecord stops the recorder and the timer even when nothing is recording, and it
        // sets isFinishRecord, which the lines below clear again.
        finishRecord();
        isRecording = false;
        isFinishRecord = false;
        ivVoiceOpera.setImageResource(R.mipmap.ic_app_correct_tool_mic_ready);
        lyVoiceOpera.setBackgroundResource(R.drawable.shape_voice_opera);
        tvVoiceState.setTextColor(Color.parseColor("#2D3033"));
        tvVoiceState.setText("开始");
        ivVoiceWaveLeft.setVisibility(GONE);
        ivVoiceWaveRiht.setVisibility(GONE);
        tvRestartRecord.setVisibility(GONE);
        tvSaveVoice.setVisibility(GONE);
        // Hides the whole widget, so the caller must make it visible again before another
        // recording can be started from it.
        setVisibility(GONE);
    }

    private void saveVoice() {
        // Nothing is reported when the recorder returned no path or no listener is set; time is
        // the last timer value in seconds, for example 42 after forty-two ticks.
        if (!TextUtils.isEmpty(voicePath) && voiceListener != null) {
            voiceListener.setVoice(voicePath, time);
        }
    }

    private void restartRecord() {
        isRecording = false;
        isFinishRecord = false;
        ivVoiceWaveLeft.setVisibility(VISIBLE);
        ivVoiceWaveRiht.setVisibility(VISIBLE);
        tvRestartRecord.setVisibility(GONE);
        tvSaveVoice.setVisibility(GONE);
        ivVoiceOpera.setImageResource(R.mipmap.ic_app_correct_tool_mic_recording);
        lyVoiceOpera.setBackgroundResource(R.drawable.shape_voice_opera);
        tvVoiceState.setTextColor(Color.parseColor("#2D3033"));
        tvVoiceState.setText("00:00/15:00");
        // Starting again replaces voicePath with the new recording's path, so the earlier path is
        // no longer reported.
        startRecord();
    }

    private void finishRecord() {
        // Both animations are assigned only in startRecord, so before any recording, for instance
        // on an early delete, the stops are skipped.
        if (frameAnimationLeft != null && frameAnimationRight != null) {
            ivVoiceWaveRiht.post(() -> frameAnimationRight.stop());
            ivVoiceWaveLeft.post(() -> frameAnimationLeft.stop());
        }
        isRecording = false;
        isFinishRecord = true;
        ivVoiceWaveLeft.setVisibility(GONE);
        ivVoiceWaveRiht.setVisibility(GONE);
        tvRestartRecord.setVisibility(VISIBLE);
        tvSaveVoice.setVisibility(VISIBLE);
        ivVoiceOpera.setImageResource(R.mipmap.ic_app_correct_tool_mic_pause);
        lyVoiceOpera.setBackgroundResource(R.drawable.shape_voice_finish);
        tvVoiceState.setTextColor(Color.parseColor("#eeeeee"));

        if (audioRecorder != null) {
            audioRecorder.stopRecording();
        }
        stopCountDown();
    }

    private void startRecord() {
        isRecording = true;
        ivVoiceOpera.setImageResource(R.mipmap.ic_app_correct_tool_mic_recording);
        tvVoiceState.setText("00:00/15:00");
        ivVoiceWaveLeft.setVisibility(VISIBLE);
        ivVoiceWaveRiht.setVisibility(VISIBLE);
        // The casts require both wave ImageViews to hold an AnimationDrawable; start is posted so
        // it runs from the view's message queue rather than in the middle of this call.
        frameAnimationLeft = (AnimationDrawable) ivVoiceWaveLeft.getDrawable();
        ivVoiceWaveLeft.post(() -> frameAnimationLeft.start());
        frameAnimationRight = (AnimationDrawable) ivVoiceWaveRiht.getDrawable();
        ivVoiceWaveRiht.post(() -> frameAnimationRight.start());

        if (audioRecorder != null) {
            // The value returned here becomes the path later passed to the listener by saveVoice.
            voicePath = audioRecorder.startRecording();
        }
        countDown();
    }


    public void countDown() {
        // interval(0, 1 s) fires at once and then every second, and take(mTimeOut) stops it after
        // 900 ticks; ticks arrive on the main thread so the label can be set.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(mTimeOut)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // aLong counts from 0, so time runs from 1 to 900: the first tick formats 1
                    // second at once, and the tick with aLong 899 makes time 900 and ends the
                    // recording.
                    time = (int) (aLong + 1);
                    String s = AppUtils.convertSecondsToTime(time);
                    tvVoiceState.setText(s + "/15:00");
                    if (time == mTimeOut) {
                        finishRecord();
                    }
                });
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.include_app_correct_voice, this);
        unbinder = ButterKnife.bind(this);
        lyVoiceOpera.setOnClickListener(this);
        ivDeleteVoice.setOnClickListener(this);
        tvRestartRecord.setOnClickListener(this);
        tvSaveVoice.setOnClickListener(this);
        audioRecorder = new AudioRecorder();
    }

    public interface VoiceListener {
        void setVoice(String voicePath, int time);
    }
}
