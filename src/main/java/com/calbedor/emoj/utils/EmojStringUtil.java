/*
 * Turns bracketed tokens in text into inline emoji images. transhlate reads the emoji config JSON
 * stored under SMILEY_AUTOMOJ, falling back to the local config, and parseEmoj turns it into a map
 * from escape code to Emotion. It then finds each [...] token, decodes the matching file through
 * AssetFileDecoder and sets an EmoticonSpan over the token. Tokens with no map entry, and images
 * that fail to decode, stay as plain text.
 */
package com.calbedor.emoj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.calbedor.emoj.R;
import com.calbedor.emoj.entity.ApiItemEntity;
import com.calbedor.emoj.entity.ApiResultEntity;
import com.calbedor.emoj.entity.ConfigJsonEntity;
import com.calbedor.emoj.input.EmoticonSpan;
import com.calbedor.emoj.input.Emotion;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojStringUtil {

    /**
     * SpHelper key holding the emoji config JSON. Its value is parsed again on every transhlate
     * call.
     */
    public final static String SMILEY_AUTOMOJ = "smiley_automoj";

    /**
     * Returns null for empty source text or an empty emoji map. Otherwise it returns a builder
     * over the unchanged text, whose known tokens carry image spans fontSize pixels tall.
     */
    public static SpannableStringBuilder transhlate(Context context, String source, float fontSize) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        Map<String, Emotion> emotionMap = parseEmoj(SpHelper.getString(SMILEY_AUTOMOJ, ConfigJsonEntity.getInstance().getLocal_emoji()));
        if (emotionMap == null || emotionMap.size() == 0) {
            return null;
        }
        // Matches '[' followed by one or more characters other than ']' and then ']'. In
        // "a[smile]b[]" only "[smile]" matches, and "[[x]" matches as a whole.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]");
        Matcher matcher = pattern.matcher(source);

        // One options object is shared by every decode in the loop. AssetFileDecoder sets and
        // clears its bounds flag on each call.
        BitmapFactory.Options options = new BitmapFactory.Options();
        SpannableStringBuilder sb = new SpannableStringBuilder(source);
        while (matcher.find()) {
            String oneTextStr = matcher.group();
            // The lookup uses the exact matched text, brackets included.
            Emotion emotion = emotionMap.get(oneTextStr);
            if (emotion == null) {
                continue;
            }
            Bitmap bitmap = AssetFileDecoder.decode(context,
                    Uri.parse(emotion.getFilePath()), options);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            // Width-to-height ratio used to keep the aspect. A 64x32 image gives 2.0, so at
            // fontSize 40 the drawable is 80 wide and 40 high.
            float scale = ((bitmapDrawable.getIntrinsicWidth() * 1.0f) / bitmapDrawable.getIntrinsicHeight());
            // The emj_spacing dimension moves both edges right by the same amount. This leaves a
            // gap before the image while the width stays scale times fontSize.
            int left = (int) context.getResources().getDimension(R.dimen.emj_spacing);
            bitmapDrawable.setBounds(left, 0, (int) (scale * fontSize) + left, (int) (fontSize));
            if (bitmap != null) {
                EmoticonSpan imageSpan = new EmoticonSpan(bitmapDrawable, context);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the token outside
                // the image span.
                sb.setSpan(imageSpan, matcher.start(), matcher
                        .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /**
     * Builds the escape-code map from a JSON object whose "emoticons" array holds items with "key"
     * and "value". Each value is wrapped in brackets, so "smile" becomes "[smile]". A missing or
     * malformed array raises JSONException, which is logged, and the map is returned empty.
     */
    public static Map<String, Emotion> parseEmoj(String jsonstr) {
        Map<String, Emotion> emotionMap = new HashMap<>();
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            ApiResultEntity apiResultEntity = new ApiResultEntity();
            apiResultEntity.setNewversion(jobj.optString("newversion"));
            apiResultEntity.setEmojiszip(jobj.optString("emojiszip"));
            JSONArray jarr = jobj.getJSONArray("emoticons");
            List<ApiItemEntity> items = new ArrayList<ApiItemEntity>();
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject item = jarr.optJSONObject(i);
                ApiItemEntity itemEntity = new ApiItemEntity();
                itemEntity.setKey(item.optString("key"));
                itemEntity.setValue(item.optString("value"));
                items.add(itemEntity);
            }
            apiResultEntity.setEmoticons(items);
            for (ApiItemEntity aItemEntity : items) {
                String value = aItemEntity.getValue();
                Emotion mEmotion = new Emotion(aItemEntity.getKey(), "[" + value + "]");
                // An entry whose escape code repeats an earlier one replaces it, so the last one
                // wins.
                emotionMap.put(mEmotion.getEscapeCode(), mEmotion);
            }
        } catch (JSONException e) {
            LogUtil.e("EmojStringUtil", " --->json opt exception:" + e.getMessage());
        }
        return emotionMap;
    }

}
