package com.callevel.eduhadoop.parents.Utils;

/**
 * A one-method callback that hands its implementer a string tag each time onJsFunctionCalled is
 * invoked.
 */
public interface WebViewJavaScriptFunction {
	public abstract void onJsFunctionCalled(String tag);
}
