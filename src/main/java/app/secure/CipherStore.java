/*
 * Keeps the app's secret strings in files in the app's private files directory, encrypted with
 * AES/CBC under a key that PBKDF2 derives from a built-in passphrase and a random salt. getIV and
 * getKey create the "civ" IV file and "csk" salt file on first use, and later calls reuse them, so
 * every file written earlier stays readable only while those two files and the passphrase stay the
 * same. Files named "dvk" use the built-in passphrase alone. Other files add secretKey, so it must
 * be set before writeEncryptedFile stores them. The getters cache decrypted values in static
 * fields. A separate set of methods recovers strings from Base64 text XORed with a key built by
 * buildXorKey.
 */
package app.secure;

import android.content.Context;
import android.util.Base64;

import co.renletia.c2live.utility.BaseApp;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherStore {
    /**
     * Cache for getPrimaryToken. An empty or null value means it has not been loaded yet, so the
     * next call reads "dvk" again.
     */
    public static String primaryToken = "";
    /**
     * Cache for getUser, filled from the "pbk" file.
     */
    public static String publicKey = "";
    /**
     * Cache for getKeySuffix, filled from the "pvk" file.
     */
    public static String privateKey = "";
    public static String optionalValue = "";
    public static String auxiliaryValue = "";
    public static String additionalValue = "";
    public static String supplementaryValue = "";
    /**
     * When non-null and non-empty, it is appended to the passphrase for every file except "dvk".
     * If it is null, StringBuilder.append adds the four characters "null", which gives a different
     * key.
     */
    public static String secretKey;
    public static final String[] entries = {"support@mail.example", "support@helpdesk.example"};
    // The stored RSA key pair of this install ("rspbk"/"rspvk") and the one prepared for the next
    // session ("rspbk_another"/"rspvk_another"), Base64 encoded.
    public static String rsaPublicKey = "";
    public static String rsaPrivateKey = "";
    public static String locationToken = "";
    public static String clientToken = "";

    // Loads the stored IV, or creates and persists a random one on first use.
    public static byte[] getIV(Context context) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        byte[] IV = null;
        try {
            int bytesRead;
            // This is the same file that openFileInput("civ") reads, so the existence check and
            // the read always agree.
            File ivFile = new File(context.getFilesDir().getAbsolutePath() + "/civ");
            if (ivFile.exists()) {
                is = context.openFileInput("civ");
                bos = new ByteArrayOutputStream();
                // The IV takes whatever length the file holds. A file that is not 16 bytes makes
                // cipher.init throw later, and decrypt and encryptString catch that and return
                // null.
                byte[] buffer = new byte[16];
                while ((bytesRead = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                IV = bos.toByteArray();
            } else {
                SecureRandom rando = SecureRandom.getInstance("SHA1PRNG");
                IV = new byte[16];
                rando.nextBytes(IV);
                // Mode 0 is Context.MODE_PRIVATE, and it truncates any existing file.
                fos = context.openFileOutput("civ", 0);
                fos.write(IV);
                fos.close();
            }
        }
        catch (Exception e) {
        }
        finally {
            // Any exception above is swallowed. Callers get null if the IV was never assigned, and
            // new IvParameterSpec(null) then throws inside the caller's try.
            CipherStore.closeQuietly(bos);
            CipherStore.closeQuietly(is);
            CipherStore.closeQuietly(fos);
        }
        return IV;
    }

    /**
     * Ignores null and prints an IOException instead of throwing it. It behaves the same as
     * closeQuietly.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Derives the AES key from the embedded secret parts (plus the secret key unless
    // useHardcodedKey is set) and a stored random salt.
    public static byte[] getKey(Context context, boolean useHardcodedKey) {
        InputStream fis = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        StringBuilder secretBuilder = new StringBuilder();
        // Base64 flag 0 is DEFAULT, which ends each encoded part with a newline, so those newlines
        // are part of the passphrase. Changing any literal, fragment or flag changes the derived
        // key and makes existing files undecryptable.
        secretBuilder.append(Base64.encodeToString("c2live".getBytes(), 0)).append("Xq7").append(Base64.encodeToString("renletia".getBytes(), 0)).append("m4P").append(Base64.encodeToString("dvk".getBytes(), 0)).append("9sZ");
        if (!useHardcodedKey) {
            CipherStore.hasSecretKey();
            secretBuilder.append(secretKey);
        }
        int length = secretBuilder.length();
        // The passphrase is copied into a char array because PBEKeySpec takes one, and the array
        // can be zeroed after derivation.
        char[] secret = new char[length];
        secretBuilder.getChars(0, length, secret, 0);
        // Overwrite the builder's contents before discarding it
        for (int i = 0; i < secretBuilder.length(); ++i) {
            secretBuilder.setCharAt(i, '0');
        }
        secretBuilder.delete(0, secretBuilder.length());
        secretBuilder.setLength(0);
        byte[] buffer = null;
        try {
            File file = new File(context.getFilesDir().getAbsolutePath() + "/csk");
            // A new salt is 256 random bytes. An existing "csk" file replaces it with whatever
            // length it holds.
            byte[] salt = new byte[256];
            if (file.exists()) {
                int read;
                fis = context.openFileInput("csk");
                bos = new ByteArrayOutputStream();
                byte[] buffer2 = new byte[256];
                while ((read = fis.read(buffer2)) != -1) {
                    bos.write(buffer2, 0, read);
                }
                salt = bos.toByteArray();
            } else {
                SecureRandom rando = new SecureRandom();
                rando.nextBytes(salt);
                fos = context.openFileOutput("csk", 0);
                fos.write(salt);
            }
            // The key uses 1326 iterations and a 256-bit output, which gives a 32-byte AES key.
            // Changing either value gives a different key for all stored files.
            PBEKeySpec keySpec = new PBEKeySpec(secret, salt, 1326, 256);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            buffer = keyFactory.generateSecret(keySpec).getEncoded();
            // The passphrase and salt copies are zeroed only on success. On an exception they are
            // left as they are.
            Arrays.fill(secret, '\0');
            Arrays.fill(salt, (byte) 0);
        }
        catch (Exception e) {
            // buffer is still null here, because every step that can throw runs before it is
            // assigned. The null then makes SecretKeySpec throw in the caller, which is caught.
            return buffer;
        }
        finally {
            CipherStore.closeQuietly(bos);
            CipherStore.closeQuietly(fis);
            CipherStore.closeQuietly(fos);
        }
        return buffer;
    }

    // Truncates the given file to zero length.
    public static void clearFile(Context context, String filename) {
        FileOutputStream fos = null;
        PrintWriter writer;
        try {
            // Opening with mode 0 truncates the file. Nothing is written, so closing leaves it
            // empty. If opening fails, the method returns quietly.
            fos = context.openFileOutput(filename, 0);
            writer = new PrintWriter(fos);
        }
        catch (Exception e) {
            return;
        }
        finally {
            CipherStore.closeSilently(fos);
        }
        CipherStore.closeSilently(writer);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String decrypt(Context context, byte[] encrypted, boolean useHardcodedKey) {
        String decrypted = null;
        try {
            byte[] IV = CipherStore.getIV(context);
            byte[] keyBytes = CipherStore.getKey(context, useHardcodedKey);
            // SecretKeySpec and IvParameterSpec copy their arrays, so zeroing the local IV and key
            // just after does not affect the cipher.
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
            Arrays.fill(IV, (byte) 0);
            Arrays.fill(keyBytes, (byte) 0);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec, ivParameterSpec);
            // A wrong key, a wrong IV or damaged data makes doFinal throw, usually
            // BadPaddingException, and the method then returns null.
            byte[] decryptedBytes = cipher.doFinal(encrypted);
            if (decryptedBytes != null) {
                // Uses the platform default charset, matching data.getBytes() in encryptString.
                decrypted = new String(decryptedBytes);
            }
        }
        catch (Exception e) {
            CipherStore.hasSecretKey();
        }
        return decrypted;
    }

    public static byte[] encryptString(Context context, String data, boolean useHardcodedKey) {
        try {
            // A null data string throws here, and the method returns null.
            byte[] plainData = data.getBytes();
            byte[] keyBytes = CipherStore.getKey(context, useHardcodedKey);
            byte[] IV = CipherStore.getIV(context);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Arrays.fill(IV, (byte) 0);
            Arrays.fill(keyBytes, (byte) 0);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(plainData);
        }
        catch (Exception e) {
        }
        return null;
    }

    // Encrypts a fixed value, decrypts it again and XOR-decodes the result.
    public static String getProtectedValue() {
        // Returns "" if encryption fails, the decrypted text is null or blank, or the XOR-decoded
        // result is blank. Because useHardcodedKey is false, the key includes secretKey.
        byte[] encrypted = CipherStore.encryptString(BaseApp.instance.appContext, "AAE+SCxkawc7KwUDNFVBHlciTw5+", false);
        if (encrypted != null && encrypted.length >= 1) {
            String decrypted = CipherStore.decrypt(BaseApp.instance.appContext, encrypted, false);
            if (decrypted != null && !decrypted.trim().isEmpty()) {
                String decoded = CipherStore.xorDecrypt(decrypted, CipherStore.buildXorKey().toString());
                if (!decoded.trim().isEmpty()) {
                    return decoded;
                }
            }
        }
        return "";
    }

    public static String getApi() {
        return CipherStore.xorDecrypt("AAE+ECwyGRVkKBldM1Y=", CipherStore.buildXorKey().toString());
    }

    public static String getKeyPrefix() {
        // Decodes the same literal used in getProtectedValue, then joins it with getApi's result
        // using "&".
        return CipherStore.xorDecrypt("AAE+SCxkawc7KwUDNFVBHlciTw5+", CipherStore.buildXorKey().toString()) + "&" + CipherStore.getApi();
    }

    public static String getPrimaryToken() {
        Context context = BaseApp.instance.appContext;
        if (primaryToken != null && !primaryToken.isEmpty()) {
            return primaryToken;
        }
        // A null from decryptFile is stored too, which keeps the cache check failing so a later
        // call retries.
        return primaryToken = CipherStore.decryptFile(context, "dvk");
    }

    public static String getUser() {
        Context context = BaseApp.instance.appContext;
        if (publicKey != null && !publicKey.isEmpty()) {
            return publicKey;
        }
        return publicKey = CipherStore.decryptFile(context, "pbk");
    }

    public static String getKeySuffix() {
        Context context = BaseApp.instance.appContext;
        if (privateKey != null && !privateKey.isEmpty()) {
            return privateKey;
        }
        return privateKey = CipherStore.decryptFile(context, "pvk");
    }

    public static StringBuilder buildXorKey() {
        // Each DEFAULT Base64 part ends in a newline, which becomes part of the key. The key must
        // stay byte-for-byte the same for the XOR literals to decode.
        return new StringBuilder().append(Base64.encodeToString("stream".getBytes(), 0)).append("Lk2")
                .append(Base64.encodeToString("gift".getBytes(), 0)).append("R8w")
                .append(Base64.encodeToString("heart".getBytes(), 0)).append("T0v");
    }

    public static boolean hasEncryptedFile(String encryptedFilename) {
        // True only when the file exists, decrypts with the current key and is non-empty.
        String line = CipherStore.decryptFile(BaseApp.instance.appContext, encryptedFilename);
        if (line == null || line.isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean hasNonEmptyFile(String filename) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String content = null;
        Context ctx = BaseApp.instance.appContext;
        File file = new File(ctx.getFilesDir(), filename);
        // Only non-emptiness matters. Lines are joined without their line breaks, and a failed
        // read leaves "" and gives false.
        if (file.exists() && file.length() >= 1) {
            content = "";
            try {
                fis = ctx.openFileInput(filename);
                if (fis != null) {
                    String inputLine;
                    isr = new InputStreamReader(fis);
                    br = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    while ((inputLine = br.readLine()) != null) {
                        sb.append(inputLine);
                    }
                    content = sb.toString();
                }
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e2) {
                e2.printStackTrace();
            }
            finally {
                CipherStore.closeSilently(br);
                CipherStore.closeSilently(isr);
                CipherStore.closeSilently(fis);
            }
        }
        if (content == null || content.isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean hasEncryptedFiles() {
        // Both files are decrypted with the secretKey-based key, so this is false unless secretKey
        // matches the value used when they were written.
        return CipherStore.hasEncryptedFile("pbk") && CipherStore.hasEncryptedFile("pvk");
    }

    public static boolean hasAllPlainFiles() {
        // Checks only that the raw files have content, without decrypting them.
        return CipherStore.hasNonEmptyFile("civ") && CipherStore.hasNonEmptyFile("csk") && CipherStore.hasNonEmptyFile("dvk") && CipherStore.hasNonEmptyFile("pbk");
    }

    public static boolean hasSecretKey() {
        if (secretKey != null && !secretKey.isEmpty()) {
            return true;
        }
        return false;
    }

    public static String decryptFile(Context context, String filename) {
        File file = new File(context.getFilesDir(), filename);
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bArray = null;
        // A missing or empty file returns null before any key or IV work, so it cannot create
        // "civ" or "csk".
        if (!file.exists() || file.length() < 1) {
            return null;
        }
        try {
            inputStream = context.openFileInput(filename);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, count);
            }
            bArray = byteArrayOutputStream.toByteArray();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            CipherStore.closeSilently(byteArrayOutputStream);
            CipherStore.closeSilently(inputStream);
        }
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        // The choice of key must match writeEncryptedFile: "dvk" uses the built-in passphrase, and
        // every other name adds secretKey.
        if (filename.equals("dvk")) {
            return CipherStore.decrypt(context, bArray, true);
        }
        return CipherStore.decrypt(context, bArray, false);
    }

    public static void writeEncryptedFile(Context context, String filename, String data) {
        byte[] encrypted = null;
        // Non-"dvk" files are skipped silently while secretKey is unset. The existing file is kept
        // when encryption fails, because it is opened only after encryption succeeds.
        if (filename.equals("dvk")) {
            encrypted = CipherStore.encryptString(context, data, true);
        } else if (CipherStore.hasSecretKey()) {
            encrypted = CipherStore.encryptString(context, data, false);
        } else {
            return;
        }
        if (encrypted == null || encrypted.length < 1) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // Mode 0 replaces the previous contents.
            fos = context.openFileOutput(filename, 0);
            fos.write(encrypted);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            CipherStore.closeSilently(fos);
        }
    }

    public static String xorDecrypt(String given, String xorParam) {
        // A null given throws here, outside the try block. A blank string gives "".
        if (given.trim().isEmpty()) {
            return "";
        }
        try {
            // Invalid Base64 makes decode throw IllegalArgumentException, which is caught, and the
            // method returns "".
            byte[] data = Base64.decode(given, 0);
            int dataLen = data.length;
            byte[] param = xorParam.getBytes();
            // The modulus is one less than the key's byte count. For example, with a 5-byte key,
            // data byte 6 is XORed with param[6 % 4] = param[2], and param[4] is never used. A
            // 1-byte key makes the modulus 0, and the ArithmeticException returns "".
            int paramLen = param.length - 1;
            byte[] cipherKey = new byte[dataLen];
            for (int i = 0; i < dataLen; ++i) {
                cipherKey[i] = (byte)(data[i] ^ param[i % paramLen]);
            }
            // Uses the platform default charset, as the getBytes call on xorParam does.
            String string = new String(cipherKey);
            return string;
        }
        catch (Exception e) {
            return "";
        }
    }
}
