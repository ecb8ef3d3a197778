/*
 * Utility routines for speech-practice screens. Comparison1 and Comparison color the expected text
 * word by word from recognition likelihoods, as an HTML string or a span-styled builder. getTotal
 * and getRate turn results into percentages, and the path helpers flatten file paths into single
 * names. getRandomEntity shuffles a four-option quiz item in place. It reads the correct option's
 * value through getRightAnswer before shuffling, then gets the letter back through getChangeAnswer
 * from the new order.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

import android.text.SpannableStringBuilder;
import android.util.Log;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.bean.old.ListenVocabulEntity;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataProcess {

    private static final String TAG = "DataProcess";


    /**
     * True for null, for text that is empty or only whitespace, and for the exact text "null"; the
     * check is case-sensitive, so "NULL" returns false.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }



    public static boolean isNull(List<?> list) {
        return list == null || list.size() == 0;
    }



    public static String Comparison1(String content, WordRecognizeResultChild[] wordRecognizeResultChildren) {
        StringBuilder sp = null;
        try {
            String tempContent = content;
            sp = new StringBuilder();
            for (int i = 0; i < wordRecognizeResultChildren.length; i++) {
                String  childWordContent =wordRecognizeResultChildren[i].getWord().toLowerCase().replace("\r", "");
                String  childWordContent2 =wordRecognizeResultChildren[i].getWord1().toLowerCase().replace("\r", "");

                Log.i(TAG, "jni拿到的单词==" + childWordContent + "   每个单词的分数="+wordRecognizeResultChildren[i].getLikeHood());
                // The search runs on a lowercased copy, but the substrings below are cut from
                // tempContent itself, so the output keeps the content's original letter case.
                if (tempContent.toLowerCase().contains(childWordContent) || tempContent.toLowerCase().contains(childWordContent2)) {
                    // When both forms occur, getWord is preferred over getWord1.
                    String match = tempContent.toLowerCase().contains(childWordContent) ? childWordContent : childWordContent2;
                    int indexOfChildren = tempContent.toLowerCase().indexOf(match);
                    int childLength = match.length();
                    String textBefore = tempContent.substring(0, indexOfChildren);
                    int matchEnd = indexOfChildren + childLength;
                    String matchedWord = tempContent.substring(indexOfChildren, matchEnd);
                    // Drops everything up to and including the match, so the next word is searched
                    // for only after it and the word order is kept.
                    tempContent = tempContent.substring(textBefore.length() + matchedWord.length());
                    sp.append("<font color='#ffa92e'>" + textBefore + "</font>");

                    if (wordRecognizeResultChildren[i].getLikeHood() >= 3.5) {

                        sp.append("<font color='#4a4a4a'>" + matchedWord + "</font>");
                    } else {
                        sp.append("<font color='#ffa92e'>" + matchedWord + "</font>");
                    }

                }

            }
            // Leftover text after the last match, such as trailing punctuation, is appended in the
            // unmatched color.
            if (tempContent != null && tempContent.length() > 0 && (".".equals(tempContent.trim())||",".equals(tempContent.trim())||"?".equals(tempContent.trim()))) {
                sp.append("<font color='#ffa92e'>" + tempContent + "</font>");
            } else if (tempContent != null && tempContent.length() > 0){
                sp.append("<font color='#ffa92e'>" + tempContent + "</font>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp == null ? null : sp.toString();
    }

    /**
     * Colors successive occurrences of each recognized word in the original content: likelihood 75
     * or more gives very_good, 60 or more gives good, and anything lower gives not_good. Null
     * entries are skipped. startIndex moves past each match, so repeated words color later
     * occurrences. Example: "go go" with "go"(80) then "go"(50) colors 0..2 very_good, then
     * indexOf from 2 finds 3..5 and colors it not_good.
     */
    public static SpannableStringBuilder Comparison(String content, WordRecognizeResult[] wordRecognizeResults) {
        TxtSpannableUtil txtSpannableUtil = new TxtSpannableUtil(content);
        int startIndex = 0;
        for (int i = 0; i < wordRecognizeResults.length; i++) {
            if (wordRecognizeResults[i] != null) {
                String childWordContent = wordRecognizeResults[i].getWord().toLowerCase().replace("\r", "");
                if (content.toLowerCase().contains(childWordContent)) {
                    int indexOfChildren = content.toLowerCase().indexOf(childWordContent, startIndex);
                    int endIndex = indexOfChildren + childWordContent.length();
                    startIndex = endIndex;
                    if (wordRecognizeResults[i].getLikeHood() >= 75) {
                        txtSpannableUtil.setSpanColor(R.color.voice_score_very_good, indexOfChildren, endIndex);
                    } else if (wordRecognizeResults[i].getLikeHood() >= 60) {
                        txtSpannableUtil.setSpanColor(R.color.voice_score_good, indexOfChildren, endIndex);
                    } else {
                        txtSpannableUtil.setSpanColor(R.color.voice_score_not_good, indexOfChildren, endIndex);
                    }
                }
            }
        }
        return txtSpannableUtil.bulid();
    }

    /**
     * Percentage of bad entries over total, cut to its integer part by cutting the float's text at
     * the dot. For example, 1 of 3 gives 33.333332, which becomes "33". A null list gives "0".
     * When the float text has no dot, as with Infinity or NaN when total is 0, null is returned.
     */
    public static String getRate(List<Integer> bad, int total) {
        if (bad != null) {
            float percent = (float) bad.size() / total * 100;
            String rate = String.valueOf(percent);
            if (rate.contains(".")) {
                return rate.substring(0, rate.indexOf("."));
            }
            return null;
        }
        return "0";
    }

    /**
     * Likelihood 70 or more counts 1, 40 or more counts 0.5, and lower counts 0. The sum is
     * averaged and scaled to 100. For example, 80, 50 and 20 give 1.5 / 3 * 100 = 50. A null or
     * empty array returns 0.
     */
    public static double getTotal(WordRecognizeResult[] wordRecognizeResults) {
        if (wordRecognizeResults == null || wordRecognizeResults.length == 0) {
            return 0;
        }
        double temTotal = 0;
        for (int i = 0; i < wordRecognizeResults.length; i++) {
            if (wordRecognizeResults[i].getLikeHood() >= 70) {
                temTotal++;
                continue;
            }
            if (wordRecognizeResults[i].getLikeHood() >= 40) {
                temTotal += 0.5;
                continue;
            }
        }
        return temTotal / wordRecognizeResults.length * 100;
    }



    /**
     * Replaces every ':', '.' and '/' with '+', so "/sd/a.mp3" becomes "+sd+a+mp3".
     */
    public static String getAudioChangePath(String path) {
        String name = path.replaceAll("\\:", "+");
        name = name.replaceAll("\\.", "+");
        name = name.replaceAll("\\/", "+");
        return name;
    }

    /**
     * Removes ':', '.' and '/' from the part before the last dot and keeps the extension, so
     * "/sd/a.b.mp3" becomes "sdab.mp3". The input must contain a dot, or substring(0, -1) throws.
     */
    public static String getAudioChangePathNew(String fullName) {
        String name = fullName.substring(0, fullName.lastIndexOf("."));
        String format = fullName.substring(fullName.lastIndexOf("."), fullName.length());
        name = name.replaceAll("\\:", "");
        name = name.replaceAll("\\.", "");
        name = name.replaceAll("\\/", "");
        name = name + format;
        return name;
    }


    /**
     * Moves randomly chosen elements from the source into a new list until the source is empty.
     * The result is a random permutation, and the caller's list is left empty. A null or empty
     * input is returned as the same object.
     */
    public static <V> List<V> randomList(List<V> sourcelist) {
        if (sourcelist == null || sourcelist.size() == 0) {
            return sourcelist;
        }
        List<V> destlist = new ArrayList<V>(sourcelist.size());

        do {
            destlist.add(sourcelist.remove(Math.abs(new Random().nextInt(sourcelist.size()))));
        } while (sourcelist.size() > 0);

        return destlist;
    }


    /**
     * Shuffles the options of the given entity in place and returns that same entity, or null when
     * given null. Types 1 and 3 shuffle the A–D text options, type 2 shuffles word and sentence
     * audios as pairs, type 4 shuffles the sentence audios, and any other type leaves the entity
     * unchanged. In each shuffled case, right_answers is rewritten to the letter of the correct
     * value's new slot.
     */
    public static ListenVocabulEntity getRandomEntity(ListenVocabulEntity newListenVocabulEntity, int types) {
        if (newListenVocabulEntity == null) {
            return newListenVocabulEntity;
        }
        ListenVocabulEntity listenVocabulEntity = new ListenVocabulEntity();
        List<String> optionList = new ArrayList<>();
        List<String> audios = new ArrayList<>();
        // Must run before shuffling, because the stored letter refers to the original option
        // order.
        String rightAnswer = getRightAnswer(newListenVocabulEntity, types);
        switch (types) {
            case 1:
            case 3:
                optionList.add(newListenVocabulEntity.getA_option());
                optionList.add(newListenVocabulEntity.getB_option());
                optionList.add(newListenVocabulEntity.getC_option());
                optionList.add(newListenVocabulEntity.getD_option());
                // randomList empties the list it is given, so the shuffled copy has to be assigned
                // back.
                optionList = randomList(optionList);
                newListenVocabulEntity.setA_option(optionList.get(0));
                newListenVocabulEntity.setB_option(optionList.get(1));
                newListenVocabulEntity.setC_option(optionList.get(2));
                newListenVocabulEntity.setD_option(optionList.get(3));
                newListenVocabulEntity.setRight_answers(getChangeAnswer(optionList, rightAnswer));
                break;
            case 2:
                optionList.add(newListenVocabulEntity.getWord_a_audio());
                optionList.add(newListenVocabulEntity.getWord_b_audio());
                optionList.add(newListenVocabulEntity.getWord_c_audio());
                optionList.add(newListenVocabulEntity.getWord_d_audio());
                audios.add(newListenVocabulEntity.getSentence_a_audio());
                audios.add(newListenVocabulEntity.getSentence_b_audio());
                audios.add(newListenVocabulEntity.getSentence_c_audio());
                audios.add(newListenVocabulEntity.getSentence_d_audio());
                List<String> audioList = new ArrayList<String>(optionList.size());
                List<String> audioLists = new ArrayList<String>(optionList.size());
                int index;
                // word and sentence audios are shuffled together so they stay paired
                do {
                    // The same index is removed from both lists on each draw, so word audio i and
                    // sentence audio i land in the same new slot.
                    index = Math.abs(new Random().nextInt(optionList.size()));
                    audioList.add(optionList.remove(index));
                    audioLists.add(audios.remove(index));
                } while (optionList.size() > 0);
                newListenVocabulEntity.setWord_a_audio(audioList.get(0));
                newListenVocabulEntity.setWord_b_audio(audioList.get(1));
                newListenVocabulEntity.setWord_c_audio(audioList.get(2));
                newListenVocabulEntity.setWord_d_audio(audioList.get(3));
                newListenVocabulEntity.setSentence_a_audio(audioLists.get(0));
                newListenVocabulEntity.setSentence_b_audio(audioLists.get(1));
                newListenVocabulEntity.setSentence_c_audio(audioLists.get(2));
                newListenVocabulEntity.setSentence_d_audio(audioLists.get(3));
                // The letter is found among the sentence audios, because for type 2 getRightAnswer
                // takes its default branch and returns a sentence audio.
                newListenVocabulEntity.setRight_answers(getChangeAnswer(audioLists, rightAnswer));
                optionList.clear();
                audios.clear();
                audioList.clear();
                audioLists.clear();
                break;
            case 4:
                optionList.add(newListenVocabulEntity.getSentence_a_audio());
                optionList.add(newListenVocabulEntity.getSentence_b_audio());
                optionList.add(newListenVocabulEntity.getSentence_c_audio());
                optionList.add(newListenVocabulEntity.getSentence_d_audio());
                optionList = randomList(optionList);
                newListenVocabulEntity.setSentence_a_audio(optionList.get(0));
                newListenVocabulEntity.setSentence_b_audio(optionList.get(1));
                newListenVocabulEntity.setSentence_c_audio(optionList.get(2));
                newListenVocabulEntity.setSentence_d_audio(optionList.get(3));
                newListenVocabulEntity.setRight_answers(getChangeAnswer(optionList, rightAnswer));
                break;
            default:
                break;
        }
        return newListenVocabulEntity;
    }

    /**
     * Maps the stored letter A–D to the value it points to. Types 1 and 3 read the text options,
     * and every other type reads the sentence audios. Any other letter, including null, returns
     * null.
     */
    private static String getRightAnswer(ListenVocabulEntity listenVocabulEntity, int types) {
        switch (types) {
            case 3:
            case 1:
                if ("A".equals(listenVocabulEntity.getRight_answers())) {
                    return listenVocabulEntity.getA_option();
                } else if ("B".equals(listenVocabulEntity.getRight_answers())) {
                    return listenVocabulEntity.getB_option();
                } else if ("C".equals(listenVocabulEntity.getRight_answers())) {
                    return listenVocabulEntity.getC_option();
                } else if ("D".equals(listenVocabulEntity.getRight_answers())) {
                    return listenVocabulEntity.getD_option();
                }
                break;
            default:
                if ("A".equals(listenVocabulEntity.getRight_answers())) {
                    return listenVocabulEntity.getSentence_a_audio();
                } else if ("B".equals(listenVocabulEntity.getRight_answers())) {
                    return listenVocabulEntity.getSentence_b_audio();
                } else if ("C".equals(listenVocabulEntity.getRight_answers())) {
                    return listenVocabulEntity.getSentence_c_audio();
                } else if ("D".equals(listenVocabulEntity.getRight_answers())) {
                    return listenVocabulEntity.getSentence_d_audio();
                }
                break;
        }

        return null;
    }


    /**
     * Returns the letter for the first position whose value equals rightAnswers, so duplicate
     * values resolve to the earlier slot. For example, a right answer "z" in [x, y, z, w] gives
     * "C". If nothing matches, "A" is returned. A null rightAnswers throws on a non-empty list.
     */
    private static String getChangeAnswer(List<String> optionList, String rightAnswers) {
        for (int i = 0; i < optionList.size(); i++) {
            if (rightAnswers.equals(optionList.get(i)) && i == 0) {
                return "A";
            } else if (rightAnswers.equals(optionList.get(i)) && i == 1) {
                return "B";
            } else if (rightAnswers.equals(optionList.get(i)) && i == 2) {
                return "C";
            } else if (rightAnswers.equals(optionList.get(i)) && i == 3) {
                return "D";
            }
        }
        return "A";
    }

    public static boolean isNull(SquareInfo squareInfo) {
        return squareInfo == null;
    }
}
