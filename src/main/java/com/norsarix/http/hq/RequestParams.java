package com.norsarix.http.hq;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of a POST, sent as application/x-www-form-urlencoded in UTF-8 in the order they
 * were put. Holds text only, so Gson can print it.
 */
public class RequestParams {
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    /**
     * Copies the entries once, in source's iteration order; later changes to source are not seen.
     */
    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    // A null key or value is dropped, so the field is simply not sent.
    public void put(String key, String value) {
        if (key != null && value != null) {
            // A repeated key replaces the value but keeps its first place, e.g. a=1, b=2, a=3
            // sends a=3&b=2.
            urlParams.put(key, value);
        }
    }

    HttpEntity getEntity() throws UnsupportedEncodingException {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        // Values are percent-encoded as UTF-8, with a space sent as "+".
        return new UrlEncodedFormEntity(pairs, "UTF-8");
    }
}
