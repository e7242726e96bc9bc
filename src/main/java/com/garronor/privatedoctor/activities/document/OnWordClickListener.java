/*
 * Callback for a tap or long press on a single word.
 */
package com.garronor.privatedoctor.activities.document;

interface OnWordClickListener {

    void onWordClick(String word);
    void onWordLongClick(String word);

}
