/*
 * Unlike Google's sign-in, onGetCredential answers through the executor with the fixed ACCOUNT and
 * shows no account picker. Its ID token is two URL-safe Base64 parts, the account and an HMAC, not
 * a Google-signed JWT. onCreateCredential and onClearCredential throw instead of answering their
 * callbacks.
 */
package signin;

import android.content.Context;
import android.os.CancellationSignal;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executor;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Google's sign-in service behind Credential Manager, which finds it through the
 * manifest: it signs in a local test account with an ID token that the server stand-in verifies.
 */
public final class LocalGoogleProvider implements CredentialProvider {
    public static final String ACCOUNT = "tester@app.example";

    public LocalGoogleProvider(Context context) {
    }

    /** An ID token: the account and its signature, each in URL-safe Base64. */
    public static String issue(String account) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString(account.getBytes(StandardCharsets.UTF_8)) + "." + base64.encodeToString(sign(account));
    }

    /** The account an ID token was issued for, or null for a token this stand-in did not issue. */
    public static String verify(String idToken) {
        try {
            String account = new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[0]), StandardCharsets.UTF_8);
            return issue(account).equals(idToken) ? account : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] sign(String account) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("local sign-in stand-in".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(account.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal signal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder().setId(ACCOUNT).setIdToken(issue(ACCOUNT)).build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal signal,
            Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        throw new UnsupportedOperationException("Sign-in only");
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal signal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        throw new UnsupportedOperationException("Sign-in only");
    }
}
