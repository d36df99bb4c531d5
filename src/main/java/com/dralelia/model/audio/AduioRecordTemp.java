/*
 * Records raw 16-bit PCM from the microphone at 16000 Hz into one file under external storage. It
 * reports the file path to the context through its callback, or null when the take was too short.
 * The constructor builds the shared recorder and the output path. startAduio resets a one-second
 * main-thread tick counter and starts a writer thread, which reads recorder buffers until the
 * volatile isRecording flag is cleared. stopAduio clears that flag, joins the thread and picks the
 * result from the tick count; the tick itself calls stopAduio once the count reaches 60.
 */
package com.dralelia.model.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.control.listener.MyCallBack;
import com.dralelia.control.util.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AduioRecordTemp {
    /**
     * 录音对象
     */
    private static AudioRecord mRecord;
    /**
     * 录音的声音的来源
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * 录音的采样频率
     */
    private static int sampleRateInHz = 16000;
    /**
     * 录音的通道，（单声道、双声道 ）选择单声道 比较省内存和省电
     */
    private static int channelConfig = 2;
    /**
     * 录音的格式
     */
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 判断是否录音
     */
    private volatile boolean isRecording = false;

    /**
     * 最小的录音缓存
     */
    private int minBufSize;

    /**
     * Opened and closed only on the writer thread; each take overwrites the same file.
     */
    private FileOutputStream fos = null;

    private Thread writerThread;

    private Context context;
    /**
     * Static and rebuilt by every constructor; once the constructor finishes it holds the full
     * file path, not the directory.
     */
    private static String path = "";

    /**
     * Counts one-second ticks since startAduio; stopAduio reads it to tell a short take from a
     * full one.
     */
    private int timer = 0;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main looper once a second. The check comes before the increment, so the run at
     * about second N sees timer N-1. The stop therefore happens on the 61st run, about 61 seconds
     * after start, and stopAduio then sees 60, which counts as a full take.
     */
    private Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            if (timer == 60) {
                setPromptContent(context.getResources().getString(R.string.tape_to_complete));
                stopAduio();
            } else {
                handler.postDelayed(runnableTimer, 1000);
            }
            timer++;
        }
    };

    private MyCallBack callBack;

    public AduioRecordTemp(Context context) {
        this.context = context;
        // The context must implement MyCallBack, otherwise this cast throws ClassCastException and
        // no instance is made.
        callBack = (MyCallBack) this.context;
        // The same size is passed to the recorder and used for each read buffer in the writer
        // thread.
        minBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // The recorder is shared by every instance: the one made before is released first.
        if (mRecord != null) {
            mRecord.release();
        }
        mRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, minBufSize);

        path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "data" + File.separator + "files";//设置音频文件输出路径
        File file = new File(path);
        if (!file.isDirectory()) {
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // only shows when the writer thread opens the file.
            file.mkdirs();
        }
        path = path + File.separator + "love.pcm";
    }

    public void setCallBackListener() {
    }

    private void setPromptContent(String content) {
        CustomToast.showToast(context, content, Toast.LENGTH_LONG);
    }

    /**
     * 写入到输出流中
     */
    private void writeDateTOFile() {
        // The thread makes every recorder call from startRecording to stop, so blocking reads
        // never run on the main thread.
        writerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 标记开始采集
                mRecord.startRecording();
                byte[] audiodata = new byte[minBufSize];
                //创建文件
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        // Deleting first makes each take start from an empty file instead of
                        // appending to the last one.
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                } catch (Exception e) {
                    // If the file cannot be opened, the recorder is stopped and the thread ends,
                    // but isRecording stays true until stopAduio runs.
                    e.printStackTrace();
                    mRecord.stop();
                    return;
                }

                // isRecording is volatile, so this loop sees the main thread clear it on its next
                // check.
                while (isRecording) {
                    int readSize = mRecord.read(audiodata, 0, minBufSize);
                    // read returns zero or a negative error code when it has no data; only
                    // positive counts are written.
                    if (readSize > 0) {
                        try {
                            fos.write(audiodata, 0, readSize);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Stop and close run only after the flag is cleared, and stopAduio waits for this
                // point with join.
                try {
                    mRecord.stop();
                    fos.close();// 关闭写入流
                } catch (IOException e) {
                }
            }
        });
        writerThread.start();
    }

    /**
     * 开始录音
     */
    public void startAduio() {
        // Reset before the first tick is posted, so a new take never inherits the count from the
        // last one.
        timer = 0;
        handler.postDelayed(runnableTimer, 1000);
        isRecording = true;
        writeDateTOFile();//往文件中写入裸数据
    }

    /**
     * 停止录音
     */
    public void stopAduio() {
        try {
            isRecording = false;
            // Removing the tick first keeps it from calling stopAduio again while this call waits.
            handler.removeCallbacks(runnableTimer);
            if (writerThread != null) {
                // join blocks the caller until the file is closed, so the path handed on points to
                // a finished file. When the tick triggers the stop, the caller is the main thread.
                writerThread.join();
            }
            // Example: stop pressed 2.5 seconds in means two ticks have run and timer is 2, so the
            // callback receives null even though bytes were written.
            if (timer < 3) {
                setPromptContent(context.getResources().getString(R.string.tape_to_min));
                callBack.callBackPar(null);
                return;
            } else {
                setPromptContent(context.getResources().getString(R.string.tape_to_complete));
            }

        } catch (Exception e) {

        }
        // Reached after a full take and also when anything in the try threw, so the path is passed
        // on in both cases.
        callBack.callBackPar(path);

    }
}
