/*
 * Turns a speaking-question JSON response into a SpeakingQuestions object. parseOral copies seven
 * string fields of the nested result object into the entity only when the top-level status is 0.
 * Parse failures are printed and swallowed, so callers always get a non-null object and must tell
 * an empty result from a filled one themselves.
 */
package com.alnoria.toefl.view.jsonparse;

import com.alnoria.toefl.entity.SpeakingQuestions;

import org.json.JSONObject;

public class JsonOral {

    private static String TAG = "JsonOral";

    public static SpeakingQuestions parseOral(String json) {
        SpeakingQuestions speakingQuestions = new SpeakingQuestions();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing status key reads as 0 through optInt, so it is parsed as success. All
            // reads come before the setters, and only getJSONObject can throw, so the object is
            // either fully filled or has no setter called.
            int status = jsonObject.optInt("status");
            if (status == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                String content = result.optString("content");
                String question_sequence_number = result.optString("question_sequence_number");
                String type = result.optString("type");
                String audio_url = result.optString("audio_url");
                String question_id = result.optString("question_id");
                String analysis = result.optString("analysis");
                String material = result.optString("material");
                speakingQuestions.setContent(content);
                speakingQuestions.setSequence_number(question_sequence_number);
                speakingQuestions.setType(type);
                speakingQuestions.setAudioUrl(audio_url);
                speakingQuestions.setId(question_id);
                speakingQuestions.setAnalysis(analysis);
                speakingQuestions.setMaterial(material);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speakingQuestions;
    }
}
