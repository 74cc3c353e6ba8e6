package com.sybelia.student_eng.english.utils;

import android.content.Context;

import com.chivox.AIEngine;
import com.chivox.AIRecorder;

/**
 * 语音评测：Application 创建一次的评测引擎和录音机
 */
public class AIEngineUtils {
    public long engine;
    public AIRecorder recorder;

    public AIEngineUtils(Context context) {
        engine = AIEngine.aiengine_new();
        recorder = new AIRecorder();
    }

    /** 页面销毁时停止录音；引擎属于 Application，留给下一个页面 */
    public void destroy() {
        if (recorder != null && recorder.isRunning()) {
            recorder.stop();
        }
    }
}
