package com.obbetia.deservice.temp;

import java.util.List;

/**
 * Writes key-value pairs as text in the form "@str:K=V;K=V;@list:K=A,B;@bytes:K=BASE64;". A marker
 * starts each run of values of one kind. In strings and list items '%', ';' and ',' are written as
 * %25, %3B and %2C; SkyDataDecomposer reads the text back.
 */
public class SkyDataComposer {
    static final String STRING = "@str:";
    static final String LIST = "@list:";
    static final String BYTES = "@bytes:";

    private StringBuilder text = new StringBuilder();
    private String kind = null;

    public void addValue(String key, String value) {
        append(STRING, key, escape(value));
    }

    public void addValue(String key, List list) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                items.append(',');
            }
            items.append(escape(String.valueOf(list.get(i))));
        }
        append(LIST, key, items.toString());
    }

    public void addValue(String key, byte[] data) {
        append(BYTES, key, Base64.encodeToString(data));
    }

    private void append(String marker, String key, String value) {
        if (!marker.equals(kind)) {
            text.append(marker);
            kind = marker;
        }
        text.append(key).append('=').append(value).append(';');
    }

    static String escape(String value) {
        return value.replace("%", "%25").replace(";", "%3B").replace(",", "%2C");
    }

    static String unescape(String value) {
        return value.replace("%2C", ",").replace("%3B", ";").replace("%25", "%");
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
