package com.garronor.privatedoctor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The chat emoticons: a "[name]" key in a text is shown as its image. */
public class ExpressionUtil {

    /** Emoticon key to the name of its drawable. */
    public static final HashMap<String, String> maps = new LinkedHashMap<>();

    static {
        String[] keys = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[赞]", "[握手]"};
        for (int i = 0; i < keys.length; i++) {
            maps.put(keys[i], String.format("expression_%02d", i + 1));
        }
    }

    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

    /** The text with each known emoticon key replaced by its image, sized to the text line. */
    public static SpannableString getExpressionString(Context context, CharSequence text) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 20);
        Matcher matcher = KEY.matcher(result);
        while (matcher.find()) {
            String name = maps.get(matcher.group());
            if (name == null) {
                continue;
            }
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
