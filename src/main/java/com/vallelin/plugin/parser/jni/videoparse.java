package com.vallelin.plugin.parser.jni;

public class  videoparse {

	static {
		try {
			System.loadLibrary("videoparse");
		} catch(UnsatisfiedLinkError e){
			// library missing: the native methods throw when called
		}
	}

	/**
	 * JNI binds these methods by package, class and method name, so renaming any of them breaks
	 * the link.
	 */
	public native videoinfo getParse(String pageurl);
	public native void stopParse();
	public native String getVersion();

}
