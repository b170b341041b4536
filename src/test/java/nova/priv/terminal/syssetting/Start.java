package nova.priv.terminal.syssetting;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.netmangerservice.external.api.INetCheckApi;
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean;
import standin.cloud.CloudStandInServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.IProviderSyringe;
import nova.android.moduleapi.ModuleSyringeManager;
import nova.android.moduleapi.NRouter;

/**
 * Starts the program under Robolectric and serves until stopped (README: the start command).
 * It prints what started: NRouter's route providers, the modules, and the ports the program
 * listens on.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void serve() throws Exception {
        // the network check pings this machine, not the hosts the code names (README: Network check)
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        // Set before ProgramHost.start, so the program's first check already uses it.
        NRouter.getInstance().navigation(INetCheckApi.class).setPingAddress(new PingConfigBean(true,
                List.of(new PingConfigBean.PingConfig(0, true, "127.0.0.1"))));
        // Run with -Dcloud=standin. Any other value, or none, leaves the saved binding as it is.
        if ("standin".equals(System.getProperty("cloud"))) {
            // the saved VNNOX binding points the player at the stand-in cloud server (README)
            CloudStandInServer cloud = new CloudStandInServer().start();
            NRouter.getInstance().navigation(ISharedPreference.class)
                    .saveString("vnnoxBindInfo", cloud.bindInfoJson("standin"));
            System.out.println("stand-in cloud: " + cloud.baseUrl());
        }
        // -Dboot=true starts as after a boot; without it, boot is false.
        ProgramHost.start(Boolean.getBoolean("boot"));
        // Three seconds for the modules to start before reporting.
        ProgramHost.idle(3000);
        // the start's init above and MainService's each registered the providers
        this.<IProviderSyringe>list(NRouter.class, "providerSyringes").stream().map(IProviderSyringe::getName)
                .distinct().forEach(name -> System.out.println("started provider: " + name));
        // The names must match the libraries' private static fields. A renamed field fails here
        // with NoSuchFieldException.
        List<IModuleSyringe> modules = new ArrayList<>(this.<IModuleSyringe>list(ModuleSyringeManager.class, "mainThreadModuleSyringes"));
        modules.addAll(this.<IModuleSyringe>list(ModuleSyringeManager.class, "asyncModuleSyringes"));
        for (IModuleSyringe module : modules) {
            System.out.println("started module: " + module.getName());
        }
        System.out.println("listening: " + listeningPorts());
        System.out.println("serving; stop with Ctrl-C");
        // Never returns; the process ends only when stopped.
        while (true) {
            ProgramHost.idle(1000);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(Class<?> owner, String field) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        return (List<T>) f.get(null);
    }

    /**
     * TCP ports in LISTEN and bound UDP ports of this process, from Linux's /proc.
     */
    private static TreeSet<String> listeningPorts() throws IOException {
        TreeSet<String> inodes = new TreeSet<>();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            fds.forEach(fd -> {
                try {
                    String target = Files.readSymbolicLink(fd).toString();
                    if (target.startsWith("socket:[")) {
                        // A link reads like socket:[12345]; index 8 up to the closing bracket
                        // gives 12345.
                        inodes.add(target.substring(8, target.length() - 1));
                    }
                } catch (IOException ignored) {
                    // the descriptor closed meanwhile
                }
            });
        }
        TreeSet<String> ports = new TreeSet<>();
        for (String table : new String[]{"tcp", "tcp6", "udp", "udp6"}) {
            Path path = Paths.get("/proc/net/" + table);
            // Tables that are missing, as off Linux or without IPv6, are skipped.
            if (!Files.exists(path)) {
                continue;
            }
            // The first line of each table is its header.
            for (String line : Files.readAllLines(path).subList(1, Files.readAllLines(path).size())) {
                String[] f = line.trim().split("\\s+");
                // Column 3 is the state, and 0A is LISTEN. Any UDP socket counts, since UDP has no
                // listen state.
                boolean listening = table.startsWith("udp") || f[3].equals("0A");
                if (listening && inodes.contains(f[9])) {
                    // Column 1 is address:port in hex, so 0100007F:1F90 gives 8080. tcp6 and udp6
                    // merge into tcp and udp.
                    ports.add(table.replace("6", "") + "/" + Integer.parseInt(f[1].split(":")[1], 16));
                }
            }
        }
        return ports;
    }
}
