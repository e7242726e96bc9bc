/*
 * Keeps a most-recent-first list of search words, capped at MAX_COUNT entries, and saves it to
 * Preferences.DOCUMENT_HISTORY after each add or remove. setWords loads saved words in without
 * saving them back. Exceptions inside add and remove are swallowed, so a failure leaves the list
 * partly changed and unsaved.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryWords {

    private static final int MAX_COUNT = 6;

    private int count = MAX_COUNT;

    private List<String> words = new ArrayList<String>();

    /**
     * Removes every copy of the word. The i-- makes the loop recheck the slot that the next
     * element shifts into after a removal, so adjacent duplicates are not skipped.
     */
    public void remove(String str) {
        try {
            for (int i = 0;i < words.size(); i ++) {
                if (ValueUtils.equals(words.get(i), str)) {
                    words.remove(i);
                    i--;
                }
            }
            Preferences.DOCUMENT_HISTORY.set(words);
        } catch (Exception e) {}

    }

    /**
     * Moves the word to the front. For example, with [a, b, c, d, e, f], adding c removes it and
     * reinserts it to give [c, a, b, d, e, f]. Adding a new word g gives 7 entries, and the loop
     * drops index 6.
     */
    public void add(String str) {
        try {
            for (int i = 0;i < words.size(); i ++) {
                if (ValueUtils.equals(words.get(i), str)) {
                    words.remove(i);
                    i--;
                }
            }
            words.add(0, str);

            while (words.size() > count) {
                words.remove(count);
            }

            Preferences.DOCUMENT_HISTORY.set(words);
        } catch (Exception e) {}

    }

    /**
     * Appends to the current list rather than replacing it, and neither trims to count nor saves.
     * A null or empty argument changes nothing.
     */
    public void setWords(List<String> words) {
        if (!ValueUtils.isEmpty(words)) {
            this.words.addAll(words);
        }
    }

    /**
     * Returns the live list, so changes made by the caller bypass the cap and are not saved.
     */
    public List<String> getWords() {
        return words;
    }

    public boolean isEmpty() {
        return ValueUtils.isEmpty(words);
    }
}
