/*
 * Records from the microphone with the platform MediaRecorder into the file path from
 * AudioFileFunc, and limits a take to about a minute with a main-thread tick. Results go to the
 * context through MyCallBack. startRecordAndFile creates the recorder on demand, prepares and
 * starts it, and returns a status code. close is reached from stopRecordAndFile or from the tick.
 * It stops and releases the recorder, then passes on the file path, or null for a take of fewer
 * than three ticks.
 */
package com.dralelia.model.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.control.listener.MyCallBack;
import com.dralelia.control.util.CustomToast;

import java.io.File;
import java.io.IOException;

public class MediaRecordFunc {
    /**
     * MediaRecorder对象
     */
    private MediaRecorder mMediaRecorder;

    /**
     * 是否正在录音
     */
    private boolean isRecord = false;

    private Context context;


    /**
     * Ticks counted since start; close compares it with 3 to reject short takes.
     */
    private int timer = 0;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The check comes before the increment here too, so close runs on the run that sees 60, about
     * 61 seconds in.
     */
    private Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            if (timer == 60) {
                setPromptContent(context.getResources().getString(R.string.tape_to_complete));
                close();
            } else {
                handler.postDelayed(runnableTimer, 1000);
            }
            timer++;
        }
    };

    private MyCallBack callBack;

    public MediaRecordFunc(Context context) {
        this.context = context;
        // The context must implement MyCallBack, otherwise this cast throws.
        callBack = (MyCallBack) this.context;
    }


    /**
     * 初始化录音对象
     */
    private void createMediaRecord() {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // 创建录音文件
        File mRecAudioFile = new File(AudioFileFunc.getAMRFilePath());
        // The old file is removed so the new take starts from an empty file.
        if (mRecAudioFile.exists()) {
            mRecAudioFile.delete();
        }
        mMediaRecorder.setOutputFile(AudioFileFunc.getAMRFilePath());
    }

    private void setPromptContent(String content) {
        CustomToast.showToast(context, content, Toast.LENGTH_LONG);
    }

    /**
     * @return 返回文件的大小
     */
    public long getRecordFileSize() {
        return AudioFileFunc.getFileSize(AudioFileFunc.getAMRFilePath());
    }

    /**
     * 开始录音
     */
    public int startRecordAndFile() {
        // 判断是否有外部存储设备sdcard
        if (AudioFileFunc.isSdcardExit()) {

            // Codes returned: 1000 started, 1001 no external storage, 1002 already recording, 1003
            // prepare failed.
            if (isRecord) {
                return 1002;
            }

            // The recorder is null on first use and after each close, so every take gets a freshly
            // configured one.
            if (mMediaRecorder == null)
                createMediaRecord();

            try {

                timer = 0;
                // The tick is posted before prepare; the catch below removes it, so a failed start
                // leaves no timer running.
                handler.postDelayed(runnableTimer, 1000);

                mMediaRecorder.prepare();
                mMediaRecorder.start();
                // 让录制状态为true
                isRecord = true;
                return 1000;

            } catch (IOException ex) {
                ex.printStackTrace();
                handler.removeCallbacks(runnableTimer);
                // Released and set to null so the next call builds a new recorder.
                mMediaRecorder.release();
                mMediaRecorder = null;
                return 1003;
            }

        } else {
            return 1001;
        }
    }


    /**
     * 停止录音
     */
    public void stopRecordAndFile() {
        close();
    }


    private void close() {
        handler.removeCallbacks(runnableTimer);

        // With no recorder, as after a failed start or a second close, nothing happens and no
        // callback fires.
        if (mMediaRecorder != null) {
            isRecord = false;
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;

            // Example: a stop at 2 seconds leaves timer at 2 and sends null.
            if (timer < 3) {
                setPromptContent(context.getResources().getString(R.string.tape_to_min));
                callBack.callBackPar(null);
            } else {
                setPromptContent(context.getResources().getString(R.string.tape_to_complete));
                callBack.callBackPar(AudioFileFunc.getAMRFilePath());
            }
        }
    }


}
