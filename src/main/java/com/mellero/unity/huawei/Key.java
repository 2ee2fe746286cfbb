package com.mellero.unity.huawei;

public class Key {
    /**
     * The store's public key (Base64 X.509) that initIAP hands in; purchase data is verified
     * against it.
     */
    static String publicKey;

    public static String getPublicKey() {
        return publicKey;
    }
}
