/*
 * Static helpers for a speech-scored reading exercise. They turn per-word recognition scores into
 * colored HTML markup of the reference sentence, average those scores into a 0–100 result, build
 * percentage strings, flatten file paths into names, and shuffle multiple-choice options while
 * relabeling the correct letter. getRandomEntity reads the correct option's text through
 * getRightAnswer before shuffling. It then shuffles with randomList or an inline paired shuffle,
 * and maps that text back to a letter with getChangeAnswer. No state is kept between calls.
 */
package com.alnoria.toefl.utils;

import android.util.Log;

import com.jalrodex.xiaomajni.bean.WordRecognizeResult;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.entity.SquareInfo;
import com.alnoria.toefl.entity.WordRecognizeResultChild;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataProcess {

	private static final String TAG = "DataProcess";

	/**
	 * True for null, for whitespace-only text, and for the literal text "null".
	 */
	public static boolean isNull(String url) {
		if (url == null || url.trim().length() == 0 || "null".equals(url)) {
			return true;
		}
		return false;
	}

	public static boolean isNull(List<?> list) {
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 把识别结果与原句比对, 按每个单词的分数生成带颜色的 HTML 文本
	 */
	public static String Comparison1(String userAnswer,
			WordRecognizeResultChild[] result) {

		StringBuilder stringBuilder = null;
		try {
			stringBuilder = new StringBuilder();
			// The sentence is consumed left to right. Each matched word cuts off everything up to
			// the end of its match, so later words are searched only after earlier ones.
			// Recognizer words not found in what remains produce no output.
			String remaining = userAnswer;
			for (int i = 0; i < result.length; i++) {
				// 原句要转成小写的
				String word = result[i].getWord().toLowerCase()
						.replace("\r", "");
				String word1 = result[i].getWord1().toLowerCase()
						.replace("\r", "");
				Log.i(TAG, "jni拿到的单词==" + word + "   每个单词的分数="
						+ result[i].getLikeHood());
				if (remaining.toLowerCase().contains(word)
						|| remaining.toLowerCase().contains(word1)) {
					// word is preferred over word1 when both occur. Matching is case-insensitive,
					// but front and behind are cut from the original text, so the output keeps the
					// sentence's casing.
					String match = remaining.toLowerCase().contains(word) ? word : word1;
					int matchIndex = remaining.toLowerCase().indexOf(match);
					int length = match.length();
					String front = remaining.substring(0, matchIndex);
					String behind = remaining.substring(matchIndex, matchIndex + length);
					remaining = remaining.substring(front.length() + behind.length());
					// Text skipped before the match, such as spaces, punctuation or unmatched
					// words, gets the same color as a low-scoring word.
					stringBuilder.append("<font color='#ffa92e'>" + front
							+ "</font>");
					// Scores of 3.5 or more color the word dark. For example, likeHood 4.0 gives
					// 4a4a4a and 2.0 gives ffa92e.
					if (result[i].getLikeHood() >= 3.5) {
						stringBuilder.append("<font color='#4a4a4a'>" + behind
								+ "</font>");
					} else {
						stringBuilder.append("<font color='#ffa92e'>" + behind
								+ "</font>");
					}
				}
			}

			// Text left after the last match is appended; both non-empty branches here use the
			// same color.
			if (remaining == null || remaining.length() <= 0) {

			} else if (".".equals(remaining.trim()) || ",".equals(remaining.trim())
					|| "?".equals(remaining.trim())) {
				stringBuilder.append("<font color='#ffa92e'>" + remaining
						+ "</font>");
			} else if (remaining == null || remaining.length() <= 0) {
			} else {
				stringBuilder.append("<font color='#ffa92e'>" + remaining
						+ "</font>");
			}
			Logger.i("mine5", stringBuilder.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// When result is empty, the whole userAnswer comes back as one orange span.
		return stringBuilder.toString();
	}

	/**
	 * 把识别结果与原句比对, 按每个单词的分数生成带颜色的 HTML 文本
	 */
	public static String Comparison(String userAnswer,
			WordRecognizeResult[] result) {

		StringBuilder stringBuilder = null;
		try {
			stringBuilder = new StringBuilder();
			String remaining = userAnswer;
			for (int i = 0; i < result.length; i++) {
				String word = result[i].getWord().toLowerCase()
						.replace("\r", "");
				Log.i(TAG, "jni拿到的单词==" + word + "   每个单词的分数="
						+ result[i].getLikeHood());
				// The lowercased word only needs to be a substring. A short word such as "a"
				// matches the first such letter in what remains, even inside a longer word.
				if (remaining.toLowerCase().contains(word)) {
					int matchIndex = remaining.toLowerCase().indexOf(word);
					int length = word.length();
					String front = remaining.substring(0, matchIndex);
					// behind spans from matchIndex to matchIndex plus the word's length.
					String behind = remaining.substring(matchIndex, length
							+ (remaining.toLowerCase().indexOf(word)));
					remaining = remaining.substring(front.length() + behind.length());
					stringBuilder.append("<font color='#9ed85f'>" + front
							+ "</font>");
					// There are three bands: 85 and up is 00b955, 50 up to 85 is 9ed85f, and below
					// 50 is ff4c4c. For example, 72 gives 9ed85f.
					if (result[i].getLikeHood() >= 85) {
						stringBuilder.append("<font color='#00b955'>" + behind
								+ "</font>");
					} else if (result[i].getLikeHood() >= 50) {
						stringBuilder.append("<font color='#9ed85f'>" + behind
								+ "</font>");
					} else {
						stringBuilder.append("<font color='#ff4c4c'>" + behind
								+ "</font>");
					}
				}
			}
			if (remaining == null || remaining.length() <= 0) {
			} else if (".".equals(remaining.trim()) || ",".equals(remaining.trim())
					|| "?".equals(remaining.trim())) {
				// A lone trailing period, comma or question mark is shown in neutral 232323; any
				// other leftover text is shown in ff0000.
				stringBuilder.append("<font color='#232323'>" + remaining
						+ "</font>");
			} else if (remaining == null || remaining.length() <= 0) {
			} else {
				stringBuilder.append("<font color='#ff0000'>" + remaining
						+ "</font>");
			}
			Logger.i("mine5", stringBuilder.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Divides the list size by rightCount, scales to a percent and keeps the digits before the
	 * decimal point, so 3 of 4 gives "75.0" and then "75". A null list gives "0". Text without a
	 * decimal point, such as "Infinity" when rightCount is 0, returns null.
	 */
	public static String getRate(List<Integer> num, int rightCount) {
		if (num != null) {
			float gettedRate = num.size();
			String rate = String.valueOf((gettedRate / rightCount) * 100);
			if (rate.contains(".")) {
				int index = rate.indexOf(".");
				return rate = rate.substring(0, index);
			}
			return null;
		}
		return "0";
	}

	/**
	 * 获得评测score计算
	 */
	public static double getTotal(WordRecognizeResult[] b) {
		// Each word scoring 70 or more counts 1 and each scoring 40 to 69 counts 0.5; the mean
		// times 100 is returned. For example, scores 80, 50 and 10 give 1.5 / 3 * 100 = 50.0.
		double point = 0;
		// Null or empty input returns 0 before the division by b.length.
		if (b == null || b.length == 0) {
			return 0;
		}

		for (int i = 0; i < b.length; i++) {
			if (b[i].getLikeHood() >= 70) {
				point += 1;
			} else if (b[i].getLikeHood() >= 40) {
				point += 0.5;
			}
		}
		Logger.i("DataProcess", "分数" + point + "      b.length" + b.length
				+ "  总分==" + (int) ((point / (double) (b.length)) * 100));
		return (point / (double) (b.length)) * 100;
	}

	public static String getAudioChangePath(final String path) {
		return path.replaceAll("\\:", "+").replaceAll("\\.", "+")
				.replaceAll("\\/", "+");
	}

	/**
	 * 去掉路径中的 ":", "." 和 "/", 保留扩展名
	 */
	public static String getAudioChangePathNew(final String path) {
		String pathWithoutExtension = path.substring(0, path.lastIndexOf("."));
		String extension = path.substring(path.lastIndexOf("."), path.length());
		String cleanedPath = pathWithoutExtension.replaceAll("\\:", "").replaceAll("\\.", "")
				.replaceAll("\\/", "");
		return cleanedPath + extension;
	}

	/**
	 * 乱序
	 */
	public static <V> List<V> randomList(List<V> text) {
		// Null or empty input is returned as is.
		if (text == null || text.size() == 0)
			return text;
		// Drains the input: each step removes a random remaining element and appends it. The
		// caller's list ends empty, and the new list holds the shuffled order.
		List<V> shuffled = new ArrayList<V>(text.size());
		do {
			int rand = Math.abs(new Random().nextInt(text.size()));
			shuffled.add(text.remove(rand));
		} while (text.size() > 0);
		return shuffled;
	}

	// 记录下正确答案, 选项乱序, 再获得乱序后的正确答案
	public static ListenVocabulEntity getRandomEntity(
			ListenVocabulEntity mEntity, int itemName) {

		// A null entity is returned as null.
		if (mEntity == null) {
			return mEntity;
		}
		new ListenVocabulEntity();
		List<String> audioList = new ArrayList<>();
		List<String> translationList = new ArrayList<>();
		// Must run before the shuffle, since it reads the option text stored at the current
		// letter.
		String rightAnswer = getRightAnswer(mEntity, itemName);
		// Types 1 and 3 shuffle the A–D text options; type 2 shuffles word and sentence audio in
		// pairs; type 4 shuffles sentence audio alone. Other values leave the entity unchanged.
		// Each branch reads exactly four entries back.
		switch (itemName) {
		case 1:
		case 3:
			audioList.add(mEntity.getA_option());
			audioList.add(mEntity.getB_option());
			audioList.add(mEntity.getC_option());
			audioList.add(mEntity.getD_option());
			List<String> entityItem2 = randomList(audioList);
			mEntity.setA_option(entityItem2.get(0));
			mEntity.setB_option(entityItem2.get(1));
			mEntity.setC_option(entityItem2.get(2));
			mEntity.setD_option(entityItem2.get(3));
			String change2 = getChangeAnswer(entityItem2, rightAnswer);
			mEntity.setRight_answers(change2);
			break;

		case 2:
			audioList.add(mEntity.getWord_a_audio());
			audioList.add(mEntity.getWord_b_audio());
			audioList.add(mEntity.getWord_c_audio());
			audioList.add(mEntity.getWord_d_audio());
			translationList.add(mEntity.getSentence_a_audio());
			translationList.add(mEntity.getSentence_b_audio());
			translationList.add(mEntity.getSentence_c_audio());
			translationList.add(mEntity.getSentence_d_audio());
			List<String> resultAudioList = new ArrayList<String>(
					audioList.size());
			List<String> resultTranslationList = new ArrayList<String>(
					audioList.size());
			// The same random index is removed from both lists, so each word audio stays paired
			// with its sentence audio under one letter.
			do {
				int rand = Math.abs(new Random().nextInt(audioList.size()));
				resultAudioList.add(audioList.remove(rand));
				resultTranslationList.add(translationList.remove(rand));
			} while (audioList.size() > 0);
			mEntity.setWord_a_audio(resultAudioList.get(0));
			mEntity.setWord_b_audio(resultAudioList.get(1));
			mEntity.setWord_c_audio(resultAudioList.get(2));
			mEntity.setWord_d_audio(resultAudioList.get(3));
			mEntity.setSentence_a_audio(resultTranslationList.get(0));
			mEntity.setSentence_b_audio(resultTranslationList.get(1));
			mEntity.setSentence_c_audio(resultTranslationList.get(2));
			mEntity.setSentence_d_audio(resultTranslationList.get(3));
			// The new letter is found among the sentence audio, which matches getRightAnswer
			// reading sentence audio for type 2.
			String change1 = getChangeAnswer(resultTranslationList,
					rightAnswer);
			mEntity.setRight_answers(change1);
			audioList.clear();
			translationList.clear();
			resultAudioList.clear();
			resultTranslationList.clear();
			break;
		case 4:
			audioList.add(mEntity.getSentence_a_audio());
			audioList.add(mEntity.getSentence_b_audio());
			audioList.add(mEntity.getSentence_c_audio());
			audioList.add(mEntity.getSentence_d_audio());
			List<String> entityItem3 = randomList(audioList);
			mEntity.setSentence_a_audio(entityItem3.get(0));
			mEntity.setSentence_b_audio(entityItem3.get(1));
			mEntity.setSentence_c_audio(entityItem3.get(2));
			mEntity.setSentence_d_audio(entityItem3.get(3));
			String change3 = getChangeAnswer(entityItem3, rightAnswer);
			mEntity.setRight_answers(change3);
			break;

		default:
			break;
		}

		return mEntity;
	}

	private static String getRightAnswer(ListenVocabulEntity mEntity,
			int itemName) {
		// Types other than 1 and 3 read the sentence audio fields. A right_answers value other
		// than A–D gives null.
		if (itemName != 1 && itemName != 3) {
			if ("A".equals(mEntity.getRight_answers())) {
				return mEntity.getSentence_a_audio();
			} else if ("B".equals(mEntity.getRight_answers())) {
				return mEntity.getSentence_b_audio();
			} else if ("C".equals(mEntity.getRight_answers())) {
				return mEntity.getSentence_c_audio();
			} else if ("D".equals(mEntity.getRight_answers())) {
				return mEntity.getSentence_d_audio();
			}
		} else {
			if ("A".equals(mEntity.getRight_answers())) {
				return mEntity.getA_option();
			} else if ("B".equals(mEntity.getRight_answers())) {
				return mEntity.getB_option();
			} else if ("C".equals(mEntity.getRight_answers())) {
				return mEntity.getC_option();
			} else if ("D".equals(mEntity.getRight_answers())) {
				return mEntity.getD_option();
			}
		}
		return null;
	}

	/**
	 * 根据正确答案判断a,b,c,d
	 */
	private static String getChangeAnswer(List<String> answer, String rightAnswer) {
		// Returns the letter of the first position equal to rightAnswer, so duplicate texts
		// resolve to the earliest one; no match gives "A". A null rightAnswer throws
		// NullPointerException.
		for (int i = 0; i < answer.size(); i++) {
			if (rightAnswer.equals(answer.get(i)) && i == 0) {
				Logger.i(TAG, "A");
				return "A";
			} else if (rightAnswer.equals(answer.get(i)) && i == 1) {
				Logger.i(TAG, "B");
				return "B";
			} else if (rightAnswer.equals(answer.get(i)) && i == 2) {
				Logger.i(TAG, "C");
				return "C";
			} else if (rightAnswer.equals(answer.get(i)) && i == 3) {
				Logger.i(TAG, "D");
				return "D";
			}
		}
		return "A";
	}

	/**
	 * Only a null check; any non-null SquareInfo counts as present.
	 */
	public static boolean isNull(SquareInfo mNew) {
		if (mNew == null) {
			return true;
		}
		return false;
	}
}
