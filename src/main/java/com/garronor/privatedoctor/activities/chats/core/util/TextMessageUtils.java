/*
 * Marks keywords in message text as clickable MessageUrlClickableSpan ranges for the message view
 * holder's text callback. getMatcherBuilder takes a caller regex, collects the distinct matched
 * texts and spans every literal occurrence with a new schedule or clinic KeyWord.
 * getExtraMatcherBuilder matches the message's TextExtra keywords, longest first, and spans each
 * hit with its KeyWord. setSpan refuses any start position that lies within an existing
 * UrlClickableSpan, and the builder is modified in place and also returned.
 */
package com.garronor.privatedoctor.activities.chats.core.util;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.TextExtra;
import com.garronor.privatedoctor.activities.chats.ui.holder.MessageViewHolder;
import com.garronor.privatedoctor.util.spannableparser.MessageUrlClickableSpan;
import com.garronor.privatedoctor.util.spannableparser.UrlClickableSpan;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMessageUtils {
    public static final int TYP_SCHEDULE = 1;
    public static final int TYP_CLINIC = 2;

    public static SpannableStringBuilder getMatcherBuilder(SpannableStringBuilder builder,
                                                           int matchType,
                                                           boolean isFromSelf,
                                                           String matcherStr,
                                                           MessageViewHolder.TextMessageItemCallback callback) {
        // The pattern string is compiled as is, so any regex syntax in it takes effect.
        Matcher matcher = Pattern.compile(matcherStr).matcher(builder.toString());

        // Deduplicating first and then searching literally spans each occurrence exactly once,
        // including places the regex pass did not report.
        for (String keyWord : filterMatcherResult(matcher)) {
            List<Integer> indexList = getKeywordIndexs(builder.toString(), keyWord);
            for (Integer index : indexList) {
                KeyWord dbKeyWord = new KeyWord();
                // Any matchType value other than TYP_SCHEDULE goes to the clinic field.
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
                                                                MessageViewHolder.TextMessageItemCallback callback) {
        TextExtra textExtra = chatMessage.getTextExtra();
        // With no TextExtra or no keywords, the text is left untouched.
        if (textExtra != null) {
            List<KeyWord> keyWordList = textExtra.getKeyWords();
            if (!ValueUtils.isEmpty(keyWordList)) {
                // Longer keywords come first so a keyword inside another one does not win.
                List<KeyWord> sortedList = new ArrayList<>(keyWordList);
                // The copy is sorted so the longest keyword is tried first at each position. With
                // "ab" and "abc" over "abcd", the match is "abc" rather than "ab". The unsorted
                // list is kept for the lookup below.
                Collections.sort(sortedList, new Comparator<KeyWord>() {
                    @Override
                    public int compare(KeyWord a, KeyWord b) {
                        return String.valueOf(b.getKeyWord()).length() - String.valueOf(a.getKeyWord()).length();
                    }
                });
                String keywordMatcherStr = getKeywordMatcherStr(sortedList);
                Matcher matcher = Pattern.compile(keywordMatcherStr).matcher(builder.toString());
                // Successive finds do not overlap, and positions stay valid because adding spans
                // leaves the text unchanged.
                while (matcher.find()) {
                    String keyWord = matcher.group();
                    if (ValueUtils.isEmpty(keyWord)) {
                        continue;
                    }
                    int index = matcher.start();
                    // The first KeyWord whose text equals the match is used, and the loop stops
                    // there.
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
            // Zero-length matches are skipped so they never enter the set.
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
        // Each found start is recorded and the search restarts after the keyword; e.g. "abab" with
        // "ab" gives [0, 2]. With no hit, the list is empty.
        while (s.indexOf(keyword, index) >= 0 && index < s.length()) {
            indexs.add(s.indexOf(keyword, index));
            index = s.indexOf(keyword, index) + keyword.length();
        }
        return indexs;
    }


    private static boolean setSpan(SpannableStringBuilder builder,
                                   MessageViewHolder.TextMessageItemCallback callback,
                                   String keyword,
                                   int start,
                                   KeyWord dbKeyWord,
                                   boolean isFromMe) {

        UrlClickableSpan[] urlSpans = builder.getSpans(0, builder.length(), UrlClickableSpan.class);

        // 关键字位于链接内时不设置
        for (UrlClickableSpan urlSpan : urlSpans) {
            // A start equal to a link's end still counts as inside. A keyword that begins before a
            // link is not checked against that link.
            if (start >= builder.getSpanStart(urlSpan) && start <= builder.getSpanEnd(urlSpan)) {
                return false;
            }
        }

        // isFromMe is passed to the span as is. Both edges are inclusive, so text inserted at
        // either edge extends the span.
        builder.setSpan(
                new MessageUrlClickableSpan(dbKeyWord, isFromMe, callback),
                start,
                start + keyword.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return true;
    }

    public static String getKeywordMatcherStr(@NonNull List<KeyWord> keyWords) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        for (KeyWord keyWord : keyWords) {
            // Pattern.quote makes each keyword literal, and a null keyword becomes the text
            // "null".
            stringBuilder.append(Pattern.quote(String.valueOf(keyWord.getKeyWord()))).append("|");
        }

        // At least one keyword is required. An empty list leaves no "|" to replace, and
        // replace(-1, ...) throws StringIndexOutOfBoundsException.
        stringBuilder.replace(stringBuilder.lastIndexOf("|"), stringBuilder.length(), ")");
        return stringBuilder.toString();
    }
}
