package net.tsz.afinal.http;

/**
 * Stand-in for afinal's request callback (afinal is not served by a registry): told of the
 * progress, then of the result or the failure, on the main thread.
 */
public abstract class AjaxCallBack<T> {

	/** count bytes in all, current of them received so far (count is -1 when unknown). */
	public void onLoading(long count, long current) {
	}

	public abstract void onSuccess(T t);

	public void onFailure(Throwable t, String strMsg) {
	}
}
