/*
 * Builds ShowCodeInfo with a scanned text in the CONTENT_INFO extra and checks what it shows. The
 * text appears in the information view, and the copy action puts it on the clipboard. Only for a
 * URL does the text carry a clickable span, which opens the address with ACTION_VIEW and finishes
 * the screen.
 */
package com.vallelin.lianzi;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned code's text shows and copies; a link opens; plain text is no link. */
@RunWith(RobolectricTestRunner.class)
public class ShowCodeInfoTest {

	@Test
	public void textShowsCopiesAndALinkOpens() {
		String link = "http://m.vendorhost.example/item?id=42";
		ShowCodeInfo info = Robolectric.buildActivity(ShowCodeInfo.class,
				new Intent().putExtra(ShowCodeInfo.CONTENT_INFO, link)).setup().get();
		TextView text = (TextView) info.findViewById(R.id.scan_show_information);
		assertEquals(link, text.getText().toString());

		// The action view must place the full text as the clipboard's first item.
		info.findViewById(R.id.show_info_action).performClick();
		ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, link.length(), ClickableSpan.class);
		// Calling onClick on the first span acts as a tap on the link; the started intent must
		// carry the URL as its data.
		spans[0].onClick(text);
		Intent open = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(link, open.getDataString());
		assertTrue(info.isFinishing());
	}

	@Test
	public void plainTextIsNoLink() {
		ShowCodeInfo info = Robolectric.buildActivity(ShowCodeInfo.class,
				new Intent().putExtra(ShowCodeInfo.CONTENT_INFO, "WIFI:S:HomeNet;;")).setup().get();
		TextView text = (TextView) info.findViewById(R.id.scan_show_information);
		assertEquals("WIFI:S:HomeNet;;", text.getText().toString());
		// Passes whether the text is a plain String or a Spanned without clickable spans, so it
		// fails only when some ClickableSpan is present.
		assertFalse(text.getText() instanceof Spanned && ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class).length > 0);
	}
}
