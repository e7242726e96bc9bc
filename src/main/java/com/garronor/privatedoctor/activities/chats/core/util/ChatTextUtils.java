/*
 * Adds clickable keyword spans to an already rendered chat message. getMatcherBuilder finds texts
 * matching a caller-given regex and marks every literal occurrence as a schedule or clinic
 * KeyWord. getExtraMatcherBuilder builds an alternation from the message's own KeyWord list and
 * marks each match with the matching KeyWord object. Both go through setSpan, which skips keywords
 * that start inside a ChatUrlSpan, so links are only protected once ChatUrlSpans are on the
 * builder. The builder is changed in place and returned.
 */
package com.garronor.privatedoctor.activities.chats.core.util;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.TextExtra;
import com.garronor.privatedoctor.activities.chats.core.span.ChatKeywordSpan;
import com.garronor.privatedoctor.activities.chats.core.span.ChatUrlSpan;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatSpanCallback;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextUtils {
    public static final int TYP_SCHEDULE = 1;
    public static final int TYP_CLINIC = 2;

    public static SpannableStringBuilder getMatcherBuilder(SpannableStringBuilder builder,
                                                           int matchType,
                                                           boolean isFromSelf,
                                                           String matcherStr,
                                                           ChatSpanCallback callback) {
        // matcherStr is compiled as a raw regex, not quoted, so callers pass a pattern rather than
        // literal text.
        Matcher matcher = Pattern.compile(matcherStr).matcher(builder.toString());

        // The set holds each matched text once, and getKeywordIndexs then finds all of its literal
        // occurrences. So a text matched twice is not spanned twice at one place, and an
        // occurrence the regex itself skipped still gets a span.
        for (String keyWord : filterMatcherResult(matcher)) {
            List<Integer> indexList = getKeywordIndexs(builder.toString(), keyWord);
            for (Integer index : indexList) {
                KeyWord dbKeyWord = new KeyWord();
                // Any matchType other than TYP_SCHEDULE, not just TYP_CLINIC, fills the clinic
                // field.
                if (matchType == TYP_SCHEDULE) {
                    dbKeyWord.setSchedule(keyWord);
                } else {
                    dbKeyWord.setClinic(keyWord);
                }
                setSpan(builder, callback, keyWord, index, dbKeyWord, isFromSelf);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder getExtraMatcherBuilder(SpannableStringBuilder builder,
                                                                ChatMessage chatMessage,
                                                                ChatSpanCallback callback) {
        TextExtra textExtra = chatMessage.getTextExtra();
        // With no extra data or an empty keyword list, the builder comes back unchanged.
        if (textExtra != null) {
            List<KeyWord> keyWordList = textExtra.getKeyWords();
            if (!ValueUtils.isEmpty(keyWordList)) {
                // Longer keywords come first so a keyword inside another one does not win.
                List<KeyWord> sortedList = new ArrayList<>(keyWordList);
                // Sorting a copy leaves the message's own list in its order. At each position,
                // regex alternation takes the first alternative that matches. With "head" and
                // "headache", the text "headache" yields "headache" only when the longer keyword
                // is listed first. A null keyword counts as "null", which is four characters long.
                Collections.sort(sortedList, new Comparator<KeyWord>() {
                    @Override
                    public int compare(KeyWord a, KeyWord b) {
                        return String.valueOf(b.getKeyWord()).length() - String.valueOf(a.getKeyWord()).length();
                    }
                });
                String keywordMatcherStr = getKeywordMatcherStr(sortedList);
                Matcher matcher = Pattern.compile(keywordMatcherStr).matcher(builder.toString());
                // find resumes after each match, so matches never overlap. Indices refer to the
                // toString snapshot, which stays valid because spans do not change the text.
                while (matcher.find()) {
                    String keyWord = matcher.group();
                    if (ValueUtils.isEmpty(keyWord)) {
                        continue;
                    }
                    int index = matcher.start();
                    // The matched text is mapped back to the first KeyWord in the original list
                    // with equal text, so duplicate entries all resolve to that first object.
                    for (KeyWord keyWordObj : keyWordList) {
                        if (keyWord.equals(keyWordObj.getKeyWord())) {
                            setSpan(builder, callback, keyWord, index, keyWordObj, chatMessage.isFromMe());
                            break;
                        }
                    }
                }
            }
        }
        return builder;
    }

    @NonNull
    private static Set<String> filterMatcherResult(Matcher matcher) {
        Set<String> keySet = new HashSet<>();
        // keyword
        while (matcher.find()) {
            String keyWord = matcher.group();
            // Zero-length matches, which a pattern such as "a*" can produce, are dropped.
            if (ValueUtils.isEmpty(keyWord)) {
                continue;
            }
            keySet.add(keyWord);
        }
        return keySet;
    }


    /**
     * 获取关键字下标
     *
     * @param s
     * @param keyword
     * @return List<Integer>
     */
    public static List<Integer> getKeywordIndexs(String s, String keyword) {
        List<Integer> indexs = new ArrayList<Integer>();
        int index = 0;
        // Occurrences are collected without overlap by jumping past each one; e.g. s "aaaa" with
        // keyword "aa" gives [0, 2]. If there is no occurrence, the list is empty.
        while (s.indexOf(keyword, index) >= 0 && index < s.length()) {
            indexs.add(s.indexOf(keyword, index));
            index = s.indexOf(keyword, index) + keyword.length();
        }
        return indexs;
    }


    private static boolean setSpan(SpannableStringBuilder builder,
                                   ChatSpanCallback callback,
                                   String keyword,
                                   int start,
                                   KeyWord dbKeyWord,
                                   boolean isFromMe) {

        ChatUrlSpan[] urlSpans = builder.getSpans(0, builder.length(), ChatUrlSpan.class);

        // 关键字位于链接内时不设置
        for (ChatUrlSpan urlSpan : urlSpans) {
            // Both ends are inclusive, so a keyword starting exactly at a link's end is skipped
            // too. Only the start is checked, so a keyword that starts before a link and runs into
            // it is still spanned.
            if (start >= builder.getSpanStart(urlSpan) && start <= builder.getSpanEnd(urlSpan)) {
                return false;
            }
        }

        // Own messages get white keywords and others a fixed color. INCLUSIVE_INCLUSIVE lets text
        // inserted at either edge join the span.
        builder.setSpan(
                new ChatKeywordSpan(dbKeyWord, isFromMe ? Color.WHITE : 0xFF333333, callback),
                start,
                start + keyword.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return true;
    }

    public static String getKeywordMatcherStr(@NonNull List<KeyWord> keyWords) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        for (KeyWord keyWord : keyWords) {
            // Each keyword is quoted, so regex characters in it match literally; e.g. ["a.b", "c"]
            // gives "(\Qa.b\E|\Qc\E)".
            stringBuilder.append(Pattern.quote(String.valueOf(keyWord.getKeyWord()))).append("|");
        }

        // This swaps the trailing "|" for ")". An empty list has no "|", so lastIndexOf gives -1
        // and replace throws StringIndexOutOfBoundsException; callers must pass at least one
        // keyword.
        stringBuilder.replace(stringBuilder.lastIndexOf("|"), stringBuilder.length(), ")");
        return stringBuilder.toString();
    }
}
