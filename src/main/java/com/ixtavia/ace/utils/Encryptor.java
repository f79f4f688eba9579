/*
 * Encrypts and decrypts strings or streams with AES in CBC mode, one key per instance. Encryption
 * reads the whole input and pads it with zero bytes to a multiple of 16. It then writes a record
 * of the original length as a 4-byte int, a 16-byte IV, then the ciphertext. Decryption reads that
 * record back and trims the plaintext to the stored length. Each call re-initialises the one
 * shared cipher, and the stream methods print failures and return null.
 */
package com.ixtavia.ace.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {

    SecretKeySpec m_keySpec;
    Cipher m_cipher;

    private static final int KEY_SIZE=16;

    public Encryptor(String key)
    {
        try
        {
            // A key that is not exactly 16 characters is replaced by the first 16 characters of
            // md5.getFromString(key), so the ASCII bytes always form a 128-bit AES key.
            if (key.length() != KEY_SIZE) {
                key = md5.getFromString(key).substring(0, KEY_SIZE);
            }

            m_keySpec = new SecretKeySpec(key.getBytes("US-ASCII"), "AES");
            // With NoPadding the cipher accepts only whole 16-byte blocks; toByteArrayAlign
            // supplies that for encryption.
            m_cipher = Cipher.getInstance("AES/CBC/NoPadding");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private byte[] toByteArray(InputStream stream)
    {
        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            // Reads in 16 KB chunks until end of stream, so the whole stream is held in memory.
            byte[] data = new byte[16384];

            while ((nRead = stream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();
            return buffer.toByteArray();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pairs the zero-padded bytes with the count of real bytes read before padding.
     */
    private class BytePackingResult
    {
        public byte data[];
        public int length;

        public BytePackingResult(byte data[], int length)
        {
            this.data = data;
            this.length = length;
        }
    }

    /* bytes are aligned to 16 */
    private BytePackingResult toByteArrayAlign(InputStream stream)
    {
        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            int nTotal = 0;
            byte[] data = new byte[16384];

            while ((nRead = stream.read(data, 0, data.length)) != -1)
            {
                buffer.write(data, 0, nRead);
                nTotal += nRead;
            }

            // Example: reading 20 bytes gives 20 % 16 = 4, so 12 zero bytes are added for 32 in
            // total. An exact multiple such as 32 gets none, and empty input stays zero bytes.
            if ((nTotal % 16) != 0)
            {
                int t = 16 - (nTotal % 16);

                for (int i = 0; i < t; i++)
                {
                    buffer.write(0);
                }
            }

            buffer.flush();

            // length is the unpadded count, which decrypt later uses to drop the padding.
            return new BytePackingResult(buffer.toByteArray(), nTotal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private InputStream toInputStream(byte[] data)
    {
        return new ByteArrayInputStream(data);
    }

    public String encrypt(String data)
    {
        InputStream out = encrypt(new ByteArrayInputStream(data.getBytes()));
        byte[] res = toByteArray(out);

        // ISO-8859-1 maps each byte 0–255 to one char, so decrypt recovers the exact ciphertext
        // bytes with the same charset.
        return new String(res, 0, res.length, StandardCharsets.ISO_8859_1);
    }

    public String decrypt(String data)
    {
        InputStream out = decrypt(new ByteArrayInputStream(data.getBytes(StandardCharsets.ISO_8859_1)));
        byte[] res = toByteArray(out);
        // Decoded with the platform default charset, the same one data.getBytes() used in encrypt.
        return new String(res, 0, res.length);
    }

    public InputStream encrypt(InputStream in)
    {
        try
        {
            BytePackingResult res = toByteArrayAlign(in);
            ByteArrayOutputStream b_out = new ByteArrayOutputStream();
            DataOutputStream res_str = new DataOutputStream(b_out);
            byte iv[] = new byte[16];

            // A fresh IV for every call, stored in the output so decrypt can set up the same
            // cipher state.
            Random r = new Random();
            r.nextBytes(iv);

            m_cipher.init(Cipher.ENCRYPT_MODE, m_keySpec, new IvParameterSpec(iv));

            // The header order (length, then IV, then ciphertext) must match the reads in decrypt.
            res_str.writeInt(res.length);
            res_str.write(iv);
            res_str.write(m_cipher.doFinal(res.data));
            res_str.flush();

            byte[] out = b_out.toByteArray();

            return toInputStream(out);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public InputStream decrypt(InputStream in)
    {
        try
        {
            DataInputStream in_data = new DataInputStream(in);
            int length = in_data.readInt();
            byte iv[] = new byte[16];

            // After the IV, everything left in the stream is treated as ciphertext.
            in_data.read(iv);

            m_cipher.init(Cipher.DECRYPT_MODE, m_keySpec, new IvParameterSpec(iv));
            byte[] res_data = m_cipher.doFinal(toByteArray(in_data));

            // Only the first length bytes are exposed, dropping the zero padding: a stored 20 with
            // 32 decrypted bytes returns 20.
            return new ByteArrayInputStream(res_data, 0, length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
