/*
 * Builds the app_id and mark parameters from AppInfo and signs parameter maps with AppInfo.key.
 */
package com.tt19.fuse.util;

import android.text.TextUtils;
import android.util.Base64;

import com.tt19.fuse.modle.AppInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SDKUtils {

    /**
     * The parameters every fuse server request carries: app_id and mark.
     */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        // Values are null while AppInfo's fields are unset, and createSign then skips them as
        // empty.
        params.put("app_id", AppInfo.appId);
        params.put("mark", AppInfo.mark);
        return params;
    }

    /**
     * Signs the non-empty parameters but sign and sign_type, sorted by key and joined as
     * k=v&amp;k=v, with SHA1withRSA and AppInfo.key; the signature in Base64.
     */
    public static String createSign(HashMap<String, String> params) {
        StringBuilder content = new StringBuilder();
        // TreeMap sorts keys in String order. Example: {b=2, a=1, c="", sign=x} gives the content
        // a=1&b=2.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue()) && !"sign".equals(entry.getKey()) && !"sign_type".equals(entry.getKey())) {
                // The '&' goes before every pair but the first.
                content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] key = Base64.decode(AppInfo.key, Base64.DEFAULT);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 signature on one line.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Debug.d("createSign: " + e);
            return "";
        }
    }
}
