package jp.co.valvilio.RakutenBlog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.valvilio.testing.DartSide;
import standin.SignInServer;

/**
 * The program's start (README): the sign-in stand-in with the users of stubs/standin/users.txt,
 * the app under Robolectric, and the Dart side's calls of -Dcalls, each reply printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        SignInServer.main(new String[] {"18473", "stubs/standin/users.txt"});
        DartSide dart = new DartSide();
        for (String call : System.getProperty("calls", "launchLoginView,reloadAccount").split(",")) {
            String[] parts = call.trim().split(":");
            DartSide.Reply reply;
            if (parts[0].equals("launchLoginView")) {
                reply = parts.length == 3 ? dart.login(parts[1], parts[2]) : dart.login(null, null);
            } else if (parts[0].equals("launchLogoutView")) {
                reply = dart.logout();
            } else {
                reply = dart.call(parts[0]);
            }
            System.out.println(call.trim() + " -> " + reply.await());
        }
    }
}
