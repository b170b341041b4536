package nova.system;

/*
 * Stand-in for the device's system service: the firmware's privileged app that the SDK in
 * nova.system.sdk binds (NovaSystemBinderClient.SERVICE_ACTION in package "nova.system").
 * ProgramHost publishes it where Android would start it. It answers each one-way request on its
 * own thread with a well-framed reply that it computes from the request and the device:
 * - core system info (what 0x1F0A): read from the factory record /dev/systeminfo and the
 *   production info /dev/block/mmcblk0p18, through the same device driver the program uses;
 * - vndk system (0x200E): block read/write, compress (zip for a .zip target, tar.gz otherwise)
 *   and clear (a directory loses its contents, a file is emptied), both failing for a source
 *   that doesn't exist;
 * - vndk display system source (0x200B, type 5): size and refresh rate of the default display;
 * - vndk control serial ports (0x200A, types 1 and 2): ports that open, take what is written and
 *   have nothing attached, so a read brings nothing;
 * - settings the service keeps (framework GPS 0x3017, vndk network 0x200D: AP isolation and
 *   power mode): a set stores the value, a get answers it (false or 0 before);
 * - framework WiFi station (0x301A): Android's WiFi switch;
 * - three-generation (TP) requests: a register memory per card address, so that a read returns
 *   what was written (zeros before);
 * anything else answers status 12 (not implemented) with an error description.
 */

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.commonlibrary.bean.ValueBean;
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.ZipUtil;
import nova.platform.terminal.hw.com.VfsDev;
import nova.system.sdk.inter.core.INovaSystem;
import nova.system.sdk.inter.core.INovaSystemCallback;
import nova.system.sdk.inter.core.bean.PortConfigInfo;
import nova.system.sdk.inter.core.bean.SystemInfoBean;
import nova.system.sdk.inter.core.module.bean.ModuleConfig;
import nova.system.sdk.inter.core.protocol.bean.SystemRequest;
import nova.system.sdk.inter.core.protocol.bean.SystemResponse;
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket;
import nova.system.sdk.inter.vndk.external.bean.BlockParamBean;
import nova.system.sdk.inter.vndk.external.bean.CompressFileBean;
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean;
import nova.system.sdk.inter.vndk.external.bean.SerialPortBean;

public class NovaSystemService extends INovaSystem.Stub {
    private static final short OK = 0;
    private static final short ERR_IO = 5;
    private static final short ERR_NOT_IMPLEMENTED = 12;

    private final Context context;
    private final Handler handler;
    private final Map<Integer, INovaSystemCallback> callbacks = new ConcurrentHashMap<>();
    private final Map<String, Byte> registers = new HashMap<>();
    private final Set<Integer> openPorts = ConcurrentHashMap.newKeySet();
    private final Map<String, String> settings = new ConcurrentHashMap<>();

    public NovaSystemService(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("nova_system_service");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void registerCallback(INovaSystemCallback callback, String packageName, ModuleConfig config) {
        callbacks.put(Binder.getCallingPid(), callback);
    }

    @Override
    public void asyncRequest(int pid, int code, byte[] request) {
        handler.post(() -> {
            SystemRequest req;
            try {
                req = new SystemRequest(request);
            } catch (Exception e) {
                return; // no header, so nothing to answer
            }
            byte[] reply;
            try {
                reply = answer(req).makePacket();
            } catch (Exception e) {
                reply = error(req, ERR_IO, String.valueOf(e)).makePacket();
            }
            INovaSystemCallback callback = callbacks.get(pid);
            if (callback != null) {
                try {
                    callback.asyncResponse(reply);
                } catch (RemoteException e) {
                    callbacks.remove(pid);
                }
            }
        });
    }

    @Override
    public void asyncThreeGenerationRequest(int pid, byte[] request) {
        handler.post(() -> {
            TPRequestPacket req = new TPRequestPacket(request);
            String card = req.getDeviceType() + "/" + req.getPortAddress() + "/" + req.getBoardAddress() + "/";
            byte[] data = new byte[req.getDataLen()];
            for (int i = 0; i < data.length; i++) {
                String key = card + (req.getRegAddress() + i);
                if (req.getCode() == 1) {
                    registers.put(key, req.getData()[i]);
                } else {
                    data[i] = registers.getOrDefault(key, (byte) 0);
                }
            }
            INovaSystemCallback callback = callbacks.get(pid);
            if (callback != null) {
                try {
                    callback.asyncThreeGenerationResponse(req.makeResponsePacket(data, (byte) 0).getResponseData());
                } catch (RemoteException e) {
                    callbacks.remove(pid);
                }
            }
        });
    }

    private SystemResponse answer(SystemRequest req) throws Exception {
        String json = req.getData() == null ? null : new String(req.getData(), StandardCharsets.UTF_8);
        switch (req.getWhat()) {
            case 0x1F0A:
                return req.makeResponse(OK, systemInfo());
            case 0x200E:
                return vndkSystem(req, json);
            case 0x3017:
            case 0x200D:
                return setting(req, json, req.getWhat() == 0x3017 ? "{\"value\":false}" : "{\"value\":0}");
            case 0x301A: {
                WifiManager wifi = context.getSystemService(WifiManager.class);
                if (req.getAction() == 4) {
                    Object enable = JsonUtil.fromJson(json, ValueBean.class).getValue();
                    return req.makeResponse(OK, new ValueBean<>(wifi.setWifiEnabled(Boolean.TRUE.equals(enable))));
                }
                return req.makeResponse(OK, new ValueBean<>(wifi.isWifiEnabled()));
            }
            case 0x200A:
                if (req.getType() == 1 || req.getType() == 2) {
                    return serialPort(req, json);
                }
                break;
            case 0x200B:
                if (req.getType() == 5 && req.getAction() == 5) {
                    return req.makeResponse(OK, displaySource());
                }
                break;
            default:
                break;
        }
        return error(req, ERR_NOT_IMPLEMENTED, "not implemented: what " + Integer.toHexString(req.getWhat())
                + ", action " + req.getAction() + ", type " + req.getType());
    }

    private SystemResponse vndkSystem(SystemRequest req, String json)
            throws Exception {
        switch (req.getType()) {
            case 1: {
                BlockParamBean block = JsonUtil.fromJson(json, BlockParamBean.class);
                try (RandomAccessFile file = new RandomAccessFile(block.getPath(), "rw")) {
                    file.seek(block.getOffset());
                    if (req.getAction() == 4) {
                        file.write(block.getDataInfo());
                        return req.makeResponse(OK, new ValueBean<>(true));
                    }
                    byte[] data = new byte[block.getLength()];
                    file.readFully(data);
                    return req.makeResponse(OK, new ValueBean<>(data));
                }
            }
            case 2: {
                CompressFileBean files = JsonUtil.fromJson(json, CompressFileBean.class);
                File target = new File(files.getDesPath());
                boolean done = new File(files.getSrcPath()).exists();
                if (done && target.getName().endsWith(".zip")) {
                    ZipUtil.zipFolder(files.getSrcPath(), target.getPath());
                    done = target.isFile();
                } else if (done) {
                    done = ZipUtil.tarGZip(new File(files.getSrcPath()), target.getParent(), target.getName());
                }
                return req.makeResponse(OK, new ValueBean<>(done));
            }
            case 3: {
                String path = JsonUtil.fromJson(json, ValueBean.class).getValue().toString();
                File file = new File(path);
                boolean done = file.exists();
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    for (File child : children == null ? new File[0] : children) {
                        done &= deleteAll(child);
                    }
                } else if (done) {
                    new RandomAccessFile(file, "rw").setLength(0);
                }
                return req.makeResponse(OK, new ValueBean<>(done));
            }
            default:
                return error(req, ERR_NOT_IMPLEMENTED, "not implemented: vndk system type " + req.getType());
        }
    }

    private SystemResponse setting(SystemRequest req, String json, String initial) {
        String key = req.getWhat() + "/" + req.getType();
        if (req.getAction() == 4) {
            settings.put(key, json);
            // a GPS switch answers its success, a network setting the value it now has
            return new SystemResponse(req, OK, req.getWhat() == 0x3017 ? "{\"value\":true}" : json);
        }
        return new SystemResponse(req, OK, settings.getOrDefault(key, initial));
    }

    private SystemResponse serialPort(SystemRequest req, String json) {
        if (req.getType() == 2) {
            int port = ((Number) JsonUtil.fromJson(json, ValueBean.class).getValue()).intValue();
            return req.makeResponse(OK, new ValueBean<>(openPorts.contains(port) ? 1 : 0));
        }
        switch (req.getAction()) {
            case 6:
                openPorts.add(JsonUtil.fromJson(json, SerialPortBean.class).getPort());
                return req.makeResponse(OK, new ValueBean<>(0));
            case 7:
                openPorts.remove(((Number) JsonUtil.fromJson(json, ValueBean.class).getValue()).intValue());
                return req.makeResponse(OK, new ValueBean<>(0));
            case 4: {
                SerialPortBean bean = JsonUtil.fromJson(json, SerialPortBean.class);
                return req.makeResponse(OK, new ValueBean<>(openPorts.contains(bean.getPort())
                        ? bean.getData().length : -1));
            }
            case 5: {
                SerialPortBean bean = JsonUtil.fromJson(json, SerialPortBean.class);
                return req.makeResponse(OK, new SerialPortBean(bean.getPort(), 0, new byte[0], 0, 0));
            }
            default:
                return error(req, ERR_NOT_IMPLEMENTED, "not implemented: serial action " + req.getAction());
        }
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteAll(child);
        }
        return file.delete();
    }

    private EdidStatusBean displaySource() {
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return new EdidStatusBean(metrics.heightPixels, metrics.widthPixels, Math.round(display.getRefreshRate()));
    }

    /**
     * The factory record: sn (u16 length at 0, data at 2), model id (length at 32, value LE at
     * 33), AP SSID suffix (length at 37), production time (length at 88), MAC (length at 505,
     * bytes at 506); the production info: int length at 16, JSON from 24.
     */
    private SystemInfoBean systemInfo() {
        byte[] record = read("/dev/systeminfo", 0, 512);
        SystemInfoBean bean = new SystemInfoBean();
        bean.sn = field(record, 2, (record[0] & 0xFF) | (record[1] & 0xFF) << 8);
        int modelId = 0;
        for (int i = 0; i < (record[32] & 0xFF); i++) {
            modelId |= (record[33 + i] & 0xFF) << (8 * i);
        }
        bean.modelId = String.valueOf(modelId);
        bean.defaultApSsidSuffix = field(record, 38, record[37] & 0xFF);
        bean.productionTime = field(record, 89, record[88] & 0xFF);
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < (record[505] & 0xFF); i++) {
            mac.append(i == 0 ? "" : ":").append(String.format("%02x", record[506 + i]));
        }
        bean.LANMac = mac.toString();
        byte[] header = read("/dev/block/mmcblk0p18", 0, 24);
        int length = (header[16] & 0xFF) | (header[17] & 0xFF) << 8 | (header[18] & 0xFF) << 16
                | (header[19] & 0xFF) << 24;
        if (length > 0) {
            JsonObject info = JsonParser.parseString(new String(read("/dev/block/mmcblk0p18", 24, length),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject product = info.getAsJsonObject("productInfo");
            JsonObject config = info.getAsJsonObject("config");
            bean.productModel = product.get("productName").getAsString();
            bean.defaultLoginUserName = config.get("userName").getAsString();
            bean.defaultLoginPassword = config.get("password").getAsString();
            bean.defaultApSsidPrefix = config.get("apSSIDPrefix").getAsString();
            bean.defaultApSsidPswd = config.get("apPassword").getAsString();
            bean.isSupportVideoSwitch = config.get("videoSwitch").getAsInt() == 1;
            bean.portConfig = new ArrayList<>();
            config.getAsJsonArray("portConfig").forEach(port -> bean.portConfig.add(
                    JsonUtil.fromJson(port.toString(), PortConfigInfo.class)));
        }
        return bean;
    }

    private static String field(byte[] record, int offset, int length) {
        return new String(record, offset, length, StandardCharsets.US_ASCII);
    }

    private static byte[] read(String path, long offset, int length) {
        byte[] buffer = new byte[length];
        VfsDev dev = new VfsDev();
        if (dev.open(path, VfsDev.O_RDWR) == 0) {
            dev.seek(offset);
            dev.read(buffer, length);
        }
        dev.close();
        return buffer;
    }

    private static SystemResponse error(SystemRequest req, short status,
            String message) {
        return new SystemResponse(req, status,
                JsonUtil.toJsonString(new ErrorDescriptionBean(message)));
    }
}
