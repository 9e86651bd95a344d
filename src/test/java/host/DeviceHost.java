package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs the app on the Robolectric device and plays a user from a file of commands (first
 * argument) or from standard input. See DeviceSession for the commands.
 */
public class DeviceHost {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("device.commands", args[0]);
        }
        // The app may end the process itself (System.exit): the run says so.
        Thread exited = new Thread(() -> System.out.println("(the app exited)"));
        Runtime.getRuntime().addShutdownHook(exited);
        Result result = JUnitCore.runClasses(DeviceSession.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        Runtime.getRuntime().removeShutdownHook(exited);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
