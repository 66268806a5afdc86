/*
 * Masks chat text by replacing each listed word with asterisks of the same length, using the
 * filter_words array of the current resources. The list is loaded at first use and reloaded by
 * updateWords; both methods lock the instance.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.text.TextUtils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天敏感词过滤: 命中的词换成同样长度的 *
 */
public class WordFilter {

    private static class InstanceHolder {
        private static final WordFilter sInstance = new WordFilter();
    }

    public static WordFilter get() {
        return InstanceHolder.sInstance;
    }

    private final List<String> mWords = new ArrayList<>();

    private WordFilter() {
        updateWords();
    }

    /**
     * 重新读取敏感词表
     */
    public synchronized void updateWords() {
        String[] words = App.getInstance().getResources().getStringArray(R.array.filter_words);
        mWords.clear();
        for (String word : Arrays.asList(words)) {
            // Empty entries are dropped when the list is loaded.
            if (!TextUtils.isEmpty(word)) {
                mWords.add(word);
            }
        }
    }

    public synchronized String filtString(String text) {
        // Null and empty text are returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String result = text;
        // Words are applied in list order on the already masked text: with ab before abc, abcd
        // becomes **cd and abc no longer matches.
        for (String word : mWords) {
            if (result.contains(word)) {
                // replace masks every non-overlapping occurrence left to right; hello becomes five
                // asterisks.
                result = result.replace(word, stars(word.length()));
            }
        }
        return result;
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
