package net.milalio.milalio.http;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of the request queue on devices below API 23 (RequestManager).
 */
public class LegacyHttpStack extends HurlStack {

    public LegacyHttpStack(UrlRewriter urlRewriter) {
        super(urlRewriter);
    }
}
