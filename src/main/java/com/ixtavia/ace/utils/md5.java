package com.ixtavia.ace.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class md5
{
    /**
     * The MD5 digest of the string's UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String getFromString(String data) throws NoSuchAlgorithmException
    {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));

        return String.format("%032x", new BigInteger(1, digest));
    }
}
