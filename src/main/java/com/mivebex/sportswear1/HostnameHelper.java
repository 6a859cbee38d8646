/*
 * Static URL helpers: checkURL decides whether text is a web address, and getHostName turns a URL
 * into a short brand label taken from its host.
 */
package com.mivebex.sportswear1;

import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class HostnameHelper {
        /**
         * Null or empty input gives false. Otherwise the text passes if it matches
         * Patterns.WEB_URL, or if it is an http or https URL that java.net.URL can parse.
         */
        public static boolean checkURL(CharSequence input) {
            if (TextUtils.isEmpty(input)) {
                return false;
            }
            boolean isURL = Patterns.WEB_URL.matcher(input).matches();
            if (!isURL) {
                String urlString = input + "";
                if (URLUtil.isNetworkUrl(urlString)) {
                    try {
                        new URL(urlString);
                        isURL = true;
                    } catch (Exception e) {
                    }
                }
            }
            return isURL;
        }

        public static String getHostName(String url) throws URISyntaxException {
            URI uri = new URI(url);
            String domain = uri.getHost();
            if (domain != null) {
                String[] split;
                if (domain.startsWith("www.") || domain.startsWith("m.")) {
                    // Drops the host's trailing ".com" (a literal dot, at the end only).
                    split = domain.split("\\.com$");
                    String[] labels = split[0].split("\\.");
                    domain =  labels[1];
                }
                else{
                    // no "www." or "m." prefix to strip, use the whole host
                    return domain;
                }
                String[] labels = split[0].split("\\.");
                return labels[1];
            }
            return domain;

        }



    }
