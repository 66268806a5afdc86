/*
 * Holds the chat quick phrases read from the ime_tags string array of the current resources,
 * loaded once at first use and reloaded by update. Both methods lock the instance, so a reload and
 * a read never overlap.
 */
package cn.ralvefen.cranemachine.utils.helper;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天输入框的快捷短语 (按当前语言从资源读取)
 */
public class ImeTagHelper {

    private static class InstanceHolder {
        private static final ImeTagHelper sInstance = new ImeTagHelper();
    }

    public static ImeTagHelper get() {
        return InstanceHolder.sInstance;
    }

    private final List<String> mTags = new ArrayList<>();

    private ImeTagHelper() {
        update();
    }

    /**
     * 重新读取短语, 切换语言后生效
     */
    public synchronized void update() {
        String[] tags = App.getInstance().getResources().getStringArray(R.array.ime_tags);
        mTags.clear();
        mTags.addAll(Arrays.asList(tags));
    }

    public synchronized List<String> getTags() {
        // Returns a copy, so callers get a snapshot they may change without touching the shared
        // list or holding the lock.
        return new ArrayList<>(mTags);
    }
}
