package jp.co.valvilio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import jp.co.valvilio.sdtd.user.LoginManager;

import standin.SignInServer;

/**
 * The sign-in stand-in on the port of the app's settings, with the app's client and two users,
 * and a way to run the SDK's blocking calls off the main thread.
 */
public final class StandIn {

    public static final int PORT = 18473;
    public static final String USER = "taro";
    public static final String PASSWORD = "secret-1";
    public static final String OTHER_USER = "hanako";
    public static final String OTHER_PASSWORD = "secret-2";

    private static SignInServer server;

    private StandIn() {
    }

    public static synchronized SignInServer server() throws Exception {
        if (server == null) {
            server = new SignInServer(PORT)
                    .client("security-app", "security-app-secret")
                    .user(new SignInServer.User(USER, PASSWORD, "Taro", "Yamada", "1001"))
                    .user(new SignInServer.User(OTHER_USER, OTHER_PASSWORD, "Hanako", "Sato", "1002"));
            server.start();
        }
        server.setTokenLifetime(3600);
        server.setChallenge(127, "fff0");
        return server;
    }

    /** Runs the call on a worker thread while the main looper delivers Volley's responses. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            idleMain();
        }
        try {
            return task.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Whether the stand-in still accepts the access token. */
    public static boolean tokenAccepted(String token) throws Exception {
        return offMain(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + PORT + "/idinformation/encrypted_easy_id").openConnection();
            connection.setRequestProperty("Authorization", "OAuth2 " + token);
            return connection.getResponseCode() == 200;
        });
    }

    /** A Volley queue on LoginManager's network, without its cache. */
    public static RequestQueue queue() {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idleMain();
        }
    }

    /** Logs the user in through the app's login service. */
    public static void login(String userId, String password) throws Exception {
        offMain(() -> {
            LoginManager.getInstance().getLoginService().login(userId, password);
            return null;
        });
    }

    public static void idleMain() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
    }
}
