package co.renletia.c2live.utility;

import android.content.Context;
import android.util.Base64;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import app.secure.CipherStore;

public final class RsaKeyGenerator implements Runnable {

    // Generates an RSA key pair and stores both keys as Base64 strings

    @Override
    public final void run() {

        try {

            // Initialize the keypair generator
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");

            // Use a 4096-bit key
            generator.initialize(4096);

            // Generate the keypair
            KeyPair keyPair = generator.generateKeyPair();

            // Get the public key
            Key publicKey = keyPair.getPublic();

            // Get the private key
            Key privateKey = keyPair.getPrivate();

            {
                // Encode the public key to a Base64 string
                String encodedKey = new String(Base64.encode(publicKey.getEncoded(), 0));

                // Get the app's context
                Context context = BaseApp.instance.appContext;

                // Keep the public key in memory
                CipherStore.locationToken = encodedKey;

                // Persist the public key
                CipherStore.writeEncryptedFile(context, "rspbk_another", encodedKey);
            }

            {
                // Encode the private key to a Base64 string
                String encodedKey = new String(Base64.encode(privateKey.getEncoded(), 0));

                // Get the app's context
                Context context = BaseApp.instance.appContext;

                // Keep the private key in memory
                CipherStore.clientToken = encodedKey;

                // Persist the private key
                CipherStore.writeEncryptedFile(context, "rspvk_another", encodedKey);
            }

        }
        catch (Exception exception) {
            // Handle any exceptions that occur during generation
            exception.printStackTrace();
        }
        finally {
            // Clear the in-progress flag
            CommonUtils.rspvkAnotherStarted = false;
        }
    }
}
