/*
 * Static logging helper gated by a debug flag and a default tag, both set through init. d logs the
 * message as given, while e prefixes the caller's file, line and method, found by walking the
 * current stack.
 */
package vellanix.ezcx.net.apublic.utils;

import android.text.TextUtils;
import android.util.Log;

public class LUtil {

	private static boolean isDebug = true;

	public static void init(String tag, boolean isDebug){
		LUtil.isDebug = isDebug;
		mTag = tag;
	}

	private static String mTag = "LogUtils";

	public static void d(String log) {
		d(null, log);
	}

	public static void d(String tag, String log) {
		if(!isDebug){
			return;
		}
		Log.d(getWithTag(tag), log);
	}
	public static void e(){
		e("");
	}

	public static void e(String log) {
		e(null, log);
	}

	public static void e(String tag, String log) {
		if(!isDebug){
			return;
		}
		tag = getWithTag(tag);
		StackTraceElement stackTraceElement = getTagetStackTraceElement();
		log = "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")"
				+ stackTraceElement.getMethodName() + "::" + log;
		Log.e(tag, log);
	}

	private static String getWithTag(String tag) {
		if(TextUtils.isEmpty(tag)){
			return mTag;
		}else{
			return tag;
		}
	}

	/**
	 * 找到正确的堆栈信息
	 */
	private static StackTraceElement getTagetStackTraceElement() {
		boolean isTarget = false;
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

		for (StackTraceElement targetStackTraceElement : stackTrace) {
			boolean isLogMethod = targetStackTraceElement.getClassName().equals(LUtil.class.getName());
			// Returns the first frame after a run of LUtil frames, which is the code that called
			// into LUtil, or null if no such frame is found.
			if (isTarget && !isLogMethod) {
				return targetStackTraceElement;
			}
			isTarget = isLogMethod;
		}
		return null;
	}
}
