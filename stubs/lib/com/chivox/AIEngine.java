// Stand-in for Chivox's AIEngine (not served by any registry): scores the fed audio per word of refText by its voiced frames.
package com.chivox;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class AIEngine {
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;
    private static final int FRAME = 320;      // 20 ms
    private static final int VOICED_RMS = 500; // 有声帧的均方根门限

    public interface aiengine_callback {
        int run(byte[] id, int type, byte[] data, int size);
    }

    private static class Session {
        String refText, audioUrl;
        byte[] id;
        aiengine_callback callback;
        BitSet voiced = new BitSet();
        int frames, n;
        long sumSq;
    }

    private static final Map<Long, Session> engines = new HashMap<Long, Session>();
    private static long nextHandle = 1;

    public static synchronized long aiengine_new() {
        engines.put(nextHandle, null);
        return nextHandle++;
    }

    public static synchronized int aiengine_start(long engine, String param, byte[] id, aiengine_callback callback, Context context) {
        if (!engines.containsKey(engine)) {
            return -1;
        }
        Session s = new Session();
        try {
            s.refText = new JSONObject(param).getJSONObject("request").getString("refText");
        } catch (JSONException e) {
            return -1;
        }
        s.id = id;
        s.callback = callback;
        s.audioUrl = AIRecorder.lastWavPath;
        engines.put(engine, s);
        return 0;
    }

    public static synchronized int aiengine_feed(long engine, byte[] data, int size) {
        Session s = engines.get(engine);
        if (s == null) {
            return -1;
        }
        for (int i = 0; i + 1 < size; i += 2) {
            int v = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            s.sumSq += (long) v * v;
            if (++s.n == FRAME) {
                if (Math.sqrt(s.sumSq / (double) FRAME) > VOICED_RMS) {
                    s.voiced.set(s.frames);
                }
                s.frames++;
                s.n = 0;
                s.sumSq = 0;
            }
        }
        return 0;
    }

    public static int aiengine_stop(long engine) {
        Session s;
        synchronized (AIEngine.class) {
            s = engines.get(engine);
            if (s == null) {
                return -1;
            }
            engines.put(engine, null);
        }
        byte[] json = result(s).getBytes();
        s.callback.run(s.id, AIENGINE_MESSAGE_TYPE_JSON, json, json.length);
        return 0;
    }

    // 参考文本按词平分从第一个到最后一个有声帧的录音，每词得分 = 其中有声帧的百分比，总分取平均；无声时全为 0
    // 结果：{audioUrl: 录音 wav 路径, result: {overall, details: [{char, score}]}}
    private static String result(Session s) {
        String[] words = s.refText.trim().split("\\s+");
        int first = s.voiced.nextSetBit(0);
        int span = s.voiced.length() - first;
        int sum = 0;
        try {
            JSONArray details = new JSONArray();
            for (int i = 0; i < words.length; i++) {
                int a = first + span * i / words.length, b = first + span * (i + 1) / words.length;
                int score = first < 0 || b <= a ? 0 : 100 * s.voiced.get(a, b).cardinality() / (b - a);
                sum += score;
                details.put(new JSONObject().put("char", words[i].replaceAll("^\\W+|\\W+$", "")).put("score", score));
            }
            JSONObject result = new JSONObject().put("overall", Math.round(sum / (float) words.length)).put("details", details);
            return new JSONObject().put("audioUrl", s.audioUrl).put("result", result).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
