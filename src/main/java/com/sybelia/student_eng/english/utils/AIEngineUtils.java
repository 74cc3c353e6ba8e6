/*
 * Wraps one speech-scoring engine handle and one AIRecorder, both created in the constructor.
 * record() chains them: the recorder writes a wav file and, once it has started, opens an engine
 * session. Each audio buffer is fed to the engine, and stopping the recorder stops the engine. The
 * engine's JSON result is then parsed with BeanUtils and turned into a mark, a letter grade and a
 * list of weak parts for the caller. destroy() stops only the recorder and keeps the engine handle
 * for reuse.
 */
package com.sybelia.student_eng.english.utils;

import android.content.Context;

import com.chivox.AIEngine;
import com.chivox.AIRecorder;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.english.bean.EngSentMarkBean;
import com.sybelia.student_eng.english.bean.EngSentMarkData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 语音评测：Application 创建一次的评测引擎和录音机
 */
public class AIEngineUtils {
    /**
     * Native handle from aiengine_new, passed to every start, feed and stop call.
     */
    public long engine;
    public AIRecorder recorder;

    public AIEngineUtils() {
        engine = AIEngine.aiengine_new();
        recorder = new AIRecorder();
    }

    /** 页面销毁时停止录音；引擎属于 Application，留给下一个页面 */
    public void destroy() {
        if (recorder.isRunning()) {
            recorder.stop();
        }
    }

    /** 评分结果, 在录音线程上回调: 总分, 等级(60以下D, 60-69 C, 70-79 B, 80以上A), 读得不好(60分以下)的部分 */
    public interface ScoreCallback {
        void onScore(EngSentMarkData data, int mark, String star, ArrayList<String> badList);
    }

    /** 录音到 wavPath, 按 coreType(en.sent.score / en.word.score) 评测 refText */
    public void record(String wavPath, String coreType, String refText, final Context context, final ScoreCallback scoreCallback) {
        // Builds the request as a JSON string: cloud scoring for the stored user_id (empty when
        // none), mono 16-bit audio at 16000 Hz, and the given coreType and refText. Double quotes
        // in refText become single quotes before JSONObject.quote escapes the rest, so He said
        // "hi" is sent as He said 'hi'.
        final String param = "{\"coreProvideType\": \"cloud\", \"app\": {\"userId\": \"" + PreferencesManager.getInstance().getString("user_id", "") + "\"}, " +
                "\"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, " +
                "\"request\": {\"coreType\": \"" + coreType + "\", \"attachAudioUrl\": 1,\"refText\":" + JSONObject.quote(refText.replace("\"", "'")) + ", \"rank\": 100}}";
        final AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {
            @Override
            public int run(byte[] id, int type, byte[] message, int size) {
                // Other message types are ignored; only a JSON message carries the score.
                if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                    // The result can arrive while recording is still running; stopping the
                    // recorder here ends the recording once a score exists.
                    if (recorder.isRunning()) {
                        recorder.stop();
                    }
                    EngSentMarkData data = BeanUtils.getEngSentMarkData(new String(message, 0, size).trim());
                    int mark = Integer.parseInt(data.getResult().getOverall());
                    ArrayList<String> badList = new ArrayList<String>();
                    for (EngSentMarkBean bean : data.getResult().getDetails()) {
                        // Example: a detail scoring 45.5 has its char added to badList, while a
                        // detail scoring 60 or more is left out.
                        if (Float.parseFloat(bean.getScore()) < 60) {
                            badList.add(bean.getCharS());
                        }
                    }
                    // Example: mark 75 is not below 60 or 70 but is below 80, so the grade is "B";
                    // 80 and above gives "A".
                    scoreCallback.onScore(data, mark, mark < 60 ? "D" : mark < 70 ? "C" : mark < 80 ? "B" : "A", badList);
                }
                return 0;
            }
        };
        recorder.start(wavPath, new AIRecorder.Callback() {
            @Override
            public void onStarted() {
                // The session opens only after the recorder reports it has started, so fed data
                // always goes to an open session.
                AIEngine.aiengine_start(engine, param, new byte[64], callback, context);
            }

            @Override
            public void onStopped() {
                // Ending the session makes the engine deliver its final result through callback.
                AIEngine.aiengine_stop(engine);
            }

            @Override
            public void onData(byte[] buffer, int size) {
                AIEngine.aiengine_feed(engine, buffer, size);
            }
        });
    }
}
