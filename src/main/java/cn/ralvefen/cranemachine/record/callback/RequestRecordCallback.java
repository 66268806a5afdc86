/*
 * Single callback through which a screen-recording permission request reports whether it was
 * granted.
 */
package cn.ralvefen.cranemachine.record.callback;

import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;

/**
 * 录屏授权的结果；没有授权时 mediaProjection 为null
 */
public interface RequestRecordCallback {

    void afterRequestRecord(boolean isGranted, @Nullable MediaProjection mediaProjection);
}
