/*
 * Static helpers for the app's screens: a hashed device fingerprint, EditText listeners that show
 * or hide companion views, cap input length, check formats on focus loss and recolor a submit
 * button, dp/sp to pixel conversion, and logout cleanup. The answer-tokenizing methods
 * getAnswerList, getAnswerList1 and getRightAnswer all build words in the shared static field
 * currentToken through the one-character test match, so each call must run to completion before
 * another starts. Further helpers split prompts at "(x)" markers, turn brace, range or 【】 markup
 * into colored SpannableStringBuilder text, do small string and character replacements, hand out
 * view ids, crop bitmaps and render compare results as HTML.
 */
package com.alnoria.toefl.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.test.base.utils.ToolsPreferences;
import com.umeng.fb.model.Store;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.CompareResponse;
import com.alnoria.toefl.view.global.GloableParameters;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class CcUtils {
    private static final String TAG = "CcUtils";

    /**
     * 获取设备信息
     *
     * @param context
     * @return
     */
    public static String getPhoneInfo(Context context) {
        // Starts with "35" and appends one digit per Build field, the field's length modulo 10,
        // giving a 15-character string; a 7-character BOARD contributes "7", a 12-character BRAND
        // contributes "2".
        String m_szDevIDShort = "35"
                + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);

        // getDeviceId needs the phone-state permission; if it returns null, string concatenation
        // puts the text "null" into the ID instead of failing.
        String szImeiCode = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // The parts are joined in a fixed order (device id, the short ID above, ANDROID_ID, Wi-Fi
        // MAC), so the same device yields the same string, and changing the order changes every
        // fingerprint.
        String m_szLongID = szImeiCode + m_szDevIDShort
                + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)
                + ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // The joined string goes through Md5Util.MD5 and is upper-cased, so callers get a
        // fixed-form token rather than the raw identifiers.
        return Md5Util.MD5(m_szLongID).toUpperCase();
    }

    /**
     * 给EditText添加焦点改变事件
     *
     * @param editText  传进来的view
     * @param functView 获得焦点时显示、失去焦点时隐藏的view
     */
    public static void setFC(final EditText editText, final View functView) {
        // The listener replaces any focus listener already on the EditText, so this cannot be
        // combined with setState on the same field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    functView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the view's layout space, so the surrounding layout does not
                    // shift when focus moves away.
                    functView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 给EditText设置文字改变监听事件
     *
     * @param editText
     * @param del
     */
    public static void setDelShow(EditText editText, final View del) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only text count as empty, so typing only spaces keeps
                // the delete view hidden.
                if (s.toString().trim().length() > 0) {
                    del.setVisibility(View.VISIBLE);
                } else {
                    // GONE removes the view from layout, unlike setFC which uses INVISIBLE.
                    del.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * dip转px
     *
     * @param context
     * @param dip
     * @return
     */
    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: density 1.5 and
        // dip 15 give 22.5 + 0.5 = 23.
        int px = (int) (dip * density + 0.5f);
        return px;
    }

    /**
     * sp转px
     *
     * @param context
     * @param sp
     * @return
     */
    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when system text is enlarged.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (sp * density + 0.5f);
        return px;
    }

    /**
     * 对editview文本改变的监听
     *
     * @param context   上下文
     * @param editText  控件
     * @param limitText 限定的字符数
     */
    public static void setTC(final Context context, final EditText editText,
                             final int limitText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is measured after trimming, so leading and trailing spaces do not
                // count toward the limit.
                String str = s.toString().trim();
                if (str.length() > limitText) {
                    // setText runs this watcher again; on that nested pass the text is at most
                    // limitText long, so it does not truncate, shake or toast a second time. With
                    // limit 5, "abcdef" becomes "abcde".
                    editText.setText(str.substring(0, limitText));
                    // Without this the cursor would return to the start after setText; it is
                    // placed after the last kept character.
                    editText.setSelection(str.substring(0, limitText).length());
                    // 添加抖动效果
                    AnimUtils.shakeAnim(context, editText);
                    Toast.makeText(context,
                            "超过最大限定字符数" + limitText + "个",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 限制姓名输入的长度，并去除输入的数字
     *
     * @param context
     * @param editText
     * @param limitText
     */
    public static void setNameTC(final Context context,
                                 final EditText editText, final int limitText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both checks below test this same str, read before any setText in this pass.
                String str = s.toString().trim();
                if (str.length() > limitText) {// 限制最大输入个数
                    editText.setText(str.substring(0, limitText));
                    editText.setSelection(str.substring(0, limitText).length());
                    // 添加抖动效果
                    AnimUtils.shakeAnim(context, editText);
                    Toast.makeText(context,
                            "超过最大限定字符数" + limitText + "个",
                            Toast.LENGTH_SHORT).show();
                }
                // Any ASCII digit anywhere in the trimmed text triggers the rejection.
                if (str.contains("0") || str.contains("1") || str.contains("2")
                        || str.contains("3") || str.contains("4")
                        || str.contains("5") || str.contains("6")
                        || str.contains("7") || str.contains("8")
                        || str.contains("9")) {
                    // Only the last character of the trimmed text is dropped, on the expectation
                    // that the digit was the one just typed; "Tom5" becomes "Tom".
                    editText.setText(str.substring(0, str.length() - 1));
                    editText.setSelection(str.substring(0, str.length() - 1)
                            .length());
                    // 添加抖动效果
                    AnimUtils.shakeAnim(context, editText);
                    Toast.makeText(context, "姓名输入有误，请重新输入", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * 根据焦点状态设置图标，显示输入正确与否
     *
     * @param context
     * @param editText 相对应的EditText框
     * @param flag     正则表达式需要判定的标示
     * @param imageView
     */
    public static void setState(final Context context,
                                final EditText editText,
                                final int flag, final ImageView imageView) {

        // flag chooses the check run on focus loss: 0 phone or email, 1 password, 2 six-digit
        // code, 3 phone only, 4 email only. Any other value leaves the icon hidden after focus
        // loss.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 如果输入框失去焦点的时候，对密码或手机号码的正确/错误检测
                if (!hasFocus) {
                    // The icon is hidden and made unclickable first, so only a matching case shows
                    // it again, with the right or wrong image.
                    imageView.setVisibility(View.INVISIBLE);
                    imageView.setClickable(false);
                    switch (flag) {
                        case 0:
                            // 判断手机号码
                            String str = editText.getText().toString().trim();
                            // Eleven digits with one of the listed three-digit prefixes:
                            // "13812345678" matches, while "12012345678" and a 10-digit number do
                            // not.
                            Pattern pattern = Pattern
                                    .compile("^(13[0-9]|15[012356789]|17[031678]|18[0-9]|14[57])[0-9]{8}$");
                            Matcher matcher = pattern.matcher(str);
                            //判断邮箱
                            Pattern pattern2 = Pattern.compile("^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$");
                            Matcher matcher2 = pattern2.matcher(str);
                            // Either format is accepted; empty input matches neither and gets the
                            // wrong icon and the phone-format toast.
                            if (matcher.matches() || matcher2.matches()) {//是手机号码或邮箱格式
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_right);
                            } else {//不是手机号码也不是邮箱格式
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_wrong);
                                ToastUtil.show(context,
                                        context.getResources()
                                                .getString(
                                                        R.string.findpsw_input_right_phone));
                            }
                            break;
                        case 1:
                            // 判断密码的位数和构成
                            String pswStr = editText.getText().toString().trim();
                            // Six to sixteen characters, each a letter, digit or one of
                            // !@#$%^&*()_+; "abc12" (5 characters) fails and "abc123" passes.
                            Pattern patter1 = Pattern
                                    .compile("^[a-zA-Z0-9!@#\\$%\\^&\\*\\(\\)_\\+]{6,16}+$");
                            Matcher matche1 = patter1.matcher(pswStr);
                            if (matche1.matches()) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_right);
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_wrong);
                                ToastUtil.show(context,
                                        context.getResources()
                                                .getString(
                                                        R.string.regist_psw_principle));
                            }
                            break;
                        case 2:
                            String codeStr = editText.getText().toString()
                                    .trim();
                            // Exactly six digits, so "12345" and "1234567" both fail.
                            Pattern codePattern = Pattern
                                    .compile("^\\d{6}$");
                            Matcher codeMatcher = codePattern.matcher(codeStr);
                            if (codeMatcher.matches()) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_right);
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_wrong);
                                ToastUtil.show(context,
                                        context.getResources()
                                                .getString(
                                                        R.string.input_right_code));
                            }
                            break;
                        case 3://手机号码校验
                            String str1 = editText.getText().toString().trim();
                            // Same phone pattern as case 0, but an email address is not accepted
                            // here.
                            Pattern pattern1 = Pattern
                                    .compile("^(13[0-9]|15[012356789]|17[031678]|18[0-9]|14[57])[0-9]{8}$");
                            Matcher matcher1 = pattern1.matcher(str1);
                            if (matcher1.matches()) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_right);
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_wrong);
                                ToastUtil.show(context,
                                        context.getResources()
                                                .getString(
                                                        R.string.findpsw_input_right_phone));
                            }
                            break;
                        case 4://邮箱正确性校验
                            String emailStr = editText.getText().toString().trim();
                            // Same email pattern as case 0; the failure toast is a fixed string
                            // instead of a string resource.
                            Pattern pattern_email = Pattern.compile("^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$");
                            Matcher matcher_email = pattern_email.matcher(emailStr);
                            if (matcher_email.matches()) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_right);
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.icon_wrong);
                                ToastUtil.show(context,
                                        "请输入符合格式的邮箱");
                            }
                            break;
                    }
                } else {
                    // On gaining focus the icon turns into a clickable delete image, whatever the
                    // last check's result was.
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setClickable(true);
                    imageView.setImageResource(R.drawable.icon_delete);
                }

            }

        });
    }

    /**
     * 对editview文本改变的监听
     *
     * @param context   上下文
     * @param editText  控件
     * @param legalNum  合法的字符数，即是输入到该字数时的可以提交的
     * @param limitText 限定的字符数
     * @param button    提交button
     */
    public static void setTC(final Context context, final EditText editText,
                             final int legalNum, final int limitText, final Button button) {
        // The listener recolors button from the trimmed length: over limitText it truncates, at or
        // above legalNum it uses the first color, below it the second.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // After truncation setText re-enters this watcher with a length of exactly
                // limitText, and that nested pass picks the button color.
                if (str.length() > limitText) {// 限制最大输入个数
                    editText.setText(str.substring(0, limitText));
                    editText.setSelection(str.substring(0, limitText).length());
                    // 添加抖动效果
                    AnimUtils.shakeAnim(context, editText);
                    Toast.makeText(context,
                            "超过最大限定字符数" + limitText + "个",
                            Toast.LENGTH_SHORT).show();
                } else if (str.length() >= legalNum) {// 输入数为合法输入数，对提交按钮的背景进行变色
                    // The color changes on every edit, so deleting characters below legalNum
                    // switches the button back to the second color.
                    button.setBackgroundColor(Color.argb(0xff, 0x25, 0xb6,
                            0x65));
                } else {
                    button.setBackgroundColor(Color.argb(0xff, 0x8d, 0xd5,
                            0xad));
                }

            }
        });
    }

    /**
     * 判断以逗号,或者;结尾的字符串，去除末尾的逗号和分号,!,?等符号
     *
     * @param string
     * @return
     */
    public static String reMoverSSSymbol(String string) {
        // Only the first matching branch runs, so at most one kind of symbol is removed per call;
        // "yes," becomes "yes".
        if (string.contains(",") && string.endsWith(",")) {
            string = string.subSequence(0, string.length() - 1).toString();
        } else if (string.contains(".")
                && isHasSeveralSymbol(string) == 1
                && string.endsWith(".")) {
            // Exactly one dot, and the string ends with it: "end." becomes "end".
            string = string.subSequence(0, string.length() - 1).toString();
        } else if (string.contains(".")
                && isHasSeveralSymbol(string) >= 2) {
            // With two or more dots all of them are removed, wherever they are: "U.S.A." becomes
            // "USA".
            string = string.replaceAll("\\.", "");
        } else if (string.contains(";")) {// 去除;结尾的字符串
            string = string.subSequence(0, string.length() - 1).toString();
        } else if (string.contains("!")) {
            string = string.subSequence(0, string.length() - 1).toString();
        } else if (string.contains("?")) {
            string = string.subSequence(0, string.length() - 1).toString();
        } else if (string.contains(":")) {
            string = string.subSequence(0, string.length() - 1).toString();
        } else if (string.startsWith("\"") && string.endsWith("\"")) {
            // Surrounding double quotes are removed together: "\"hi\"" becomes "hi".
            string = string.subSequence(1, string.length() - 1).toString();
        }
        return string;
    }

    //记录一个字符串中的“.”的个数
    private static int num = 0;

    /**
     * Counts '.' characters; the static num is reset first so counts from earlier calls do not add
     * up.
     */
    private static int isHasSeveralSymbol(String answer) {
        num = 0;  //每次计数前重置
        char[] chars = answer.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '.') {
                num++;
            }
        }
        return num;
    }

    //当前正在拼接的单词
    private static String currentToken = "";

    /**
     * 根据输入的答案，按照空格截取成要比较的答案向量
     *
     * @param answer
     * @return
     */
    public static List<String> getAnswerList(String answer) {
        // Splits answer into words made of ASCII letters, digits, ' and ’; every other character
        // ends the word being built in currentToken.
        List<String> list = new ArrayList<>();
        char[] c = answer.toCharArray();
        for (int i = 0; i < answer.toCharArray().length; i++) {
            //不是英文、数字或者撇号时结束当前单词
            if (!match(c[i] + "") && c[i] != '\'' && c[i] != '\u2019') {
                // Two separators in a row leave currentToken empty, so no empty words are added.
                if (!TextUtils.isEmpty(currentToken)) {
                    // 对前后均有单撇号的单词去除单撇号
                    if (currentToken.startsWith("'")
                            && currentToken.endsWith("'")
                            && !currentToken.equals("'")) {
                        Logger.i(TAG, "str=" + currentToken);
                        // A word wrapped in straight single quotes is added without them, as long
                        // as it is more than a lone quote.
                        list.add(currentToken.subSequence(1,
                                currentToken.length() - 1).toString());
                    } else {
                        // A lone "." is never added.
                        if (!currentToken.equals(".")) {
                            list.add(currentToken);
                        }
                    }
                }
                currentToken = "";
            } else {
                currentToken += c[i];// 拼接当前单词
                // On the last character the word is added at once because no separator follows;
                // this skips the quote stripping above, so a trailing "'ok'" stays quoted.
                if (i == answer.toCharArray().length - 1) {
                    list.add(currentToken);
                    currentToken = "";
                }
            }
        }
        return list;
    }

    /**
     * 根据输入的答案，按照空格截取成要比较的答案向量,并标记出位于[]内的单词
     *
     * @param answer
     * @return
     */

    public static Map<Integer, List> getAnswerList1(String answer) {
        // Returns three parallel results under keys 0, 1 and 2: the words, one Boolean per word
        // telling whether it lies inside [ ], and the in-bracket words alone.
        Map<Integer, List> indexMap = new HashMap<>();
        List<String> info_list = new ArrayList<String>();

        // Kept in step with info_list: each add to one is paired with an add to the other, so
        // index i in both refers to the same word.
        List<Boolean> isInBracket_list = new ArrayList<Boolean>();
        List<String> isInBracket_list1 = new ArrayList<String>();


        char[] c = answer.toCharArray();
        boolean isInBracket = false;
        // With no '[' anywhere, every word counts as in-bracket.
        if (!answer.contains("[")) {
            isInBracket = true;
        }

        for (int j = 0; j < answer.toCharArray().length; j++) {
            // The flag turns on before this character is handled, so the word that starts right
            // after '[' is marked.
            if (String.valueOf(answer.charAt(j)).equals("[")) {
                isInBracket = true;
            }

            if (!match(c[j] + "") && c[j] != '\'' && c[j] != '\u2019') {
                if (!TextUtils.isEmpty(currentToken)) {
                    // 对前后均有单撇号的单词去除单撇号
                    if (currentToken.startsWith("'")
                            && currentToken.endsWith("'")
                            && !currentToken.equals("'")) {
                        Logger.i(TAG, "str=" + currentToken);
                        info_list.add(currentToken.subSequence(1,
                                currentToken.length() - 1).toString());
                        isInBracket_list.add(isInBracket);
                        if (isInBracket) {
                            // This list keeps currentToken as built, quotes included, while
                            // info_list above gets it with the quotes removed.
                            isInBracket_list1.add(currentToken);
                        }
                    } else {
                        if (!currentToken.equals(".")) {
                            info_list.add(currentToken);
                            isInBracket_list.add(isInBracket);
                            if (isInBracket) {
                                isInBracket_list1.add(currentToken);
                            }
                        }
                    }
                }
                currentToken = "";
            } else {
                currentToken += c[j];// 拼接当前单词
                if (j == answer.toCharArray().length - 1) {
                    info_list.add(currentToken);
                    isInBracket_list.add(isInBracket);
                    if (isInBracket) {
                        isInBracket_list1.add(currentToken);
                    }
                    currentToken = "";
                }
            }
            // The flag turns off only after this character is handled, so the word that ']' ends
            // is still marked. For "a [b c] d" the result is {0:[a,b,c,d],
            // 1:[false,true,true,false], 2:[b,c]}.
            if (String.valueOf(answer.charAt(j)).equals("]")) {
                isInBracket = false;
            }
        }
        int i = 0;
        // Keys are filled in this order, so callers read words at 0, flags at 1 and bracketed
        // words at 2.
        indexMap.put(i++, info_list);
        indexMap.put(i++, isInBracket_list);
        indexMap.put(i++, isInBracket_list1);
        return indexMap;
    }


    /**
     * 将正确答案截取成要比较的答案向量，[和-视为单词的一部分
     *
     * @param rightAnswer
     * @return
     */
    public static List<String> getRightAnswer(String rightAnswer) {
        // Spaces inside brackets are trimmed first so a bracketed word is not split at those
        // spaces.
        String str = matchRight(rightAnswer);
        List<String> list = new ArrayList<String>();
        char[] c = str.toCharArray();
        for (int i = 0; i < str.toCharArray().length; i++) {
            //不是英文、数字、撇号、[或-时结束当前单词
            if (!match(c[i] + "") && c[i] != '\'' && c[i] != '\u2019' && c[i] != '[' && c[i] != '-') {
                // Here '[' and '-' also belong to words, but ']' ends them, so bracketed words
                // keep their leading '['.
                if (!TextUtils.isEmpty(currentToken)) {
                    // 对前后均有单撇号的单词去除单撇号
                    if (currentToken.startsWith("'")
                            && currentToken.endsWith("'")
                            && !currentToken.equals("'")) {
                        Logger.i(TAG, "str=" + currentToken);
                        list.add(currentToken.subSequence(1,
                                currentToken.length() - 1).toString());
                    } else {
                        if (!currentToken.equals(".")) {
                            list.add(currentToken);
                        }
                    }
                }
                currentToken = "";
            } else {
                // Same quote stripping, "." skip and last-character flush as getAnswerList, on the
                // trimmed string.
                currentToken += str.toCharArray()[i];// 拼接当前单词
                if (i == str.toCharArray().length - 1) {
                    list.add(currentToken);
                    currentToken = "";
                }
            }
        }
        // Example: "go [ to ] self-made" becomes "go [to] self-made" and then [go, [to,
        // self-made].
        return list;
    }

    /**
     * 将rightAnswers中的[ ]内前后空格去除
     *
     * @param str
     * @return
     */
    private static String matchRight(String str) {
        // The lazy group ends each match at the nearest ']', so "[ a ] x [ b ]" is handled as two
        // separate pairs.
        String regex = "\\[(.*?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // 去除掉[]内左右两边的空格，进行赋值
            matcher.appendReplacement(sb, "[" + matcher.group(1).trim() + "]");
        }
        // appendTail copies the text after the last match; without it anything past the final ']'
        // would be lost.
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static List<String> matchDivider(String next) {
        if (next.endsWith("\\|")) {
            next += " ";
        }
        List<String> dividers = new ArrayList<String>();
        // A limit of -1 keeps trailing empty pieces, so "a|b|" gives [a, b, ""] rather than [a,
        // b].
        String[] split = next.split("\\|", -1);
        for (int i = 0; i < split.length; i++) {
            dividers.add(split[i]);
        }
        return dividers;
    }

    /**
     * 判断字符串是否是一个英文字母或者数字的正则表达式
     *
     * @param str
     * @return true则匹配成功，不是这个类型返回false
     */
    private static boolean match(String str) {
        // The pattern is compiled on every call; a string longer than one character never matches
        // because matches() needs the whole input.
        Pattern p = Pattern.compile("[A-Za-z0-9]");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 将全角的“！：”符号转换为半角的“!:”符号,去除“『』”符号
     *
     * @param str
     * @return
     */
    public static String stringFilter(String str) {
        // Null and empty input both give "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Only these two full-width symbols are converted; other full-width punctuation is kept as
        // is.
        str = str.replaceAll("！", "!").replaceAll("：", ":");
        // 清除掉『』符号
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 获取屏幕的宽度和高度
     *
     * @param wh
     * @return
     */
    public static int getScreenWidthorHeight(Context context, String wh) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Only "w" selects the width; any other value returns the height.
        if (wh.equals("w")) {
            return metrics.widthPixels;
        }
        return metrics.heightPixels;
    }

    /**
     * 退出账号时清除用户的本地缓存
     */
    public static synchronized void clearUserInfo(Context context) {
        // deleteAlias reads the user name before userInfo is cleared below; calling it after
        // clear() would remove the alias for an already-cleared name.
        deleteAlias(context);
        // 清空userInfo的所有信息
        GloableParameters.userInfo.clear();
        GloableParameters.userInfo.setMemberRemainDays(context, 0);
        // Stored preferences are wiped after the in-memory user data, so both copies are reset
        // before the flags below.
        ToolsPreferences.clear();
        GloableParameters.msgNumber = 0;
        GloableParameters.isZhuDongdenglu = false;
    }

    /**
     * 解绑友盟推送的别名，并清除所有通知
     *
     * @param context
     */
    private static void deleteAlias(final Context context) {

        final String userName = GloableParameters.userInfo.getUserName();
        // The alias removals run on a new thread, and cancelAll below runs at once without waiting
        // for them.
        new Thread() {
            @Override
            public void run() {
                PushAgent mPushAgent = PushAgent.getInstance(context);
                try {
                    // Three aliases are removed in turn, each with its own type string; all three
                    // calls share one try block, so one that throws skips the rest.
                    mPushAgent.removeAlias(
                            userName,
                            "tuofu");
                    mPushAgent.removeAlias(CcUtils.getPhoneInfo(context),
                            "device_token");
                    mPushAgent.removeAlias(Store.getInstance(context).getDeviceUUID(),
                            "umeng_feedback");
                } catch (k.e e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
    }

    /**
     * 返回得分百分比,保留整数部分
     *
     * @return
     */
    public static String getRate(int rightC, int allC) {
        // Float division keeps the fraction: 2 of 3 gives 0.6667, times 100 is 66.67, rounded to
        // "67%". With allC 0 and rightC 0 the result is NaN, which Math.round turns into "0%".
        float tp = (float) rightC / allC;
        tp = tp * 100;
        int p1 = Math.round(tp);
        return p1 + "%";
    }

    /**
     * 按照答案中形如(x)的括号将答案分段
     *
     * @param answer
     * @return
     */
    public static List<String> getPrompt(String answer) {
        List<String> correctAnswer = new ArrayList<>();
        char[] c = answer.toCharArray();
        String str = "";
        for (int i = 0; i < c.length; i++) {
            if (i != c.length - 1) {
                // A marker is '(' or '（', any single character, then ')' or '）'; the text before
                // it is saved as a segment and the three marker characters are skipped.
                if ((c[i] == '(' || c[i] == '（') && i + 2 < c.length && (c[i + 2] == ')' || c[i + 2] == '）')) {
                    correctAnswer.add(str.trim());
                    str = "";
                    //需要加2，跳过(和输入字符
                    i = i + 2;
                } else {
                    str += c[i];
                }
            } else {
                // The last character is never tested as a marker start; it closes the final
                // segment.
                str += c[i];
                str = str.trim();
                correctAnswer.add(str);
            }
        }
        // Example: "I (a) go (b) home" yields [I, go, home]. When the answer ends with a marker,
        // as in "go (a)", no segment is added after it, giving [go].
        return correctAnswer;
    }

    /**
     * 与getPrompt方法类似，再将每段按空格拆分成单词，每段之后加入"#"
     *
     * @param answer
     * @return
     */
    public static List<String> getPrompt2(String answer) {
        List<String> correctAnswer = new ArrayList<>();
        List<String> answer_list = new ArrayList<>();
        char[] c = answer.toCharArray();
        String str = "";
        for (int i = 0; i < c.length; i++) {
            if (i != c.length - 1) {
                if ((c[i] == '(' || c[i] == '（') && i + 2 < c.length && (c[i + 2] == ')' || c[i + 2] == '）')) {
                    correctAnswer.add(str.trim());
                    str = "";
                    //需要加2，跳过(和输入字符
                    i = i + 2;
                } else {
                    str += c[i];
                }
            } else {
                str += c[i];
                str = str.trim();
                correctAnswer.add(str);
            }
        }
        int i = 0;
        while(i < correctAnswer.size()){
            // Segments are split on single spaces, so double spaces yield empty pieces, and an
            // empty segment still adds one empty string.
            String[] split = correctAnswer.get(i).trim().split(" ");
            String[] strings = new String[split.length];
            for(int j = 0; j < split.length;j++){
                //将单词中的换行替换为空格
                if(split[j].contains("\n")){
                    strings[j] = split[j].replace("\n"," ");
                }else{
                    strings[j] = split[j];
                }
            }
            answer_list.addAll(Arrays.asList(strings));
            // "#" follows every segment: "I (a) go home" gives [I, #, go, home, #].
            answer_list.add("#");
            i++;
        }
        //如果最后一个不是#号则去除
        if(!answer_list.isEmpty() && !answer_list.get(answer_list.size() - 1).equals("#")){
            answer_list.remove(answer_list.size() - 1);
        }
        return answer_list;
    }

    /**
     * 格式化商品价格，保留两位小数
     * @param price
     * @return
     */
    public static String getPriceStyle(Double price){
        // At least one integer digit and exactly two decimals: 1234.5 gives "1234.50" and 0.5
        // gives "0.50".
        return new DecimalFormat("#####0.00").format(price);
    }

    /**
     * 将tpo的有{}的文本变换为特殊颜色和显示形式
     * @param context
     * @param str
     * @return
     */
    public static SpannableStringBuilder handleTpoEnString(Context context, String str) {
        // Returns null, not an empty builder, for a null context or empty text, so callers must
        // check before using it.
        if(context == null || TextUtils.isEmpty(str)){
            return null;
        }
        // Each brace becomes one space, so text has the same length as str and indices found in
        // str hold in text.
        String text = str.replaceAll("\\{"," ").replaceAll("\\}"," ");
        SpannableStringBuilder spb = new SpannableStringBuilder(text);
        int startIndex, endIndex;
        // Each pass styles the first remaining brace pair and then blanks it in str, so the loop
        // walks the pairs from left to right.
        while (str.indexOf("{") != -1) {
            ForegroundColorSpan fore_span1 = new ForegroundColorSpan(0xFFFFFFFF);//字体颜色为白色
            BackgroundColorSpan back_span1 = new BackgroundColorSpan(context.getResources().getColor(R.color.trans_parent));//背景颜色
            startIndex = str.indexOf("{");
            endIndex = str.indexOf("}");
            // The span runs from '{' through '}', so the two spaces that replaced the braces are
            // colored too: "a{bc}d" styles " bc " at 1 to 5.
            spb.setSpan(fore_span1, startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.setSpan(back_span1, startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str = str.replaceFirst("\\{", " ").replaceFirst("\\}", " ");// 将已经作用过的{}置为空格
        }
        return spb;
    }
    /**
     * 将tpo的给定范围选项的英文文本处理为特殊的颜色和形式
     * @param context
     * @param str
     * @param scoop
     * @return
     */
    public static SpannableStringBuilder handleTpoEnString(Context context,String str,String scoop){
        if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(scoop)) {
            return null;
        }
        // scoop is one "start,end" range, "3,7" highlighting the characters 3 to 7.
        return getSpannableStringBuilder(context,str, scoop);
    }

    /**
     * Each scoop entry is "start,end", inclusive; the first and last comma-separated numbers are
     * used, so "3,5,7" acts like "3,7".
     */
    @NonNull
    private static SpannableStringBuilder getSpannableStringBuilder(Context context,String str, String... scoop) {
        int startIndex,endIndex;
        SpannableStringBuilder spb = new SpannableStringBuilder(str);
        try{
            // Both branches style ranges the same way; with more than one entry, every range is
            // styled on the one builder.
            if(scoop.length > 1){
            for(int i = 0;i < scoop.length; i++){
                ForegroundColorSpan fore_span1 = new ForegroundColorSpan(0xFFFFFFFF);//字体颜色为白色
                BackgroundColorSpan back_span1 = new BackgroundColorSpan(context.getResources().getColor(R.color.tv_green));//背景颜色为绿色
                String[] split = scoop[i].split(",");
                startIndex = Integer.parseInt(split[0]);
                endIndex = Integer.parseInt(split[split.length-1])+1;
                //setSpan的范围是[startIndex,endIndex)，要包含最后一个字符，就必须将endIndex加1
                spb.setSpan(fore_span1, startIndex,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spb.setSpan(back_span1, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            ForegroundColorSpan fore_span1 = new ForegroundColorSpan(0xFFFFFFFF);//字体颜色为白色
            BackgroundColorSpan back_span1 = new BackgroundColorSpan(context.getResources().getColor(R.color.tv_green));//背景颜色为绿色
            String[] split = scoop[0].split(",");
            startIndex = Integer.parseInt(split[0]);
            endIndex = Integer.parseInt(split[split.length-1])+1;
            //setSpan的范围是[startIndex,endIndex)，要包含最后一个字符，就必须将endIndex加1
            spb.setSpan(fore_span1, startIndex,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.setSpan(back_span1, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        }catch (Resources.NotFoundException e){
            // Parse and resource failures are printed and not rethrown, so the builder is returned
            // with whatever spans were set before the failure.
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return spb;
    }

    /**
     * 将tpo模考中【】内的提示去掉括号并标为绿色
     * @param context
     * @param str
     * @return
     */
    public static SpannableStringBuilder handleTpoPromoteString(Context context, String str){
        // Brackets are removed from the text and each former bracketed run keeps a white
        // foreground on the tv_green background.
        int startIndex,endIndex;
        char[] chars = str.toCharArray();
        //获取所有【和】在该字符串中的下标
        List<Integer> begins = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        // Opening positions are stored as found; closing ones are stored minus one so that, once 【
        // is removed, they serve as exclusive span ends.
        for(int i = 0; i < chars.length;i++){
            if(chars[i] == '【'){
                begins.add(i);
            }
            if(chars[i] == '】'){
                ends.add(i - 1);
            }
        }
        String newStr = str.replace("【","").replace("】","");
        SpannableStringBuilder spb = new SpannableStringBuilder(newStr);
        for(int j = 0; j < begins.size();j++){
            ForegroundColorSpan fore_span1 = new ForegroundColorSpan(0xFFFFFFFF);//字体颜色为白色
            BackgroundColorSpan back_span1 = new BackgroundColorSpan(context.getResources().getColor(R.color.tv_green));//背景颜色为绿色
            // Example "a【bc】d": begins [1], ends [3], new text "abcd", span 1 to 3 covers "bc".
            // Each earlier pair removes two characters, so the j-th pair shifts left by 2*j.
            if(j==0){
                startIndex = begins.get(j);
                endIndex = ends.get(j);
            }else{
                // 前面每一对【】去掉后下标左移两位
                startIndex = begins.get(j) - 2 * j;
                endIndex = ends.get(j) - 2 * j;
            }
            spb.setSpan(fore_span1, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.setSpan(back_span1, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spb;
    }

    /**
     * 对gap类型的单词，和答案类型的单词用"$$"分隔
     * @param str
     * @return
     */
    public static String[] hanldeTpoGap(String str){
        // Splits on literal "$$"; trailing empty pieces are dropped, so "a$$b$$" gives [a, b].
        return str.split("\\$\\$");
    }

    /**
     * 将str中第一个target字符替换为replace
     * @param str
     * @param target
     * @param replace
     * @return
     */
    public static String replaceUnderlineforComplex(String str, char target, char replace){
        // Only the first match from the left is replaced; if target is absent the result equals
        // str.
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == target) {
                chars[i] = replace;
                break;
            }
        }
        //直接返回"chars.toString()"返回的是chars的内存地址的值
        return String.valueOf(chars);
    }

    /**
     * 将str中最后一个target字符替换为replace
     * @param str
     * @return
     */
    public static String replaceChoiceforComplex(String str, char target,char replace){
        char[] chars = str.toCharArray();
        // Scans from the end, so only the last target is replaced: "a_b_" with '_' to 'X' gives
        // "a_bX".
        for (int i = chars.length - 1; i >= 0; i--) {
            if (chars[i] == target) {
                chars[i] = replace;
                break;
            }
        }
        return String.valueOf(chars);
    }

    /**
     * 给控件添加id
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Returns ids from 1 up to 0x00FFFFFF and then wraps back to 1, so 0 is never returned.
     */
    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // compareAndSet fails if another thread changed the counter after get(); the loop then
            // retries with the new value, so two threads never receive the same id in one round.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 圆形图片
     * @param bitmap
     * @return
     */
    public static Bitmap drawCircleBitmap(Bitmap bitmap){
        // The output has the source's size and an alpha channel, so pixels outside the oval can be
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0,bitmap.getWidth(),bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        // The oval is inscribed in the full bitmap, giving a circle only for square input and an
        // ellipse otherwise.
        canvas.drawOval(rectF, paint);
        // SRC_IN keeps the source pixels only where the oval was already drawn, which crops the
        // picture to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        // The input bitmap is recycled here, so callers must not draw or read it after this call.
        bitmap.recycle();
        return output;
    }
    /**
     * 将答案列表拼接成文本格式
     * @param
     * @return
     */
    public static String changeToAnswerText(List<CompareResponse.CompareResult> list){
        // A null list gives an empty string; each result becomes one font element, colored by its
        // correctness flag.
        StringBuilder result = new StringBuilder();
        if(list != null){
            for(int i = 0; i< list.size(); i++){
                // Only a flag of exactly 1 counts as correct; any other value is rendered red.
                if(list.get(i).getIsCorrect() == 1){
                    //字体为黑色
                    result.append("<font color=\"black\">"+list.get(i).getContent()+"</font>");
                }else{
                    //字体为红色
                    result.append("<font color=\"red\">"+list.get(i).getContent()+"</font>");
                }
            }
        }
        return result.toString();
    }
}
