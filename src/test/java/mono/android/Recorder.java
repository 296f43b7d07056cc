package mono.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A managed side for tests: it logs each activation and call, and every call returns result. */
public class Recorder implements Runtime.Managed {

    public final List<String> log = new ArrayList<>();
    public Object[] lastArgs;
    public Object result;

    public static Recorder install() {
        Recorder recorder = new Recorder();
        Runtime.setManaged(recorder);
        return recorder;
    }

    @Override
    public void activate(String type, String signature, Object peer, Object[] args) {
        log.add("new " + name(type) + Arrays.toString(args));
    }

    @Override
    public Object invoke(String type, Object peer, String method, Object[] args) {
        lastArgs = args;
        log.add(name(type) + "." + method + Arrays.toString(args));
        return result;
    }

    /** The managed class name without its namespace and assembly. */
    private static String name(String type) {
        String full = type.split(",")[0];
        return full.substring(full.lastIndexOf('.') + 1);
    }
}
