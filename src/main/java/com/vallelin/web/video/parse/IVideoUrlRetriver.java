/*
 * Defines the call the retriever classes answer: detail page URL in, result text out.
 */
package com.vallelin.web.video.parse;

public interface IVideoUrlRetriver {
	public String getVideoUrl(final String strVideoDetailUrl);
}
