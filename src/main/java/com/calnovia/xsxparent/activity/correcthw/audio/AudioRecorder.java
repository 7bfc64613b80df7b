package com.calnovia.xsxparent.activity.correcthw.audio;

import android.media.MediaRecorder;

import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.LogTagUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio to AMR files; each start is paired with a stop, which releases the
 * recorder.
 */
public class AudioRecorder {

    private MediaRecorder mediaRecorder;

    private File voiceFile;

    public String startRecording() {
        String path = Constants.PATH.XSX_TEACHER_AUDIO_ROOT_PATH + "xsx_voice";
        File file = new File(path);
        // If a plain file holds the directory name, it is deleted and replaced by a directory.
        if (!file.exists()) {
            file.mkdirs();
        } else {
            if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        }
        // No separator is added, so the file sits beside the directory, e.g.
        // xsx_voice1700000000000voice.amr.
        path = path + System.currentTimeMillis() + "voice.amr";
        voiceFile = new File(path);
        if (!voiceFile.exists()) {
            try {
                voiceFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A recorder is set up only when none exists; stopRecording clears it, so each start after
        // a stop records to a new file.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
            // 设置音频音源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置文件格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置音频编码格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //文件保存路径
            mediaRecorder.setOutputFile(path);
        }
        // A failed start (no microphone permission, say) returns no path, so nothing is handed on
        // as a recording.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            LogTagUtils.logInfo("==startRecording=error=" + e.getMessage());
            return null;
        }
        return path;
    }

    //停止录音
    public void stopRecording() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // stop() fails right after a start or after a failed start; the recorder is freed all the
            // same, so the next start sets up a new one for its new file.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Deletes only the file from the latest startRecording call.
     */
    public void deleteVoiceFile() {
        if (voiceFile != null) {
            try {
                voiceFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
